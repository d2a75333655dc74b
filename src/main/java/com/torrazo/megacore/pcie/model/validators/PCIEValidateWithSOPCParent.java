/*
 * Links a PCIe core to the parent system it sits in, then validates it against that parent.
 * getDependencies copies the parent's name and device family into the shared parameters object. It
 * also derives a clock source from whatever drives the core's "avalon_clk" point, and in
 * single-clock mode it may rewire that connection to "pcie_core_clk". validateWithParent reads
 * those parameters and the stored parent, so getDependencies must run first.
 */
package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.util.Message;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PCIEValidateWithSOPCParent implements IElementValidateWithParent {

	/**
	 * Set by getDependencies and passed to the address check in validateWithParent; it is null
	 * until then.
	 */
	IModule parent = null;
	
  private PCIECompilerCoreParameters parameters;
  
  public PCIEValidateWithSOPCParent(PCIECompilerCoreParameters parameters) {
	  this.parameters = parameters;
  }
  
	public Collection<IElement> getDependencies(IModule parent) {
		this.parent = parent;
		
		EnsembleWalker walker = EnsembleWalker.create(this.parent);

		String SOPCSystemName = parent.getName();
		// With no system name nothing else is recorded, so the device family and clock source keep
		// their earlier values.
		if (SOPCSystemName == null || SOPCSystemName.equalsIgnoreCase("")) {
			return null; // cannot find the system name of the SOPC (maybe
							// PCIE is not under SOPC Builder)
		} else {
			parameters.setSOPCSystemName(SOPCSystemName);
		}

		// for the device family
		IDeviceFamily deviceFamily = parent.getExtension(IDeviceFamily.class); 
		parameters.setDeviceFamily(deviceFamily);
		
		Collection<IConnectionPoint> cps = parameters.getContext()
				.getConnectionPoints();
		IConnectionPoint cpt=null;
		for (IConnectionPoint cp : cps) {
			if ("pcie_core_clk".equals(cp.getName())) {
				cpt=cp;
			}
		}

		// take the parent's device family when the core has none yet
		if (parameters.getModuleCore().getDeviceFamily().toString().equals(
				DeviceFamily.getDeviceFamily(IDeviceFamily.EDeviceFamily.NONE)
						.toString())) {
			parameters.getModuleCore().setDeviceFamily(deviceFamily);
		}

		// find the clock source name of the PCIE
		for (IConnectionPoint cp : cps) {

			if ("avalon_clk".equals(cp.getName())) {

				List<EnsembleWalker.ElementInfo> eis = walker.getMasteringInfos(cp);
				
				// Only the first mastering connection is used, because the loop returns after its
				// first pass.
				for (Iterator iterator = eis.iterator(); iterator.hasNext();) {
					EnsembleWalker.ElementInfo ei = (EnsembleWalker.ElementInfo) iterator.next();
					IConnection clockConnection = ei.getConnectedBy();	
					
					if (parameters.isP_pci_single_clock()){
						// Moves the start of the incoming clock connection to the core's own
						// "pcie_core_clk", so the name recorded next is that point's name and
						// passes validateClock.
						if (cpt != null && parameters.getModuleCore().getPCIESystemEditor()!=null){
							clockConnection.setStart(cpt);
						}
						IConnectionPoint  clockCP =clockConnection.getStart();	

						parameters.setClockSource(clockCP.getName());
					} else
					{
						// In dual-clock mode the source is the name of the driving module, not the
						// name of a point.
						String clockName = clockConnection.getStart().getModule().getName();
						parameters.setClockSource(clockName);
					}
										
					return null;
				}
			}
		}
		
		// set the source of clock null when the PCIE has not connected clock
		parameters.setClockSource(null);
		
		return null; 
	}

	public boolean validateWithParent(Collection<IElement> validatedElements, IMessageLogger logger) {
		boolean result = true;
		
		if ((parameters.isP_pcie_underSOPCBuilder())) {
			// Using &= keeps every later check running after a failure, so each problem is logged
			// in one pass.
			result &= validateClock(logger);
			
			result &= VirtualMasterValidator.validateAddress(parent, parameters, logger);
			
			result &= SupportedDeviceFamilyValidator.validateSupportedFamily(
					parameters, logger);
		}
		
		return result;
	}

	private boolean validateClock(IMessageLogger logger) {
		// Example: in single-clock mode a source "clk_0" fails the second branch, and in
		// dual-clock mode an empty name fails the first; any non-empty dual-clock source passes.
		if (parameters.isP_pci_single_clock() == false
				&& (parameters.getClockSource() == null || "".equals(parameters
						.getClockSource()))) {
			Message error = Message.create(EMessageID.IllegalValue);
			error.setObject(parameters.getModuleCore());
			error.setLevel(EMessageLevel.Error);
			error.setProblemDescription("Invalid clock source");
			logger.receiveMessage(error);
			return false;
		} else if (( parameters.isP_pci_single_clock() && (parameters
				.getClockSource() == null || ("pcie_core_clk"
				.equals(parameters.getClockSource()) == false)))) {
			Message info = Message.create(EMessageID.Other);
			info.setObject(parameters.getModuleCore());
			// Logged at Error level even though the message id is Other.
			info.setLevel(EMessageLevel.Error);
			info.setProblemDescription("\""
					+ parameters.getModuleCore().getName() + "."
					+ "pcie_core_clk" + "\" must be connected to \""
					+ parameters.getModuleCore().getName() + "."
					+ "avalon_clk" + "\"");
			logger.receiveMessage(info);
			return false;
		}

		return true;
	}
}
