package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstantVectorType;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;

/**
 * The model is responsible for describing any component defined here in regards
 * to the current parameters. It makes ALL the decisions, determining what files
 * to include in the system, what their content should be, what attributes to
 * set, etc...
 */
public class MVCModel extends ModelBaseClass
{
    /**
     * This value picks attribute names, tables and PHY_SELECTION through exact, case-sensitive
     * string comparisons below, so option texts must match those literals character for character.
     */
    ModelBaseClass.WriteableStringPrivate m_param_phy = new ModelBaseClass.WriteableStringPrivate(this, "p_pcie_phy",
            "Stratix GX", new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));
    ModelBaseClass.WriteableStringPrivate m_param_phy_interface = new ModelBaseClass.WriteableStringPrivate(this,
            "p_pcie_phy_interface", "8 bit DDR",
            new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.PHY_INTERFACE_OPTIONS));
    /**
     * Lane-dependent tables below recognise only "x1", "x2", "x4" and "x8"; any other text falls
     * through to the x1 defaults where a default exists.
     */
    ModelBaseClass.WriteableStringPrivate m_param_number_of_lanes = new ModelBaseClass.WriteableStringPrivate(this,
            "p_pcie_number_of_lanes", "x4",
            new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));
    ModelBaseClass.WriteableStringPrivate m_param_txrx_clock = new ModelBaseClass.WriteableStringPrivate(this,
            "p_pcie_txrx_clock", "100 MHz",
            new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.ALL_TXRX_CLOCK_OPTIONS));
    /**
     * Only x1 configurations read this value: it sets the Gen1 x1 clock divider and, in soft IP
     * mode, TLP_CLK_FREQ.
     */
    ModelBaseClass.WriteableStringPrivate m_param_internal_clock = new ModelBaseClass.WriteableStringPrivate(this,
            "p_pcie_internal_clock", "125 MHz",
            new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
    ModelBaseClass.WriteableStringPrivate m_param_port_type = new ModelBaseClass.WriteableStringPrivate(this,
            "p_pcie_port_type", "Native Endpoint",
            new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.PORT_TYPE_OPTIONS));
    ModelBaseClass.WriteableBooleanPrivate m_param_exp_rom_bar_used = new ModelBaseClass.WriteableBooleanPrivate(this,
            "p_pcie_exp_rom_bar_used", false);
    /**
     * When the expansion ROM BAR is used, this text is cut like a BAR size: the two characters
     * that end five from the end are parsed as the number.
     */
    ModelBaseClass.WriteableStringPrivate m_param_exp_rom_bar_size = new ModelBaseClass.WriteableStringPrivate(this,
            "p_pcie_exp_rom_bar_size", "N/A",
            new ModelBaseClass.WriteableDiscreteStringRange(this, new String[]{"N/A"}));
    WriteableHexPrivate m_param_device_id = new WriteableHexPrivate("p_pcie_device_id", "0x0004", 16);
    WriteableHexPrivate m_param_vendor_id = new WriteableHexPrivate("p_pcie_vendor_id", "0x1172", 16);
    WriteableHexPrivate m_param_class_code = new WriteableHexPrivate("p_pcie_class_code", "0xFF0000", 24);
    WriteableHexPrivate m_param_revision_id = new WriteableHexPrivate("p_pcie_revision_id", "0x01", 8);
    /**
     * The slot-capability fields in getConstants are cut from this value after zero-padding it to
     * 32 binary digits, so they assume it fits in 32 bits.
     */
    WriteableHexPrivate m_param_slot_capability_id = new WriteableHexPrivate("p_pcie_slot_capabilities", "0x00000000",
            32);
    ModelBaseClass.WriteableBooleanPrivate m_param_enable_slot_capability = new ModelBaseClass.WriteableBooleanPrivate(this,
            "p_pcie_enable_slot_capability", false);
    WriteableHexPrivate m_param_subsystem_device_id = new WriteableHexPrivate("p_pcie_subsystem_device_id", "0x0004",
            16);
    WriteableHexPrivate m_param_subsystem_vendor_id = new WriteableHexPrivate("p_pcie_subsystem_vendor_id", "0x1172",
            16);
    ModelBaseClass.WriteableBooleanPrivate m_param_advanced_error_reporting = new ModelBaseClass.WriteableBooleanPrivate(this,
            "p_pcie_advanced_error_reporting", false);
    ModelBaseClass.WriteableBooleanPrivate m_param_ecrc_check = new ModelBaseClass.WriteableBooleanPrivate(this,
            "p_pcie_ecrc_check", false);
    ModelBaseClass.WriteableBooleanPrivate m_param_ecrc_generation = new ModelBaseClass.WriteableBooleanPrivate(this,
            "p_pcie_ecrc_generation", false);
    WriteableHexPrivate m_param_link_port_number = new WriteableHexPrivate("p_pcie_link_port_number", "0x01", 8);
    /**
     * More than 32 tags turns on extend_tag_field; the raw count is also emitted as G_TAG_NUM0 for
     * every PHY except Stratix V.
     */
    ModelBaseClass.WriteableIntegerPrivate m_param_tag_supported = new ModelBaseClass.WriteableIntegerPrivate(this,
            "p_pcie_tag_supported", 32,
            new ModelBaseClass.WriteableDiscreteIntegerRange(this, MVCConstants.TAG_OPTIONS));
    ModelBaseClass.WriteableBooleanPrivate m_param_msi_message_64bits_address_capable = new ModelBaseClass.WriteableBooleanPrivate(this,
            "p_pcie_msi_message_64bits_address_capable", true);

    /**
     * When this is null, soft IP mode skips the context constants and emits TL_SELECTION 0.
     */
    private IModule m_module;

    /**
     * Builds the ordered list of netlist constants for the current parameters. Hard IP and soft IP
     * use different names and encodings, and the Stratix V families use their own names for
     * several attributes. Any exception on the way is printed and makes the method return null
     * instead of a partial array, so callers must accept null.
     */
    public NetlistConstant[] getConstants()
    {
        try
        {
            // The capacity is only a starting size; the Vector grows as constants are added.
            java.util.Vector list = new java.util.Vector(12);
            String pcie_mode = "";
            int maxRxBufSize = 0;
            int nRxBufPosted = 0;
                
            // Hard IP mode parameters
            if( m_param_hip_enable.getValue().equalsIgnoreCase("1")) {


                	// Every hard IP configuration emits this, whether or not it is under SOPC.
                	int tx_cdc_full_value;
                	tx_cdc_full_value = m_param_tx_cdc_full_value.getIntegerValue();
                	list.add(new NetlistConstant("tx_cdc_full_value",  tx_cdc_full_value));

		if( m_param_under_sopc.getValue().equalsIgnoreCase("true"))	
		{
			java.util.Vector vSOPCConstants = null;
			vSOPCConstants = getSOPCHIPConstants();
			// The SOPC hard IP constants go first, ahead of the credit constants added below.
			list.addAll(vSOPCConstants);
			
		    // This runs before the credit privates are read below, so any values it assigns are
		    // the ones emitted.
		    autoSetRxBufferOptionsSOPC();

            		int nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_posted_header_credit_vc0")).getIntegerValue();
            		list.add(new NetlistConstant("vc0_rx_flow_ctrl_posted_header", nRxBufCredit));
            		nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_posted_data_credit_vc0")).getIntegerValue();
            		list.add(new NetlistConstant("vc0_rx_flow_ctrl_posted_data", nRxBufCredit));
            		
            		nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_nonposted_header_credit_vc0")).getIntegerValue();
            		list.add(new NetlistConstant("vc0_rx_flow_ctrl_nonposted_header", nRxBufCredit));
            		nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_nonposted_data_credit_vc0")).getIntegerValue();
            		list.add(new NetlistConstant("vc0_rx_flow_ctrl_nonposted_data", nRxBufCredit));
            		
            		// Only non-endpoint port types carry completion credits. Native and Legacy
            		// Endpoint always get 0 for both the header and the data credit.
            		if(!m_param_port_type.getValue().equals("Native Endpoint") && !m_param_port_type.getValue().equals("Legacy Endpoint")){
					nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_completion_header_credit_vc0")).getIntegerValue();
					list.add(new NetlistConstant("vc0_rx_flow_ctrl_compl_header", nRxBufCredit));
					nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_completion_data_credit_vc0")).getIntegerValue();
					list.add(new NetlistConstant("vc0_rx_flow_ctrl_compl_data",nRxBufCredit));
            		}else{
            			list.add(new NetlistConstant("vc0_rx_flow_ctrl_compl_header", 0));
            			list.add(new NetlistConstant("vc0_rx_flow_ctrl_compl_data",0));
            		}
		}
		else {
                // hip type 0 to 3 picks the hard IP variant. The retry buffer last active address
                // is the top index, so 2047 means 2048 entries and 255 means 256. PHYs not named
                // here, Stratix V among them, add neither constant.
                if (m_param_phy.getValue().equals("Stratix IV GX") ||
            			m_param_phy.getValue().equals("Stratix IV GX ES") ||
            			m_param_phy.getValue().equals("Arria II GZ") ) {
            		list.add(new NetlistConstant("p_pcie_hip_type", "0"));
            		list.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
                }
                else if (m_param_phy.getValue().equals("Arria II GX")) {
                	list.add(new NetlistConstant("p_pcie_hip_type", "1"));
                	list.add(new NetlistConstant("retry_buffer_last_active_address", "255"));
                }
                else if (m_param_phy.getValue().equals("Cyclone IV GX"))
                {
                	list.add(new NetlistConstant("p_pcie_hip_type", "2"));
                	list.add(new NetlistConstant("retry_buffer_last_active_address", "255"));
                }
                else if (m_param_phy.getValue().equals("HardCopy IV GX")) {
                	list.add(new NetlistConstant("p_pcie_hip_type", "3"));
                	// Only HardCopy IV GX at Gen2 x8 uses a 1024-entry retry buffer and an
                	// explicit split of the receive DPRAM. Every other HardCopy rate and width
                	// keeps 2047.
                	if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)") && m_param_number_of_lanes.getValue().equals("x8")) {
                        list.add(new NetlistConstant("retry_buffer_last_active_address", "1023"));
                        int nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_posted_header_credit_vc0")).getIntegerValue();
                		list.add(new NetlistConstant("vc0_rx_flow_ctrl_posted_header", nRxBufCredit));
                		nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_posted_data_credit_vc0")).getIntegerValue();
                		list.add(new NetlistConstant("vc0_rx_flow_ctrl_posted_data", nRxBufCredit));
                		
                		nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_nonposted_header_credit_vc0")).getIntegerValue();
                		list.add(new NetlistConstant("vc0_rx_flow_ctrl_nonposted_header", nRxBufCredit));
                		nRxBufCredit = ((WriteableIntegerPrivate) getPrivate("p_pcie_nonposted_data_credit_vc0")).getIntegerValue();
                		list.add(new NetlistConstant("vc0_rx_flow_ctrl_nonposted_data", nRxBufCredit));
                		// The posted area is 0..nPosted and the nonposted area is nPosted+1..1023.
                		// Each nonposted header credit reserves 2 entries, or 3 with CRC
                		// forwarding. For example, 50 credits give nPosted = 1023 - 100 = 923, or
                		// 873 with forwarding, which leaves 100 or 150 nonposted entries.
                		int nPosted = (1023-(((WriteableIntegerPrivate) getPrivate("p_pcie_nonposted_header_credit_vc0")).getIntegerValue()*2));
                		if(m_param_use_crc_forwarding.getBooleanValue())
                			nPosted = 
                				nPosted - ((WriteableIntegerPrivate) getPrivate("p_pcie_nonposted_header_credit_vc0")).getIntegerValue();
                		list.add(new NetlistConstant("rx_ptr0_posted_dpram_min", 0));
                		list.add(new NetlistConstant("rx_ptr0_posted_dpram_max", nPosted));
                		list.add(new NetlistConstant("rx_ptr0_nonposted_dpram_min", nPosted+1));
                		list.add(new NetlistConstant("rx_ptr0_nonposted_dpram_max", 1023));
                		// Completion credits are emitted as 0 in this split configuration.
                		list.add(new NetlistConstant("vc0_rx_flow_ctrl_compl_header", 0));
                		list.add(new NetlistConstant("vc0_rx_flow_ctrl_compl_data",0));
                		}
                	else
                		list.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
                }
                // The DPRIO option is compared without regard to case. When it is off, no
                // p_pcie_use_pcie_reconfig constant is added at all.
                if( (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio")).getValue()).equalsIgnoreCase("Enable") ) {
                	list.add(new NetlistConstant("p_pcie_use_pcie_reconfig", "1"));
                }
                // Stratix V uses different attribute names
                String ECRC_CHK_STRING;
                String ECRC_GEN_STRING;
                String ADVANCED_ERRORS_STRING;
                String MSI_64BIT_ADDRESSING_STRING;
                
                // Stratix V GX and its CVP variant take different attribute names for the same
                // four settings. Every later use goes through these variables, so both name sets
                // stay in step.
                if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP") )
                {
                	ECRC_CHK_STRING  = "ecrc_check_capable";
                	ECRC_GEN_STRING  = "ecrc_gen_capable";
                	ADVANCED_ERRORS_STRING = "use_aer";
                	MSI_64BIT_ADDRESSING_STRING = "msi_64bit_addressing_capable";
                }
                else
                {
                	ECRC_CHK_STRING  = "enable_ecrc_check";
                	ECRC_GEN_STRING  = "enable_ecrc_gen";
                	ADVANCED_ERRORS_STRING = "advanced_errors";
                	MSI_64BIT_ADDRESSING_STRING = "enable_msi_64bit_addressing";
                }
                
                NetlistConstant advanced_errors = null;
                if(m_param_advanced_error_reporting.getBooleanValue())
                    advanced_errors = new NetlistConstant(ADVANCED_ERRORS_STRING, "true");
                else
                    advanced_errors = new NetlistConstant(ADVANCED_ERRORS_STRING, "false");
                list.add(advanced_errors);
                    
                NetlistConstant bar0_64bit_mem_space = null;
                WriteableStringPrivate prvtBarType = null;
                WriteableBooleanPrivate prvtBarUsed = null;
                WriteableStringPrivate prvtBarSize = null;
                // BARs 0..5 each need a type, a used flag and a size private, named with the index
                // as a suffix. An unused BAR adds no constants at all.
                int nBars = 6;
                for (int i=0 ; i < nBars; i++) {
                	prvtBarType = (WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"+i);
                	prvtBarUsed = (WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"+i);
                	prvtBarSize = (WriteableStringPrivate) getPrivate("p_pcie_bar_size_bar_"+i);
                	if (prvtBarUsed.getBooleanValue()) {
                		if (prvtBarType.getValue().equals("I/O Address Space")) {
                			list.add(new NetlistConstant("bar"+i+"_io_space", "true"));
                			list.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                		}
                		else if (prvtBarType.getValue().equals("32-bit Prefetchable Memory")) {
            				list.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_prefetchable", "true"));
            			}
                		else if (prvtBarType.getValue().equals("32-bit Non-Prefetchable Memory")) {
            				list.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
            			}
                		else if (prvtBarType.getValue().equals("64-bit Prefetchable Memory")) {
            				list.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "true"));
                			list.add(new NetlistConstant("bar"+i+"_prefetchable", "true"));
            			}
                		else {
            				// Any type text not matched above, including an unknown one, is
            				// treated as 64-bit non-prefetchable memory.
            				list.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                			list.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "true"));
                			list.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
            			}
                		// "N/A" and "Auto" sizes give a mask of 0.
                		int size = 0;
                		if (!prvtBarSize.getValue().equalsIgnoreCase("N/A") && !prvtBarSize.getValue().equalsIgnoreCase("Auto")) {
	           				// The two characters that end five before the end of the text are the
	           				// number, with spaces read as zeros. For example, text ending in "12
	           				// bits" gives 12, and text ending in " 9 bits" gives "09", which is 9.
	           				// Text shorter than 7 characters, or non-digits in that slot, throws,
	           				// and the outer catch then returns null for the whole call.
	           				size = Integer.parseInt(prvtBarSize.getValue().substring(
	           						(prvtBarSize.getValue().length() - 7), (prvtBarSize.getValue().length() - 5)).replaceAll(" ","0"));
	           				}
                		list.add(new NetlistConstant("bar"+i+"_size_mask", size ));
                		
                	}
                }
                
                if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name())) {
                	list.add(new NetlistConstant("bypass_tl", "true"));
                }
                
                NetlistConstant enable_ecrc_check = null;
                if(m_param_ecrc_check.getBooleanValue())
                    list.add(new NetlistConstant(ECRC_CHK_STRING, "true"));
                else
                    list.add(new NetlistConstant(ECRC_CHK_STRING, "false"));

                NetlistConstant enable_ecrc_gen = null;
                if(m_param_ecrc_generation.getBooleanValue())
                    list.add(new NetlistConstant(ECRC_GEN_STRING, "true"));
                else
                    list.add(new NetlistConstant(ECRC_GEN_STRING, "false"));

                NetlistConstant enable_l1_aspm = null;
                if( m_param_enable_aspm.getBooleanValue() )
                    list.add(new NetlistConstant("enable_l1_aspm", "true"));
                else
                    list.add(new NetlistConstant("enable_l1_aspm", "false"));

                int l01_entry_latency = getWDSRIndex( (WriteableDiscreteStringRange) m_param_threshold_entry_latency.getRange(), m_param_threshold_entry_latency.getValue()) ;
                list.add(new NetlistConstant("l01_entry_latency", l01_entry_latency));
                
                // Hard IP outside SOPC always reports SHARED_MODE here, whatever the port type.
                pcie_mode = "SHARED_MODE";
                list.add(new NetlistConstant("pcie_mode", pcie_mode));
                
	            if ( m_param_exp_rom_bar_used.getBooleanValue() ) {
	            		int size = Integer.parseInt(m_param_exp_rom_bar_size.getValue().substring(
						(m_param_exp_rom_bar_size.getValue().length() - 7), (m_param_exp_rom_bar_size
								.getValue().length() - 5)).replaceAll(" ","0"));
	            		list.add(new NetlistConstant("expansion_base_address_register", size));
	                }
	            
	            // A tag count greater than 32, not 32 itself, enables the extended tag field.
	            if (m_param_tag_supported.getIntegerValue() > 32)
	            	list.add(new NetlistConstant("extend_tag_field", "true"));
	            else
	            	list.add(new NetlistConstant("extend_tag_field", "false"));
	            
                list.add(new NetlistConstant("bypass_cdc", "false"));
                
                // vc_arbitration is not set for Stratix V
                if (!m_param_phy.getValue().equals("Stratix V GX") && !m_param_phy.getValue().equals("Stratix V GX CVP")){
                	// Any low-priority virtual channel switches arbitration to mode 1. Stratix V
                	// gets no vc_arbitration constant.
                	if (m_param_low_priority_virtual_channels.getIntegerValue() > 0) {
                		list.add(new NetlistConstant("vc_arbitration", 1));
                	}
                	else {
                		list.add(new NetlistConstant("vc_arbitration", 0));
                	}
                }
                
                // The CVP variant is the only one that reports in_cvp_mode.
                if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP") )
                    list.add(new NetlistConstant("in_cvp_mode", (m_param_phy.getValue().equals("Stratix V GX CVP")?"in_cvp_mode":"not_in_cvp_mode") ));
                

                if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")) {
                	// Gen2 is encoded as gen1_gen2. Rates other than Gen1 and Gen2 add no
                	// gen123_lane_rate_mode.
                	if (m_param_rate.getValue().equals("Gen1 (2.5 Gbps)")) {
                		list.add(new NetlistConstant("gen123_lane_rate_mode", "gen1"));
                	}
                	else if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")) {
                		list.add(new NetlistConstant("gen123_lane_rate_mode", "gen1_gen2"));
                	}
                }
                
                
                if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")) {
                // Avalon-ST 64 and 128 are named explicitly. Every other interface, TL bypass
                // included, is given the 256-bit width, and only the 128-bit width adds
                // rx_sop_ctrl.
                if(m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST.name())){
                	list.add(new NetlistConstant("ast_width", "rx_tx_64"));
                }else if(m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128.name())){
                	list.add(new NetlistConstant("ast_width", "rx_tx_128"));
                	list.add(new NetlistConstant("rx_sop_ctrl", "boundary_128"));
                }else{
                	list.add(new NetlistConstant("ast_width", "rx_tx_256"));
                }
                }  

                // Only version "1.0A" keeps the soft reset; every other version text sets
                // no_soft_reset to true.
                if (m_param_pcie_version.getValue().toString().equals("1.0A"))
                	list.add(new NetlistConstant("no_soft_reset", "false"));
                else
                	list.add(new NetlistConstant("no_soft_reset", "true"));
                
                if (m_param_tag_supported.getIntegerValue() > 32)
                	list.add(new NetlistConstant("extend_tag_field", "true"));
                else
                	list.add(new NetlistConstant("extend_tag_field", "false"));
                
                if( !m_param_phy.getValue().equals("Stratix V GX") && !m_param_phy.getValue().equals("Stratix V GX CVP"))
                { // Attributes for Gen1 only

                if( m_param_rate.getValue().equals("Gen1 (2.5 Gbps)") ) {
                	// In each lane_mask string, the number of trailing 0s equals the lane count.
                	// single_rx_detect is the lane count, except that x8 uses 0.
                	if (m_param_number_of_lanes.getValue().equals("x1")) {
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "true"));
                		// At Gen1 x1, only a 62.5 MHz internal clock doubles the divider and the
                		// millisecond cycle count. Any other clock uses 2 and 125000.
                		if("62.5 MHz".equals(m_param_internal_clock.getValue())){
                			list.add(new NetlistConstant("core_clk_divider", 4));  
                			list.add(new NetlistConstant("millisecond_cycle_count",250000));
                		}else{
                			list.add(new NetlistConstant("core_clk_divider", 2));  
                			list.add(new NetlistConstant("millisecond_cycle_count",125000));
                		}
                		list.add(new NetlistConstant("max_link_width",1));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("11111110", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 1));

                	}
                	else if (m_param_number_of_lanes.getValue().equals("x4")) {
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "false"));
                		list.add(new NetlistConstant("core_clk_divider", 2));  
                		list.add(new NetlistConstant("millisecond_cycle_count",125000));
                		list.add(new NetlistConstant("max_link_width",4));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("11110000", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 4));
                	}
                	else if (m_param_number_of_lanes.getValue().equals("x2")) {
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "false"));
                		list.add(new NetlistConstant("core_clk_divider", 2));  
                		list.add(new NetlistConstant("millisecond_cycle_count",125000));
                		list.add(new NetlistConstant("max_link_width",2));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("11111100", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 2));
                	}
                	else if (m_param_number_of_lanes.getValue().equals("x8")) {
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "false"));
                		list.add(new NetlistConstant("core_clk_divider", 1));  
                		list.add(new NetlistConstant("millisecond_cycle_count",250000));
                		list.add(new NetlistConstant("max_link_width",8));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("00000000", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 0));
            		}
                }
                // Attributes for Gen2 only
                else if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")) {
                	// The Gen2 table covers x1, x4 and x8 only. A Gen2 x2 configuration adds none
                	// of these constants here and relies on the lane block that follows.
                	if (m_param_number_of_lanes.getValue().equals("x1"))
                	{
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "true"));
                		list.add(new NetlistConstant("core_clk_divider", 4));
                		list.add(new NetlistConstant("millisecond_cycle_count",125000));
                		list.add(new NetlistConstant("max_link_width",1));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("11111110", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 1));
                	}
                	else if (m_param_number_of_lanes.getValue().equals("x4")) {
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "false"));
                		list.add(new NetlistConstant("core_clk_divider", 2)); 
                		list.add(new NetlistConstant("millisecond_cycle_count",250000));
                		list.add(new NetlistConstant("max_link_width",4));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("11110000", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 4));
                	}
                	else if (m_param_number_of_lanes.getValue().equals("x8")) {
                		list.add(new NetlistConstant("enable_ch0_pclk_out", "false"));
                		list.add(new NetlistConstant("core_clk_divider", 1)); 
                		list.add(new NetlistConstant("millisecond_cycle_count",250000));
                		list.add(new NetlistConstant("max_link_width",8));   
                		list.add(new NetlistConstant("lane_mask", new altera.ipbu.flowbase.netlist.HdlVector("00000000", 3, 8)));
                		list.add(new NetlistConstant("single_rx_detect", 0));
                	}
                }
                
                // Interfaces other than the two Avalon-ST widths add neither half-rate constant
                // here.
                if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST.name())){
                	list.add(new NetlistConstant("enable_adapter_half_rate_mode", "false"));
                	list.add(new NetlistConstant("enable_coreclk_out_half_rate", "false"));
                }
                else if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128.name())) {
                	list.add(new NetlistConstant("enable_adapter_half_rate_mode", "true"));
                	list.add(new NetlistConstant("enable_coreclk_out_half_rate", "true"));
                }
                
                // Gen2 turns on both the Gen2 core and the Gen2 lane rate. At any other rate, the
                // core stays enabled unless the version is exactly "1.1", and the lane rate is
                // off.
                if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")) {
	            		NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core","true");
	            		list.add(enable_gen2_core);
	            		NetlistConstant gen2_lane_rate_mode = new NetlistConstant("gen2_lane_rate_mode","true");
	            		list.add(gen2_lane_rate_mode);
                }
                else {
                	if (m_param_pcie_version.getValue().toString().equals("1.1"))
                	{
	            		NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core","false");
	            		list.add(enable_gen2_core);
                	}
                	else
                	{
                		NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core","true");
	            		list.add(enable_gen2_core);
                	}
	            		NetlistConstant gen2_lane_rate_mode = new NetlistConstant("gen2_lane_rate_mode","false");
	            		list.add(gen2_lane_rate_mode);

	            	}
                
                //Common Attributes for Gen1 and Gen2
                
                if (m_param_number_of_lanes.getValue().equals("x8")) {
        			// Every non-Stratix V configuration reaches this lane block, including rates
        			// that neither table above matched. Any width other than x8, x4 or x2 is
        			// treated as x1.
        			NetlistConstant lane_mask = new NetlistConstant("lane_mask",new altera.ipbu.flowbase.netlist.HdlVector("00000000", 3, 8));
        			list.add(lane_mask);
                	 NetlistConstant max_link_width = new NetlistConstant("max_link_width",8);
         			list.add(max_link_width);
        			}
                	else if (m_param_number_of_lanes.getValue().equals("x4")) {
            			NetlistConstant lane_mask = new NetlistConstant("lane_mask",new altera.ipbu.flowbase.netlist.HdlVector("11110000", 3, 8));
            			list.add(lane_mask);
                   	 	NetlistConstant max_link_width = new NetlistConstant("max_link_width",4);
             			list.add(max_link_width);

        			}
                	else if (m_param_number_of_lanes.getValue().equals("x2")) {
            			NetlistConstant lane_mask = new NetlistConstant("lane_mask",new altera.ipbu.flowbase.netlist.HdlVector("11111100", 3, 8));
            			list.add(lane_mask);
                   	 	NetlistConstant max_link_width = new NetlistConstant("max_link_width",2);
             			list.add(max_link_width);

        			}
    			else {
        			NetlistConstant lane_mask = new NetlistConstant("lane_mask",new altera.ipbu.flowbase.netlist.HdlVector("11111110", 3, 8));
        			list.add(lane_mask);
                   	 	NetlistConstant max_link_width = new NetlistConstant("max_link_width",1);
                     		list.add(max_link_width);

        			}
                }// End of If Statement if not SV
                else
                {	// Stratix V lane attributes
                	// Stratix V takes the width text itself for both lane attributes, and an
                	// unrecognised width adds neither.
                	if (m_param_number_of_lanes.getValue().equals("x1")) {
                		NetlistConstant lane_mask = new NetlistConstant("lane_mask", "x1");
                		list.add(lane_mask);
                		NetlistConstant max_link_width = new NetlistConstant("max_link_width", "x1");
                		list.add(max_link_width);
                	}
                	else if (m_param_number_of_lanes.getValue().equals("x2")) {
                		NetlistConstant lane_mask = new NetlistConstant("lane_mask", "x2");
                		list.add(lane_mask);
                		NetlistConstant max_link_width = new NetlistConstant("max_link_width", "x2");
                		list.add(max_link_width);
                	}
                	else if (m_param_number_of_lanes.getValue().equals("x4")) {
                		NetlistConstant lane_mask = new NetlistConstant("lane_mask", "x4");
                		list.add(lane_mask);
                		NetlistConstant max_link_width = new NetlistConstant("max_link_width", "x4");
                		list.add(max_link_width);
                	}
            		else if (m_param_number_of_lanes.getValue().equals("x8")) {
            			NetlistConstant lane_mask = new NetlistConstant("lane_mask", "x8");
                		list.add(lane_mask);
                		NetlistConstant max_link_width = new NetlistConstant("max_link_width", "x8");
                		list.add(max_link_width);
                	}
                }	
		
		// Only Cyclone IV GX at x1 adds this clock source constant.
		if (m_param_phy.getValue().equals("Cyclone IV GX") &&
                m_param_number_of_lanes.getValue().equals("x1") )
                	list.add(new NetlistConstant( "core_clk_source ", "pclk" ));
		
                // Each ID is parsed as base 16 from the trimmed text, so that text must hold only
                // hex digits. For example, 1172 gives 4466 and FF0000 gives 16711680. intValue
                // keeps the low 32 bits, which covers the widths declared for these fields.
                NetlistConstant vendor_id = new NetlistConstant("vendor_id", (new BigInteger(m_param_vendor_id.getTrimedValue(),16)).intValue());
                list.add(vendor_id);
                NetlistConstant device_id = new NetlistConstant("device_id", (new BigInteger(m_param_device_id.getTrimedValue(),16)).intValue());
                list.add(device_id);
                NetlistConstant revision_id = new NetlistConstant("revision_id", (new BigInteger(m_param_revision_id.getTrimedValue(),16)).intValue());
                list.add(revision_id);
                NetlistConstant class_code = new NetlistConstant("class_code", (new BigInteger(m_param_class_code.getTrimedValue(),16)).intValue());
                list.add(class_code);
                NetlistConstant subsystem_vendor_id = new NetlistConstant("subsystem_vendor_id", (new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(),16)).intValue());
                list.add(subsystem_vendor_id);
                NetlistConstant subsystem_device_id = new NetlistConstant("subsystem_device_id", (new BigInteger(m_param_subsystem_device_id.getTrimedValue(),16)).intValue());
                list.add(subsystem_device_id);
                NetlistConstant link_port_number = new NetlistConstant("port_link_number", (new BigInteger(m_param_link_port_number.getTrimedValue(),16)).intValue());
                list.add(link_port_number);
                
                // Add Slot registers if this is a Root Port
                if(m_param_port_type.getValue().equals("Root Port") || 
                	m_param_port_type.getValue().equals("Endpoint / Root Port"))
                {
                    
                	// Non prefetchable IO/RAM Address space handling
                	NetlistPrivate netlistPrivate = m_baseModelPrivates.getPrivate("p_pcie_io_base_and_limit_register");
                	String value = netlistPrivate.getValue();
                	
                	if( !m_param_phy.getValue().equals("Stratix V GX") && !m_param_phy.getValue().equals("Stratix V GX CVP")  )
                	  {
                	
                	// Any I/O option other than disabled or 16-bit is emitted as 32-bit.
                	if( value.equals(IPCIECompilerCoreParameters.EIORegisterOptions.IODisable.toString())) {
                    	NetlistConstant bar_io_windows = new NetlistConstant("bar_io_window_size", "NONE");
                    	list.add(bar_io_windows);

                	}
                    else {
                        if( value.equals(IPCIECompilerCoreParameters.EIORegisterOptions.IO16bit.toString())) {
                        	NetlistConstant bar_io_windows = new NetlistConstant("bar_io_window_size", "16BIT");
                        	list.add(bar_io_windows);
                        }
                        else {
                        	NetlistConstant bar_io_windows = new NetlistConstant("bar_io_window_size", "32BIT");
                        	list.add(bar_io_windows);
                        }
                    }
                }
                else if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")  )
          	  {

          		
          		if( value.equals(IPCIECompilerCoreParameters.EIORegisterOptions.IODisable.toString())) {
          			NetlistConstant bar_io_windows = new NetlistConstant("io_window_addr_width", "NONE");
              		list.add(bar_io_windows);

          		}
                else {
                    if( value.equals(IPCIECompilerCoreParameters.EIORegisterOptions.IO16bit.toString())) {
                    	NetlistConstant bar_io_windows = new NetlistConstant("io_window_addr_width", "WINDOW_16_BIT");
                    	list.add(bar_io_windows);
                    }
                    else {
                    	NetlistConstant bar_io_windows = new NetlistConstant("io_window_addr_width", "WINDOW_32_BIT");
                    	list.add(bar_io_windows);
                    }
                }
          	  }
                
                // Prefetchable IO/RAM Address space handling
            	netlistPrivate = m_baseModelPrivates.getPrivate("p_pcie_mem_base_and_limit_register");
            	value = netlistPrivate.getValue();

            	if( !m_param_phy.getValue().equals("Stratix V GX") && !m_param_phy.getValue().equals("Stratix V GX CVP"))
          	  {

          		if( value.equals(IPCIECompilerCoreParameters.EMemRegisterOptions.MemDisable.toString())) {
          			NetlistConstant bar_prefetchable = new NetlistConstant("bar_prefetchable", 0);
                	list.add(bar_prefetchable);

          		}
                else {
                    // Any prefetchable option other than disabled or 32-bit is emitted as 64-bit.
                    // Non-Stratix V parts take the width as a number, and Stratix V takes it as a
                    // PREFETCH_ name.
                    if( value.equals(IPCIECompilerCoreParameters.EMemRegisterOptions.Mem32bit.toString()) ) {
                    	NetlistConstant bar_prefetchable = new NetlistConstant("bar_prefetchable", 32);
                    	list.add(bar_prefetchable);
                    }
                    else {
                    	NetlistConstant bar_prefetchable = new NetlistConstant("bar_prefetchable", 64);
                    	list.add(bar_prefetchable);
                    }
                }
          	  }
          	  else if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
          	  {
          		
          		if( value.equals(IPCIECompilerCoreParameters.EMemRegisterOptions.MemDisable.toString())) {
          			NetlistConstant bar_prefetchable = new NetlistConstant("prefetchable_mem_window_addr_width", "PREFETCH_0");
                	list.add(bar_prefetchable);

          		}
                else {
                    if( value.equals(IPCIECompilerCoreParameters.EMemRegisterOptions.Mem32bit.toString()) ) {
                    	NetlistConstant bar_prefetchable = new NetlistConstant("prefetchable_mem_window_addr_width", "PREFETCH_32");
                    	list.add(bar_prefetchable);
                    }
                    else {
                    	NetlistConstant bar_prefetchable = new NetlistConstant("prefetchable_mem_window_addr_width", "PREFETCH_64");
                    	list.add(bar_prefetchable);
                    }
                }	
          	  
          	  }
                
                // Determine the hot plug support pattern and add it to the list
                value = m_param_slot_capability_id.getTrimedValue();
                // The trimmed hex value is parsed base 16, so an all-digit value such as 00080000
                // is 524288.
                BigInteger biVal = new BigInteger(value, 16);
                // A negative length pads on the left, giving 32 binary digits with index 0 as bit
                // 31. The slices below are: slot_number from bits 31..19 (0,13),
                // no_command_completed from bit 18 (13,14), slot_power_scale from bits 17..15
                // (14,17), slot_power_limit from bits 14..7 (17,25), and hot_plug_support from
                // bits 6..0 (25 onward). For example, 0x00080000 sets only bit 19, so slot_number
                // is 1 and every other field is 0.
                value = pad(biVal.toString(2), -32, "0");

                //Handle the hot_plug_support attribute
                list.add(new NetlistConstant("hot_plug_support", new altera.ipbu.flowbase.netlist.HdlVector(value.substring(25), 3, 7)) );
                
                //Handle the no_command_completed attribute
                list.add(new NetlistConstant("no_command_completed", (value.substring(13,14).equals("1")? "true":"false")));
                
                //Handle the slot_power_limit attribute
                list.add( new NetlistConstant("slot_power_limit", (new BigInteger(value.substring(17,25), 2)).intValue()) );
                
                //Handle the slot_power_scale attribute
                list.add( new NetlistConstant("slot_power_scale", (new BigInteger(value.substring(14,17), 2)).intValue()) );

                //Handle the slot_number attribute
                list.add( new NetlistConstant("slot_number", (new BigInteger(value.substring(0,13), 2)).intValue()) );

                // The slot fields above are emitted even when the slot register is disabled; this
                // flag alone controls the register.
                if(m_param_enable_slot_capability.getBooleanValue())
                    list.add( new NetlistConstant("enable_slot_register", "true") );
                else 
                    list.add( new NetlistConstant("enable_slot_register", "false") );
                }
                

                // Determine the Virtual Channel setting
                if( m_param_virtual_channels.getIntegerValue() > 1 ) {
                	// vc_enable and the VC1 clock are added only when there are two or more
                	// virtual channels. With one channel, neither constant is added.
                	NetlistConstant vc_enable = new NetlistConstant("vc_enable", new altera.ipbu.flowbase.netlist.HdlVector("0000001", 3, 7));
                	list.add(vc_enable);
                	NetlistConstant vc1_clk_enable = new NetlistConstant("vc1_clk_enable", "true");
                	list.add(vc1_clk_enable);
                }

                if( m_param_low_priority_virtual_channels.getIntegerValue() > 0 ) {
                	// The count is emitted minus one, so 1 low-priority channel gives 0 and 2 give
                	// 1. A count of 0 adds nothing.
                	NetlistConstant low_priority_vc = new NetlistConstant("low_priority_vc", m_param_low_priority_virtual_channels.getIntegerValue() - 1);
                	list.add(low_priority_vc);
                }

                
                if( !m_param_phy.getValue().equals("Stratix V GX") && !m_param_phy.getValue().equals("Stratix V GX CVP"))
                {
                
                // Max Payload Size
                int nMaxPayloadSize = (int) (java.lang.Math.log((Integer.parseInt(MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()).toString()))) / java.lang.Math.log(2)) - 7;
                // The hard IP code is log2(bytes) - 7: 128 bytes gives 0, 256 gives 1, 512 gives
                // 2, 1024 gives 3 and 2048 gives 4.
                NetlistConstant maxPayloadSize = new NetlistConstant("max_payload_size", nMaxPayloadSize);
                list.add(maxPayloadSize);
                }
                else if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
                {
                	// Stratix V takes the byte count as a name instead, for example PAYLOAD_256.
                	int nMaxPayloadSize = Integer.parseInt(MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()).toString());
                	NetlistConstant maxPayloadSize = new NetlistConstant("max_payload_size", "PAYLOAD_"+nMaxPayloadSize);
                    list.add(maxPayloadSize);
                }
                
                // MSI function count
                if( !m_param_phy.getValue().equals("Stratix V GX") && !m_param_phy.getValue().equals("Stratix V GX CVP"))
                {
	                // Non-Stratix V parts take log2 of the requested count, so 1 gives 0, 4 gives
	                // 2 and 32 gives 5. A count of 0 makes log return negative infinity, which the
	                // int cast turns into Integer.MIN_VALUE.
	                NetlistConstant msi_function_count = new NetlistConstant("msi_function_count", (int) (java.lang.Math.log(m_param_msi_message_requested.getIntegerValue()) / java.lang.Math.log(2)));
	                list.add(msi_function_count);
                }
                else if( m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
                {
                	// Stratix V takes the raw count as a name instead, for example COUNT_4.
                	NetlistConstant msi_function_count = new NetlistConstant("msi_multi_message_capable", "COUNT_"+m_param_msi_message_requested.getIntegerValue());
                	list.add(msi_function_count);
                }
                
                //Time allowed for endpoints to get latency under L0s if ASPM is enabled
                NetlistConstant endpoint_l0_latency = new NetlistConstant("endpoint_l0_latency", (new BigInteger("" + getWDSRIndex( (WriteableDiscreteStringRange) m_param_endpoint_L0s_acceptable_latency.getRange(), m_param_endpoint_L0s_acceptable_latency.getValue() ))).intValue());
                list.add(endpoint_l0_latency);
                
                //Time allowed for endpoints to get latency under L1 if ASPM is enabled
                NetlistConstant endpoint_l1_latency = new NetlistConstant("endpoint_l1_latency", (new BigInteger("" + getWDSRIndex( (WriteableDiscreteStringRange) m_param_endpoint_L1_acceptable_latency.getRange(), m_param_endpoint_L1_acceptable_latency.getValue() ))).intValue());
                list.add(endpoint_l1_latency);
                
              //Number of Fast Training Sequences when a separate clock is used
                NetlistConstant diffclock_nfts_count = new NetlistConstant("diffclock_nfts_count", m_param_nfts_separate_clock.getIntegerValue());
                list.add(diffclock_nfts_count);
                
                //Number of Fast Training Sequences when a common clock is used
                NetlistConstant sameclock_nfts_count = new NetlistConstant("sameclock_nfts_count", m_param_nfts_common_clock.getIntegerValue());
                list.add(sameclock_nfts_count);
                
              //L1 exit latency when same clock is used        
                NetlistConstant l1_exit_latency_sameclock = new NetlistConstant("l1_exit_latency_sameclock", (new BigInteger("" + getWDSRIndex( (WriteableDiscreteStringRange) m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_common_clock.getValue() ))).intValue());
                list.add(l1_exit_latency_sameclock);

                //L1 exit latency when different clock is used
                NetlistConstant l1_exit_latency_diffclock = new NetlistConstant("l1_exit_latency_diffclock", (new BigInteger("" + getWDSRIndex( (WriteableDiscreteStringRange) m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_separate_clock.getValue() ))).intValue());
                list.add(l1_exit_latency_diffclock);

                //L0 exit latency when same clock is used
                NetlistConstant l0_exit_latency_sameclock = new NetlistConstant("l0_exit_latency_sameclock", 7);
                list.add(l0_exit_latency_sameclock);

                //L0 exit latency when different clock is used
                NetlistConstant l0_exit_latency_diffclock = new NetlistConstant("l0_exit_latency_diffclock", 7);
                list.add(l0_exit_latency_diffclock);
                
                // MSI 64-bit addressing capability
                if( m_param_msi_message_64bits_address_capable.getBooleanValue() ) {
                  NetlistConstant enable_msi_64bit_addressing = new NetlistConstant(MSI_64BIT_ADDRESSING_STRING, "true");
                  list.add(enable_msi_64bit_addressing);
                }
                else {
                  NetlistConstant enable_msi_64bit_addressing = new NetlistConstant(MSI_64BIT_ADDRESSING_STRING, "false");
                  list.add(enable_msi_64bit_addressing);
                }

                list.add(new NetlistConstant("gen2_diffclock_nfts_count", m_param_gen2_nfts_diff_clock.getIntegerValue()));
                list.add(new NetlistConstant("gen2_sameclock_nfts_count", m_param_gen2_nfts_same_clock.getIntegerValue()));
                
                //Enable MSIX support
                if (m_param_enable_function_msix_support.getBooleanValue())
                    list.add(new NetlistConstant("enable_function_msix_support", "true"));
                else
                    list.add(new NetlistConstant("enable_function_msix_support", "false"));
               

                // credit_buffer_allocation_aux depends on the max payload size and the performance preset
                if( (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")) && (m_param_number_of_lanes.getValue().equals("x8")) 
                		&& m_param_phy.getValue().equals("HardCopy IV GX") )
                {
                    // HardCopy IV GX at Gen2 x8 is checked first, so it gets ABSOLUTE whatever the
                    // payload or preset.
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "ABSOLUTE"));
                }
                else if(m_param_max_payload_size.getValue().equals("128 Bytes") || m_param_max_payload_size.getValue().equals("256 Bytes") || m_param_max_payload_size.getValue().equals("512 Bytes") ) {
                    // Payloads of 512 bytes or less are BALANCED whatever the preset.
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "BALANCED"));					
                }
                else if( m_param_max_payload_size.getValue().equals("1 KByte") ) {
                	// Only the presets named here add the constant. A 1 KByte payload with a Low
                	// preset, or 2 KBytes with a High preset, adds no
                	// credit_buffer_allocation_aux.
                	if( m_param_target_performance_preset.getValue().equals("Maximum") )
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "TARGET"));		
                	else if( m_param_target_performance_preset.getValue().equals("High") ) 
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "BALANCED"));		
                	else if( m_param_target_performance_preset.getValue().equals("Medium") ) 
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "INITIATOR"));		
                }
                else if( m_param_max_payload_size.getValue().equals("2 KBytes") ) {
                	if( m_param_target_performance_preset.getValue().equals("Maximum") )
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "TARGET"));		
                	else if( m_param_target_performance_preset.getValue().equals("Medium") ) 
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "BALANCED"));		
                	else if( m_param_target_performance_preset.getValue().equals("Low") ) 
                    list.add(new NetlistConstant("credit_buffer_allocation_aux", "INITIATOR"));		
                }

             // eie_before_nfts_count 
                list.add(new NetlistConstant("eie_before_nfts_count", m_param_eie_before_nfts_count.getIntegerValue()));
                
             //completion timeout
             list.add(new NetlistConstant("completion_timeout", m_completion_timeout.getValue()));    
                	
            	if(m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128.name()))
            		list.add(new NetlistConstant("enable_adapter_half_rate_mode", "true"));
            	else
            		list.add(new NetlistConstant("enable_adapter_half_rate_mode", "false"));
            	//completion timeout enable
                if(m_completion_timeout_enable.getBooleanValue())
                    list.add(new NetlistConstant("enable_completion_timeout_disable", "true"));
                else
                    list.add(new NetlistConstant("enable_completion_timeout_disable", "false"));
                //MSI-X parameters
                list.add(new NetlistConstant("msix_pba_bir", m_param_msix_pba_bir.getIntegerValue()));
                list.add(new NetlistConstant("msix_pba_offset", m_param_msix_pba_offset.getIntegerValue()));
                list.add(new NetlistConstant("msix_table_bir", m_param_msix_table_bir.getIntegerValue()));
                list.add(new NetlistConstant("msix_table_offset", m_param_msix_table_offset.getIntegerValue()));
                list.add(new NetlistConstant("msix_table_size", m_param_msix_table_size.getIntegerValue()));
                
                // Add the use_crc_forwarding parameter
                if( m_param_use_crc_forwarding.getBooleanValue() )
                    list.add( new NetlistConstant("use_crc_forwarding", "true") );
                else 
                    list.add( new NetlistConstant("use_crc_forwarding", "false") );

                
