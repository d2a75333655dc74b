package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.EPCIDeviceMode;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ERxPerformanceOptions;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import java.util.List;
import java.util.Vector;

/**
 * This validator keeps the buffer setup page's parameter ranges and enabled states consistent with
 * the chosen flow, device and payload size.
 */
public class PCIEUIValidatorSystemSettings implements IValidator
{
	/**
	 * This must hold a non-null PCIECompilerCoreParameters before updateBufferSetupPage runs,
	 * because the method casts it to that class and calls it directly.
	 */
	private IPCIECompilerCoreParameters parameters = null;
	
	/**
	 * This sets the legal ranges, enabled state and fallback values for payload size, virtual
	 * channels, low-priority VCs, retry buffer and RX performance presets. Each value that depends
	 * on another is settled later in the method than the value it depends on.
	 */
	private boolean updateBufferSetupPage()
	{
				
		//Sets legal ranges for "Maximum Payload Size".
		IParameterDescriptorInstance p_pcie_max_payload_size = getParameterDescriptor("p_pcie_max_payload_size");
		p_pcie_max_payload_size.setEnabled(true);
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		// "0" selects the non-HIP path. Any other value takes the HIP path.
		if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) //Non-Hip
		{
			if (getParameters().isP_pcie_underSOPCBuilder()) // non-hip flow for SOPC;
			{
				ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
				ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
			}
			else //Non-Hip Flow for IP Toolbench
			{
				ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
				ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
				ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
				ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
				ranges.add(new ParameterDescriptor.Range("2 KBytes","2 KBytes"));
			}
		}
		else //Hip
		{
			if (getParameters().isP_pcie_underSOPCBuilder()) //Hip Flow for SOPC
			{
				ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
				ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
			}
			else // Hip Flow for Toolbench
			{
				// If the phy matches none of the names below, the list stays empty before it is
				// set as the legal range.
				if(getParameters().getP_pcie_phy().equals("Arria II GX"))
				{
					ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
					ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
				}
				else if(getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
				{
					ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
					ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
				}
				else if(getParameters().getP_pcie_phy().equals("Stratix IV GX") || getParameters().getP_pcie_phy().equals("Stratix IV GX ES") || 
						getParameters().getP_pcie_phy().equals("Arria II GZ") || 
                        getParameters().getP_pcie_phy().equals("Stratix V GX") || 
                        getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
				{
					ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
					ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
					ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
					ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
					ranges.add(new ParameterDescriptor.Range("2 KBytes","2 KBytes"));
				}
				else if(getParameters().getP_pcie_phy().equals("HardCopy IV GX"))
				{
					// HardCopy IV GX at Gen2 x8 stops at 1 KByte. Every other rate and lane
					// combination on it also allows 2 KBytes.
					if(getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)") && getParameters().getP_pcie_number_of_lanes().equals(com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions.x8))
					{
						ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
						ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
						ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
						ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
					}else{
						ranges.add(new ParameterDescriptor.Range("128 Bytes","128 Bytes"));
						ranges.add(new ParameterDescriptor.Range("256 Bytes","256 Bytes"));
						ranges.add(new ParameterDescriptor.Range("512 Bytes","512 Bytes"));
						ranges.add(new ParameterDescriptor.Range("1 KByte","1 KByte"));
						ranges.add(new ParameterDescriptor.Range("2 KBytes","2 KBytes"));
					}
				}
			}
		}
		p_pcie_max_payload_size.setLegalRanges(ranges);
		// An out-of-range stored payload falls back to "128 Bytes", which heads every list built
		// above.
		if(!isInRange(getParameters().getValue("p_pcie_max_payload_size",String.class),p_pcie_max_payload_size))
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_max_payload_size", "128 Bytes");

		/////////////Set Legal Ranges for Pcie "p_pcie_virutal_channels"///////////////////
		IParameterDescriptorInstance pcie_virutal_channels_pd = getParameterDescriptor("p_pcie_virutal_channels");
		// Under SOPC Builder, and on Arria II GX or Cyclone IV GX, only one virtual channel is
		// allowed, whatever the HIP setting. The value is forced to 1 and the control is disabled.
		if(getParameters().isP_pcie_underSOPCBuilder() || getParameters().getP_pcie_phy().equals("Arria II GX") || getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
		{
			List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();			
			range.add(new ParameterDescriptor.Range(1,1));
			pcie_virutal_channels_pd.setLegalRanges(range);
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_virutal_channels", 1);
			pcie_virutal_channels_pd.setEnabled(false);
		}
		else if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) // Non-Hip for Toolbench
		{
			pcie_virutal_channels_pd.setEnabled(true);
			if(getParameters().getP_pcie_number_of_lanes().equals(com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.ELaneOptions.x8))
			{
				List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();			
				range.add(new ParameterDescriptor.Range(1,1));
				range.add(new ParameterDescriptor.Range(2,2));
				pcie_virutal_channels_pd.setLegalRanges(range);
				if(!isInRange(getParameters().getValue("p_pcie_virutal_channels",Integer.class).toString(), pcie_virutal_channels_pd))
					((PCIECompilerCoreParameters)parameters).setValue("p_pcie_virutal_channels",1);
			}else{
				List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();			
				range.add(new ParameterDescriptor.Range(1,1));
				range.add(new ParameterDescriptor.Range(2,2));
				pcie_virutal_channels_pd.setLegalRanges(range);
			}
		}
		else // Hip
		{
			// Ranges are only set here when the rule-based XML is not in use.
			boolean isXMLUpgraded = MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("0");
			// True when the resource string is "0". When it is anything else, the HIP virtual
			// channel range, enabled state and stored value are all left as they were.
			if(isXMLUpgraded)
			{
				List<IParameterDescriptor.Range> range = new Vector<IParameterDescriptor.Range>();
				if(getParameters().getP_pcie_phy().equals("Stratix V GX") || getParameters().getP_pcie_phy().equals("Stratix V GX CVP") ||	
                   getParameters().getP_pcie_phy().equals("Arria II GZ"))
				{
					range.add(new ParameterDescriptor.Range(1,1));
					pcie_virutal_channels_pd.setLegalRanges(range);
					pcie_virutal_channels_pd.setEnabled(false);					
				}
				else
				{
					range.add(new ParameterDescriptor.Range(1,1));
					range.add(new ParameterDescriptor.Range(2,2));
					pcie_virutal_channels_pd.setLegalRanges(range);
					pcie_virutal_channels_pd.setEnabled(true);
				}
				
				if(!isInRange(getParameters().getValue("p_pcie_virutal_channels",Integer.class).toString(), pcie_virutal_channels_pd))
					((PCIECompilerCoreParameters)parameters).setValue("p_pcie_virutal_channels",1);
			}
		}

		/////////Set values for the performance options (Target and Initiator)/////////////////
		
		IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_auto_configure_retry_buffer");
		IParameterDescriptorInstance pcie_target_performance_preset = getParameterDescriptor("p_pcie_target_performance_preset");
		IParameterDescriptorInstance pcie_initiator_performance_preset = getParameterDescriptor("p_pcie_initiator_performance_preset");
		IParameterDescriptorInstance pd_retry_buffer_size = getParameterDescriptor("p_pcie_retry_buffer_size");
		IParameterDescriptorInstance pd_retry_fifo_depth = getParameterDescriptor("p_pcie_retry_fifo_depth");
		IParameterDescriptorInstance pcie_low_priority_virtual_channels_pd = getParameterDescriptor("p_pcie_low_priority_virtual_channels");
		// The low-priority VC range is built from the virtual channel count, so this must follow
		// the VC block, which may have just forced that count to 1.
		pcie_low_priority_virtual_channels_pd.setLegalRanges(get_LPVC_range(getParameters().getValue("p_pcie_virutal_channels", Integer.class)));
		// Low-priority VCs can only be edited when more than one virtual channel is configured.
		if(getParameters().getValue("p_pcie_virutal_channels",Integer.class)>1)
			pcie_low_priority_virtual_channels_pd.setEnabled(true);
		else
			pcie_low_priority_virtual_channels_pd.setEnabled(false);
		
		// An out-of-range low-priority VC count falls back to 0.
		if(!isInRange(getParameters().getValue("p_pcie_low_priority_virtual_channels",Integer.class).toString(), pcie_low_priority_virtual_channels_pd))
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_low_priority_virtual_channels",0);

		// There are three exclusive paths: toolbench without HIP, toolbench with HIP, and SOPC
		// Builder. Each one ends by running its own RX buffer auto-setup.
		if(!((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder()) // logic that applies for only non-SOPC toolbench. 
		{
			if(((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) // RX Buffer options for non-hip flow.
			{
				pd.setEnabled(true);
				pd_retry_buffer_size.setEnabled(true);
				pd_retry_fifo_depth.setEnabled(true);
				// On this path the retry buffer size is auto-set here and again at the end of the
				// method.
				autoSetRetryBufferSize();
				
				//Legal Ranges for Pcie "target_performance_preset" and "initiator_performance_preset"			
				//Set Legal Range of both Performance options
				pcie_target_performance_preset.setEnabled(true);
				List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
				myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
				pcie_target_performance_preset.setLegalRanges(myranges);
				pcie_initiator_performance_preset.setEnabled(true);
				pcie_initiator_performance_preset.setLegalRanges(myranges);
				if(((PCIECompilerCoreParameters)parameters).isP_pcie_underSOPCBuilder())// conditioning Range for Initiator if it is a target only
				{
					myranges = new Vector<IParameterDescriptor.Range>();
					if(((PCIECompilerCoreParameters)parameters).getUiPCIDeviceMode().equals(EPCIDeviceMode.targetOnly))
					{
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Low);
						pcie_initiator_performance_preset.setEnabled(false);
					}
					else
					{
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
						myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
						pcie_initiator_performance_preset.setEnabled(true);
					}
					pcie_initiator_performance_preset.setLegalRanges(myranges);
				}
				else
				{				
					myranges = new Vector<IParameterDescriptor.Range>();
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
					pcie_initiator_performance_preset.setLegalRanges(myranges);	
					pcie_initiator_performance_preset.setEnabled(true);		
					pcie_initiator_performance_preset.setLegalRanges(myranges);
				}
				// Any exception from the RX buffer auto-setup is printed and swallowed. The rest
				// of the method still runs and returns true.
				try 
				{
					autoSetRxBufferOptions();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
			{ //Code for setting the HIP buffer options for HIP flow
				((PCIECompilerCoreParameters)parameters).setValue("p_pcie_auto_configure_retry_buffer", true);
				// With HIP, the retry buffer is fixed at auto-configure, 16 KBytes and a FIFO
				// depth of 64. All three controls are disabled.
				pd.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setValue("p_pcie_retry_buffer_size", "16 KBytes");
				pd_retry_buffer_size.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setValue("p_pcie_retry_fifo_depth", 64);
				pd_retry_fifo_depth.setEnabled(false);
				// The payload label is converted to a byte count here. This is why the payload
				// block must run first: it reads the value after it has been clamped to the legal
				// list above.
				int nMaxPayloadSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim()));
			
				if (getParameters().getP_pcie_phy().equals("Arria II GX") || getParameters().getP_pcie_phy().equals("Cyclone IV GX"))
				{
					// For these devices the only RX buffer option is HIGH
					pcie_target_performance_preset.setEnabled(true);
					List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
					myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
					pcie_target_performance_preset.setLegalRanges(myranges);
					// set the value of the target performance preset to maximum if needed
					if(!isInRange(getParameters().getValue("p_pcie_target_performance_preset", ERxPerformanceOptions.class).toString(), pcie_target_performance_preset))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);

					// The initiator follows the target. Target Maximum gives initiator Low, High
					// gives High, and Medium gives Maximum. Any other target value leaves the
					// initiator unchanged.
					pcie_initiator_performance_preset.setEnabled(false);
					// set the initiator value accordingly;
					if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Maximum.toString()))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Low);
					else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.High.toString()))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.High);
					else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Medium.toString()))
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);
					// Both presets end up disabled for these devices, but only after the target
					// and initiator values have been settled above.
					pcie_target_performance_preset.setEnabled(false);
					pcie_initiator_performance_preset.setEnabled(false);
				}
				else if(getParameters().getP_pcie_phy().equals("Stratix IV GX") || getParameters().getP_pcie_phy().equals("Stratix IV GX ES") || 
						getParameters().getP_pcie_phy().equals("Arria II GZ") ||
						getParameters().getP_pcie_phy().equals("HardCopy IV GX") || getParameters().getP_pcie_phy().equals("Stratix V GX")
                        || getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
				{
					// At 128 or 256 bytes, both presets are forced to Maximum and locked. A size
					// outside 128, 256, 512, 1024 and 2048 leaves the presets untouched.
					if(nMaxPayloadSize==128||nMaxPayloadSize==256)
					{
						//Maximum payload size is 128 or 256 bytes, then set Target and Initiator Control to "Maximum"
						//set the values to maximum now
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);
						pcie_target_performance_preset.setEnabled(false);
						pcie_initiator_performance_preset.setEnabled(false);
					}
					else if(nMaxPayloadSize==512||nMaxPayloadSize==1024||nMaxPayloadSize==2048)
					{
						
						
						//If Maximum Payload Size Options is selected at 512, 1K, 2K, then TARGET control options of Maximum, High and Medium are applicable 
						// at 512 (except HardCopy IV GX), both controls are set to Maximum and disabled
						
						if(nMaxPayloadSize==512&&!getParameters().getP_pcie_phy().equals("HardCopy IV GX")){
							((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);
							((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);
							pcie_target_performance_preset.setEnabled(false);
							pcie_initiator_performance_preset.setEnabled(false);
						}
						else{
							// This covers HardCopy IV GX at 512, and every listed device at 1024
							// or 2048. The target may be Maximum, High or Medium but never Low,
							// and the initiator is derived from it with the same mapping as above.
							pcie_target_performance_preset.setEnabled(true);
							List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
							myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum));
							myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High));
							myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
							pcie_target_performance_preset.setLegalRanges(myranges);
							// set the value of the target performance preset to maximum if needed
							if(!isInRange(getParameters().getValue("p_pcie_target_performance_preset", ERxPerformanceOptions.class).toString(), pcie_target_performance_preset))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_target_performance_preset", ERxPerformanceOptions.Maximum);
							
							//the initiator control follows the target control
							pcie_initiator_performance_preset.setEnabled(false);
							// set the initiator value accordingly;
							if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Maximum.toString()))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Low);
							else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.High.toString()))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.High);
							else if(parameters.getP_pcie_target_performance_preset().toString().equals(ERxPerformanceOptions.Medium.toString()))
								((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.Maximum);														
						}
					}
				}
				// Any exception from the HIP RX buffer auto-setup is printed and swallowed, so the
				// final retry buffer step still runs.
				try 
				{
					autoSetHIPRxBufferOptions();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		else // logic that applies for only SOPCBuilder. 
		{
			// Under SOPC Builder, the target may take any of the four presets. The initiator is
			// disabled and pinned to High.
			pcie_target_performance_preset.setEnabled(true);
			List<IParameterDescriptor.Range> myranges = new Vector<IParameterDescriptor.Range>();
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Maximum, ERxPerformanceOptions.Maximum ));
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.High, ERxPerformanceOptions.High ));
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Medium, ERxPerformanceOptions.Medium ));
			myranges.add(new ParameterDescriptor.Range( ERxPerformanceOptions.Low, ERxPerformanceOptions.Low ));
			pcie_target_performance_preset.setLegalRanges(myranges);

			pcie_initiator_performance_preset.setEnabled(false);
			pcie_initiator_performance_preset.setLegalRanges(myranges);
			((PCIECompilerCoreParameters)parameters).setValue("p_pcie_initiator_performance_preset", ERxPerformanceOptions.High);				
			
			try 
			{
				// Any exception from the SOPC RX buffer auto-setup is printed and swallowed.
				autoSetRxBufferOptionsSOPC();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// This runs on every path, after the payload, VC and preset values have been settled.
		autoSetRetryBufferSize();
		// This always returns true. Failures inside the auto-setup calls do not reach the caller.
		return true;
	}
}
