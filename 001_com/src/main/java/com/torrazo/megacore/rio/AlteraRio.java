/*
 * Wraps a RapidIO core instance for the system model. A RioParameters object holds every value,
 * and a Context built over it supplies connection points and terminated port values; this class
 * adapts both to the module, device-family, validation and PTF interfaces. Values arrive through
 * setValue and setValueString, and setValueString also marks the instance as a loaded variation,
 * which stops setDeviceFamily from overwriting the PHY choice. getDependencies must run before
 * validateWithParent, because it records the parent module and the clock source that validation
 * checks. getExtension returns this object, the parameters, the context, the shared generator, or
 * a newly built view or QIP helper.
 */
package com.torrazo.megacore.rio;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.ITerminatedPorts;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.rio.context.Context;
import com.torrazo.megacore.rio.context.IContext;
import com.torrazo.megacore.rio.model.ICoreParameter;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.model.RioParameters;
import com.torrazo.megacore.rio.qip.QipExtension;
import com.torrazo.megacore.rio.serializer.ElementGenerateHDLInfoPTF;
import com.torrazo.megacore.rio.serializer.ElementGenerateSimulationPTF;
import com.torrazo.megacore.rio.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.utilities.altNode.AltNode;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@BeanElementAnnotation.Name("rapidio")
@BeanElementAnnotation.DisplayName("Rapid IO")
public class AlteraRio implements IModule,
                                  ISetDeviceFamily,
                                  IElementValidateWithParent,
                                  IElementGeneratePTF,
                                  ITerminatedPorts {	
	
								
		
	/**
	 * Single store for all core values. The context is built over it in the constructor, and
	 * getExtension returns it for both BeanElement and ICoreParameter requests.
	 */
	private RioParameters parameters;	
	private String name;
	private IElementClass elementClass;
	private List<PropertyChangeListener> changeListeners = null;
	private IContext context;			
	/**
	 * Set only by getDependencies; while it is null, validateWithParent skips the
	 * maintenance-slave scan.
	 */
	IModule parent = null;
	/**
	 * Starts at NONE, which validateWithParent reads as "no family applied yet"; it then applies
	 * the family it finds.
	 */
	private IDeviceFamily selectedParentDeviceFamily = DeviceFamily.getDeviceFamily(EDeviceFamily.NONE);

	/**
	 * One generator instance serves all three IPTB generation interfaces returned from
	 * getExtension.
	 */
	private ModuleGenerateHDL generator = new ModuleGenerateHDL(this);
	/**
	 * True until the first setValueString call; while it is true, setDeviceFamily chooses
	 * phy_selection and p_VOD defaults from the family.
	 */
	private boolean isNewVariation = true;	
							
	/**
	 * The parameters must exist before the Context that wraps them, and init then sets the default
	 * name.
	 */
	public AlteraRio(AlteraRioClass clazz) {
		this.elementClass = clazz;
		this.parameters = new RioParameters(null, this);
		this.context = new Context(parameters);		
		init();		
	}

	/**
	 * Replaces the local listener list, dropping earlier local registrations, and resets the name
	 * to rapidio.
	 */
	public void init() {
		this.changeListeners = new Vector<PropertyChangeListener>();
		this.setName("rapidio");		
	}	
	
	public List<IConnectionPoint> getConnectionPoints() {
		return context.getConnectionPoints();
	}
	
	public void setName(String name) {		
		this.name = name;
	}
	
	public String getName() {				
		return name;
	}

	public IModuleGenerateHDL getGenerator() {		
		return null;
	}

	@Override
	public IElementClass getElementClass() {
		return elementClass;
	}

	@Override
	public Collection<IParameterDescriptor> getParameterDescriptors() {
		return parameters.getParameterDescriptors();
	}

	@Override
	public void setValue(String parameterName, Object parameterValue) {
		parameters.setValue(parameterName, parameterValue);
	}
	
	public void setValueString(String parameterName, String parameterValue) {		
		// The two maintenance flags are stored as "true" or "false". "true" or "1" in any letter
		// case becomes "true", and every other value, such as "yes", becomes "false".
		if (parameterName.equalsIgnoreCase("p_MAINTENANCE_MASTER")  || parameterName.equalsIgnoreCase("p_MAINTENANCE_SLAVE")) {
			this.parameters.setValueString(parameterName, parameterValue.equalsIgnoreCase("true") || parameterValue.equalsIgnoreCase("1") ? "true" : "false");
		} else {
			this.parameters.setValueString(parameterName, parameterValue);
		}		
		// Any string write marks this as a loaded variation, so later setDeviceFamily calls keep
		// the stored phy_selection.
		isNewVariation = false;
	}
		
	@Override
	public <T> T getValue(String parameterName, Class<T> clazz) {
		return (T) parameters.getValue(parameterName, clazz);
	}
	
	public String getValueString(String parameterName) {
		
		// Reverse of setValueString: a stored "true" reads back as "1" and anything else as "0",
		// so writing "1" and then reading gives "1".
		if (parameterName.equalsIgnoreCase("p_MAINTENANCE_MASTER")  || parameterName.equalsIgnoreCase("p_MAINTENANCE_SLAVE")) {					 
			return this.parameters.getValueString(parameterName).equalsIgnoreCase("true") ? "1" : "0" ;  
		} else {
			return this.parameters.getValueString(parameterName);
		}
	}

	public boolean validate(IMessageLogger logger) {
		boolean result = true;
		result &= parameters.validate(logger);
		return result;
	}

	public void addChangeListener(PropertyChangeListener listener) {
		// Removing first keeps each listener registered once, both in the local list and in the
		// parameters, even when it is added twice.
		removeChangeListener(listener);
		changeListeners.add(listener);
		parameters.removeChangeListener(listener);
		parameters.addChangeListener(listener);
	}
	public void removeChangeListener(PropertyChangeListener listener) {
		changeListeners.remove(listener);
		parameters.removeChangeListener(listener);
	}
		
	@Override
	public <T> T getExtension(Class<T> clazz) {
		// Checks run top to bottom with isAssignableFrom, so a broad type such as Object matches
		// this first branch. Each wizard request builds and initialises its own RioView.
		if (clazz.isAssignableFrom(IMegaWizard.class)) {
			RioView rioView = new RioView();
			rioView.init(this);
            return clazz.cast(rioView);
        }
		if (clazz.isAssignableFrom(IModule.class)) {
			return clazz.cast(this);
        }
		if (clazz.isAssignableFrom(BeanElement.class)) {			
			return clazz.cast(parameters);
		}
		if (clazz.isAssignableFrom(ICoreParameter.class)) {
			return clazz.cast(parameters);
		}		
		if (clazz.isAssignableFrom(IContext.class)) {
			return clazz.cast(context);
		}		
		// All three generation interfaces resolve to the same generator instance.
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB.class))
		{
			return clazz.cast(generator);
		}
		
		if (clazz.isAssignableFrom(com.torrazo.megawizard2.utilities.IModuleGenerateFromIPTB.class))		
		{
			return clazz.cast(generator);
		}
				
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class))
		{
			return clazz.cast(generator);
		}
				
		if (clazz.isAssignableFrom(ISetDeviceFamily.class)) {
			return clazz.cast(this);
		}
		// This check and the PTF and terminated-port checks below use equals, so only the exact
		// interface type returns this.
		if (clazz.equals(IElementValidateWithParent.class)) {
            return clazz.cast(this);
        }
		if (clazz.equals(IElementGeneratePTF.class)) {
			return clazz.cast(this);
        }
		if (clazz.isAssignableFrom(IModuleProvideQipFiles.class)) {
			// A new QipExtension is built on every request.
			IModuleProvideQipFiles qipExtension = new QipExtension(this);
			return clazz.cast(qipExtension);
		}
		if (clazz.equals(ITerminatedPorts.class)) {
            return clazz.cast(this);
        }
		return null;
	}

	/**
	 * Answers by type alone and builds no objects.
	 */
	@Override
	public boolean hasExtension(Class clazz) {
		Class type = clazz;
		if (type.isAssignableFrom(IMegaWizard.class)) {
			return true;
		}
		if (type.isAssignableFrom(IModule.class)) {
			return true;
        }
		if (type.isAssignableFrom(BeanElement.class)) {
			return true;
        }
		if (type.isAssignableFrom(ICoreParameter.class)) {
			return true;
		}		
		if (type.isAssignableFrom(IContext.class)) {
			return true;
		}		
		if (type.isAssignableFrom(IModuleGenerateFromIPTB.class))
		{
			return true;
		}
		
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class))
		{
			return true;
		}
				
		
		
		if (type.isAssignableFrom(com.torrazo.megawizard2.utilities.IModuleGenerateFromIPTB.class))		
		{
			return true;
		}
				
		if (type.isAssignableFrom(ISetDeviceFamily.class)) {
			return true;
		}
		if (type.isAssignableFrom(IElementValidateWithParent.class)) {
            return true;
        }
		if (type.isAssignableFrom(IElementGeneratePTF.class)) {
            return true;
        }
		if (clazz.isAssignableFrom(IModuleProvideQipFiles.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(ITerminatedPorts.class)) {
            return true;
        }
		return false;
	}

	public void setDeviceFamily(IDeviceFamily family) {
		// Defaults are chosen only for a new variation. Five families map to their own PHY
		// selection, two of those also get p_VOD "2", and every other family falls back to xgmii.
		if (isNewVariation)	
		{			
			if (family.getDeviceFamily().equals(EDeviceFamily.STRATIXIIGX)) {
				 this.setValue("phy_selection", IRioCoreParameter.PhySelection.stratixiigx);			
			} else if (family.getDeviceFamily().equals(EDeviceFamily.STRATIXIIGXLITE))  {
				 this.setValue("phy_selection", IRioCoreParameter.PhySelection.stratixiigxlite);
			} else if (family.getDeviceFamily().equals(EDeviceFamily.STRATIXGX))  {
				 this.setValue("phy_selection", IRioCoreParameter.PhySelection.stratixgx);
			} else if (family.getDeviceFamily().equals(EDeviceFamily.STRATIXIV))  {
	             this.setValue("phy_selection", IRioCoreParameter.PhySelection.stratixivgx);
	             this.setValue("p_VOD", "2");
			} else if (family.getDeviceFamily().equals(EDeviceFamily.ARRIAII))  {
				 this.setValue("phy_selection", IRioCoreParameter.PhySelection.arriaiigx);
				 this.setValue("p_VOD", "2");
			} else {
				 this.setValue("phy_selection", IRioCoreParameter.PhySelection.xgmii);
			}	
		}
		// The family is recorded even for a loaded variation.
		selectedParentDeviceFamily = family;
		// For the STRATIX family, parallel mode is switched on when the wizard list file under the
		// core installation path reports "1".
		if ((family.getDeviceFamily().equals(EDeviceFamily.STRATIX)) && RioView.isParallelModeEnabled(new File(RioView.getCoreInstallationPath(), "/rapidio_wizard.lst")).equalsIgnoreCase("1"))
			this.parameters.setMode_selection(IRioCoreParameter.ModeSelection.PARALLEL);
		
		// intended_family always takes the family's display name.
		this.setValue("intended_family", family.getDisplayName());
	}

	public IDeviceFamily getDeviceFamily() {
		return selectedParentDeviceFamily;
	}

	public Collection<IElement> getDependencies(IModule parent) {
		
		// Kept for the maintenance-slave scan in validateWithParent.
		this.parent = parent;
		Collection<IElement> dependencies = new ArrayList<IElement>();
		// The parent itself is the only dependency returned.
		dependencies.add(parent);

		EnsembleWalker walker = EnsembleWalker.create(parent);

		Collection<IConnectionPoint> cps = parameters.getContext().getConnectionPoints();
		for (IConnectionPoint cp : cps) { // iterating connection points
			
			// Each module mastering the clock connection point is stored as the clock source, so
			// with several masters the last one walked wins.
			if ("clock".equals(cp.getName()))
			{
				List<EnsembleWalker.ElementInfo> eis = walker.getMasteringInfos(cp);
				
				
				for (EnsembleWalker.ElementInfo ei : eis) { 
					IConnection clockConnection = ei.getConnectedBy();
					IConnectionPoint clockCP = null;
					
					// The start of the connection is the mastering side, whose module names the
					// clock source.
					clockCP = clockConnection.getStart();
					
					String clockName = clockCP.getModule().getName();					
					if (clockName != null)
						parameters.setClockSource(clockName);
					
				}
			}
		}
		
		return dependencies;
	}

	public boolean validateWithParent(
			Collection<IElement> validatedElements, IMessageLogger logger) {
		
		
		IDeviceFamily deviceFamily = null;
		boolean result = true;	
		// Only the last element's family extension is kept, even when it is null.
		for (IElement element : validatedElements) {
			deviceFamily = element.getExtension(IDeviceFamily.class);
		}
		
		// A missing or UNKNOWN family is logged only as a warning, yet it still makes the result
		// false.
		if ((deviceFamily == null) || deviceFamily.getDeviceFamily() == EDeviceFamily.UNKNOWN) {
			Message message = Message.create(EMessageID.ValidationRelated);
			message.setLevel(EMessageLevel.Warning);
			message.setProblemDescription("Device family not set");
			logger.receiveMessage(message);
			result &= false;
		}
				
		result &=parameters.validateSupportedFamily(logger);
				
		// Applies the discovered family once, while no family has been set yet.
		if (deviceFamily != null && selectedParentDeviceFamily.equals(DeviceFamily.getDeviceFamily(EDeviceFamily.NONE)))	{
			setDeviceFamily(deviceFamily);			
		}		
		
		// Depends on the clock source that getDependencies found.
		result &= validateClock(logger);		
						
		if (parent != null)
		{
						
			EnsembleWalker walker = EnsembleWalker.create(parent);
			Collection<IConnectionPoint> connectionPoints = parameters.getContext().getConnectionPoints();
			for (IConnectionPoint cp : connectionPoints) {
				if ((cp.getName() != null) && (cp.getName().equalsIgnoreCase("mnt_master"))) {
					List<EnsembleWalker.ElementInfo> eis = walker.getSlaveInfos(cp);
					// Every slave on mnt_master overwrites the loopback flag, so the last slave
					// decides. For example, slaves [sys_mnt_slave at address 0, another] leave
					// loopback "0" and base "1".
					for (EnsembleWalker.ElementInfo ei : eis) {
						String slavename = ei.getElement().getName();
						if (slavename.equals("sys_mnt_slave"))
						{
							// the maintenance master drives the system maintenance slave through loopback
							parameters.setP_MAINTENANCE_MASTER_LOOPBACK("1");
							// The base flag is "1" only when the system maintenance slave sits at
							// address 0.
							if (ei.getAddress().longValue() == 0)
								parameters.setP_SYS_MNT_SLAVE_BASE("1");
							else
								parameters.setP_SYS_MNT_SLAVE_BASE("0");
						} else
							parameters.setP_MAINTENANCE_MASTER_LOOPBACK("0");
					}
				}				
			}
		}
		return result;
	}
	
	/**
	 * A null clock source and an empty one are both rejected, with an error attached to the module
	 * core.
	 */
	private boolean validateClock(IMessageLogger logger) {		
			if ((parameters.getClockSource() == null) || ("".equals(parameters.getClockSource()))) {
				Message error = Message.create(EMessageID.IllegalValue);
				error.setObject(parameters.getModuleCore());
				error.setLevel(EMessageLevel.Error);
				error.setProblemDescription("Invalid clock source");
				logger.receiveMessage(error);
							
			return false;
			} else
				return true;
		}

	/**
	 * Builds a MODULE node named after the instance, with class, version and system-builder flags.
	 * It then appends the simulation node and the HDL info node, in that order.
	 */
	@Override
	public AltNode generatePTF(IMessageLogger receiver) {
		AltNode modulePTF = new AltNode();
				
		modulePTF.setKey("MODULE");
		modulePTF.setValue( this.getName() );
		modulePTF.setValue( "class", "no_legacy_module" );
		modulePTF.setValue( "class_version", elementClass.getVersion().toString() );
		modulePTF.setValue( "SYSTEM_BUILDER_INFO/Do_Not_Generate", true );
		modulePTF.setValue( "SYSTEM_BUILDER_INFO/Instantiate_In_System_Module", true );
						
		for (IConnectionPoint possibleExport : this.getConnectionPoints()) {			
			// Each port of a conduit connection point gets an exclusive name made of port name,
			// underscore and instance name; port rxd on instance rapidio becomes rxd_rapidio.
			if (possibleExport.getType().equals("conduit")) {
				for (IPort port : possibleExport.getPorts()) {
					modulePTF.setValue( "PORT_WIRING/PORT " + port.getName() + "/" + "_exclusive_name" , port.getName() + "_" + this.getName() );				
				}
			}							
		}
		
		
		AltNode simulationNode = generateSimulationNode(receiver);		
		modulePTF.addChild(simulationNode);
		
		AltNode hdlInfoNode = generateHDLInfoNode(receiver);		
		modulePTF.addChild(hdlInfoNode);
		
		return modulePTF;
	}
	
	private AltNode generateSimulationNode(IMessageLogger receiver)
	{
		// A new serializer is built on every call.
		IElementGeneratePTF simulationPTF = new ElementGenerateSimulationPTF(this);
		return simulationPTF.generatePTF(receiver);
	}
	
	private AltNode generateHDLInfoNode(IMessageLogger receiver)
	{
		IElementGeneratePTF hdlInfoPTF = new ElementGenerateHDLInfoPTF(this);
		return hdlInfoPTF.generatePTF(receiver);
	}

	
	/**
	 * Delegates to the context built over the parameters.
	 */
	public Map<IPort, BigInteger> getTerminatedValues() {
		
		return context.getTerminatedPortValues();
	}
	
}
