package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.MessageItem;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.pci_express.MVCConstants;

/**
 * Parameter model for a PCI Express core variation. Each field pairs a private name with a default
 * and an allowed range. onNotifyListener narrows those ranges, lock states and messages to the
 * current PHY, lane count and port type.
 */
public class MVCModel extends ModelBaseClass {

	ModelBaseClass.WriteableStringPrivate m_param_phy = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_phy", "Stratix GX", new ModelBaseClass.WriteableDiscreteStringRange(this,
					MVCConstants.PHY_OPTIONS));
	
	ModelBaseClass.WriteableStringPrivate m_param_phy_interface = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_phy_interface", "8 bit DDR", new ModelBaseClass.WriteableDiscreteStringRange(this,
			MVCConstants.PHY_INTERFACE_OPTIONS));

	ModelBaseClass.WriteableStringPrivate m_param_number_of_lanes = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_number_of_lanes", "x4",
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));

	ModelBaseClass.WriteableStringPrivate m_param_txrx_clock = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_txrx_clock", "100 MHz", 
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.ALL_TXRX_CLOCK_OPTIONS));

	ModelBaseClass.WriteableStringPrivate m_param_internal_clock = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_internal_clock", "125 MHz",
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));

	ModelBaseClass.WriteableStringPrivate m_param_port_type = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_port_type", "Native Endpoint", 
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.PORT_TYPE_OPTIONS));

	ModelBaseClass.WriteableBooleanPrivate m_param_exp_rom_bar_used = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_exp_rom_bar_used", false);

	/**
	 * Starts with only "N/A" in range; the real size list is installed when the expansion ROM BAR
	 * is used.
	 */
	ModelBaseClass.WriteableStringPrivate m_param_exp_rom_bar_size = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_exp_rom_bar_size", "N/A", 
			new ModelBaseClass.WriteableDiscreteStringRange(this, new String[]{ "N/A" }));

	ModelBaseClass.WriteableBooleanPrivate m_param_link_common_clock = 
			new ModelBaseClass.WriteableBooleanPrivate(this, "p_pcie_link_common_clock", true);

	ModelBaseClass.WriteableBooleanPrivate m_param_advanced_error_reporting = new ModelBaseClass.WriteableBooleanPrivate(
			this, "p_pcie_advanced_error_reporting", false);

	ModelBaseClass.WriteableBooleanPrivate m_param_ecrc_check = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_ecrc_check", false);

	ModelBaseClass.WriteableBooleanPrivate m_param_ecrc_generation = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_ecrc_generation", false);

	ModelBaseClass.WriteableIntegerPrivate m_param_tag_supported = new ModelBaseClass.WriteableIntegerPrivate(this,
			"p_pcie_tag_supported", 32, new ModelBaseClass.WriteableDiscreteIntegerRange(
					this, MVCConstants.TAG_OPTIONS));

	ModelBaseClass.WriteableBooleanPrivate m_param_msi_message_64bits_address_capable = new ModelBaseClass.WriteableBooleanPrivate(
			this, "p_pcie_msi_message_64bits_address_capable", true);

	ModelBaseClass.WriteableIntegerPrivate m_param_virtual_channels = new ModelBaseClass.WriteableIntegerPrivate(this,
			"p_pcie_virutal_channels", 1, new ModelBaseClass.WriteableContinuousIntegerRange(this, 1, 4));

	/**
	 * The initial maximum of 1 is replaced on each pass by the virtual channel count.
	 */
	ModelBaseClass.WriteableIntegerPrivate m_param_low_priority_virtual_channels = new ModelBaseClass.WriteableIntegerPrivate(
			this, "p_pcie_low_priority_virtual_channels", 0, new ModelBaseClass.WriteableContinuousIntegerRange(
					this, 0, 1));

	ModelBaseClass.WriteableStringPrivate m_param_threshold_entry_latency = new ModelBaseClass.WriteableStringPrivate(
			this, "p_pcie_threshold_for_L0s_entry", "7168 ns",
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.THRESHOLD_FOR_L0S_OPTIONS));

	ModelBaseClass.WriteableBooleanPrivate m_param_enable_aspm = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_enable_L1_aspm", true);

	/**
	 * When null, the integrated-PHY branches neither build nor show the device family mismatch
	 * warning.
	 */
	String m_device_family;

	/**
	 * Re-derives dependent ranges, lock states, forced values and messages from the current
	 * settings. Later steps read values that earlier steps clamped: the PHY first, then interface,
	 * lanes and clocks, then BARs, power management and ordering code.
	 */
	protected void onNotifyListener()
	{
		// The body runs only in silent mode while the variation name is still "0". The last step
		// of this method sets that name to the netlist top plus "_core", which cannot equal "0",
		// so after one full pass later notifications skip everything here while that name stands.
		if (this.OBJBASE().getFlowManager().isSilentMode() && m_param_variation_name.getValue().equalsIgnoreCase("0"))
		{
			// Narrows the PHY list using the special_phy_gl and special_phy_px flags. When both
			// differ from "0", no branch matches and the list is left as it was.
			if ((m_param_special_phy_gl.getValue().equals("0") && m_param_special_phy_px.getValue().equals("0")))
			{			
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_phy.getRange()).
						setValidValues(MVCConstants.NO_GL_PHY_OPTIONS);
			}		
			else if ((m_param_special_phy_gl.getValue().equals("0") && !m_param_special_phy_px.getValue().equals("0")))
			{
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_phy.getRange()).
						setValidValues(MVCConstants.NO_GL_PHY_OPTIONS);
			}		
			else if ((!m_param_special_phy_gl.getValue().equals("0") && m_param_special_phy_px.getValue().equals("0")))
			{
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_phy.getRange()).
						setValidValues(MVCConstants.NO_PX_PHY_OPTIONS);
			}		            

			// Set PCIe lane options according to PHY setting
			if (m_param_phy.getValue().equals("Stratix GX")){
				m_param_alt2gxb.disable();
				
				m_param_phy_interface.disable(); 
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_phy_interface.getRange()).
						setValidValues(MVCConstants.PHY_INTERFACE_CUSTOM_OPTIONS);
				
				// The range is narrowed before this check, so a value valid only for the previous
				// PHY falls back to "Serial".
				if (!m_param_phy_interface.getRange().isInRange(m_param_phy_interface.getValue()))
					m_param_phy_interface.setValueSilent("Serial");
				
				m_param_number_of_lanes.enable();
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
						setValidValues(MVCConstants.LANES_OPTIONS);
				if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
					m_param_number_of_lanes.setValueSilent("x4");

				m_param_txrx_clock.enable();
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
						setValidValues(MVCConstants.TXRX_CLOCK_OPTIONS);
				if (!m_param_txrx_clock.getRange().isInRange(m_param_txrx_clock.getValue()))
					m_param_txrx_clock.setValueSilent("100 MHz");
				
				// Add device family mismatch warning message
				if (m_device_family != null)
				{
					String device_family_mismatch_msg = MVCConstants.getResourceString(
								"PCIE_Device_Family_Mismatch.Message"); 
					device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("phy_selection", 
							"Stratix GX");
					device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", 
							"Stratix GX");
					MSG_DEVICE_FAMILY_MISMATCH = new MessageItem(device_family_mismatch_msg,
							device_family_mismatch_msg, FlowConstants.WARNING_MESSAGE, "INFO");
					// Removed before the check so the warning stays only while the device family
					// differs, ignoring case, from the chosen PHY. It is rebuilt each pass with
					// the current names.
					getMessageManager().removeMessage(MSG_DEVICE_FAMILY_MISMATCH);
					if (!m_device_family.equalsIgnoreCase("Stratix GX"))
					{
						getMessageManager().addMessage(MSG_DEVICE_FAMILY_MISMATCH);
					}
				}
				// Remove following messages
				getMessageManager().removeMessage(MVCConstants.MSG_EXTERNAL_PHY_AND_TXRX_CLOCK);
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AER);
				
				try
				{
					// Any failure while writing the simgen family private is ignored, and the
					// previous value stays.
					NetlistPrivateInterface npi =  m_netlist.getPrivateSection().getPluginPrivateSection("simgen");
					NetlistPrivate familyPrivate = new NetlistPrivate("family","Stratix GX");
					((NetlistWriteablePrivateInterface)npi).addModifyPrivate(familyPrivate);
				}
				catch(Exception e)
				{
				}		
			}
			else if ((m_param_phy.getValue().equals("Stratix II GX")) || 
						(m_param_phy.getValue().equals("Arria GX")) ||
						(m_param_phy.getValue().equals("Stratix IV GX ES")) || 
						(m_param_phy.getValue().equals("Stratix IV GX")) ||
						(m_param_phy.getValue().equals("Arria II GZ")) || 
						(m_param_phy.getValue().equals("Arria II GX")) ||
						(m_param_phy.getValue().equals("Cyclone IV GX")) || 
						(m_param_phy.getValue().equals("HardCopy IV GX")))
			{
				// alt2gxb is enabled only for these transceiver families; every other PHY branch
				// disables it.
				m_param_alt2gxb.enable();
				
				m_param_phy_interface.disable(); 
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_phy_interface.getRange()).
						setValidValues(MVCConstants.PHY_INTERFACE_CUSTOM_OPTIONS);
				if (!m_param_phy_interface.getRange().isInRange(m_param_phy_interface.getValue()))
					m_param_phy_interface.setValueSilent("Serial");
				
				// The tx/rx clock is locked for these families. Its list is still swapped below,
				// and an out-of-range value still falls back to 100 MHz.
				m_param_txrx_clock.disable();	
				
				m_param_number_of_lanes.enable();
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_number_of_lanes.
						getRange()).setValidValues(MVCConstants.ALL_LANES_OPTIONS);

				if (m_param_phy.getValue().equals("Stratix II GX") || 
						(m_param_phy.getValue().equals("Arria GX")))
				{
					((ModelBaseClass.WriteableDiscreteStringRange) m_param_txrx_clock.
							getRange()).setValidValues(MVCConstants.STRATIX_II_GX_TXRX_CLOCK_OPTIONS);
				}
				else
				{
					((ModelBaseClass.WriteableDiscreteStringRange) m_param_txrx_clock.
						getRange()).setValidValues(MVCConstants.STRATIX_IV_GX_TXRX_CLOCK_OPTIONS);
				}
				
				// Remove this message
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AER);

				if (!m_param_txrx_clock.getRange().isInRange(m_param_txrx_clock.getValue())){
					m_param_txrx_clock.setValueSilent("100 MHz");
				}
				// For these families the PHY name doubles as the device family. It is used both in
				// the mismatch text and as the simgen "family" private.
				String devfamily = m_param_phy.getValue().toString();
				if (m_device_family != null)
				{
					String device_family_mismatch_msg = MVCConstants.getResourceString("PCIE_Device_Family_Mismatch.Message"); 
					device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("phy_selection", devfamily);
					device_family_mismatch_msg = device_family_mismatch_msg.replaceAll("quartus_selection", devfamily);
					MSG_DEVICE_FAMILY_MISMATCH = new MessageItem(device_family_mismatch_msg,device_family_mismatch_msg, FlowConstants.WARNING_MESSAGE,"INFO");
	
					getMessageManager().removeMessage(MSG_DEVICE_FAMILY_MISMATCH);
					if ((!m_device_family.equalsIgnoreCase(devfamily)))
					{
						getMessageManager().addMessage(MSG_DEVICE_FAMILY_MISMATCH);
					}
				}

				// Remove the following messages
				getMessageManager().removeMessage(MVCConstants.MSG_EXTERNAL_PHY_AND_TXRX_CLOCK);
				try 
				{
					NetlistPrivateInterface npi =  m_netlist.getPrivateSection().getPluginPrivateSection("simgen");

					NetlistPrivate familyPrivate = new NetlistPrivate("family",devfamily);
					((NetlistWriteablePrivateInterface)npi).addModifyPrivate(familyPrivate);
				}
				catch(Exception e)
				{
				}	  
			}
			else if ((m_param_phy.getValue().equals("Stratix V GX")) || 
					(m_param_phy.getValue().equals("Stratix V GX CVP")))
			{
				// Stratix V PHYs only disable alt2gxb. Interface, lanes, tx/rx clock, messages and
				// the simgen family keep whatever an earlier pass left.
				m_param_alt2gxb.disable();
			}                    
			// Remove following messages and update tx/rx clock list to common clock list
			else if (m_param_phy.getValue().equals("TI XIO1100"))
			{
				m_param_alt2gxb.disable();
				m_param_phy_interface.enable(); 
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_phy_interface.getRange()).
						setValidValues(MVCConstants.PHY_INTERFACE_TI_OPTIONS);
				
				if (!m_param_phy_interface.getRange().isInRange(m_param_phy_interface.getValue()))
					m_param_phy_interface.setValueSilent("8 bit DDR w/TxClk");

				((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
						setValidValues(MVCConstants.TI_LANES_OPTIONS);
				if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
					m_param_number_of_lanes.setValueSilent("x1");
				// Lane count is fixed for this PHY: the list is narrowed, x1 is the fallback, and
				// the control is locked.
				m_param_number_of_lanes.disable();
				
				if (m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR") ||
						m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR w/TxClk") )
				{
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.INTERFACE_8b_SDR_TXRX_CLOCK_OPTIONS);          
					// The tx/rx clock is derived, not chosen: SDR interfaces run at 250 MHz and
					// all others at 125 MHz. The value is overwritten every pass and locked.
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("250 MHz");
				}else{

					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.TXRX_CLOCK_OPTIONS);
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("125 MHz");
				}
				// Null until an integrated-PHY branch has built the warning with a known device
				// family.
				if (MSG_DEVICE_FAMILY_MISMATCH != null)
				{
					getMessageManager().removeMessage(MSG_DEVICE_FAMILY_MISMATCH);
				}
				getMessageManager().removeMessage(MVCConstants.MSG_EXTERNAL_PHY_AND_TXRX_CLOCK);
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AER);
				try 
				{
					NetlistPrivateInterface npi =  m_netlist.getPrivateSection().getPluginPrivateSection("simgen");
					// External PHYs copy the netlist's "devicefamily" private into simgen. If that
					// private or a section is missing, the exception is swallowed and the family
					// stays as it was.
					NetlistPrivate familyPrivate = new NetlistPrivate("family",
							m_netlist.getPrivateSection().getPrivate("devicefamily").getValue().toString());
					((NetlistWriteablePrivateInterface)npi).addModifyPrivate(familyPrivate);
				}
				catch(Exception e)
				{
				}		
			}
			// for NXP setting
			else if (m_param_phy.getValue().equals("NXP PX1011A"))
			{
				m_param_alt2gxb.disable();
				m_param_phy_interface.disable(); 
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_phy_interface.getRange()).
						setValidValues(MVCConstants.PHY_INTERFACE_PHILIPS_OPTIONS);
				
				if (!m_param_phy_interface.getRange().isInRange(m_param_phy_interface.getValue()))
					m_param_phy_interface.setValueSilent("8 bit SDR w/TxClk");
				
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
						setValidValues(MVCConstants.TI_LANES_OPTIONS);    
											
				if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
					m_param_number_of_lanes.setValueSilent("x1");
				m_param_number_of_lanes.disable();
				
				if (m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR") ||
						m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR w/TxClk") )
				{
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.INTERFACE_8b_SDR_TXRX_CLOCK_OPTIONS);          
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("250 MHz");
				}else{
				
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.TXRX_CLOCK_OPTIONS);
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("125 MHz");
				}   
				if (MSG_DEVICE_FAMILY_MISMATCH != null)
				{
					getMessageManager().removeMessage(MSG_DEVICE_FAMILY_MISMATCH);
				}
				getMessageManager().removeMessage(MVCConstants.MSG_EXTERNAL_PHY_AND_TXRX_CLOCK);
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AER);
				try 
				{
					NetlistPrivateInterface npi =  m_netlist.getPrivateSection().getPluginPrivateSection("simgen");
					NetlistPrivate familyPrivate = new NetlistPrivate("family",
							m_netlist.getPrivateSection().getPrivate("devicefamily").getValue().toString());
					((NetlistWriteablePrivateInterface)npi).addModifyPrivate(familyPrivate);
				}
				catch(Exception e)
				{
				}       		    
			}
			// for Genesys setting
			else if (m_param_phy.getValue().equals("Genesys Logic GL9714"))
			{
				m_param_alt2gxb.disable();
				m_param_phy_interface.enable(); 
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_phy_interface.getRange()).
						setValidValues(MVCConstants.PHY_INTERFACE_GENESYS_OPTIONS);
				
				if (!m_param_phy_interface.getRange().isInRange(m_param_phy_interface.getValue()))
					m_param_phy_interface.setValueSilent("8 bit DDR");
				
				// 16 bit SDR limits this PHY to the TI lane list, with x1 as fallback, and locks
				// it. Other interfaces allow the standard list with x4 as fallback.
				if (m_param_phy_interface.getValue().equals("16 bit SDR"))
				{
					m_param_number_of_lanes.disable();
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
						setValidValues(MVCConstants.TI_LANES_OPTIONS);
					if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
						m_param_number_of_lanes.setValueSilent("x1");
				}else{   
					m_param_number_of_lanes.enable();
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
						setValidValues(MVCConstants.LANES_OPTIONS);
					if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
						m_param_number_of_lanes.setValueSilent("x4");
				}
				if (m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR") ||
						m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR w/TxClk") )
				{
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.INTERFACE_8b_SDR_TXRX_CLOCK_OPTIONS);          
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("250 MHz");
				}else{
				
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.TXRX_CLOCK_OPTIONS);
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("125 MHz");
				}   
				if (MSG_DEVICE_FAMILY_MISMATCH != null)
				{
					getMessageManager().removeMessage(MSG_DEVICE_FAMILY_MISMATCH);
				}
				getMessageManager().removeMessage(MVCConstants.MSG_EXTERNAL_PHY_AND_TXRX_CLOCK);
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AER);
				try 
				{
					NetlistPrivateInterface npi =  m_netlist.getPrivateSection().getPluginPrivateSection("simgen");
					NetlistPrivate familyPrivate = new NetlistPrivate("family",
							m_netlist.getPrivateSection().getPrivate("devicefamily").getValue().toString());
					((NetlistWriteablePrivateInterface)npi).addModifyPrivate(familyPrivate);
				}
				catch(Exception e)
				{
				}       		
			}
			else 
			{
				m_param_alt2gxb.disable();
				m_param_phy_interface.enable(); 
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_phy_interface.
						getRange()).setValidValues(MVCConstants.PHY_INTERFACE_OPTIONS);
				if (!m_param_phy_interface.getRange().isInRange(m_param_phy_interface.getValue()))
					m_param_phy_interface.setValueSilent("8 bit DDR");
				
				// 8 bit/16 bit - SDR/DDR
				if (((m_param_phy_interface.getValue().equals("8 bit SDR")) ||
						(m_param_phy_interface.getValue().equals("8 bit DDR"))) && (! m_param_custom_phy.getValue().equals("0")))
				{
					m_param_number_of_lanes.enable();
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
							setValidValues(MVCConstants.ALL_LANES_OPTIONS);
					if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
						m_param_number_of_lanes.setValueSilent("x1");
				}   
				else{
					if (((m_param_phy_interface.getValue().equals("8 bit SDR w/TxClk")) ||(m_param_phy_interface.getValue().equals("8 bit DDR w/TxClk"))) && ! m_param_custom_phy.getValue().equals("0"))
					{
						m_param_number_of_lanes.enable();
						((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
								setValidValues(MVCConstants.ALL_LANES_OPTIONS);
						if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
							m_param_number_of_lanes.setValueSilent("x1");				
					}else{
						m_param_number_of_lanes.enable();
						((ModelBaseClass.WriteableDiscreteStringRange)m_param_number_of_lanes.getRange()).
								setValidValues(MVCConstants.LANES_OPTIONS);
						if (!m_param_number_of_lanes.getRange().isInRange(m_param_number_of_lanes.getValue()))
							m_param_number_of_lanes.setValueSilent("x4");					
						
					}
				}	
				// And update tx/rx clock list
				if (m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR") ||
						m_param_phy_interface.getValue().equalsIgnoreCase("8 bit SDR w/TxClk") )
				{
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.INTERFACE_8b_SDR_TXRX_CLOCK_OPTIONS);          
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("250 MHz");
				}else{
					((ModelBaseClass.WriteableDiscreteStringRange)m_param_txrx_clock.getRange()).
							setValidValues(MVCConstants.TXRX_CLOCK_OPTIONS);
					m_param_txrx_clock.disable();
					m_param_txrx_clock.setValueSilent("125 MHz");
				}	
				if (MSG_DEVICE_FAMILY_MISMATCH != null)
				{
					getMessageManager().removeMessage(MSG_DEVICE_FAMILY_MISMATCH);
				}

				// Remove following message
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AER);
				try 
				{
					NetlistPrivateInterface npi =  m_netlist.getPrivateSection().getPluginPrivateSection("simgen");
					NetlistPrivate familyPrivate = new NetlistPrivate("family",
							m_netlist.getPrivateSection().getPrivate("devicefamily").getValue().toString());
					((NetlistWriteablePrivateInterface)npi).addModifyPrivate(familyPrivate);
				}
				catch(Exception e)
				{
				}		
			}	
			// If PHY is in 8 bit DDR/SDR w/TxClk, then add a message
			if (m_param_phy_interface.getValue().equals("8 bit DDR/SDR w/TxClk"))
			{
				getMessageManager().addMessage(MVCConstants.MSG_TI_PHY_DDR_SDR);
			}
			else{
				getMessageManager().removeMessage(MVCConstants.MSG_TI_PHY_DDR_SDR);
			}
			

			// Update BAR settings for endpoint port types
			if ((m_param_port_type.getValue().equals("Legacy Endpoint")) || 
					(m_param_port_type.getValue().equals("Native Endpoint")))
			{
				// Native endpoints always advertise 64-bit MSI: the option is forced true and
				// locked, and both related messages are shown. Legacy endpoints unlock it and drop
				// the messages. Any other port type skips all BAR updates.
				boolean bLegacyEP = (m_param_port_type.getValue().equals("Legacy Endpoint"));
				if (bLegacyEP)
				{
					m_param_msi_message_64bits_address_capable.enable();
					getMessageManager().removeMessage(MVCConstants.MSG_NEP_AND_PCI_BAR_TYPE);
					getMessageManager().removeMessage(MVCConstants.MSG_NATIVE_ENDPOINT_AND_MSI_64BITS);
				}
				else
				{
					getMessageManager().addMessage(MVCConstants.MSG_NEP_AND_PCI_BAR_TYPE);
					m_param_msi_message_64bits_address_capable.disable();
					m_param_msi_message_64bits_address_capable.setValueSilent(true);
					getMessageManager().addMessage(MVCConstants.MSG_NATIVE_ENDPOINT_AND_MSI_64BITS);
				}

				// BARs 0 to 5 are handled in ascending order because each BAR reads the used flag
				// and type that its lower neighbour got earlier in the same pass. A disable value
				// on one BAR clears its used flag, which forces every higher BAR to the same
				// value. A missing private skips only that BAR; other exceptions are printed and
				// the loop goes on.
				for (int i = 0; i < 6; ++i)
				{
					try
					{
						ModelBaseClass.WriteableStringPrivate prvtBarType = ((ModelBaseClass.WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"
								+ i));
						ModelBaseClass.WriteableBooleanPrivate prvtBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"
								+ i));
						ModelBaseClass.WriteableStringPrivate prvtBarSize = ((ModelBaseClass.WriteableStringPrivate) getPrivate("p_pcie_bar_size_bar_"
								+ i));
						// All three controls start each pass disabled; a BAR ends up editable only
						// where a branch below enables it again.
						prvtBarUsed.disable();
						prvtBarType.disable();
						prvtBarSize.disable();
						if (i < 1)
						{
							if (bLegacyEP)
							{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
										.setValidValues(MVCConstants.PCI_BAR_LEP_BAR0_OPTIONS);
							}
							else
							{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
										.setValidValues(MVCConstants.PCI_BAR_NEP_BAR0_OPTIONS);
							}
							prvtBarUsed.enable();
							prvtBarType.enable();

							// Update next BAR type
							ModelBaseClass.WriteableStringPrivate prvtNextBarType = ((ModelBaseClass.WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"
									+ (i + 1)));
							ModelBaseClass.WriteableBooleanPrivate prvtNextBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"
									+ (i + 1)));
							// BAR i+1 has not been visited yet in this pass, so its enabled state
							// here is the one left from the previous pass. A used but locked next
							// BAR copies this BAR's type. That does not happen after a 64-bit
							// type, where the next BAR becomes its upper half, or after a disable.
							if (prvtNextBarUsed.getBooleanValue() && !prvtNextBarUsed.isEnabled() &&
									!prvtBarType.getValue().equals("64-bit Prefetchable Memory") && !prvtBarType.getValue().equals("Disable this and all higher BARs"))
							{
								prvtNextBarType.setValueSilent(prvtBarType.getValue());
							}
						}

						else if (i % 2 == 0)
						{
							// Even BARs
							ModelBaseClass.WriteableBooleanPrivate prvtPrevBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"
									+ (i - 1)));
							if (bLegacyEP)
							{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
										.setValidValues(MVCConstants.PCI_BAR_LEP_EVEN_OPTIONS);
							}
							else
							{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
										.setValidValues(MVCConstants.PCI_BAR_NEP_EVEN_OPTIONS);
							}
							if (prvtPrevBarUsed.getBooleanValue())
							{
								prvtBarUsed.enable();
								prvtBarType.enable();
							}
							else
							{
								prvtBarType.setValueSilent("Disable this and all higher BARs");
							}

							// Update next BAR type
							ModelBaseClass.WriteableStringPrivate prvtNextBarType = ((ModelBaseClass.WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"
									+ (i + 1)));
							ModelBaseClass.WriteableBooleanPrivate prvtNextBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"
									+ (i + 1)));
							if (prvtNextBarUsed.getBooleanValue() && !prvtNextBarUsed.isEnabled() &&
									!prvtBarType.getValue().equals("64-bit Prefetchable Memory") && !prvtBarType.getValue().equals("Disable this and all higher BARs"))
							{
								prvtNextBarType.setValueSilent(prvtBarType.getValue());
							}
						}
						// Odd BARs
						else
						{
							// Update odd BAR type
							ModelBaseClass.WriteableStringPrivate prvtPrevBarType = ((ModelBaseClass.WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"
									+ (i - 1)));
							ModelBaseClass.WriteableBooleanPrivate prvtPrevBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"
									+ (i - 1)));
							// A used 64-bit prefetchable BAR below claims this BAR as its upper
							// half. Only "N/A" or the disable value are allowed, and the value
							// becomes "N/A".
							if (prvtPrevBarUsed.getBooleanValue() && prvtPrevBarType.getValue().equals("64-bit Prefetchable Memory"))
							{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
										.setValidValues(new String[]
										{ "N/A", "Disable this and all higher BARs" });
								if (prvtPrevBarUsed.getBooleanValue())
								{
									prvtBarType.setValueSilent("N/A");
								}
								else
								{
									prvtBarType.setValueSilent("Disable this and all higher BARs");
								}
							}
							else
							{
								if (bLegacyEP)
								{
									((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
											.setValidValues(MVCConstants.PCI_BAR_LEP_ODD_OPTIONS);
								}
								else
								{
									((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
											.setValidValues(MVCConstants.PCI_BAR_NEP_ODD_OPTIONS);
								}
								if (prvtPrevBarUsed.getBooleanValue())
								{
									prvtBarUsed.enable();
									prvtBarType.enable();
								}
								else
								{
									prvtBarType.setValueSilent("Disable this and all higher BARs");
								}
							}
						}
						// Clamps after the type list changed. BAR0 falls back to the first entry
						// of its list. Every other BAR falls back to the disable value, which also
						// disables all BARs above it.
						if (!((prvtBarType.getRange().isInRange(prvtBarType.getValue()))))
						{
							if (i < 1)
							{
								prvtBarType.setValueSilent(((ModelBaseClass.WriteableDiscreteStringRange) prvtBarType.getRange())
										.getValidValues()[0]);
							}
							else
							{
								prvtBarType.setValueSilent("Disable this and all higher BARs");
							}
						}
						// The used flag follows the type, not the user: any type other than
						// "Disable this and all higher BARs" counts as used, "N/A" included.
						// Example: BAR0 at 64-bit prefetchable makes BAR1 "N/A" and used, so BAR2
						// is enabled on the next iteration.
						prvtBarUsed.setValueSilent(!prvtBarType.getValue().equals("Disable this and all higher BARs"));
						// Update BAR size
						if (prvtBarType.getValue().equals("N/A") ||
								prvtBarType.getValue().equals("Disable this and all higher BARs"))
						{
							((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
								.setValidValues(new String[]
								{ "N/A" });
							prvtBarSize.setValueSilent("N/A");
						}
						else
						{
							// With x8 lanes and hip_enable "0" the x8 size lists apply to all
							// three kinds, otherwise the general lists. Out-of-range sizes fall
							// back to 256 MBytes here, to 4 KBytes or 256 Bytes for I/O, and to
							// 256 KBytes for 32-bit memory.
							if (prvtBarType.getValue().equals("64-bit Prefetchable Memory"))
							{
								if (m_param_number_of_lanes.getValue().equals("x8") &&
										m_param_hip_enable.getValue().equalsIgnoreCase("0"))
								{
									((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
										.setValidValues(MVCConstants.PCI_BAR_x8_64BIT_SIZES);
								}else{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
										.setValidValues(MVCConstants.PCI_BAR_64BIT_SIZES);
								}
								if (!prvtBarSize.getRange().isInRange(prvtBarSize.getValue()))
								{
									prvtBarSize.setValueSilent("256 MBytes - 28 bits");
								}
							}
							else if (prvtBarType.getValue().equals("I/O Address Space"))
							{
								if (m_param_number_of_lanes.getValue().equals("x8") &&
										m_param_hip_enable.getValue().equalsIgnoreCase("0"))
								{
									((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
										.setValidValues(MVCConstants.PCI_BAR_x8_IO_SIZES);
									if (!prvtBarSize.getRange().isInRange(prvtBarSize.getValue()))
									{
										prvtBarSize.setValueSilent("4 KBytes - 12 bits");
									}
								}else{
									((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
										.setValidValues(MVCConstants.PCI_BAR_IO_SIZES);
									if (!prvtBarSize.getRange().isInRange(prvtBarSize.getValue()))
									{
										prvtBarSize.setValueSilent("256 Bytes - 8 bits");
									}
								}
							}
							else
							{
								if (m_param_number_of_lanes.getValue().equals("x8") &&
										m_param_hip_enable.getValue().equalsIgnoreCase("0"))
								{
									((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
										.setValidValues(MVCConstants.PCI_BAR_x8_32BIT_SIZES);
								}else{
								((ModelBaseClass.WriteableDiscreteStringRange) prvtBarSize.getRange())
										.setValidValues(MVCConstants.PCI_BAR_32BIT_SIZES);
								}
								if (!prvtBarSize.getRange().isInRange(prvtBarSize.getValue()))
								{
									prvtBarSize.setValueSilent("256 KBytes - 18 bits");
								}
							}
							prvtBarSize.enable();
						}
					}
					catch (EntryNotFoundException enfe)
					{
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// Update BAR size of Expansion ROM
			if (m_param_exp_rom_bar_used.getBooleanValue())
			{
				// The real size list is installed only while the expansion ROM BAR is used, with 4
				// KBytes as fallback; otherwise the size is locked at "N/A".
				m_param_exp_rom_bar_size.enable();
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_exp_rom_bar_size.getRange())
						.setValidValues(MVCConstants.PCI_EXP_ROM_BAR_SIZES);
				if (!m_param_exp_rom_bar_size.getRange().isInRange(m_param_exp_rom_bar_size.getValue()))
				{
					m_param_exp_rom_bar_size.setValueSilent("4 KBytes - 12 bits");
				}
			}
			else
			{
				m_param_exp_rom_bar_size.disable();
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_exp_rom_bar_size.getRange())
						.setValidValues(new String[]
						{ "N/A" });
				m_param_exp_rom_bar_size.setValueSilent("N/A");
			}
			// For the listed transceiver families without the rate-match FIFO, common clock is
			// forced on and locked. Stratix GX and Stratix V are not in this list.
			if ((!m_rate_match_fifo.getBooleanValue()) && ((m_param_phy.getValue().equals("Stratix II GX")) || (m_param_phy.getValue().equals("Arria GX")) ||
				(m_param_phy.getValue().equals("Stratix IV GX")) || (m_param_phy.getValue().equals("Stratix IV GX ES")) ||
				(m_param_phy.getValue().equals("Arria II GZ")) || (m_param_phy.getValue().equals("Arria II GX")) ||
				(m_param_phy.getValue().equals("Cyclone IV GX")) || (m_param_phy.getValue().equals("HardCopy IV GX"))))
			{
				m_param_link_common_clock.setValueSilent(true);
				m_param_link_common_clock.disable();				
			}else{
				m_param_link_common_clock.enable();
			}
			
			// Update Error and PM controls
			m_param_advanced_error_reporting.enable();
			if (m_param_advanced_error_reporting.getBooleanValue())
			{
				m_param_ecrc_check.enable();
				m_param_ecrc_generation.enable();
			}
			else
			{
				m_param_ecrc_check.disable();
				m_param_ecrc_generation.disable();
				m_param_ecrc_check.setValueSilent(false);
				m_param_ecrc_generation.setValueSilent(false);
			}

			// Update tag capability
			if (m_param_under_sopc.getValue().equalsIgnoreCase("true"))
			{
				((ModelBaseClass.WriteableDiscreteIntegerRange) m_param_tag_supported.getRange())
						.setValidValues(MVCConstants.SOPC_TAG_OPTIONS);
				// Under SOPC the tag count is locked to the SOPC list; under_sopc is compared as
				// the text "true", ignoring case.
				m_param_tag_supported.disable();
			}
			else if (m_param_number_of_lanes.getValue().equals("x8"))
			{

				((ModelBaseClass.WriteableDiscreteIntegerRange) m_param_tag_supported.getRange())
						.setValidValues(MVCConstants.STRATIX_II_x8_TAG_OPTIONS);
				m_param_tag_supported.enable();
				if (!m_param_tag_supported.getRange().isInRange(m_param_tag_supported.getValue()))
				{
					// x8 narrows the tag list and falls back to 8 tags.
					m_param_tag_supported.setValueSilent(8);
				}
			}
			else
			{
				((ModelBaseClass.WriteableDiscreteIntegerRange) m_param_tag_supported.getRange())
						.setValidValues(MVCConstants.TAG_OPTIONS);
				m_param_tag_supported.enable();
			}
			// x8 caps virtual channels at 2, with 1 as fallback. Other widths allow up to 4.
			if (m_param_number_of_lanes.getValue().equals("x8"))
			{
				((ModelBaseClass.WriteableContinuousIntegerRange) m_param_virtual_channels.getRange())
						.setMax(2);
				if (!m_param_virtual_channels.getRange().isInRange(m_param_virtual_channels.getValue()))
				{
					m_param_virtual_channels.setValueSilent(1);
				}
			}
			else
			{
				((ModelBaseClass.WriteableContinuousIntegerRange) m_param_virtual_channels.getRange())
						.setMax(4);
			}
			((ModelBaseClass.WriteableContinuousIntegerRange)m_param_low_priority_virtual_channels.
					getRange()).
					setMax(m_param_virtual_channels.getIntegerValue());
			// The low-priority maximum was just set to the already clamped channel count. Example:
			// 2 channels allow 0..2 and enable the control; 1 channel allows 0..1 but locks it.
			if (m_param_virtual_channels.getIntegerValue() > 1){
				m_param_low_priority_virtual_channels.enable();
			}else{
				m_param_low_priority_virtual_channels.disable();
			}

			// Clamps against the new maximum. Example: moving to x8 with 4 channels and 3
			// low-priority ones gives 1 channel, then a maximum of 1, so low-priority resets to 0.
			if (!m_param_low_priority_virtual_channels.getRange().isInRange(m_param_low_priority_virtual_channels.getValue()))
				m_param_low_priority_virtual_channels.setValueSilent(0);
			
			autoSetRetryBufferSize();
			// Covers the integrated transceiver PHYs, Stratix GX and Stratix V included. L1 ASPM
			// is turned off and locked, both L1 exit latencies are fixed at ">64 us", and the L0s
			// and NFTS controls follow fast recovery.
			if (m_param_phy.getValue().equals("Stratix GX") || 
				m_param_phy.getValue().equals("Stratix II GX") ||
				m_param_phy.getValue().equals("Arria GX") ||
				m_param_phy.getValue().equals("Stratix IV GX") ||
				m_param_phy.getValue().equals("Stratix IV GX ES") ||
				m_param_phy.getValue().equals("Arria II GX") || 
				(m_param_phy.getValue().equals("Arria II GZ")) ||
				(m_param_phy.getValue().equals("Cyclone IV GX")) || 
				(m_param_phy.getValue().equals("HardCopy IV GX")) ||
				(m_param_phy.getValue().equals("Stratix V GX")) ||
				(m_param_phy.getValue().equals("Stratix V GX CVP")))
			{
				m_param_enable_aspm.setValueSilent(false);
				m_param_enable_aspm.disable();
				m_param_endpoint_L1_acceptable_latency.enable();
				m_param_L1_exit_latency_common_clock.disable();
				m_param_L1_exit_latency_separate_clock.disable();
				m_param_L1_exit_latency_common_clock.setValueSilent(">64 us");
				m_param_L1_exit_latency_separate_clock.setValueSilent(">64 us");
				
				if (m_enable_fast_recovery.getBooleanValue())
				{
					m_param_threshold_entry_latency.enable();
					m_param_nfts_common_clock.enable();
					m_param_nfts_separate_clock.enable();
				}else{
					m_param_threshold_entry_latency.disable();
					// Without fast recovery, the L0s threshold takes the last entry of its option
					// list and both NFTS counts are set to 255.
					m_param_threshold_entry_latency.setValueSilent(MVCConstants.THRESHOLD_FOR_L0S_OPTIONS[MVCConstants.THRESHOLD_FOR_L0S_OPTIONS.length-1]);
					m_param_nfts_common_clock.disable();
					m_param_nfts_separate_clock.disable();
					m_param_nfts_common_clock.setValueSilent(255);
					m_param_nfts_separate_clock.setValueSilent(255);
					
				}
				
				// Stratix GX gets its own power-management message; every other PHY in this branch
				// gets the Stratix II GX one.
				if (m_param_phy.getValue().equals("Stratix GX"))
				{
					getMessageManager().addMessage(MVCConstants.MSG_STRATIX_GX_AND_PM);
				}
				else
				{
					getMessageManager().addMessage(MVCConstants.MSG_STRATIX_II_GX_AND_PM);
				}
				getMessageManager().removeMessage(MVCConstants.MSG_L1_EXIT_LATENCY_COMMON_AND_SEPARATE_CLOCK);
				getMessageManager().removeMessage(MVCConstants.MSG_NFTS_COMMON_AND_SEPARATE_CLOCK);
			}
			else
			{	    
				// For external PHYs the NFTS ranges are reset to 0..255 with 255 as fallback. A
				// warning stays while the separate-clock count is below the common-clock count.
				m_param_nfts_common_clock.enable();
				m_param_nfts_separate_clock.enable();
				((ModelBaseClass.WriteableContinuousIntegerRange)m_param_nfts_common_clock.getRange()).
						setMin(0);
				((ModelBaseClass.WriteableContinuousIntegerRange)m_param_nfts_common_clock.getRange()).
						setMax(255);
				if (!m_param_nfts_common_clock.getRange().isInRange(m_param_nfts_common_clock.getValue()))
					m_param_nfts_common_clock.setValueSilent(255);
				((ModelBaseClass.WriteableContinuousIntegerRange)m_param_nfts_separate_clock.getRange()).
						setMin(0);
				((ModelBaseClass.WriteableContinuousIntegerRange)m_param_nfts_separate_clock.getRange()).
						setMax(255);
				if (!m_param_nfts_separate_clock.getRange().isInRange(m_param_nfts_separate_clock.getValue()))
					m_param_nfts_separate_clock.setValueSilent(255);
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_common_clock.getRange()).
						setValidValues(MVCConstants.L1_EL_OPTIONS);
				if (!m_param_L1_exit_latency_common_clock.getRange().isInRange(m_param_L1_exit_latency_common_clock.getValue()))
					m_param_L1_exit_latency_common_clock.setValueSilent(">64 us");
				
				((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_separate_clock.getRange()).
						setValidValues(MVCConstants.L1_EL_OPTIONS);
				if (!m_param_L1_exit_latency_separate_clock.getRange().isInRange(m_param_L1_exit_latency_separate_clock.getValue()))
					m_param_L1_exit_latency_separate_clock.setValueSilent(">64 us");
				// Warn when the separate clock Nfts is below the common clock Nfts
				if(m_param_nfts_separate_clock.getIntegerValue() < m_param_nfts_common_clock.getIntegerValue())
					getMessageManager().addMessage(MVCConstants.MSG_NFTS_COMMON_AND_SEPARATE_CLOCK);
				else
					getMessageManager().removeMessage(MVCConstants.MSG_NFTS_COMMON_AND_SEPARATE_CLOCK);
				m_param_threshold_entry_latency.enable();
				m_param_enable_aspm.enable();
				// With ASPM on, the L1 latencies are unlocked; with it off, they are locked but
				// keep their values.
				if (m_param_enable_aspm.getBooleanValue()){
					m_param_endpoint_L1_acceptable_latency.enable();
					m_param_L1_exit_latency_common_clock.enable();
					m_param_L1_exit_latency_separate_clock.enable();
					// The warning compares the getWDSRIndex results of the two values within their
					// ranges, not the strings themselves.
					if ((getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)
						m_param_L1_exit_latency_separate_clock.getRange(), m_param_L1_exit_latency_separate_clock.getValue())) < 
						(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)
						m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_common_clock.getValue())))
						getMessageManager().addMessage(MVCConstants.MSG_L1_EXIT_LATENCY_COMMON_AND_SEPARATE_CLOCK);		    
					else
						getMessageManager().removeMessage(MVCConstants.MSG_L1_EXIT_LATENCY_COMMON_AND_SEPARATE_CLOCK);				
				}else{
					m_param_endpoint_L1_acceptable_latency.disable();
					m_param_L1_exit_latency_common_clock.disable();
					m_param_L1_exit_latency_separate_clock.disable();
					getMessageManager().removeMessage(MVCConstants.MSG_L1_EXIT_LATENCY_COMMON_AND_SEPARATE_CLOCK);				
				}
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_GX_AND_PM);
				getMessageManager().removeMessage(MVCConstants.MSG_STRATIX_II_GX_AND_PM);
			}
			
			// For ordering code in messages
			getMessageManager().removeMessage(MVCConstants.MSG_x1_ORDERING_CODE);
			getMessageManager().removeMessage(MVCConstants.MSG_x4_ORDERING_CODE);
			getMessageManager().removeMessage(MVCConstants.MSG_x8_ORDERING_CODE);

			// All three ordering-code messages were just removed, so at most one is added below. A
			// lane value other than x1, x4 or x8 adds none and leaves the ordering code and
			// internal clock as they were.
			if (m_param_number_of_lanes.getValue().equals("x1"))
			{
				if ((m_param_phy.getValue().equals("Stratix II GX")) || 
					(m_param_phy.getValue().equals("Arria GX")) ||
					(m_param_phy.getValue().equals("Stratix IV GX")) || 
					(m_param_phy.getValue().equals("Stratix IV GX ES")) ||
					(m_param_phy.getValue().equals("Arria II GZ")) || 
					(m_param_phy.getValue().equals("Arria II GX")) ||
					(m_param_phy.getValue().equals("Cyclone IV GX")) || 
					(m_param_phy.getValue().equals("HardCopy IV GX")))
				{
					// For transceiver families at x1, the internal clock is selectable only with
					// hip_enable "1" at the Gen1 rate. Otherwise it is locked to the x4 list, with
					// 125 MHz as fallback.
					if ((m_param_hip_enable.getValue().equalsIgnoreCase("1")) && (m_param_rate.getValue().equals("Gen1 (2.5 Gbps)")))
					{
						m_param_internal_clock.enable();
						((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.
								getRange()).setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1);
						if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.
								getValue()))
							m_param_internal_clock.setValueSilent("125 MHz");
					}
					else{
						m_param_internal_clock.disable();
						((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.
								getRange()).setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4);
						if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.
								getValue()))
							m_param_internal_clock.setValueSilent("125 MHz");
					}
				}
				// Stratix GX
				else if (m_param_phy.getValue().equals("Stratix GX"))
				{		
					// For Stratix GX at x1, a 100 MHz tx/rx clock unlocks the x1 internal clock
					// list, and 125 or 156.25 MHz locks it to the x4 list. Any other tx/rx value
					// leaves the internal clock as it is.
					if (m_param_txrx_clock.getValue().equals("100 MHz"))
					{
						((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.
								getRange()).setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1);
						if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.
								getValue()))
							m_param_internal_clock.setValueSilent("125 MHz");
						m_param_internal_clock.enable();
					}else if (m_param_txrx_clock.getValue().equals("125 MHz"))
					{
						m_param_internal_clock.disable();
						((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.
								getRange()).setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4);
						if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.
								getValue()))
							m_param_internal_clock.setValueSilent("125 MHz");
					}else if (m_param_txrx_clock.getValue().equals("156.25 MHz"))
					{
						m_param_internal_clock.disable();
						((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.
								getRange()).setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4);
						if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.
								getValue()))
							m_param_internal_clock.setValueSilent("125 MHz");
					}	    	
				}
				else{
					((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.
							getRange()).setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1);
					if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.
							getValue()))
						m_param_internal_clock.setValueSilent("125 MHz");
					m_param_internal_clock.enable();
				}

				m_param_ordering_code.setValueSilent("IP-PCIE/1, IP-PCIE/4 or IP-PCIE/8");
				getMessageManager().addMessage(MVCConstants.MSG_x1_ORDERING_CODE);
			}
			else if (m_param_number_of_lanes.getValue().equals("x4"))
			{
				m_param_ordering_code.setValueSilent("IP-PCIE/4 or IP-PCIE/8");
				getMessageManager().addMessage(MVCConstants.MSG_x4_ORDERING_CODE);	
				m_param_internal_clock.disable();
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.getRange()).
						setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4);
				if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.getValue()))
					m_param_internal_clock.setValueSilent("125 MHz");
			}
			else if (m_param_number_of_lanes.getValue().equals("x8"))
			{
				m_param_ordering_code.setValueSilent("IP-PCIE/8");
				getMessageManager().addMessage(MVCConstants.MSG_x8_ORDERING_CODE);
				((ModelBaseClass.WriteableDiscreteStringRange) m_param_internal_clock.getRange()).
						setValidValues(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8);
				// x8 falls back to 250 MHz, and the internal clock is always locked.
				if (!m_param_internal_clock.getRange().isInRange(m_param_internal_clock.getValue()))
					m_param_internal_clock.setValueSilent("250 MHz");
				m_param_internal_clock.disable();
			}
			// Kept last: once the name is no longer "0", the guard at the top stops further
			// passes, so every setting above must be settled before this write.
			m_param_variation_name.setValueSilent(OBJBASE().getFlowManager().getNetlistTop() + "_core");
		}
	}

}
