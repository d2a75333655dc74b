package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.flowbase.MessageItem;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.AlteraPCIECompilerClass;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import java.util.Collection;

import org.w3c.dom.Document;

/**
 * Holds the PCI Express parameter set as fields of this model. Most parameters receive this in
 * their initializer. Initializers run after the ModelBaseClass constructor but before this class's
 * constructor body, in declaration order. Any field declared further down is still null at that
 * moment, so a parameter's constructor can rely only on fields above it.
 */
public class MVCModel extends ModelBaseClass {

    boolean m_bRestoring = false;

    //////////////////////////////////////
    ///////// Parameter Definitions //////
    //////////////////////////////////////

    WriteableStringPrivate m_param_phy = new WriteableStringPrivate(this, "p_pcie_phy", 
    		"Stratix GX",
    		new WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));
    WriteableStringPrivate m_param_phy_interface = new WriteableStringPrivate(this, "p_pcie_phy_interface", 
            "8 bit DDR",
        new WriteableDiscreteStringRange(this, MVCConstants.PHY_INTERFACE_OPTIONS));
    WriteableStringPrivate m_param_number_of_lanes = new WriteableStringPrivate(this,
            "p_pcie_number_of_lanes", "x4",
            new WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));
    WriteableStringPrivate m_param_txrx_clock = new WriteableStringPrivate(this,
            "p_pcie_txrx_clock", "100 MHz",
            new WriteableDiscreteStringRange(this, MVCConstants.ALL_TXRX_CLOCK_OPTIONS));
    WriteableStringPrivate m_param_internal_clock = new WriteableStringPrivate(this,
            "p_pcie_internal_clock", "125 MHz",
            new WriteableDiscreteStringRange(this, MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
    WriteableStringPrivate m_param_port_type = new WriteableStringPrivate(this,
            "p_pcie_port_type", "Native Endpoint",
            new WriteableDiscreteStringRange(this, MVCConstants.PORT_TYPE_OPTIONS));
	/**
	 * No range argument is passed here, unlike the parameters above it.
	 */
	WriteableStringPrivate m_param_internal_datapath = new WriteableStringPrivate(this, "p_pcie_internal_datapath", "64 bits");
    
    WriteableBooleanPrivate m_param_exp_rom_bar_used = new WriteableBooleanPrivate(this, "p_pcie_exp_rom_bar_used", false); 
	/**
	 * The range lists only "N/A", so the default is the single value it allows. Any other size
	 * needs that array widened first.
	 */
	WriteableStringPrivate m_param_exp_rom_bar_size = new WriteableStringPrivate(this, "p_pcie_exp_rom_bar_size", "N/A",
			new WriteableDiscreteStringRange(this, new String[] {"N/A"}));	
    
	/**
	 * The hex parameters take no owner reference, unlike the others. In each one the last argument
	 * is four times the digit count of the default: 0x0004 has 4 digits and 16, 0xFF0000 has 6 and
	 * 24, and 0x01 has 2 and 8. Changing a default's digit count without changing the last
	 * argument breaks that pattern.
	 */
	WriteableHexPrivate m_param_device_id = new WriteableHexPrivate("p_pcie_device_id", "0x0004", 16);
	WriteableHexPrivate m_param_vendor_id = new WriteableHexPrivate("p_pcie_vendor_id", "0x1172", 16);
	WriteableHexPrivate m_param_class_code = new WriteableHexPrivate("p_pcie_class_code", "0xFF0000", 24);
	WriteableHexPrivate m_param_revision_id = new WriteableHexPrivate("p_pcie_revision_id", "0x01", 8);
	WriteableHexPrivate m_param_slot_capability_id = new WriteableHexPrivate("p_pcie_slot_capabilities", "0x00000000", 32);
	
    WriteableBooleanPrivate m_param_enable_slot_capability = new WriteableBooleanPrivate(this, "p_pcie_enable_slot_capability", false);
	WriteableHexPrivate m_param_advanced_error_int_num = new WriteableHexPrivate("p_pcie_advanced_error_int_num", "0x00000000", 32);
	
	WriteableHexPrivate m_param_pme_reg_id = new WriteableHexPrivate("p_pcie_pme_reg_id", "0x0000", 16); 
	WriteableBooleanPrivate m_param_pme_pending = new WriteableBooleanPrivate(this, "p_pcie_pme_pending", false); 
	
	WriteableHexPrivate m_param_subsystem_device_id = new WriteableHexPrivate("p_pcie_subsystem_device_id", "0x0004", 16); 
	WriteableHexPrivate m_param_subsystem_vendor_id = new WriteableHexPrivate("p_pcie_subsystem_vendor_id", "0x1172", 16); 
	
    WriteableBooleanPrivate m_param_link_common_clock = new WriteableBooleanPrivate(this, "p_pcie_link_common_clock", true);
    WriteableBooleanPrivate m_param_advanced_error_reporting = new WriteableBooleanPrivate(this, "p_pcie_advanced_error_reporting", false);
    WriteableBooleanPrivate m_param_ecrc_check = new WriteableBooleanPrivate(this, "p_pcie_ecrc_check", false);
    WriteableBooleanPrivate m_param_ecrc_generation = new WriteableBooleanPrivate(this, "p_pcie_ecrc_generation", false);
    WriteableHexPrivate m_param_link_port_number = new WriteableHexPrivate("p_pcie_link_port_number", "0x01", 8);
    WriteableIntegerPrivate m_param_tag_supported = new WriteableIntegerPrivate(this, "p_pcie_tag_supported", 32,
    		new WriteableDiscreteIntegerRange(this, MVCConstants.TAG_OPTIONS));
    WriteableBooleanPrivate m_param_power_indicator = new WriteableBooleanPrivate(this, "p_pcie_power_indicator", false);
    WriteableBooleanPrivate m_param_attention_indicator = new WriteableBooleanPrivate(this, "p_pcie_attention_indicator", false);
    WriteableBooleanPrivate m_param_attention_button = new WriteableBooleanPrivate(this, "p_pcie_attention_button", false);
    WriteableIntegerPrivate m_param_msi_message_requested = new WriteableIntegerPrivate(this, "p_pcie_msi_message_requested", 4,
    		new WriteableDiscreteIntegerRange(this, MVCConstants.MSI_MESSAGE_OPTIONS));
	WriteableBooleanPrivate m_param_msi_message_64bits_address_capable = new WriteableBooleanPrivate(this, "p_pcie_msi_message_64bits_address_capable", true);
	WriteableStringPrivate m_param_max_payload_size = new WriteableStringPrivate(this, "p_pcie_max_payload_size", "128 Bytes",
			new WriteableDiscreteStringRange(this, MVCConstants.MAX_PAYLOAD_SIZES));
	/**
	 * The range bounds are 1 and 4, and the default of 1 sits at the lower bound. The low priority
	 * count below is bounded by 0 and 1 and defaults to its lower bound too.
	 */
	WriteableIntegerPrivate m_param_virtual_channels = new WriteableIntegerPrivate(this, "p_pcie_virutal_channels", 1, 
            new WriteableContinuousIntegerRange(this, 1, 4));
	WriteableIntegerPrivate m_param_low_priority_virtual_channels = new WriteableIntegerPrivate(this, "p_pcie_low_priority_virtual_channels", 0,
            new WriteableContinuousIntegerRange(this, 0, 1));
	/**
	 * Target and initiator presets draw from the same RX_PERFORMANCE_OPTIONS array.
	 */
	WriteableStringPrivate m_param_target_performance_preset = new WriteableStringPrivate(this, "p_pcie_target_performance_preset", "High",
			new WriteableDiscreteStringRange(this, MVCConstants.RX_PERFORMANCE_OPTIONS));
	WriteableStringPrivate m_param_initiator_performance_preset = new WriteableStringPrivate(this, "p_pcie_initiator_performance_preset", "High",
			new WriteableDiscreteStringRange(this, MVCConstants.RX_PERFORMANCE_OPTIONS));
	WriteableBooleanPrivate m_param_configure_retry_buffer = new WriteableBooleanPrivate(this, "p_pcie_auto_configure_retry_buffer", true);
	WriteableStringPrivate m_param_retry_buffer_size = new WriteableStringPrivate(this, "p_pcie_retry_buffer_size", "512 Bytes",
			new WriteableDiscreteStringRange(this, MVCConstants.RETRY_BUFFER_OPTIONS));
	WriteableIntegerPrivate m_param_retry_fifo_depth = new WriteableIntegerPrivate(this, "p_pcie_retry_fifo_depth", 64,
    		new WriteableDiscreteIntegerRange(this, MVCConstants.RETRY_FIFO_OPTIONS));
	WriteableBooleanPrivate m_param_implement_data_register = new WriteableBooleanPrivate(this, "p_pcie_implement_data_register", false);
	WriteableBooleanPrivate m_param_device_init_required = new WriteableBooleanPrivate(this, "p_pcie_device_init_required", false);
		
	WriteableStringPrivate m_param_threshold_entry_latency = new WriteableStringPrivate(this, "p_pcie_threshold_for_L0s_entry", "7168 ns",
			new WriteableDiscreteStringRange(this, MVCConstants.THRESHOLD_FOR_L0S_OPTIONS));
	WriteableStringPrivate m_param_endpoint_L0s_acceptable_latency = new WriteableStringPrivate(this, "p_pcie_endpoint_L0s_acceptable_latency", "<64 ns",
			new WriteableDiscreteStringRange(this, MVCConstants.ENDPOINT_L0S_AL_OPTIONS));	
	/**
	 * Bounds 0 and 255 give 256 possible counts, the span of an unsigned byte. The same bounds
	 * appear on the separate clock count and on both gen2 counts.
	 */
	WriteableIntegerPrivate m_param_nfts_common_clock = new WriteableIntegerPrivate(this, "p_pcie_nfts_common_clock", 0,
			new WriteableContinuousIntegerRange(this, 0, 255));	
	WriteableIntegerPrivate m_param_nfts_separate_clock = new WriteableIntegerPrivate(this, "p_pcie_nfts_separate_clock", 0,
			new WriteableContinuousIntegerRange(this, 0, 255));
	WriteableBooleanPrivate m_param_enable_aspm = new WriteableBooleanPrivate(this, "p_pcie_enable_L1_aspm", true);
	WriteableStringPrivate m_param_endpoint_L1_acceptable_latency = new WriteableStringPrivate(this, "p_pcie_endpoint_L1_acceptable_latency", "<1 us",
			new WriteableDiscreteStringRange(this, MVCConstants.ENDPOINT_L1_AL_OPTIONS));
	/**
	 * Both L1 exit latency parameters share L1_EL_OPTIONS and both default to ">64 us".
	 */
	WriteableStringPrivate m_param_L1_exit_latency_common_clock = new WriteableStringPrivate(this, "p_pcie_L1_exit_latency_common_clock", ">64 us",
			new WriteableDiscreteStringRange(this, MVCConstants.L1_EL_OPTIONS));
	WriteableStringPrivate m_param_L1_exit_latency_separate_clock = new WriteableStringPrivate(this, "p_pcie_L1_exit_latency_separate_clock", ">64 us",
			new WriteableDiscreteStringRange(this, MVCConstants.L1_EL_OPTIONS));	

	WriteableStringPrivate m_param_ordering_code = new WriteableStringPrivate(this, "ordering_code", "IP-PCIE/4");
	
    /**
     * String parameters like this one hold the text "0" rather than a number or a boolean.
     */
    WriteableStringPrivate m_param_special_phy_gl = new WriteableStringPrivate(this, "p_pcie_special_phy_gl", "0");
    WriteableStringPrivate m_param_special_phy_px = new WriteableStringPrivate(this, "p_pcie_special_phy_px", "0");

    
	String m_device_family;

	/**
	 * Starts null, so code that reads it has to allow for that.
	 */
	MessageItem MSG_DEVICE_FAMILY_MISMATCH = null;

    Document dom;
    
    WriteableStringPrivate m_param_custom_phy = new WriteableStringPrivate(this, "p_pcie_custom_phy_x8", "0");
    WriteableStringPrivate m_param_custom_rx_buffer_xml = new WriteableStringPrivate(this, "p_pcie_custom_rx_buffer_xml", "0");
	
    WriteableStringPrivate m_param_pcie_version = new WriteableStringPrivate(this, "p_pcie_version", "1.1");
    
    WriteableStringPrivate m_param_io_timing_chk = new WriteableStringPrivate(this, "p_pcie_chk_io", "0");
    WriteableStringPrivate m_param_lanerev_chk = new WriteableStringPrivate(this, "p_pcie_lanerev", "0");
    WriteableBooleanPrivate m_param_alt2gxb = new WriteableBooleanPrivate(this, "p_pcie_alt2gxb", false);
    
    WriteableBooleanPrivate m_enable_fast_recovery = new WriteableBooleanPrivate(this, "p_pcie_enable_fast_recovery", false);
    WriteableBooleanPrivate m_rate_match_fifo = new WriteableBooleanPrivate(this, "p_pcie_rate_match_fifo", true);
    
    WriteableStringPrivate m_param_variation_name = new WriteableStringPrivate(this,
    		"p_pcie_variation_name", "0");
    /**
     * This is stored as the text "false" in a string parameter, not a boolean one, so it is set
     * and compared as text.
     */
    WriteableStringPrivate m_param_under_sopc = new WriteableStringPrivate(this,
    		"p_pcie_underSOPCBuilder", "false");
    /**
     * The default is the string form of the enum constant, so it follows that constant rather than
     * a literal. The two base and limit register defaults further down are built the same way.
     */
    WriteableStringPrivate m_param_app_signal_interface = new WriteableStringPrivate(this,
    		"p_pcie_app_signal_interface", IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.Legacy.toString());
    WriteableStringPrivate m_param_test_out_width = new WriteableStringPrivate(this,
    		"p_pcie_test_out_width", "9 bits");
    WriteableStringPrivate m_param_enable_simple_dma = new WriteableStringPrivate(this,
    		"p_pcie_enable_simple_dma", "0");
	WriteableStringPrivate m_param_hip_enable = new WriteableStringPrivate(this,
    		"p_pcie_enable_hip", "0");
	WriteableStringPrivate m_param_enable_hip_core_clk = new WriteableStringPrivate(this,
    		"p_pcie_enable_hip_core_clk", "0");
    WriteableStringPrivate m_param_rate = new WriteableStringPrivate(this, "p_pcie_rate", 
    		"Gen1 (2.5 Gbps)" );    
    
    WriteableIntegerPrivate m_param_gen2_nfts_same_clock = new WriteableIntegerPrivate(this, "p_pcie_gen2_nfts_same_clock", 0,
            new WriteableContinuousIntegerRange(this, 0, 255));
    WriteableIntegerPrivate m_param_gen2_nfts_diff_clock = new WriteableIntegerPrivate(this, "p_pcie_gen2_nfts_diff_clock", 0,
            new WriteableContinuousIntegerRange(this, 0, 255));
    WriteableBooleanPrivate m_param_enable_function_msix_support = new WriteableBooleanPrivate(this, "p_pcie_enable_function_msix_support", true);
    WriteableBooleanPrivate m_param_dll_active_report_support = new WriteableBooleanPrivate(this, "p_pcie_dll_active_report_support", false);
    WriteableIntegerPrivate m_param_tx_cdc_full_value = new WriteableIntegerPrivate(this, "p_tx_cdc_full_value", 12);
    
    WriteableIntegerPrivate m_param_eie_before_nfts_count = new WriteableIntegerPrivate(this, "p_pcie_eie_b4_nfts_count", 4);
    
    WriteableStringPrivate m_completion_timeout = new WriteableStringPrivate(this,
    		"p_pcie_completion_timeout", "NONE");
    WriteableBooleanPrivate m_completion_timeout_enable = new WriteableBooleanPrivate(this, "p_pcie_enable_completion_timeout_disable", false);
    
    WriteableIntegerPrivate m_param_msix_pba_bir = new WriteableIntegerPrivate(this, "p_pcie_msix_pba_bir", 0);
    WriteableIntegerPrivate m_param_msix_pba_offset = new WriteableIntegerPrivate(this, "p_pcie_msix_pba_offset", 0);
    WriteableIntegerPrivate m_param_msix_table_bir = new WriteableIntegerPrivate(this, "p_pcie_msix_table_bir", 0);
    WriteableIntegerPrivate m_param_msix_table_offset = new WriteableIntegerPrivate(this, "p_pcie_msix_table_offset", 0);
    WriteableIntegerPrivate m_param_msix_table_size = new WriteableIntegerPrivate(this, "p_pcie_msix_table_size", 0);
        
    WriteableBooleanPrivate m_param_surprise_down_error_support = new WriteableBooleanPrivate(this, "p_pcie_surprise_down_error_support", false);
    
    WriteableBooleanPrivate m_param_use_crc_forwarding = new WriteableBooleanPrivate(this, "p_pcie_use_crc_forwarding", false);
    
    WriteableStringPrivate m_param_io_base_limit_reg = new WriteableStringPrivate(this,
    		"p_pcie_io_base_and_limit_register", IPCIECompilerCoreParameters.EIORegisterOptions.IODisable.toString());
    WriteableStringPrivate m_param_mem_base_limit_reg = new WriteableStringPrivate(this,
    		"p_pcie_mem_base_and_limit_register", IPCIECompilerCoreParameters.EMemRegisterOptions.MemDisable.toString());
    
	WriteableIntegerPrivate m_param_channel_number = new WriteableIntegerPrivate(this, "p_pcie_channel_number", 0);

	WriteableIntegerPrivate m_avalon_mm_lite = new WriteableIntegerPrivate(this, "p_pcie_avalon_mm_lite", 0);

	/**
	 * Assigned in the constructor. getIModule returns this same instance rather than creating one
	 * per call.
	 */
	private IModule m_module;
	public IModule getIModule() { return m_module; }
	
	/**
	 * Filled from m_module in the constructor, so it holds the descriptors of that module
	 * instance.
	 */
	Collection<IParameterDescriptor> parameterDescriptors;
	
    //////////////////////////////////////
    ///////// Construction          //////
    //////////////////////////////////////
    public MVCModel() {
    		// Field initializers have already run when this body starts, so every parameter above
    		// exists before the module is created. m_module must be assigned before the next line
    		// reads descriptors from it. Swapping the two lines would dereference a null field.
    		AlteraPCIECompilerClass clazz = new AlteraPCIECompilerClass();
        	m_module = clazz.newInstance();
    	parameterDescriptors = m_module.getParameterDescriptors();
    }
}
