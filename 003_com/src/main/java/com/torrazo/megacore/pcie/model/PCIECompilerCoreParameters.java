package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import java.util.ResourceBundle;

/**
 * Holds every core parameter as a field with its default. Several settings exist twice, once as a
 * GUI value with a ui prefix and once as the parameter with a p_ prefix, and both copies start
 * with matching defaults.
 */
public class PCIECompilerCoreParameters extends
		BeanElement implements 
		IPCIECompilerCoreParameters{

	/**
	 * Not set here, so both core references are null until assigned.
	 */
	private AlteraPCIECompiler theCore;
	private IModule theHIPCore;
	/**
	 * Starts as null, so any logging attempted before assignment finds no logger.
	 */
	private IMessageLogger messageLogger = null;
	
	// Informations
	private static ResourceBundle Informations = ResourceBundle.getBundle( "com.torrazo.megacore.pcie.ui.AlteraPCIECompilerProperties" );
	
	
	//////////////////////////////////////////////
	///////// ACTUAL  PARAMETERS
	
	private boolean p_pci_global_reset = false;
	private boolean pref_nonp_independent = false;
	
	private int actualBAR0Size = 0;
	/**
	 * Avalon addresses are long because an unsigned 32-bit address such as 0xFFFFFFFF is larger
	 * than the largest int, 0x7FFFFFFF. Sizes start at 0 alongside the auto-sized flags.
	 */
	private long actualBAR0AvalonAddress = 0;
	private int actualBAR1Size = 0;
	private long actualBAR1AvalonAddress = 0;
	private int actualBAR2Size = 0;
	private long actualBAR2AvalonAddress = 0;
	private int actualBAR3Size = 0;
	private long actualBAR3AvalonAddress = 0;
	private int actualBAR4Size = 0;
	private long actualBAR4AvalonAddress = 0;
	private int actualBAR5Size = 0;
	private long actualBAR5AvalonAddress = 0;

	/**
	 * All six BARs start prefetchable, the same default as the p_pci_bar_N_prefetchable fields.
	 */
	private boolean uiBar0Prefetchable = true;
	private boolean uiBar1Prefetchable = true;
	private boolean uiBar2Prefetchable = true;
	private boolean uiBar3Prefetchable = true;
	private boolean uiBar4Prefetchable = true;
	private boolean uiBar5Prefetchable = true;

	// GUI Bar Table items
	private boolean uiFixedTable = true;
	
	/**
	 * Read from the bundle once per instance, so a missing key throws MissingResourceException
	 * during construction. A missing bundle fails earlier, when the class loads, because the
	 * static lookup runs in the class initializer.
	 */
	private String translationTableSizeInfo = Informations.getString("infoTranslationTableSizeContent");
	
	/**
	 * These defaults match p_avalon_pane_size and p_avalon_pane_count (20 and 1), so the GUI and
	 * the parameters start in agreement.
	 */
	private int uiPaneSize = 20;
	private int uiPaneCount = 1;

	/**
	 * There are sixteen GUI entries, 0 to 15, one per translation table entry below. These hold
	 * 8-digit hex text while the table fields hold 16 digits, so the two forms differ in width.
	 */
	private String uiAvalonHWAddress0 = "0x00000000";
	private String uiAvalonHWAddress1 = "0x00000000";
	private String uiAvalonHWAddress2 = "0x00000000";
	private String uiAvalonHWAddress3 = "0x00000000";
	private String uiAvalonHWAddress4 = "0x00000000";
	private String uiAvalonHWAddress5 = "0x00000000";
	private String uiAvalonHWAddress6 = "0x00000000";
	private String uiAvalonHWAddress7 = "0x00000000";
	private String uiAvalonHWAddress8 = "0x00000000";
	private String uiAvalonHWAddress9 = "0x00000000";
	private String uiAvalonHWAddress10 = "0x00000000";
	private String uiAvalonHWAddress11 = "0x00000000";
	private String uiAvalonHWAddress12 = "0x00000000";
	private String uiAvalonHWAddress13 = "0x00000000";
	private String uiAvalonHWAddress14 = "0x00000000";
	private String uiAvalonHWAddress15 = "0x00000000";

	
	// Avalon Translation table operation enabled flags
	private boolean uiAvalonTranslationTable = false;	// Avalon Translation Table
	private boolean uiPCIBarTable = false;				// PCI Bar Translation Table
	
	// Avalon translation table address map fields
	private boolean p_avalon_hardwired_address_map = true;
	/**
	 * The PCI addresses for table entries 00 to 15 are hex text with 16 digits, enough for 64
	 * bits. Each is paired with an address type, which still defaults to 32-bit memory.
	 */
	private String p_avalon_hw_pci_address_00 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_00_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_01 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_01_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_02 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_02_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_03 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_03_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_04 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_04_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_05 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_05_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_06 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_06_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_07 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_07_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_08 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_08_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_09 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_09_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_10 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_10_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_11 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_11_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_12 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_12_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_13 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_13_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_14 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_14_type = EAvalonAddressType.Memory32Bit;
	private String p_avalon_hw_pci_address_15 = "0x0000000000000000";
	private EAvalonAddressType	p_avalon_hw_pci_address_15_type = EAvalonAddressType.Memory32Bit;
	
	/**
	 * Same defaults as uiPaneCount and uiPaneSize above.
	 */
	private int p_avalon_pane_count = 1;
	private int p_avalon_pane_size = 20;
		
	private boolean p_pci_64bit_bar = false;
	private boolean p_pci_64bit_bus = true;
	private boolean p_pci_66mhz = true;
	private boolean p_pci_allow_param_readback = false;
	private boolean p_pci_altera_arbiter = false;
	private int p_pci_arbited_devices = 2;
	private boolean p_pci_arbiter = false;

	// Bar 0
	private boolean p_pci_bar_0_auto_avalon_address = true;
	private boolean p_pci_bar_0_auto_sized = true;
	private long p_pci_bar_0_avalon_address = 0;
	private boolean p_pci_bar_0_hardwired = false;
	private long p_pci_bar_0_pci_address = 0;
	private boolean p_pci_bar_0_prefetchable = true;
	/**
	 * BAR 0 is the one BAR enabled by default, as 32-bit prefetchable memory, which agrees with
	 * its prefetchable flag being true.
	 */
	private String p_pcie_bar_type_bar_0 = "32-bit Prefetchable Memory";
	private String p_pcie_bar_size_bar_0 = "Auto";
	private boolean p_pcie_bar_used_bar_0 = true;

	// Bar 1
	private boolean p_pci_bar_1_auto_avalon_address = true;
	private boolean p_pci_bar_1_auto_sized = true;
	private long p_pci_bar_1_avalon_address = 0;
	private boolean p_pci_bar_1_hardwired = false;
	private long p_pci_bar_1_pci_address = 0;
	private boolean p_pci_bar_1_prefetchable = true;
	/**
	 * Only BAR 0 starts in use. BARs 1 to 4 default to the option that also switches off every
	 * higher BAR, and their used flags start false to match.
	 */
	private String p_pcie_bar_type_bar_1 = "Disable this and all higher BARs";
	private String p_pcie_bar_size_bar_1 = "Auto";
	private boolean p_pcie_bar_used_bar_1 = false;
	
	// Bar 2
	private boolean p_pci_bar_2_auto_avalon_address = true;
	private boolean p_pci_bar_2_auto_sized = true;
	private long p_pci_bar_2_avalon_address = 0;
	private boolean p_pci_bar_2_hardwired = false;
	private long p_pci_bar_2_pci_address = 0;
	private boolean p_pci_bar_2_prefetchable = true;
	private String p_pcie_bar_type_bar_2 = "Disable this and all higher BARs";
	private String p_pcie_bar_size_bar_2 = "Auto";
	private boolean p_pcie_bar_used_bar_2 = false;

	// Bar 3
	private boolean p_pci_bar_3_auto_avalon_address = true;
	private boolean p_pci_bar_3_auto_sized = true;
	private long p_pci_bar_3_avalon_address = 0;
	private boolean p_pci_bar_3_hardwired = false;
	private long p_pci_bar_3_pci_address = 0;
	private boolean p_pci_bar_3_prefetchable = true;
	private String p_pcie_bar_type_bar_3 = "Disable this and all higher BARs";
	private String p_pcie_bar_size_bar_3 = "Auto";
	private boolean p_pcie_bar_used_bar_3 = false;
	
	
	// Bar 4
	private boolean p_pci_bar_4_auto_avalon_address = true;
	private boolean p_pci_bar_4_auto_sized = true;
	private long p_pci_bar_4_avalon_address = 0;
	private boolean p_pci_bar_4_hardwired = false;
	private long p_pci_bar_4_pci_address = 0;
	private boolean p_pci_bar_4_prefetchable = true;
	private String p_pcie_bar_type_bar_4 = "Disable this and all higher BARs";
	private String p_pcie_bar_size_bar_4 = "Auto";
	private boolean p_pcie_bar_used_bar_4 = false;
	
	// Bar 5
	private boolean p_pci_bar_5_auto_avalon_address = true;
	private boolean p_pci_bar_5_auto_sized = true;
	private long p_pci_bar_5_avalon_address = 0;
	private boolean p_pci_bar_5_hardwired = false;
	private long p_pci_bar_5_pci_address = 0;
	private boolean p_pci_bar_5_prefetchable = true;
	/**
	 * BAR 5 is the last BAR, so its disabled default is "Disable this BAR" rather than the
	 * "Disable this and all higher BARs" used by BARs 1 to 4.
	 */
	private String p_pcie_bar_type_bar_5 = "Disable this BAR";
	private String p_pcie_bar_size_bar_5 = "Auto";
	private boolean p_pcie_bar_used_bar_5 = false;

	/**
	 * A width of 18 bits spans 2^18 = 262144 addresses.
	 */
	private int p_pci_bus_access_address_width = 18;
	
	private boolean p_pci_host_bridge = false;
	
	private boolean p_pci_impl_cra_av_slave_port = true;
	private boolean p_pci_master = true;
	private boolean p_pci_master_bursts = true;
	private boolean p_pci_master_concurrent_reads = false;
	private int p_pci_master_data_width = 32;
	private int p_pci_maximum_burst_size = 128;
	private int p_pci_maximum_burst_size_a2p = 128;
	private int p_pci_maximum_pending_read_transactions_a2p = 2;
	private boolean p_pci_non_pref_av_master_port = false;
	private boolean p_pci_not_target_only_port = true;
	private boolean p_pci_pref_av_master_port = true;
	private boolean p_pci_reqn_gntn_pins = true;
	private boolean p_pci_single_clock = false;
	private boolean p_pci_target_bursts = true;
	private boolean p_pci_target_concurrent_reads = false;
	private boolean p_pci_user_specified_bars = false;
	
	/**
	 * Switches like these are stored as the strings "0" and "1", not as booleans, so they are read
	 * and written as text.
	 */
	private String	p_pcie_special_phy_gl = "0";
	private String p_pcie_special_phy_px = "1";
	private String p_pcie_phy = "Stratix GX";
	private ELaneOptions p_pcie_number_of_lanes = ELaneOptions.x4;
	private String p_pcie_port_type = "Native Endpoint";
	private String p_pcie_phy_interface = "8 bit DDR";
	
	private String p_pcie_version = "1.1";
	private String p_pcie_txrx_clock = "100 MHz";
	private String p_pcie_internal_clock = "125 MHz";
	private boolean p_pcie_alt2gxb = true;
	private String p_pcie_custom_phy_x8 = "0";

	/**
	 * 4 KBytes is 2^12 = 4096 bytes, which is where the 12 bits in the label come from.
	 */
	private String p_pcie_exp_rom_bar_size = "4 KBytes - 12 bits";
	private boolean p_pcie_exp_rom_bar_used = false;
	private boolean p_pcie_enable_fast_recovery = false;
	private boolean p_pcie_rate_match_fifo = true;
	private String p_pcie_enable_hip = "1";
	private String p_pcie_rate = "Gen1 (2.5 Gbps)";
	/**
	 * 0xff is 255, the largest count an 8-bit field holds. The same default is used for both clock
	 * cases here and again at p_pcie_nfts_common_clock and p_pcie_nfts_separate_clock.
	 */
	private int p_pcie_gen2_nfts_same_clock = 0xff;
	private int p_pcie_gen2_nfts_diff_clock = 0xff;
	private boolean p_pcie_enable_function_msix_support = false;
	private boolean p_pcie_dll_active_report_support = false;
	private boolean p_pcie_enable_slot_capability = false;
	private int p_pcie_eie_b4_nfts_count = 4;

	private boolean p_pcie_enable_completion_timeout_disable = true;
	private String p_pcie_completion_timeout = "ABCD";


	/**
	 * Each BIR value exists both as an int and as a GUI string, starting at 0 and "0". The two
	 * copies need to stay in step.
	 */
	private int p_pcie_msix_pba_bir = 0;
	/**
	 * This is the GUI text form of p_pcie_msix_pba_bir.
	 */
	private String ui_pcie_msix_pba_bir = "0";
	private int p_pcie_msix_pba_offset = 0;
	private int p_pcie_msix_table_bir = 0;
	private String ui_pcie_msix_table_bir = "0";
	private int p_pcie_msix_table_offset = 0;
	private int p_pcie_msix_table_size = 0;
	private boolean p_pcie_surprise_down_error_support = false;
	private boolean p_pcie_use_crc_forwarding = false;
	private boolean p_pcie_use_parity = false;
	private String p_pcie_enable_root_port_endpoint_mode = "0";
	private String p_pcie_enable_tl_bypass_mode = "0";
	private String p_pcie_enable_pcie_gen2_x8_es = "0";
	private String p_pcie_enable_pcie_gen2_x8_s5gx = "0";
	private int p_pcie_avalon_mm_lite = 0;
	private String p_pcie_device_id = "0x0004";
	private String p_pcie_vendor_id = "0x1172";
	private String p_pcie_class_code = "0xFF0000";
	private String p_pcie_revision_id = "0x01";
	/**
	 * The subsystem IDs default to the same values as the device and vendor IDs above.
	 */
	private String p_pcie_subsystem_device_id = "0x0004";
  	private String p_pcie_subsystem_vendor_id = "0x1172";
	private boolean p_pcie_link_common_clock = true;
	private boolean p_pcie_advanced_error_reporting = false;
	private boolean p_pcie_ecrc_check = false;
	private boolean p_pcie_ecrc_generation = false;
	private String p_pcie_link_port_number = "0x01";
	private int p_pcie_tag_supported = 32;
	private int p_pcie_msi_message_requested = 4;
	private boolean p_pcie_msi_message_64bits_address_capable = true;
	private String p_pcie_max_payload_size = "128 Bytes";
	
	/**
	 * The default is one virtual channel, with none at low priority. The flow control fields below
	 * exist only for VC 0 to VC 3.
	 */
	private int p_pcie_virutal_channels = 1;
	private int p_pcie_low_priority_virtual_channels = 0;
	private ERxPerformanceOptions p_pcie_target_performance_preset = ERxPerformanceOptions.High;
	private ERxPerformanceOptions p_pcie_initiator_performance_preset = ERxPerformanceOptions.High;
	
	private boolean p_pcie_auto_configure_retry_buffer = true;
	private String p_pcie_retry_buffer_size = "512 Bytes";
	private int p_pcie_retry_fifo_depth = 64;
	private boolean p_pcie_implement_data_register = false;
	private boolean p_pcie_device_init_required = false;

	// Flow Control VC 0
	private int p_pcie_posted_header_credit_vc0 = 0;
	private int p_pcie_posted_data_credit_vc0 = 0;
	private int p_pcie_nonposted_header_credit_vc0 = 0;
	private int p_pcie_nonposted_data_credit_vc0 = 0;
	private int p_pcie_completion_header_credit_vc0 = 0;
	private int p_pcie_completion_data_credit_vc0 = 0;
	
	private int p_pcie_total_header_credit_vc0 =  0;

	private int p_pcie_posted_header_used_space_vc0 = 0;
	private int p_pcie_posted_data_used_space_vc0 = 0;
	private int p_pcie_nonposted_header_used_space_vc0 = 0;
	private int p_pcie_nonposted_data_used_space_vc0 = 0;
	private int p_pcie_completion_header_used_space_vc0 = 0;
	private int p_pcie_completion_data_used_space_vc0 = 0;
	/**
	 * The int and string forms of the buffer size both start at zero.
	 */
	private int p_pcie_rx_buffer_size_vc0 = 0;
	private String p_pcie_rx_buffer_size_string_vc0 = "0";

	// VC 1
	private int p_pcie_posted_header_credit_vc1 = 0;
	private int p_pcie_posted_data_credit_vc1 = 0;
	private int p_pcie_nonposted_header_credit_vc1 = 0;
	private int p_pcie_nonposted_data_credit_vc1 = 0;
	private int p_pcie_completion_header_credit_vc1 = 0;
	private int p_pcie_completion_data_credit_vc1 = 0;
	private int p_pcie_total_header_credit_vc1 = 0;

	private int p_pcie_posted_header_used_space_vc1 = 0;
	private int p_pcie_posted_data_used_space_vc1 = 0;
	private int p_pcie_nonposted_header_used_space_vc1 = 0;
	private int p_pcie_nonposted_data_used_space_vc1 = 0;
	private int p_pcie_completion_header_used_space_vc1 = 0;
	private int p_pcie_completion_data_used_space_vc1 = 0;
	
	private int p_pcie_rx_buffer_size_vc1 = 0;
	private String p_pcie_rx_buffer_size_string_vc1 = "0";
	
	// Flow control VC 2
	private int p_pcie_posted_header_credit_vc2 = 0;
	private int p_pcie_posted_data_credit_vc2 = 0;
	private int p_pcie_nonposted_header_credit_vc2 = 0;
	private int p_pcie_nonposted_data_credit_vc2 = 0;
	private int p_pcie_completion_header_credit_vc2 = 0;
	private int p_pcie_completion_data_credit_vc2 = 0;
	private int p_pcie_total_header_credit_vc2 = 0;

	private int p_pcie_posted_header_used_space_vc2 = 0;
	private int p_pcie_posted_data_used_space_vc2 = 0;
	private int p_pcie_nonposted_header_used_space_vc2 = 0;
	private int p_pcie_nonposted_data_used_space_vc2 = 0;
	private int p_pcie_completion_header_used_space_vc2 = 0;
	private int p_pcie_completion_data_used_space_vc2 = 0;
	private int p_pcie_rx_buffer_size_vc2 = 0;
	private String p_pcie_rx_buffer_size_string_vc2 = "0";
	
	// VC 3
	private int p_pcie_posted_header_credit_vc3 = 0;
	private int p_pcie_posted_data_credit_vc3 = 0;
	private int p_pcie_nonposted_header_credit_vc3 = 0;
	private int p_pcie_nonposted_data_credit_vc3 = 0;
	private int p_pcie_completion_header_credit_vc3 = 0;
	private int p_pcie_completion_data_credit_vc3 = 0;
	private int p_pcie_total_header_credit_vc3 = 0;
	
	private int p_pcie_posted_header_used_space_vc3 = 0;
	private int p_pcie_posted_data_used_space_vc3 = 0;
	private int p_pcie_nonposted_header_used_space_vc3 = 0;
	private int p_pcie_nonposted_data_used_space_vc3 = 0;
	private int p_pcie_completion_header_used_space_vc3 = 0;
	private int p_pcie_completion_data_used_space_vc3 = 0;
	private int p_pcie_rx_buffer_size_vc3 = 0;
	private String p_pcie_rx_buffer_size_string_vc3 = "0";
	
	private String p_pcie_custom_rx_buffer_xml = "0";
	private String p_pcie_threshold_for_L0s_entry = "7168 ns";
	private String p_pcie_endpoint_L0s_acceptable_latency = "<64 ns";
	
	private int p_pcie_nfts_common_clock = 0xff;
	private int p_pcie_nfts_separate_clock = 0xff;
	
	private boolean p_pcie_disable_L0s = false;
	private boolean p_pcie_enable_L1_aspm = true;
	private String p_pcie_endpoint_L1_acceptable_latency = "<1 us";
	private String p_pcie_L1_exit_latency_common_clock = ">64 us";
	private String p_pcie_L1_exit_latency_separate_clock = ">64 us";
	
	private boolean p_pcie_underSOPCBuilder = true;
	
	private EAppSignalInterfaceOptions p_pcie_app_signal_interface = EAppSignalInterfaceOptions.AvalonMM;
	private String p_pcie_test_out_width = "9 bits";
	
	// Slot capability settings
	private boolean p_pcie_attention_indicator = false;
	private boolean p_pcie_power_indicator = false;
	private boolean p_pcie_attention_button = false;
	
	private String ordering_code = "IP-PCIE/4";
	
	private String p_pcie_chk_io = "0";
	private String p_pcie_lanerev = "0";
	private String p_pcie_variation_name = "pcie";
	
	private String p_pcie_rx_buffer_preset = "Default";
	
	private EIORegisterOptions p_pcie_io_base_and_limit_register = EIORegisterOptions.IO16bit;
	private EMemRegisterOptions p_pcie_mem_base_and_limit_register = EMemRegisterOptions.Mem32bit;
	
	private String p_pcie_slot_capabilities = "0x00000000";
	private String p_pcie_advanced_error_int_num = "0x00000000";
	private String p_pcie_pme_reg_id = "0x0000";
	
	  private boolean p_pcie_pme_pending = false;

	private int p_pcie_channel_number = 0;
	private int p_pcie_enable_simple_dma = 0;

	private InternalParameterDescriptor internalParameterDescriptor = new InternalParameterDescriptor();

    /**
     * The helper receives this while fields are still being initialized, and before the
     * constructor body has run. Declaring the helpers last means every field above already holds
     * its default when they are built.
     */
    private PCIECompilerParameterHelper parameterHelper = new PCIECompilerParameterHelper(this);

	/**
	 * Built last for the same reason as the parameter helper: every field above is initialized by
	 * the time it receives this.
	 */
	private PCIECompilerBARParameterHelper barHelper = new PCIECompilerBARParameterHelper(this);

	
}