// Add the Pcie_mode parameter when port type is root port or endpoint / root port
                if(m_param_port_type.getValue().equals("Root Port") || 
                	m_param_port_type.getValue().equals("Endpoint / Root Port"))
                {
                    NetlistConstant Pcie_mode = null;
                	// Root Port reports RP; the combined Endpoint / Root Port type reports SHARED.
                	if(m_param_port_type.getValue().equals("Root Port"))
                		Pcie_mode = new NetlistConstant("Pcie_mode", "RP");
                	else
                		Pcie_mode = new NetlistConstant("Pcie_mode", "SHARED");
                	list.add(Pcie_mode);
                if(m_param_surprise_down_error_support.getBooleanValue())
                    list.add(new NetlistConstant("surprise_down_error_support", "true"));
                else
                    list.add(new NetlistConstant("surprise_down_error_support", "false"));
                
                if(m_param_dll_active_report_support.getBooleanValue())
                    list.add(new NetlistConstant("dll_active_report_support", "true"));
                else
                    list.add(new NetlistConstant("dll_active_report_support", "false"));
                }   
                // Auto set the rx buffer posted headers and data credits
                autoSetHIPRxBufferOptions();
		
          	} // not under SOPC
            } // hard IP enabled
            else {			// soft IP mode
            	
            // Soft IP sets the receive buffer options before the RX_BUF and RH_NUM values are read
            // at the end of this method.
            if( m_param_under_sopc.getValue().equalsIgnoreCase("true"))	
        	    autoSetRxBufferOptionsSOPC();
            else 
        	    autoSetRxBufferOptions();

            // rtrybuf
            int nRetryBuf = (int) (java.lang.Math.log((Integer.parseInt(MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_retry_buffer_size.getValue()).toString()))) / java.lang.Math.log(2)) - 3;
            // The code is log2(bytes) - 3; for example, 4096 bytes gives 12 - 3 = 9.
            NetlistConstant rtryBuf = new NetlistConstant("RTRY_BUF", nRetryBuf);
            list.add(rtryBuf);
            
            // rtrynum
            int nRetryNum = (int) (java.lang.Math.log(m_param_retry_fifo_depth.getIntegerValue()) / java.lang.Math.log(2));
            NetlistConstant rtryNum = new NetlistConstant("RTRY_NUM", nRetryNum);
            list.add(rtryNum);
            
            // vcnum
            NetlistConstant vcNum = new NetlistConstant("VC_NUM", m_param_virtual_channels.getIntegerValue());
            list.add(vcNum);

            // Max Payload Size
            int nMaxPayloadSize = (Integer.parseInt(MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()).toString()));
            // Soft IP takes the payload in plain bytes, unlike the log2 - 7 code used for hard IP.
            NetlistConstant maxPayloadSize = new NetlistConstant("MAX_PAYLOAD_SIZE", nMaxPayloadSize);
            list.add(maxPayloadSize);
            
            // phySelection
            NetlistConstant phySelection = null;
            // Every integrated transceiver family after Stratix GX maps to 6. A PHY not listed
            // falls to the interface checks: DDR gives 3, SDR gives 4 and anything else gives 1.
            if( m_param_phy.getValue().equals("Stratix GX") )
                phySelection = new NetlistConstant("PHY_SELECTION", 0);
            else if(m_param_phy.getValue().equals("Stratix II GX") ||
            		m_param_phy.getValue().equals("Arria GX") )
            		phySelection = new NetlistConstant("PHY_SELECTION", 2);
            else if(m_param_phy.getValue().equals("Stratix IV GX") ||
            		m_param_phy.getValue().equals("Stratix IV GX ES"))
            		phySelection = new NetlistConstant("PHY_SELECTION", 6);
            else if(m_param_phy.getValue().equals("HardCopy IV GX")  )
            		phySelection = new NetlistConstant("PHY_SELECTION", 6);
            else if(m_param_phy.getValue().equals("Cyclone IV GX")  )
        		phySelection = new NetlistConstant("PHY_SELECTION", 6);
            else if(m_param_phy.getValue().equals("Arria II GX"))
        		phySelection = new NetlistConstant("PHY_SELECTION", 6);
            else if(m_param_phy.getValue().equals("Arria II GZ"))
        		phySelection = new NetlistConstant("PHY_SELECTION", 6);
            else if(m_param_phy.getValue().equals("Stratix V GX") || 
            		m_param_phy.getValue().equals("Stratix V GX CVP"))
            		phySelection = new NetlistConstant("PHY_SELECTION", 6);
            else{
                if (m_param_phy_interface.getValue().equals("8 bit DDR") || m_param_phy_interface.getValue().equals("8 bit DDR w/TxClk") )  
                    phySelection = new NetlistConstant("PHY_SELECTION", 3);
                else if (m_param_phy_interface.getValue().equals("8 bit SDR") || m_param_phy_interface.getValue().equals("8 bit SDR w/TxClk")) 
                    phySelection = new NetlistConstant("PHY_SELECTION", 4);
                else 
                    phySelection = new NetlistConstant("PHY_SELECTION", 1);
            }    
            list.add(phySelection);
                
            // refclkSelection
            if( m_param_phy.getValue().equals("Stratix GX") && m_param_number_of_lanes.getValue().equals("x1") ) {
                // Stratix GX at x1 has its own code table: 250 MHz gives 3, 156.25 MHz gives 2 and
                // any other clock gives 1.
                NetlistConstant refClkSelection = new NetlistConstant("REFCLK_SELECTION", ("250 MHz".equals(m_param_txrx_clock.getValue()) ? 3 : ("156.25 MHz".equals(m_param_txrx_clock.getValue()) ? 2 : 1)));
                list.add(refClkSelection);
            }
            else {
                // The general table is 100 MHz 0, 125 MHz 1, 156.25 MHz 2, and any other clock 3.
                NetlistConstant refClkSelection = new NetlistConstant("REFCLK_SELECTION", ("100 MHz".equals(m_param_txrx_clock.getValue()) ? 0 : ("125 MHz".equals(m_param_txrx_clock.getValue()) ? 1 : ("156.25 MHz".equals(m_param_txrx_clock.getValue()) ? 2 : 3))));
                list.add(refClkSelection);
            }
            
            // tlpClkFreq
            if( m_param_number_of_lanes.getValue().equals("x1") ) {
                // Only x1 emits TLP_CLK_FREQ: 125 MHz gives 0, 62.5 MHz gives 1 and any other
                // clock gives 2.
                int ntlp_clk_in = ("125 MHz".equals(m_param_internal_clock.getValue()) ? 0 : ("62.5 MHz".equals(m_param_internal_clock.getValue()) ? 1 : 2));
                NetlistConstant tlp_clk_freq = new NetlistConstant("TLP_CLK_FREQ", ntlp_clk_in);
                list.add(tlp_clk_freq);
            }
                
            // ECRC capability constants are emitted in soft IP mode only for x8.
            if( m_param_number_of_lanes.getValue().equals("x8") ) {
        		// ECRC Generation
                if(m_param_ecrc_generation.getBooleanValue()) {
                    NetlistConstant ecrc_gen_cap = new NetlistConstant("ECRCGEN_CAP", 1);
                    list.add(ecrc_gen_cap);
                }
                else { 
                    NetlistConstant ecrc_gen_cap = new NetlistConstant("ECRCGEN_CAP", 0);
                    list.add(ecrc_gen_cap);
                }
                
                // ECRC Checking
                if(m_param_ecrc_check.getBooleanValue()) {
                    NetlistConstant ecrc_chk_cap = new NetlistConstant("ECRCCHK_CAP", 1);
                    list.add(ecrc_chk_cap);
                }
                else { 
                    NetlistConstant ecrc_chk_cap = new NetlistConstant("ECRCCHK_CAP", 0);
                    list.add(ecrc_chk_cap);
                }
            }
            
            // enable fast recovery            
            if(m_enable_fast_recovery.getBooleanValue()) {
                NetlistConstant enable_fast_recovery_pci_mode = new NetlistConstant("ENABLE_FAST_RECOVERY_PCI_MODE", 1);
                list.add(enable_fast_recovery_pci_mode);
            }
            else { 
                NetlistConstant enable_fast_recovery_pci_mode = new NetlistConstant("ENABLE_FAST_RECOVERY_PCI_MODE", 0);
                list.add(enable_fast_recovery_pci_mode);
            } 
            
            if (m_rate_match_fifo.getBooleanValue()) {
                NetlistConstant rate_match_fifo = new NetlistConstant("RX_RATE_MATCH_FIFO_MODE",1);
                list.add(rate_match_fifo);
            }
            else {
                NetlistConstant rate_match_fifo = new NetlistConstant("RX_RATE_MATCH_FIFO_MODE",0);
                list.add(rate_match_fifo);
            }
             
                if( m_module != null )
            	{
                    com.torrazo.megacore.pcie.context.IContext context = (com.torrazo.megacore.pcie.context.IContext)m_module.getExtension(com.torrazo.megacore.pcie.context.IContext.class);
                
				// Under SOPC, every HDL constant from the module context is converted by its value
				// type, and TL_SELECTION is then 1. Outside SOPC, Avalon-ST selects 6 and every
				// other interface selects 0.
				if(m_param_under_sopc.getValue().equalsIgnoreCase("true"))
            	{
							
                    Collection<com.torrazo.megacore.pcie.hdlconstants.HDLConstant> hdlConstants = context.getHDLConstants();

                    for (Iterator<com.torrazo.megacore.pcie.hdlconstants.HDLConstant> itrConstants = hdlConstants.iterator(); itrConstants.hasNext(); ) {
        
                        com.torrazo.megacore.pcie.hdlconstants.HDLConstant hdlConstant = itrConstants.next();
                        Class clsType = hdlConstant.getValueType();
                        String parameterName = hdlConstant.getConstantName();
                        NetlistConstant attr;
                        try
						{
                            String value = String.valueOf(hdlConstant.getValue());

                            // Integers and booleans go through the constructor that takes a number
                            // first, with booleans reduced to "1" or "0". Bytes become 8-wide
                            // vectors, vector types carry their own radix and width, and enums use
                            // their String.valueOf text.
                            if( clsType == int.class || clsType == java.lang.Integer.class ) {
                                attr = new NetlistConstant(parameterName, 2, value);
                            } else if( clsType == byte.class || clsType == java.lang.Byte.class ) {
                                HdlVector vector = new HdlVector(value, 2, 8);
                                attr = new NetlistConstant(parameterName, vector);
                            } else if( clsType == java.lang.String.class ) {
                                attr = new NetlistConstant(parameterName, value);
                            } else if( clsType == boolean.class || clsType == java.lang.Boolean.class ) {
                            	if ("true".equalsIgnoreCase(value)) {
                            		attr = new NetlistConstant(parameterName, 2, "1");
                            	}else {
                            		attr = new NetlistConstant(parameterName, 2, "0");
                            	}
                            
                            } else if( clsType == com.torrazo.megacore.pcie.hdlconstants.HDLConstantVectorType.class ) {
                                HDLConstantVectorType vector = (HDLConstantVectorType)(hdlConstant.getValue());
                                HdlVector hdlVector = new HdlVector(value, vector.getRadix(), vector.getWidth());
                                attr = new NetlistConstant(parameterName, hdlVector);
                            } else if( clsType.isEnum() ) {
                                attr = new NetlistConstant(parameterName, value);
                            } else {
                                // A value type not listed above is skipped without adding
                                // anything.
                                continue;
                            }
                        
                            // Add the attribute to the netlist name space
                            list.add(attr);
                        }
                        catch(Exception e)
						{	
                        }
                                
                    }
                	NetlistConstant TL_SELECTION = new NetlistConstant("TL_SELECTION ", 1);
                    list.add(TL_SELECTION);
					
            	}else if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST.name()))
				{
					NetlistConstant TL_SELECTION = new NetlistConstant("TL_SELECTION ", 6);
                    list.add(TL_SELECTION);
				}else {
                	NetlistConstant TL_SELECTION = new NetlistConstant("TL_SELECTION ", 0);
                    list.add(TL_SELECTION);
					
            	}				}
                else 
				{
                	NetlistConstant TL_SELECTION = new NetlistConstant("TL_SELECTION ", 0);
                    list.add(TL_SELECTION);
						}
            }
            // This block runs for both hard and soft IP, after either branch above, and is skipped
            // only for Stratix V.
            if(!m_param_phy.getValue().equals("Stratix V GX") && 
            		!m_param_phy.getValue().equals("Stratix V GX CVP"))
            {
             // rxbuf
                nRxBufPosted = 10; // default
            // The cast through Object lets the compiler accept the cast to NetlistIntegerPrivate;
            // the runtime type check still applies.
            if( ((NetlistIntegerPrivate)(Object)getPrivate("p_pcie_rx_buffer_size_vc0")).getIntegerValue() != 0 )
                nRxBufPosted = (int) (java.lang.Math.log((((NetlistIntegerPrivate)(Object)getPrivate("p_pcie_rx_buffer_size_vc0")).getIntegerValue())) / java.lang.Math.log(2)) - 3;
            NetlistConstant rxBuf = new NetlistConstant("RX_BUF", nRxBufPosted);
            list.add(rxBuf);
            
            // rhnum
            int nRhNum = 7; // default
            if( ((NetlistIntegerPrivate)(Object)getPrivate("p_pcie_total_header_credit_vc0")).getIntegerValue() != 0 ) {
                // RH_NUM is the bit count needed for the total header credits. Truncating log2
                // gives the lower power, and one is added when the total exceeds it. For example,
                // 100 gives 6 and then 7, and 128 stays 7. A total of 0 keeps the default of 7.
                nRhNum = (int) (java.lang.Math.log((((NetlistIntegerPrivate)(Object)getPrivate("p_pcie_total_header_credit_vc0")).getIntegerValue())) / java.lang.Math.log(2));
                
                // Add an extra bit if the number of credits doesn't fill up the full number of bits
                int totalCredit = ((NetlistIntegerPrivate)(Object)getPrivate("p_pcie_total_header_credit_vc0")).getIntegerValue();
                if( totalCredit > (1 << nRhNum) )
                    nRhNum++;
            }
            NetlistConstant rhNum = new NetlistConstant("RH_NUM", nRhNum);
            list.add(rhNum);
            
            // g_tag_num
            NetlistConstant G_TAG_NUM0 = new NetlistConstant("G_TAG_NUM0 ", m_param_tag_supported.getIntegerValue());
            list.add(G_TAG_NUM0);
            }
            // The array keeps insertion order, and a name added more than once appears once per
            // addition.
            NetlistConstant[] constants = new NetlistConstant[list.size()];
            for(int i = 0; i < constants.length; i++)
                constants[i] = (NetlistConstant) list.get(i);
            
            return constants;
        }
          
        catch (Exception e)
          {   e.printStackTrace();
          		
            // Any failure while building, including a number format or substring error, yields
            // null rather than a partial array.
            return null;}
	}

	/**
	 * Pads str to abs(padlen) characters: on the left when padlen is negative and on the right
	 * otherwise. A string already that long or longer is returned unchanged. For example,
	 * pad("101", -8, "0") gives "00000101". pad is repeated once per missing character, so a pad
	 * longer than one character overshoots the length.
	 */
	protected static String pad(Object str, int padlen, String pad)
	{
		
		String padding = new String();
	int len = Math.abs(padlen) - str.toString().length();
	if(len < 1)
	    return str.toString();
	    
	for(int i = 0; i < len; i++)
	    padding += pad;
	if(padlen < 0)
	    return padding + str;
	else
	    return str + padding;
	    
	}
    

	/**
	 * Returns the first file whose name matches without regard to case. A null or empty name
	 * throws NullPointerException, and no match, or a null file list, throws
	 * EntryNotFoundException.
	 */
	public NetlistFile getFile(String szFileName) throws EntryNotFoundException, java.lang.NullPointerException 
    {
        if((szFileName == null) || (szFileName.length() < 1))
            throw new NullPointerException("Null or Empty string for NetlistFile name");
        
        NetlistFile[] files = getFiles();
        if(files != null) {
            for(int i = 0; i < files.length; i++) {
                if(files[i].getName().equalsIgnoreCase(szFileName))
                    return files[i];
            }
        }
        
        throw new EntryNotFoundException("Entry " + szFileName + " not found in NetlistFile list");
    }
    
    public boolean isNotifying()
	{
        return isNotificationDisabled();
    }
    
}
