package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import java.util.ResourceBundle;
import altera.ipbu.pci_express.MVCConstants;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.validators.IValidator;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.megacore.pcie.context.IContext;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.utilities.AltString;
import java.util.List;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;

public class PCIECompilerCoreParameters extends
		BeanElement implements 
		IPCIECompilerCoreParameters{

	/**
	 * Module core stored by setModuleCore. getContext asks it for its IContext extension on every
	 * call, so it must be set before validateSelf, customizeParameterDescriptors or any other path
	 * that reaches the context.
	 */
	private AlteraPCIECompiler theCore;
	/**
	 * Second module stored by setHIPModuleCore. When PCIE_Use_Rule_Based_XML is "1",
	 * customizeParameterDescriptors copies its descriptors, and the rule-based getters and setters
	 * read and write its values by name. Those paths dereference it without a null check, so it
	 * must be set before they run.
	 */
	private IModule theHIPCore;
	/**
	 * Takes the first non-null logger passed to validateSelf and then keeps it; a later call with
	 * a different logger does not replace it. The validator itself always gets the logger of the
	 * current call.
	 */
	private IMessageLogger messageLogger = null;
	
	// Informations
	private static ResourceBundle Informations = ResourceBundle.getBundle( "com.torrazo.megacore.pcie.ui.AlteraPCIECompilerProperties" );
	
	
	//////////////////////////////////////////////
	///////// ACTUAL  PARAMETERS
	
	private boolean p_pci_global_reset = false;
	private boolean pref_nonp_independent = false;
	
	/**
	 * Actual sizes and addresses for BAR0 to BAR5. Their setters store without events, and nothing
	 * in this class computes them, so each holds whatever a caller last wrote. Addresses are long
	 * so that values up to 0xFFFFFFFF stay positive.
	 */
	private int actualBAR0Size = 0;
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
	 * UI mirrors of the per-BAR prefetchable flags. setUiBarNPrefetchable writes both this mirror
	 * and p_pci_bar_N_prefetchable. setP_pci_bar_N_prefetchable writes only the latter, so the two
	 * can disagree after a direct p_ write.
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
	 * Read from the static Informations bundle under the key infoTranslationTableSizeContent while
	 * the object is built. A missing key makes ResourceBundle.getString throw
	 * MissingResourceException, and construction fails.
	 */
	private String translationTableSizeInfo = Informations.getString("infoTranslationTableSizeContent");
	
	/**
	 * Shadow copies used only by setUiPaneSize and setUiPaneCount to detect a change.
	 * getUiPaneSize and getUiPaneCount return p_avalon_pane_size and p_avalon_pane_count instead,
	 * so these shadows lag behind any value written through the p_ setters.
	 */
	private int uiPaneSize = 20;
	private int uiPaneCount = 1;

	/**
	 * Sixteen UI address strings in the form "0x" plus 8 digits. Their setters store the text as
	 * given and nothing links them to p_avalon_hw_pci_address_NN. The UiAvalonHWPCIAddressN
	 * properties further down are the ones backed by the table entries.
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
	 * Table entries 00 to 15 hold a 0x-prefixed 16-hex-digit string, 18 characters in all, each
	 * with a paired EAvalonAddressType. The setters keep that length by widening shorter input.
	 * The type decides whether getUiAvalonHWPCIAddressN shows all 16 digits or only the low 8.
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
	 * Pane count and pane size of the address table. setUiPaneCount and setUiPaneSize write these
	 * through the p_ setters and then have parameterHelper recompute the PBA address width and the
	 * table. The p_ setters alone do no recomputation.
	 */
	private int p_avalon_pane_count = 1;
	private int p_avalon_pane_size = 20;
		
	/**
	 * When true, getUiBar0PCIAddress joins BAR1's PCI address as the upper half with BAR0's as the
	 * lower half. setP_pci_64bit_bus(false) forces this flag back to false.
	 */
	private boolean p_pci_64bit_bar = false;
	/**
	 * Cascade point: its setter writes the master data width (32 or 64), and when it turns false
	 * it also clears p_pci_64bit_bar and demotes 64-bit address types.
	 */
	private boolean p_pci_64bit_bus = true;
	private boolean p_pci_66mhz = true;
	private boolean p_pci_allow_param_readback = false;
	private boolean p_pci_altera_arbiter = false;
	/**
	 * The setter's IntRange annotation allows 2 to 8. The default of 2 is the low end of that
	 * range.
	 */
	private int p_pci_arbited_devices = 2;
	private boolean p_pci_arbiter = false;

	// Bar 0
	private boolean p_pci_bar_0_auto_avalon_address = true;
	/**
	 * BAR0 addressing fields. setP_pcie_bar_size_bar_0 drives the two auto flags. "Auto" sets both
	 * flags true, clears hardwired and zeroes both addresses. Any other size clears both flags and
	 * leaves the addresses alone. BARs 1 to 5 follow the same scheme.
	 */
	private boolean p_pci_bar_0_auto_sized = true;
	private long p_pci_bar_0_avalon_address = 0;
	private boolean p_pci_bar_0_hardwired = false;
	private long p_pci_bar_0_pci_address = 0;
	private boolean p_pci_bar_0_prefetchable = true;
	/**
	 * BAR0 starts as an enabled 32-bit prefetchable memory BAR. BAR1 to BAR4 start with the type
	 * string that disables the BAR and all above it.
	 */
	private String p_pcie_bar_type_bar_0 = "32-bit Prefetchable Memory";
	private String p_pcie_bar_size_bar_0 = "Auto";
	/**
	 * Only BAR0 starts used. Setting a used flag to false also rewrites that BAR's size field to
	 * "N/A".
	 */
	private boolean p_pcie_bar_used_bar_0 = true;

	// Bar 1
	private boolean p_pci_bar_1_auto_avalon_address = true;
	private boolean p_pci_bar_1_auto_sized = true;
	private long p_pci_bar_1_avalon_address = 0;
	private boolean p_pci_bar_1_hardwired = false;
	private long p_pci_bar_1_pci_address = 0;
	private boolean p_pci_bar_1_prefetchable = true;
	/**
	 * This cascading-disable string is also the value that makes setUiPCIBar0Type copy BAR0's
	 * hardwired flag and avalon address field into BAR1.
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
	 * BAR5 is the highest of the six BARs here, so its disabled default names only itself rather
	 * than all higher BARs.
	 */
	private String p_pcie_bar_type_bar_5 = "Disable this BAR";
	private String p_pcie_bar_size_bar_5 = "Auto";
	private boolean p_pcie_bar_used_bar_5 = false;

	/**
	 * Defaults to 18. Its setter only stores the value and carries no range annotation.
	 */
	private int p_pci_bus_access_address_width = 18;
	
	private boolean p_pci_host_bridge = false;
	
	/**
	 * CRA slave-port flag. setUiPCIDeviceMode and setUiFixedTable each re-assign it its current
	 * value after their own changes, through the setter shown below, which only stores.
	 */
	private boolean p_pci_impl_cra_av_slave_port = true;
	private boolean p_pci_master = true;
	private boolean p_pci_master_bursts = true;
	private boolean p_pci_master_concurrent_reads = false;
	/**
	 * Written by setP_pci_64bit_bus: 32 when the bus flag becomes false, 64 when it becomes true.
	 */
	private int p_pci_master_data_width = 32;
	/**
	 * setP_pci_target_bursts writes 128 on both branches of its bus-width test, so after any call
	 * to it this holds 128.
	 */
	private int p_pci_maximum_burst_size = 128;
	/**
	 * setP_pci_master_bursts writes 128 here and 8 into the pending-read limit, whichever branches
	 * its tests take. The pending default of 2 therefore lasts only until that setter, or one that
	 * calls it, first runs.
	 */
	private int p_pci_maximum_burst_size_a2p = 128;
	private int p_pci_maximum_pending_read_transactions_a2p = 2;
	/**
	 * isP_pci_non_pref_av_master_port recomputes and overwrites this from the BAR flags on every
	 * read. A value written through setP_pci_non_pref_av_master_port therefore lasts only until
	 * the next call to the getter.
	 */
	private boolean p_pci_non_pref_av_master_port = false;
	private boolean p_pci_not_target_only_port = true;
	/**
	 * Likewise recomputed on each read by isP_pci_pref_av_master_port, from the used and
	 * prefetchable BAR flags together with p_pci_target_bursts.
	 */
	private boolean p_pci_pref_av_master_port = true;
	private boolean p_pci_reqn_gntn_pins = true;
	private boolean p_pci_single_clock = false;
	private boolean p_pci_target_bursts = true;
	private boolean p_pci_target_concurrent_reads = false;
	private boolean p_pci_user_specified_bars = false;
	
	/**
	 * Flags kept as "0" or "1" text rather than booleans; nothing in this class parses them.
	 */
	private String	p_pcie_special_phy_gl = "0";
	private String p_pcie_special_phy_px = "1";
	/**
	 * customizeParameterDescriptors installs the legal PHY strings. The setter stores any string
	 * without checking it against that list.
	 */
	private String p_pcie_phy = "Stratix GX";
	/**
	 * Lane count as ELaneOptions, default x4. It is stored only; nothing here derives other values
	 * from it.
	 */
	private ELaneOptions p_pcie_number_of_lanes = ELaneOptions.x4;
	/**
	 * Port type. setP_pcie_port_type reacts only to "Root Port", which resets the BAR0 and BAR1
	 * types through the UI setters.
	 */
	private String p_pcie_port_type = "Native Endpoint";
	private String p_pcie_phy_interface = "8 bit DDR";
	
	private String p_pcie_version = "1.1";
	private String p_pcie_txrx_clock = "100 MHz";
	private String p_pcie_internal_clock = "125 MHz";
	private boolean p_pcie_alt2gxb = true;
	private String p_pcie_custom_phy_x8 = "0";

	private String p_pcie_exp_rom_bar_size = "4 KBytes - 12 bits";
	private boolean p_pcie_exp_rom_bar_used = false;
	private boolean p_pcie_enable_fast_recovery = false;
	private boolean p_pcie_rate_match_fifo = true;
	/**
	 * Text flag, "1" by default. getP_pcie_rate and setP_pcie_rate consult theHIPCore only when
	 * this equals "1" exactly and the rule-based switch is on. The other rule-based accessors
	 * ignore this flag.
	 */
	private String p_pcie_enable_hip = "1";
	/**
	 * Cached rate string. Under the condition above, getP_pcie_rate overwrites it from
	 * theHIPCore's enable_gen2_core value each time it is read.
	 */
	private String p_pcie_rate = "Gen1 (2.5 Gbps)";
	/**
	 * Default 0xff, which is 255, the top of the setters' IntRange of 0 to 255. Under the
	 * rule-based switch the getters replace them with theHIPCore's nfts counts.
	 */
	private int p_pcie_gen2_nfts_same_clock = 0xff;
	private int p_pcie_gen2_nfts_diff_clock = 0xff;
	/**
	 * The MSI-X support, DLL active report and eie-before-nfts values are mirrored into theHIPCore
	 * by name when PCIE_Use_Rule_Based_XML is "1". p_pcie_enable_slot_capability is never
	 * mirrored.
	 */
	private boolean p_pcie_enable_function_msix_support = false;
	private boolean p_pcie_dll_active_report_support = false;
	private boolean p_pcie_enable_slot_capability = false;
	private int p_pcie_eie_b4_nfts_count = 4;

	/**
	 * Also mirrored into theHIPCore under the rule-based switch. Its boolean is sent and read back
	 * as the text "true" or "false".
	 */
	private boolean p_pcie_enable_completion_timeout_disable = true;
	/**
	 * One of the eight codes customizeParameterDescriptors allows. Under the rule-based switch the
	 * getter returns theHIPCore's completion_timeout string instead.
	 */
	private String p_pcie_completion_timeout = "ABCD";


	/**
	 * The MSI-X BAR indicators exist twice: an int mirrored into theHIPCore and a UI string.
	 * setUi_pcie_msix_pba_bir and setUi_pcie_msix_table_bir parse the string straight into the int
	 * field, without going through the int setter.
	 */
	private int p_pcie_msix_pba_bir = 0;
	private String ui_pcie_msix_pba_bir = "0";
	/**
	 * MSI-X offsets and table size are plain ints here. Under the rule-based switch their getters
	 * and setters go through theHIPCore.
	 */
	private int p_pcie_msix_pba_offset = 0;
	private int p_pcie_msix_table_bir = 0;
	private String ui_pcie_msix_table_bir = "0";
	private int p_pcie_msix_table_offset = 0;
	private int p_pcie_msix_table_size = 0;
	/**
	 * Mirrored into theHIPCore like the flags above. p_pcie_use_parity, declared beside them, is
	 * never mirrored.
	 */
	private boolean p_pcie_surprise_down_error_support = false;
	private boolean p_pcie_use_crc_forwarding = false;
	private boolean p_pcie_use_parity = false;
	/**
	 * Mode flags kept as "0" text. Their setters only store.
	 */
	private String p_pcie_enable_root_port_endpoint_mode = "0";
	private String p_pcie_enable_tl_bypass_mode = "0";
	private String p_pcie_enable_pcie_gen2_x8_es = "0";
	private String p_pcie_enable_pcie_gen2_x8_s5gx = "0";
	/**
	 * Holds 0 or 1 as written by setUiPCIDeviceMode. getUiPCIDeviceMode reports mmLite only when
	 * this is exactly 1 and p_pci_master is false.
	 */
	private int p_pcie_avalon_mm_lite = 0;
	/**
	 * Identifier strings kept as typed; no setter here parses or range-checks them. Of these, only
	 * p_pcie_class_code gets a legal list, installed by customizeParameterDescriptors.
	 */
	private String p_pcie_device_id = "0x0004";
	private String p_pcie_vendor_id = "0x1172";
	private String p_pcie_class_code = "0xFF0000";
	private String p_pcie_revision_id = "0x01";
	private String p_pcie_subsystem_device_id = "0x0004";
  	private String p_pcie_subsystem_vendor_id = "0x1172";
	private boolean p_pcie_link_common_clock = true;
	private boolean p_pcie_advanced_error_reporting = false;
	private boolean p_pcie_ecrc_check = false;
	private boolean p_pcie_ecrc_generation = false;
	private String p_pcie_link_port_number = "0x01";
	/**
	 * The setter annotation limits this to a power of two from 4 to 256. The default of 32 is one
	 * of those choices.
	 */
	private int p_pcie_tag_supported = 32;
	/**
	 * The setter annotation allows 1, 2, 4, 8, 16 or 32. The default of 4 is one of them.
	 */
	private int p_pcie_msi_message_requested = 4;
	private boolean p_pcie_msi_message_64bits_address_capable = true;
	/**
	 * Limited to five sizes, "128 Bytes" to "2 KBytes", once customizeParameterDescriptors has
	 * run.
	 */
	private String p_pcie_max_payload_size = "128 Bytes";
	
	/**
	 * Channel counts. Nothing here ties them to the four per-VC field groups below; each group is
	 * stored whatever these say.
	 */
	private int p_pcie_virutal_channels = 1;
	private int p_pcie_low_priority_virtual_channels = 0;
	private ERxPerformanceOptions p_pcie_target_performance_preset = ERxPerformanceOptions.High;
	private ERxPerformanceOptions p_pcie_initiator_performance_preset = ERxPerformanceOptions.High;
	
	/**
	 * Retry buffer settings. The size string gets seven legal values, 256 Bytes to 16 KBytes, from
	 * customizeParameterDescriptors. The FIFO depth is annotated to a power of two from 4 to 256.
	 */
	private boolean p_pcie_auto_configure_retry_buffer = true;
	private String p_pcie_retry_buffer_size = "512 Bytes";
	private int p_pcie_retry_fifo_depth = 64;
	private boolean p_pcie_implement_data_register = false;
	private boolean p_pcie_device_init_required = false;

	// Flow Control VC 0
	private int p_pcie_posted_header_credit_vc0 = 0;
	/**
	 * VC0 flow control. Each credit, used-space and buffer field is plain storage with a default
	 * of 0. VC1 to VC3 repeat the same layout.
	 */
	private int p_pcie_posted_data_credit_vc0 = 0;
	private int p_pcie_nonposted_header_credit_vc0 = 0;
	private int p_pcie_nonposted_data_credit_vc0 = 0;
	private int p_pcie_completion_header_credit_vc0 = 0;
	private int p_pcie_completion_data_credit_vc0 = 0;
	
	/**
	 * No code here derives this from the posted, non-posted and completion header credits. It
	 * holds what a caller last wrote.
	 */
	private int p_pcie_total_header_credit_vc0 =  0;

	private int p_pcie_posted_header_used_space_vc0 = 0;
	private int p_pcie_posted_data_used_space_vc0 = 0;
	private int p_pcie_nonposted_header_used_space_vc0 = 0;
	private int p_pcie_nonposted_data_used_space_vc0 = 0;
	private int p_pcie_completion_header_used_space_vc0 = 0;
	private int p_pcie_completion_data_used_space_vc0 = 0;
	/**
	 * Receive buffer size kept both as an int and as a String. The two setters are independent, so
	 * nothing keeps the pair in step.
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
	
	/**
	 * Text value "0" by default, stored and returned only.
	 */
	private String p_pcie_custom_rx_buffer_xml = "0";
	/**
	 * The default, "7168 ns", is one of the 29 thresholds that customizeParameterDescriptors
	 * allows.
	 */
	private String p_pcie_threshold_for_L0s_entry = "7168 ns";
	private String p_pcie_endpoint_L0s_acceptable_latency = "<64 ns";
	
	/**
	 * Both default to 255, the top of their setters' annotated range of 0 to 255.
	 */
	private int p_pcie_nfts_common_clock = 0xff;
	private int p_pcie_nfts_separate_clock = 0xff;
	
	/**
	 * The latency strings below each belong to a legal list from customizeParameterDescriptors.
	 * The common- and separate-clock exit latencies share one list.
	 */
	private boolean p_pcie_disable_L0s = false;
	private boolean p_pcie_enable_L1_aspm = true;
	private String p_pcie_endpoint_L1_acceptable_latency = "<1 us";
	private String p_pcie_L1_exit_latency_common_clock = ">64 us";
	private String p_pcie_L1_exit_latency_separate_clock = ">64 us";
	
	/**
	 * customizeParameterDescriptors reads this flag: when it is false, one extra PHY choice is
	 * added to p_pcie_phy's legal list.
	 */
	private boolean p_pcie_underSOPCBuilder = true;
	
	/**
	 * Enum choice, default AvalonMM. Its setter stores only.
	 */
	private EAppSignalInterfaceOptions p_pcie_app_signal_interface = EAppSignalInterfaceOptions.AvalonMM;
	private String p_pcie_test_out_width = "9 bits";
	
	// Slot capability settings
	private boolean p_pcie_attention_indicator = false;
	private boolean p_pcie_power_indicator = false;
	private boolean p_pcie_attention_button = false;
	
	/**
	 * Stored and returned only; nothing here derives it from other settings.
	 */
	private String ordering_code = "IP-PCIE/4";
	
	private String p_pcie_chk_io = "0";
	private String p_pcie_lanerev = "0";
	private String p_pcie_variation_name = "pcie";
	
	/**
	 * Name of the receive buffer preset. Its setter is one of only three in this class that fire a
	 * change event.
	 */
	private String p_pcie_rx_buffer_preset = "Default";
	
	/**
	 * Enum options, defaulting to IO16bit and Mem32bit. Their setters assign directly.
	 */
	private EIORegisterOptions p_pcie_io_base_and_limit_register = EIORegisterOptions.IO16bit;
	private EMemRegisterOptions p_pcie_mem_base_and_limit_register = EMemRegisterOptions.Mem32bit;
	
	/**
	 * Hex-formatted text fields stored as given.
	 */
	private String p_pcie_slot_capabilities = "0x00000000";
	private String p_pcie_advanced_error_int_num = "0x00000000";
	private String p_pcie_pme_reg_id = "0x0000";
	
	  /**
	   * Plain flag with default false.
	   */
	  private boolean p_pcie_pme_pending = false;

	/**
	 * Stored only. The setter's annotation gives a range of 4 to 8, but the setter itself does not
	 * clamp.
	 */
	private int p_pcie_channel_number = 0;
	/**
	 * Integer flag whose descriptor customizeParameterDescriptors hides from view.
	 */
	private int p_pcie_enable_simple_dma = 0;

	/**
	 * Retriever handed to the context's validator. validateSelf fills its instance map once, and
	 * each customizeParameterDescriptors call under the rule-based switch replaces its HIP map.
	 */
	private InternalParameterDescriptor internalParameterDescriptor = new InternalParameterDescriptor();

    /**
     * Both helpers are built in field initializers with this, after super(myClass) returns but
     * before init() runs. Fields declared below them, such as clockSource and deviceFamily, still
     * hold Java defaults if the helper constructors read them.
     */
    private PCIECompilerParameterHelper parameterHelper = new PCIECompilerParameterHelper(this);

	private PCIECompilerBARParameterHelper barHelper = new PCIECompilerBARParameterHelper(this);
	/**
	 * Null until setAllowedDeviceFamilies runs; that setter fires a change event.
	 */
	private Collection<IDeviceFamily> allowedDeviceFamilies = null;

	/**
	 * Text flags defaulting to "0". Their setters assign directly, without capturing the old
	 * value.
	 */
	private String altgx_generated = "0";
	private String p_pcie_enable_hip_core_clk = "0";
	/**
	 * The getter returns this same instance. Entries changed through it therefore fire no event;
	 * only replacing the whole map through the setter does.
	 */
	private Map<String, String> p_pcie_altgx_keyParameters_used = new HashMap<String, String>();

	@Override
	public Map<String, String> getP_pcie_altgx_keyParameters_used() {
		return p_pcie_altgx_keyParameters_used;
	}

	/**
	 * Captures the old reference first so the change event carries both the replaced map and the
	 * new one.
	 */
	public void setP_pcie_altgx_keyParameters_used(
			Map<String, String> p_pcie_altgx_keyParameters_used) {
		Object temp = this.p_pcie_altgx_keyParameters_used;
		this.p_pcie_altgx_keyParameters_used = p_pcie_altgx_keyParameters_used;
		fireChangeEvent("p_pcie_altgx_keyParameters_used", temp,
				this.p_pcie_altgx_keyParameters_used);
	}

	/**
	 * @uml.property name="p_enable_pcie_hip_dprio"
	 */
	private String p_enable_pcie_hip_dprio = "Disable";

	/**
	 * Getter of the property <tt>p_enable_pcie_hip_dprio</tt>
	 * 
	 * @return Returns the p_enable_pcie_hip_dprio.
	 * @uml.property name="p_enable_pcie_hip_dprio"
	 */
	@Override
	public String getP_enable_pcie_hip_dprio() {
		// Plain getter for the dprio setting, which defaults to "Disable".
		return p_enable_pcie_hip_dprio;
	}

	/**
	 * Setter of the property <tt>p_enable_pcie_hip_dprio</tt>
	 * 
	 * @param p_enable_pcie_hip_dprio
	 *            The p_enable_pcie_hip_dprio to set.
	 * @uml.property name="p_enable_pcie_hip_dprio"
	 */
	public void setP_enable_pcie_hip_dprio(String p_enable_pcie_hip_dprio) {
		// Stores without a change event, unlike the map setter just above.
		this.p_enable_pcie_hip_dprio = p_enable_pcie_hip_dprio;
	}

	/**
	 * Construction order: BeanElement's constructor, then this class's field initializers in
	 * source order, including both helpers, then init().
	 */
	public PCIECompilerCoreParameters(BeanElementClass myClass) {
		super(myClass);
		init();
	}

	/**
	 * The only step of initialization after the field initializers. It is public, so a caller can
	 * run it again.
	 */
	public void init() {
		this.setBaseClassCallsValidateAllParameterRanges(false);
	}

	/**
	 * Customise each parameter that is presented to the user (as ParameterDescriptors) 
	 * with domain dependent hints, such as display names, visibility and legal ranges.
	 */
	public void customizeParameterDescriptors(
			Map<String, ParameterDescriptor> parameterDescriptorMap) {
		// These two lookups use get without containsKey. The map must therefore hold
		// p_pcie_alt2gxb and p_pcie_enable_simple_dma, or a NullPointerException follows. Most
		// later blocks guard each name.
		ParameterDescriptor pd = parameterDescriptorMap.get("p_pcie_alt2gxb");
		pd.setDisplayName(MVCConstants
				.getResourceString("PCIE_Tranceiver_Block"));

		// Hides the simple DMA descriptor; its value stays reachable through the getter and
		// setter.
		pd = parameterDescriptorMap.get("p_pcie_enable_simple_dma");
		pd.setVisible(false);

		// The context's customizer, if any, runs before the legal lists below are installed. Any
		// list it set for the same names is replaced by the setLegalRanges calls that follow.
		IParameterDescriptorCustomizer pdCustomizer = this
				.getParameterDescriptorCustomizer();
		if (pdCustomizer != null) {
			pdCustomizer.customize(this, parameterDescriptorMap);
		}

        // Under the rule-based switch, theHIPCore's descriptors are copied into a TreeMap keyed by
        // name; a repeated name keeps its last descriptor. The map is rebuilt and handed over on
        // every call, so getHIPModuleCore must not be null here.
        String rule_based_xml = MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML");
        if(rule_based_xml.equalsIgnoreCase("1"))	{
		Map<String, IParameterDescriptor> HIPparameterDescriptorMap = new TreeMap<String, IParameterDescriptor>();
		for (IParameterDescriptor mypd : this.getHIPModuleCore()
				.getParameterDescriptors()) {
			HIPparameterDescriptorMap.put(mypd.getName(), mypd);
		}

		this.internalParameterDescriptor
				.setHIPParameterDescriptorMap(HIPparameterDescriptorMap);
        }

		// PHY choices. Each Range gives the same string as low and high, so each entry stands for
		// one allowed value.
		Collection<IParameterDescriptor.Range> rangesPhy = new Vector<IParameterDescriptor.Range>();
		rangesPhy.add(new ParameterDescriptor.Range("Custom", "Custom"));
		rangesPhy.add(new ParameterDescriptor.Range("Stratix II GX",
				"Stratix II GX"));
		rangesPhy.add(new ParameterDescriptor.Range("Stratix IV GX",
				"Stratix IV GX"));
		rangesPhy.add(new ParameterDescriptor.Range("Arria II GZ", "Arria II GZ"));
		rangesPhy.add(new ParameterDescriptor.Range("Arria GX", "Arria GX"));
		rangesPhy.add(new ParameterDescriptor.Range("Cyclone IV GX", "Cyclone IV GX"));
		rangesPhy.add(new ParameterDescriptor.Range("HardCopy IV GX",
				"HardCopy IV GX"));

		// The extra choice is added only when isP_pcie_underSOPCBuilder is false. It goes in
		// before the three external PHY entries, so list order depends on that flag.
		if (! isP_pcie_underSOPCBuilder()) {
			rangesPhy.add(new ParameterDescriptor.Range("Arria II GX",
					"Arria II GX"));
		}
		rangesPhy.add(new ParameterDescriptor.Range("TI XIO1100",
				"TI XIO1100"));
		rangesPhy.add(new ParameterDescriptor.Range("Genesys Logic GL9714",
				"Genesys Logic GL9714"));
		rangesPhy.add(new ParameterDescriptor.Range("NXP PX1011A",
				"NXP PX1011A"));

		// Applied only if the map has the name. The local pcie_max_payload_size_pd is reused in
		// each block for whatever descriptor that block is setting.
		if (parameterDescriptorMap.containsKey("p_pcie_phy")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_phy");
			pcie_max_payload_size_pd.setLegalRanges(rangesPhy);
		}

		// Eight interface choices for p_pcie_phy_interface. The field default "8 bit DDR" is among
		// them.
		Collection<IParameterDescriptor.Range> rangesPhyInterfaceType = new Vector<IParameterDescriptor.Range>();
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("16 bit SDR",
				"16 bit SDR"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"16 bit SDR w/TxClk", "16 bit SDR w/TxClk"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("8 bit DDR",
				"8 bit DDR"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"8 bit DDR w/TxClk", "8 bit DDR w/TxClk"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("8 bit SDR",
				"8 bit SDR"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"8 bit SDR w/TxClk", "8 bit SDR w/TxClk"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("Serial",
				"Serial"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"8 bit DDR/SDR w/TxClk", "8 bit DDR/SDR w/TxClk"));
		if (parameterDescriptorMap.containsKey("p_pcie_phy_interface")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_phy_interface");
			pcie_max_payload_size_pd.setLegalRanges(rangesPhyInterfaceType);
		}

		// Only the two endpoint types are offered here; "Root Port", which setP_pcie_port_type
		// reacts to, is not one of them.
		Collection<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
		rangesPortType.add(new ParameterDescriptor.Range("Legacy Endpoint",
				"Legacy Endpoint"));
		rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint",
				"Native Endpoint"));
		if (parameterDescriptorMap.containsKey("p_pcie_port_type")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_port_type");
			pcie_max_payload_size_pd.setLegalRanges(rangesPortType);
		}

		// Two version choices, "1.0A" and "1.1". The field default is "1.1".
		Collection<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
		rangesVersion.add(new ParameterDescriptor.Range("1.0A", "1.0A"));
		rangesVersion.add(new ParameterDescriptor.Range("1.1", "1.1"));
		if (parameterDescriptorMap.containsKey("p_pcie_version")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_version");
			pcie_max_payload_size_pd.setLegalRanges(rangesVersion);
		}

		// Two rate strings. Under the rule-based switch, the getter later rewrites the stored rate
		// from theHIPCore regardless of which one was picked.
		Collection<IParameterDescriptor.Range> rangesRate = new Vector<IParameterDescriptor.Range>();
		rangesRate.add(new ParameterDescriptor.Range("Gen1 (2.5 Gbps)",
				"Gen1 (2.5 Gbps)"));
		rangesRate.add(new ParameterDescriptor.Range("Gen2 (5.0 Gbps)",
				"Gen2 (5.0 Gbps)"));
		if (parameterDescriptorMap.containsKey("p_pcie_rate")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_rate");
			pcie_max_payload_size_pd.setLegalRanges(rangesRate);
		}

		// A single choice, "1:0", is used for both UI BIR descriptors. The UI setters turn it into
		// 0 by parsing the text after its first two characters.
		Collection<IParameterDescriptor.Range> rangesBARIndicator = new Vector<IParameterDescriptor.Range>();
		rangesBARIndicator.add(new ParameterDescriptor.Range("1:0", "1:0"));

		if (parameterDescriptorMap.containsKey("ui_pcie_msix_table_bir")) {
			pd = parameterDescriptorMap.get("ui_pcie_msix_table_bir");
			pd.setLegalRanges(rangesBARIndicator);
		}
		if (parameterDescriptorMap.containsKey("ui_pcie_msix_pba_bir")) {
			pd = parameterDescriptorMap.get("ui_pcie_msix_pba_bir");
			pd.setLegalRanges(rangesBARIndicator);
		}

		// Looked up without containsKey, so p_pcie_class_code must be present. Its list has 19
		// two-digit hex entries: 00 to 11, then FF.
		ParameterDescriptor pcie_class_code_pd = parameterDescriptorMap
				.get("p_pcie_class_code");

		Collection<IParameterDescriptor.Range> rangesClassCode = new Vector<IParameterDescriptor.Range>();
		rangesClassCode.add(new ParameterDescriptor.Range("00", "00"));
		rangesClassCode.add(new ParameterDescriptor.Range("01", "01"));
		rangesClassCode.add(new ParameterDescriptor.Range("02", "02"));
		rangesClassCode.add(new ParameterDescriptor.Range("03", "03"));
		rangesClassCode.add(new ParameterDescriptor.Range("04", "04"));
		rangesClassCode.add(new ParameterDescriptor.Range("05", "05"));
		rangesClassCode.add(new ParameterDescriptor.Range("06", "06"));
		rangesClassCode.add(new ParameterDescriptor.Range("07", "07"));
		rangesClassCode.add(new ParameterDescriptor.Range("08", "08"));
		rangesClassCode.add(new ParameterDescriptor.Range("09", "09"));
		rangesClassCode.add(new ParameterDescriptor.Range("0A", "0A"));
		rangesClassCode.add(new ParameterDescriptor.Range("0B", "0B"));
		rangesClassCode.add(new ParameterDescriptor.Range("0C", "0C"));
		rangesClassCode.add(new ParameterDescriptor.Range("0D", "0D"));
		rangesClassCode.add(new ParameterDescriptor.Range("0E", "0E"));
		rangesClassCode.add(new ParameterDescriptor.Range("0F", "0F"));
		rangesClassCode.add(new ParameterDescriptor.Range("10", "10"));
		rangesClassCode.add(new ParameterDescriptor.Range("11", "11"));
		rangesClassCode.add(new ParameterDescriptor.Range("FF", "FF"));
		pcie_class_code_pd.setLegalRanges(rangesClassCode);

		// Set valid values for p_pcie_max_payload_size
		Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("128 Bytes", "128 Bytes"));
		ranges.add(new ParameterDescriptor.Range("256 Bytes", "256 Bytes"));
		ranges.add(new ParameterDescriptor.Range("512 Bytes", "512 Bytes"));
		ranges.add(new ParameterDescriptor.Range("1 KByte", "1 KByte"));
		ranges.add(new ParameterDescriptor.Range("2 KBytes", "2 KBytes"));
		if (parameterDescriptorMap.containsKey("p_pcie_max_payload_size")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_max_payload_size");
			pcie_max_payload_size_pd.setLegalRanges(ranges);
		}

		// Set valid values for p_pcie_retry_buffer_size
		Collection<IParameterDescriptor.Range> rangesRetryBuf = new Vector<IParameterDescriptor.Range>();
		rangesRetryBuf.add(new ParameterDescriptor.Range("256 Bytes",
				"256 Bytes"));
		rangesRetryBuf.add(new ParameterDescriptor.Range("512 Bytes",
				"512 Bytes"));
		rangesRetryBuf.add(new ParameterDescriptor.Range("1 KByte", "1 KByte"));
		rangesRetryBuf
				.add(new ParameterDescriptor.Range("2 KBytes", "2 KBytes"));
		rangesRetryBuf
				.add(new ParameterDescriptor.Range("4 KBytes", "4 KBytes"));
		rangesRetryBuf
				.add(new ParameterDescriptor.Range("8 KBytes", "8 KBytes"));
		rangesRetryBuf.add(new ParameterDescriptor.Range("16 KBytes",
				"16 KBytes"));
		if (parameterDescriptorMap.containsKey("p_pcie_retry_buffer_size")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_retry_buffer_size");
			pcie_max_payload_size_pd.setLegalRanges(rangesRetryBuf);
		}

		// 29 thresholds, all multiples of 256 ns between 256 and 8192 ns, though not every
		// multiple in that span is offered.
		Collection<IParameterDescriptor.Range> rangesL0s = new Vector<IParameterDescriptor.Range>();
		rangesL0s.add(new ParameterDescriptor.Range("256 ns", "256 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("512 ns", "512 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("768 ns", "768 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1024 ns", "1024 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1280 ns", "1280 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1536 ns", "1536 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1792 ns", "1792 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("2048 ns", "2048 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("2304 ns", "2304 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("2816 ns", "2816 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3072 ns", "3072 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3328 ns", "3328 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3584 ns", "3584 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3840 ns", "3840 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("4096 ns", "4096 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("4864 ns", "4864 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5120 ns", "5120 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5376 ns", "5376 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5632 ns", "5632 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5888 ns", "5888 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6144 ns", "6144 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6400 ns", "6400 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6656 ns", "6656 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6912 ns", "6912 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7168 ns", "7168 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7424 ns", "7424 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7680 ns", "7680 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7936 ns", "7936 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("8192 ns", "8192 ns"));
		if (parameterDescriptorMap.containsKey("p_pcie_threshold_for_L0s_entry")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_threshold_for_L0s_entry");
			pcie_max_payload_size_pd.setLegalRanges(rangesL0s);
		}

		// Eight acceptable L0s latencies, from "<64 ns" up to ">4 us". The field default is the
		// first.
		Collection<IParameterDescriptor.Range> rangesL0sLatency = new Vector<IParameterDescriptor.Range>();
		rangesL0sLatency.add(new ParameterDescriptor.Range("<64 ns", "<64 ns"));
		rangesL0sLatency
				.add(new ParameterDescriptor.Range("<128 ns", "<128 ns"));
		rangesL0sLatency
				.add(new ParameterDescriptor.Range("<256 ns", "<256 ns"));
		rangesL0sLatency
				.add(new ParameterDescriptor.Range("<512 ns", "<512 ns"));
		rangesL0sLatency.add(new ParameterDescriptor.Range("<1 us", "<1 us"));
		rangesL0sLatency.add(new ParameterDescriptor.Range("<2 us", "<2 us"));
		rangesL0sLatency.add(new ParameterDescriptor.Range("<=4 us", "<=4 us"));
		rangesL0sLatency.add(new ParameterDescriptor.Range(">4 us", ">4 us"));
		if (parameterDescriptorMap
				.containsKey("p_pcie_endpoint_L0s_acceptable_latency")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_endpoint_L0s_acceptable_latency");
			pcie_max_payload_size_pd.setLegalRanges(rangesL0sLatency);
		}

		// Eight acceptable L1 latencies. The last two, "<=64 us" and ">64 us", split the top
		// boundary.
		Collection<IParameterDescriptor.Range> rangesL1sLatency = new Vector<IParameterDescriptor.Range>();
		rangesL1sLatency.add(new ParameterDescriptor.Range("<1 us", "<1 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<2 us", "<2 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<4 us", "<4 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<8 us", "<8 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<16 us", "<16 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<32 us", "<32 us"));
		rangesL1sLatency
				.add(new ParameterDescriptor.Range("<=64 us", "<=64 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range(">64 us", ">64 us"));
		if (parameterDescriptorMap
				.containsKey("p_pcie_endpoint_L1_acceptable_latency")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_endpoint_L1_acceptable_latency");
			pcie_max_payload_size_pd.setLegalRanges(rangesL1sLatency);
		}

		// One list object serves both exit-latency descriptors, common and separate clock. Both
		// field defaults, ">64 us", appear in it.
		Collection<IParameterDescriptor.Range> rangesL1exitLatency = new Vector<IParameterDescriptor.Range>();
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<1 us", "<1 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<2 us", "<2 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<4 us", "<4 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<8 us", "<8 us"));
		rangesL1exitLatency
				.add(new ParameterDescriptor.Range("<16 us", "<16 us"));
		rangesL1exitLatency
				.add(new ParameterDescriptor.Range("<32 us", "<32 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<=64 us",
				"<=64 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range(">64 us", ">64 us"));
		if (parameterDescriptorMap
				.containsKey("p_pcie_L1_exit_latency_common_clock")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_L1_exit_latency_common_clock");
			pcie_max_payload_size_pd.setLegalRanges(rangesL1exitLatency);
		}
		if (parameterDescriptorMap
				.containsKey("p_pcie_L1_exit_latency_separate_clock")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_L1_exit_latency_separate_clock");
			pcie_max_payload_size_pd.setLegalRanges(rangesL1exitLatency);
		}

		// Eight completion-timeout codes with "NONE" first. They are stored as given; nothing here
		// decodes the letters.
		Collection<IParameterDescriptor.Range> rangesCompTimeout = new Vector<IParameterDescriptor.Range>();
		rangesCompTimeout.add(new ParameterDescriptor.Range("NONE", "NONE"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("ABCD", "ABCD"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("BCD", "BCD"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("ABC", "ABC"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("BC", "BC"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("AB", "AB"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("B", "B"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("A", "A"));
		if (parameterDescriptorMap.containsKey("p_pcie_completion_timeout")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_completion_timeout");
			pcie_max_payload_size_pd.setLegalRanges(rangesCompTimeout);
		}
	}
	/**
	 * Builds the parameter descriptor lookup on first use and runs the
	 * context's model validator, if any.
	 * 
	 * @param messageLogger logger handed to the validator
	 * @return the validator's result, or false if there is no validator
	 */
	protected boolean validateSelf(IMessageLogger messageLogger) {
		// Starts as false, so the method reports false whenever the context has no model
		// validator.
		boolean result = false;
		// Only a null field is filled. The first non-null logger sticks, even though each
		// validator run receives the current argument.
		if (this.messageLogger == null) {
			this.messageLogger = messageLogger;
		}

		// Built once. Later changes to the set of descriptors are not seen. Only descriptors that
		// are IParameterDescriptorInstance enter the map; if a name repeats, the last one wins.
		if (!internalParameterDescriptor.isParameterDescriptorMapSet()) {
			Map<String, IParameterDescriptorInstance> map = new HashMap<String, IParameterDescriptorInstance>();
			for (IParameterDescriptor ipd : this.getParameterDescriptors()) {
				if (ipd instanceof IParameterDescriptorInstance) {
					IParameterDescriptorInstance pdi = (IParameterDescriptorInstance) ipd;
					map.put(pdi.getName(), pdi);
				}
			}
			internalParameterDescriptor.setParameterDescriptorMap(map);
		}
		
		// getContext dereferences theCore, and its result is used without a null check, so both
		// the core and its IContext extension must exist by now.
		IValidator theValidator = getContext().getModelValidator();
		if (theValidator != null) {
			theValidator.setMessageLogger(messageLogger);
			result = theValidator.validate(this, internalParameterDescriptor);
		}
		
		return result;
	}

	/**
	 * Accessor for the property <tt>p_avalon_hardwired_address_map</tt>.
	 * @return Returns the p_avalon_hardwired_address_map.
	 */
	@Override
	public boolean isP_avalon_hardwired_address_map() {
		// Also read by isUiFixedTable and getUiCRAInfoPanel, which derive their UI values from it.
		return p_avalon_hardwired_address_map;
	}

   //-------------------------------------------------------------------------------------------------------------------
   // Getters and Setters
   //-------------------------------------------------------------------------------------------------------------------

   public void setP_avalon_hardwired_address_map(boolean p_avalon_hardwired_address_map) {
      // No change event fires. The new flag and the uiPaneCount descriptor go to
      // parameterHelper.AdjustComboValues. setUiFixedTable calls this before reading that
      // descriptor's legal ranges, so the order matters there.
      Object old = this.p_avalon_hardwired_address_map; // Capture old value
      this.p_avalon_hardwired_address_map = p_avalon_hardwired_address_map; // assign new value
      IParameterDescriptorInstance pd = getParameterDescriptor("uiPaneCount");
      parameterHelper.AdjustComboValues(this.p_avalon_hardwired_address_map, pd);
   }

   /**
    * Returns the 18-character form kept by the setter below.
    */
   @Override
   public String getP_avalon_hw_pci_address_00() {
      return p_avalon_hw_pci_address_00;
   }

   /**
    * Input of exactly 18 characters is stored as given. Otherwise characters 2 to 9 become the low
    * half under a zero upper half: "0x12345678" becomes "0x0000000012345678". Input under 10
    * characters throws StringIndexOutOfBoundsException, null throws NullPointerException, and no
    * change event fires.
    */
   public void setP_avalon_hw_pci_address_00(String p_avalon_hw_pci_address_00) {
      Object temp = this.p_avalon_hw_pci_address_00;
      if (p_avalon_hw_pci_address_00.length() == 18) {
         this.p_avalon_hw_pci_address_00 = p_avalon_hw_pci_address_00;
      }
      else {
         this.p_avalon_hw_pci_address_00 = "0x00000000" + p_avalon_hw_pci_address_00.substring(2, 10);
      }
   }

   /**
    * getUiAvalonHWPCIAddress0 reads this to decide between showing 16 or 8 digits.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_00_type() {
      return p_avalon_hw_pci_address_00_type;
   }

   /**
    * Stored without an event. setP_pci_64bit_bus(false) demotes entries 01 to 15 but never this
    * entry 00.
    */
   public void setP_avalon_hw_pci_address_00_type(EAvalonAddressType p_avalon_hw_pci_address_00_type) {
      Object temp = this.p_avalon_hw_pci_address_00_type;
      this.p_avalon_hw_pci_address_00_type = p_avalon_hw_pci_address_00_type;
   }


   /**
    * Getter for entry 01, always in the widened 18-character form.
    */
   @Override
   public String getP_avalon_hw_pci_address_01() {
      return p_avalon_hw_pci_address_01;
   }

   /**
    * Same normalisation as entry 00. An 11-character input such as "0xABCDEF012" keeps only
    * "ABCDEF01" and becomes "0x00000000ABCDEF01".
    */
   public void setP_avalon_hw_pci_address_01(String p_avalon_hw_pci_address_01) {
      Object temp = this.p_avalon_hw_pci_address_01;
      if (p_avalon_hw_pci_address_01.length() == 18) {
         this.p_avalon_hw_pci_address_01 = p_avalon_hw_pci_address_01;
      }
      else {
         this.p_avalon_hw_pci_address_01 = "0x00000000" + p_avalon_hw_pci_address_01.substring(2, 10);
      }
   }

   /**
    * Consulted by getUiAvalonHWPCIAddress1 and by setP_pci_64bit_bus(false).
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_01_type() {
      return p_avalon_hw_pci_address_01_type;
   }

   /**
    * Entry 01's type. setP_pci_64bit_bus(false) rewrites Memory64Bit to Memory32Bit through this
    * setter.
    */
   public void setP_avalon_hw_pci_address_01_type(EAvalonAddressType p_avalon_hw_pci_address_01_type) {
      Object temp = this.p_avalon_hw_pci_address_01_type;
      this.p_avalon_hw_pci_address_01_type = p_avalon_hw_pci_address_01_type;
   }


   /**
    * Getter for entry 02's 18-character string.
    */
   @Override
   public String getP_avalon_hw_pci_address_02() {
      return p_avalon_hw_pci_address_02;
   }

   /**
    * Entry 02: "0x00000000" widens to "0x0000000000000000". A full 18-character value such as
    * "0x00000001FFFF0000" is kept whole.
    */
   public void setP_avalon_hw_pci_address_02(String p_avalon_hw_pci_address_02) {
      Object temp = this.p_avalon_hw_pci_address_02;
      if (p_avalon_hw_pci_address_02.length() == 18) {
         this.p_avalon_hw_pci_address_02 = p_avalon_hw_pci_address_02;
      }
      else {
         this.p_avalon_hw_pci_address_02 = "0x00000000" + p_avalon_hw_pci_address_02.substring(2, 10);
      }
   }

   /**
    * Type of entry 02, read by its UI getter to choose the display width.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_02_type() {
      return p_avalon_hw_pci_address_02_type;
   }

   /**
    * Demoted to Memory32Bit when the 64-bit bus is turned off; not restored when it is turned back
    * on.
    */
   public void setP_avalon_hw_pci_address_02_type(EAvalonAddressType p_avalon_hw_pci_address_02_type) {
      Object temp = this.p_avalon_hw_pci_address_02_type;
      this.p_avalon_hw_pci_address_02_type = p_avalon_hw_pci_address_02_type;
   }


   /**
    * Getter for entry 03.
    */
   @Override
   public String getP_avalon_hw_pci_address_03() {
      return p_avalon_hw_pci_address_03;
   }

   /**
    * Entry 03: any length other than 18 keeps only the 8 characters after "0x", so a 12-character
    * value loses its last two digits.
    */
   public void setP_avalon_hw_pci_address_03(String p_avalon_hw_pci_address_03) {
      Object temp = this.p_avalon_hw_pci_address_03;
      if (p_avalon_hw_pci_address_03.length() == 18) {
         this.p_avalon_hw_pci_address_03 = p_avalon_hw_pci_address_03;
      }
      else {
         this.p_avalon_hw_pci_address_03 = "0x00000000" + p_avalon_hw_pci_address_03.substring(2, 10);
      }
   }

   /**
    * Type of entry 03.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_03_type() {
      return p_avalon_hw_pci_address_03_type;
   }

   /**
    * Plain store of entry 03's type. setP_pci_64bit_bus(false) may call it to demote Memory64Bit.
    */
   public void setP_avalon_hw_pci_address_03_type(EAvalonAddressType p_avalon_hw_pci_address_03_type) {
      Object temp = this.p_avalon_hw_pci_address_03_type;
      this.p_avalon_hw_pci_address_03_type = p_avalon_hw_pci_address_03_type;
   }


   /**
    * Getter for entry 04.
    */
   @Override
   public String getP_avalon_hw_pci_address_04() {
      return p_avalon_hw_pci_address_04;
   }

   /**
    * Entry 04: the length test is on the raw string, so "0x" followed by 16 digits is kept even if
    * the digits are not hex.
    */
   public void setP_avalon_hw_pci_address_04(String p_avalon_hw_pci_address_04) {
      Object temp = this.p_avalon_hw_pci_address_04;
      if (p_avalon_hw_pci_address_04.length() == 18) {
         this.p_avalon_hw_pci_address_04 = p_avalon_hw_pci_address_04;
      }
      else {
         this.p_avalon_hw_pci_address_04 = "0x00000000" + p_avalon_hw_pci_address_04.substring(2, 10);
      }
   }

   /**
    * Type of entry 04.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_04_type() {
      return p_avalon_hw_pci_address_04_type;
   }

   /**
    * Plain store, also used by the 64-bit bus cascade.
    */
   public void setP_avalon_hw_pci_address_04_type(EAvalonAddressType p_avalon_hw_pci_address_04_type) {
      Object temp = this.p_avalon_hw_pci_address_04_type;
      this.p_avalon_hw_pci_address_04_type = p_avalon_hw_pci_address_04_type;
   }


   /**
    * Getter for entry 05.
    */
   @Override
   public String getP_avalon_hw_pci_address_05() {
      return p_avalon_hw_pci_address_05;
   }

   /**
    * Entry 05: same rule; an 8-digit input becomes the low half of the 18-character value.
    */
   public void setP_avalon_hw_pci_address_05(String p_avalon_hw_pci_address_05) {
      Object temp = this.p_avalon_hw_pci_address_05;
      if (p_avalon_hw_pci_address_05.length() == 18) {
         this.p_avalon_hw_pci_address_05 = p_avalon_hw_pci_address_05;
      }
      else {
         this.p_avalon_hw_pci_address_05 = "0x00000000" + p_avalon_hw_pci_address_05.substring(2, 10);
      }
   }

   /**
    * Type of entry 05.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_05_type() {
      return p_avalon_hw_pci_address_05_type;
   }

   /**
    * Plain store of entry 05's type.
    */
   public void setP_avalon_hw_pci_address_05_type(EAvalonAddressType p_avalon_hw_pci_address_05_type) {
      Object temp = this.p_avalon_hw_pci_address_05_type;
      this.p_avalon_hw_pci_address_05_type = p_avalon_hw_pci_address_05_type;
   }


   /**
    * Getter for entry 06.
    */
   @Override
   public String getP_avalon_hw_pci_address_06() {
      return p_avalon_hw_pci_address_06;
   }

   /**
    * Entry 06: same widening. A 9-character input throws, because substring(2, 10) needs at least
    * 10 characters.
    */
   public void setP_avalon_hw_pci_address_06(String p_avalon_hw_pci_address_06) {
      Object temp = this.p_avalon_hw_pci_address_06;
      if (p_avalon_hw_pci_address_06.length() == 18) {
         this.p_avalon_hw_pci_address_06 = p_avalon_hw_pci_address_06;
      }
      else {
         this.p_avalon_hw_pci_address_06 = "0x00000000" + p_avalon_hw_pci_address_06.substring(2, 10);
      }
   }

   /**
    * Type of entry 06.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_06_type() {
      return p_avalon_hw_pci_address_06_type;
   }

   /**
    * Plain store of entry 06's type.
    */
   public void setP_avalon_hw_pci_address_06_type(EAvalonAddressType p_avalon_hw_pci_address_06_type) {
      Object temp = this.p_avalon_hw_pci_address_06_type;
      this.p_avalon_hw_pci_address_06_type = p_avalon_hw_pci_address_06_type;
   }


   /**
    * Getter for entry 07.
    */
   @Override
   public String getP_avalon_hw_pci_address_07() {
      return p_avalon_hw_pci_address_07;
   }

   /**
    * Entry 07: same widening rule as the other table entries.
    */
   public void setP_avalon_hw_pci_address_07(String p_avalon_hw_pci_address_07) {
      Object temp = this.p_avalon_hw_pci_address_07;
      if (p_avalon_hw_pci_address_07.length() == 18) {
         this.p_avalon_hw_pci_address_07 = p_avalon_hw_pci_address_07;
      }
      else {
         this.p_avalon_hw_pci_address_07 = "0x00000000" + p_avalon_hw_pci_address_07.substring(2, 10);
      }
   }

   /**
    * Type of entry 07.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_07_type() {
      return p_avalon_hw_pci_address_07_type;
   }

   /**
    * Plain store of entry 07's type.
    */
   public void setP_avalon_hw_pci_address_07_type(EAvalonAddressType p_avalon_hw_pci_address_07_type) {
      Object temp = this.p_avalon_hw_pci_address_07_type;
      this.p_avalon_hw_pci_address_07_type = p_avalon_hw_pci_address_07_type;
   }


   /**
    * Getter for entry 08.
    */
   @Override
   public String getP_avalon_hw_pci_address_08() {
      return p_avalon_hw_pci_address_08;
   }

   /**
    * Entry 08: same widening; the first two characters are skipped without checking that they are
    * "0x".
    */
   public void setP_avalon_hw_pci_address_08(String p_avalon_hw_pci_address_08) {
      Object temp = this.p_avalon_hw_pci_address_08;
      if (p_avalon_hw_pci_address_08.length() == 18) {
         this.p_avalon_hw_pci_address_08 = p_avalon_hw_pci_address_08;
      }
      else {
         this.p_avalon_hw_pci_address_08 = "0x00000000" + p_avalon_hw_pci_address_08.substring(2, 10);
      }
   }

   /**
    * Type of entry 08.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_08_type() {
      return p_avalon_hw_pci_address_08_type;
   }

   /**
    * Plain store of entry 08's type.
    */
   public void setP_avalon_hw_pci_address_08_type(EAvalonAddressType p_avalon_hw_pci_address_08_type) {
      Object temp = this.p_avalon_hw_pci_address_08_type;
      this.p_avalon_hw_pci_address_08_type = p_avalon_hw_pci_address_08_type;
   }


   /**
    * Getter for entry 09.
    */
   @Override
   public String getP_avalon_hw_pci_address_09() {
      return p_avalon_hw_pci_address_09;
   }

   /**
    * Entry 09: same widening rule.
    */
   public void setP_avalon_hw_pci_address_09(String p_avalon_hw_pci_address_09) {
      Object temp = this.p_avalon_hw_pci_address_09;
      if (p_avalon_hw_pci_address_09.length() == 18) {
         this.p_avalon_hw_pci_address_09 = p_avalon_hw_pci_address_09;
      }
      else {
         this.p_avalon_hw_pci_address_09 = "0x00000000" + p_avalon_hw_pci_address_09.substring(2, 10);
      }
   }

   /**
    * Type of entry 09.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_09_type() {
      return p_avalon_hw_pci_address_09_type;
   }

   /**
    * Plain store of entry 09's type.
    */
   public void setP_avalon_hw_pci_address_09_type(EAvalonAddressType p_avalon_hw_pci_address_09_type) {
      Object temp = this.p_avalon_hw_pci_address_09_type;
      this.p_avalon_hw_pci_address_09_type = p_avalon_hw_pci_address_09_type;
   }


   /**
    * Getter for entry 10.
    */
   @Override
   public String getP_avalon_hw_pci_address_10() {
      return p_avalon_hw_pci_address_10;
   }

   /**
    * Entry 10: same widening rule.
    */
   public void setP_avalon_hw_pci_address_10(String p_avalon_hw_pci_address_10) {
      Object temp = this.p_avalon_hw_pci_address_10;
      if (p_avalon_hw_pci_address_10.length() == 18) {
         this.p_avalon_hw_pci_address_10 = p_avalon_hw_pci_address_10;
      }
      else {
         this.p_avalon_hw_pci_address_10 = "0x00000000" + p_avalon_hw_pci_address_10.substring(2, 10);
      }
   }

   /**
    * Type of entry 10.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_10_type() {
      return p_avalon_hw_pci_address_10_type;
   }

   /**
    * Plain store of entry 10's type.
    */
   public void setP_avalon_hw_pci_address_10_type(EAvalonAddressType p_avalon_hw_pci_address_10_type) {
      Object temp = this.p_avalon_hw_pci_address_10_type;
      this.p_avalon_hw_pci_address_10_type = p_avalon_hw_pci_address_10_type;
   }


   /**
    * Getter for entry 11.
    */
   @Override
   public String getP_avalon_hw_pci_address_11() {
      return p_avalon_hw_pci_address_11;
   }

   /**
    * Entry 11: same widening rule.
    */
   public void setP_avalon_hw_pci_address_11(String p_avalon_hw_pci_address_11) {
      Object temp = this.p_avalon_hw_pci_address_11;
      if (p_avalon_hw_pci_address_11.length() == 18) {
         this.p_avalon_hw_pci_address_11 = p_avalon_hw_pci_address_11;
      }
      else {
         this.p_avalon_hw_pci_address_11 = "0x00000000" + p_avalon_hw_pci_address_11.substring(2, 10);
      }
   }

   /**
    * Type of entry 11.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_11_type() {
      return p_avalon_hw_pci_address_11_type;
   }

   /**
    * Plain store of entry 11's type.
    */
   public void setP_avalon_hw_pci_address_11_type(EAvalonAddressType p_avalon_hw_pci_address_11_type) {
      Object temp = this.p_avalon_hw_pci_address_11_type;
      this.p_avalon_hw_pci_address_11_type = p_avalon_hw_pci_address_11_type;
   }


   /**
    * Getter for entry 12.
    */
   @Override
   public String getP_avalon_hw_pci_address_12() {
      return p_avalon_hw_pci_address_12;
   }

   /**
    * Entry 12: same widening rule.
    */
   public void setP_avalon_hw_pci_address_12(String p_avalon_hw_pci_address_12) {
      Object temp = this.p_avalon_hw_pci_address_12;
      if (p_avalon_hw_pci_address_12.length() == 18) {
         this.p_avalon_hw_pci_address_12 = p_avalon_hw_pci_address_12;
      }
      else {
         this.p_avalon_hw_pci_address_12 = "0x00000000" + p_avalon_hw_pci_address_12.substring(2, 10);
      }
   }

   /**
    * Type of entry 12.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_12_type() {
      return p_avalon_hw_pci_address_12_type;
   }

   /**
    * Plain store of entry 12's type.
    */
   public void setP_avalon_hw_pci_address_12_type(EAvalonAddressType p_avalon_hw_pci_address_12_type) {
      Object temp = this.p_avalon_hw_pci_address_12_type;
      this.p_avalon_hw_pci_address_12_type = p_avalon_hw_pci_address_12_type;
   }


   /**
    * Getter for entry 13.
    */
   @Override
   public String getP_avalon_hw_pci_address_13() {
      return p_avalon_hw_pci_address_13;
   }

   /**
    * Entry 13: same widening rule.
    */
   public void setP_avalon_hw_pci_address_13(String p_avalon_hw_pci_address_13) {
      Object temp = this.p_avalon_hw_pci_address_13;
      if (p_avalon_hw_pci_address_13.length() == 18) {
         this.p_avalon_hw_pci_address_13 = p_avalon_hw_pci_address_13;
      }
      else {
         this.p_avalon_hw_pci_address_13 = "0x00000000" + p_avalon_hw_pci_address_13.substring(2, 10);
      }
   }

   /**
    * Type of entry 13.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_13_type() {
      return p_avalon_hw_pci_address_13_type;
   }

   /**
    * Plain store of entry 13's type.
    */
   public void setP_avalon_hw_pci_address_13_type(EAvalonAddressType p_avalon_hw_pci_address_13_type) {
      Object temp = this.p_avalon_hw_pci_address_13_type;
      this.p_avalon_hw_pci_address_13_type = p_avalon_hw_pci_address_13_type;
   }


   /**
    * Getter for entry 14.
    */
   @Override
   public String getP_avalon_hw_pci_address_14() {
      return p_avalon_hw_pci_address_14;
   }

   /**
    * Entry 14: same widening rule.
    */
   public void setP_avalon_hw_pci_address_14(String p_avalon_hw_pci_address_14) {
      Object temp = this.p_avalon_hw_pci_address_14;
      if (p_avalon_hw_pci_address_14.length() == 18) {
         this.p_avalon_hw_pci_address_14 = p_avalon_hw_pci_address_14;
      }
      else {
         this.p_avalon_hw_pci_address_14 = "0x00000000" + p_avalon_hw_pci_address_14.substring(2, 10);
      }
   }

   /**
    * Type of entry 14.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_14_type() {
      return p_avalon_hw_pci_address_14_type;
   }

   /**
    * Plain store of entry 14's type.
    */
   public void setP_avalon_hw_pci_address_14_type(EAvalonAddressType p_avalon_hw_pci_address_14_type) {
      Object temp = this.p_avalon_hw_pci_address_14_type;
      this.p_avalon_hw_pci_address_14_type = p_avalon_hw_pci_address_14_type;
   }


   /**
    * Getter for entry 15, the last table entry.
    */
   @Override
   public String getP_avalon_hw_pci_address_15() {
      return p_avalon_hw_pci_address_15;
   }

   /**
    * Entry 15: same widening rule.
    */
   public void setP_avalon_hw_pci_address_15(String p_avalon_hw_pci_address_15) {
      Object temp = this.p_avalon_hw_pci_address_15;
      if (p_avalon_hw_pci_address_15.length() == 18) {
         this.p_avalon_hw_pci_address_15 = p_avalon_hw_pci_address_15;
      }
      else {
         this.p_avalon_hw_pci_address_15 = "0x00000000" + p_avalon_hw_pci_address_15.substring(2, 10);
      }
   }

   /**
    * Type of entry 15, the last entry the 64-bit bus cascade checks.
    */
   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_15_type() {
      return p_avalon_hw_pci_address_15_type;
   }



    /**
     * Plain store of the last entry's type. The final parameter changes nothing about how it is
     * stored.
     */
    public void setP_avalon_hw_pci_address_15_type(final EAvalonAddressType p_avalon_hw_pci_address_15_type) {
        final Object previousValue = this.p_avalon_hw_pci_address_15_type;
        this.p_avalon_hw_pci_address_15_type = p_avalon_hw_pci_address_15_type;
    }

    /**
     * @return the p_avalon_pane_count
     */
    @Override
    public int getP_avalon_pane_count() {
        // Also returned by getUiPaneCount, which has no storage of its own.
        return p_avalon_pane_count;
    }

    /**
     * @param p_avalon_pane_count
     *            the p_avalon_pane_count to set
     */
    public void setP_avalon_pane_count(final int p_avalon_pane_count) {
        // Stores only. setUiPaneCount is the path that also recomputes widths and repopulates the
        // table.
        int oldValue = this.p_avalon_pane_count;
        this.p_avalon_pane_count = p_avalon_pane_count;
    }

    /**
     * @return the p_avalon_pane_size
     */
    @Override
    public int getP_avalon_pane_size() {
        // Also returned by getUiPaneSize.
        return p_avalon_pane_size;
    }

    /**
     * @param p_avalon_pane_size
     *            the p_avalon_pane_size to set
     */
    @BeanElementAnnotation.IntRange(dflt = 0, low = 12, high = 31)
    public void setP_avalon_pane_size(final int p_avalon_pane_size) {
        // The annotation gives a range of 12 to 31, but the setter itself does not clamp.
        // setUiPaneCount may lower the size through setUiPaneSize.
        int oldValue = this.p_avalon_pane_size;
        this.p_avalon_pane_size = p_avalon_pane_size;
    }

    /**
     * @return the p_pci_64bit_bar
     */
    @Override
    public boolean isP_pci_64bit_bar() {
        // Read by getUiBar0PCIAddress to choose between 8- and 16-digit output.
        return p_pci_64bit_bar;
    }

    /**
     * @param p_pci_64bit_bar
     *            the p_pci_64bit_bar to set
     */
    public void setP_pci_64bit_bar(final boolean p_pci_64bit_bar) {
        // Plain store. setP_pci_64bit_bus(false) forces this false; turning the bus on does not
        // set it back.
        boolean oldValue = this.p_pci_64bit_bar;
        this.p_pci_64bit_bar = p_pci_64bit_bar;
    }

    /**
     * @return the p_pci_64bit_bus
     */
    @Override
    public boolean isP_pci_64bit_bus() {
        // Current bus-width flag, consulted by the burst setters.
        return p_pci_64bit_bus;
    }

    /**
     * @param p_pci_64bit_bus
     *            the p_pci_64bit_bus to set
     */
    public void setP_pci_64bit_bus(final boolean p_pci_64bit_bus) {
        // Every call runs the cascade below, even if the value is unchanged.
        final boolean oldValue = this.p_pci_64bit_bus;
        this.p_pci_64bit_bus = p_pci_64bit_bus;
        // Bus off: data width 32, 64-bit BAR cleared, and any of entries 01 to 15 typed
        // Memory64Bit drop to Memory32Bit. Entry 00 keeps its type.
        if (!this.p_pci_64bit_bus) {
            setP_pci_master_data_width(32);
            setP_pci_64bit_bar(false);

            if (getP_avalon_hw_pci_address_01_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_01_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_02_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_02_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_03_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_03_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_04_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_04_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_05_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_05_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_06_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_06_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_07_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_07_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_08_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_08_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_09_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_09_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_10_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_10_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_11_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_11_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_12_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_12_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_13_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_13_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_14_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_14_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_15_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_15_type(EAvalonAddressType.Memory32Bit);
            }
        } else {
            // Bus on only sets the width to 64. The 64-bit BAR flag and any demoted address types
            // stay as they were.
            setP_pci_master_data_width(64);
        }
        // Both burst setters run again with their current flags so the limits that depend on bus
        // width are rewritten: burst sizes become 128 and the pending read limit 8.
        setP_pci_target_bursts(isP_pci_target_bursts());
        setP_pci_master_bursts(isP_pci_master_bursts());
    }

    /**
     * @return the p_pci_66mhz
     */
    @Override
    public boolean isP_pci_66mhz() {
        // Plain flag, default true.
        return p_pci_66mhz;
    }

    /**
     * @param p_pci_66mhz
     *            the p_pci_66mhz to set
     */
    public void setP_pci_66mhz(final boolean p_pci_66mhz) {
        // Stores without cascade.
        boolean oldValue = this.p_pci_66mhz;
        this.p_pci_66mhz = p_pci_66mhz;
    }

    /**
     * @return the p_pci_allow_param_readback
     */
    @Override
    public boolean isP_pci_allow_param_readback() {
        // Plain flag, default false.
        return p_pci_allow_param_readback;
    }

    /**
     * @param p_pci_allow_param_readback
     *            the p_pci_allow_param_readback to set
     */
    public void setP_pci_allow_param_readback(
            final boolean p_pci_allow_param_readback) {
        // Stores without cascade.
        boolean oldValue = this.p_pci_allow_param_readback;
        this.p_pci_allow_param_readback = p_pci_allow_param_readback;
    }

    /**
     * @return the p_pci_altera_arbiter
     */
    @Override
    public boolean isP_pci_altera_arbiter() {
        // Only counts when p_pci_arbiter is also true; see getUiPCIBusArbiter.
        return p_pci_altera_arbiter;
    }

    /**
     * @param p_pci_altera_arbiter
     *            the p_pci_altera_arbiter to set
     */
    public void setP_pci_altera_arbiter(final boolean p_pci_altera_arbiter) {
        // Written together with p_pci_arbiter by setUiPCIBusArbiter.
        boolean oldValue = this.p_pci_altera_arbiter;
        this.p_pci_altera_arbiter = p_pci_altera_arbiter;
    }

    /**
     * @return the p_pci_arbited_devices
     */
    @Override
    public int getP_pci_arbited_devices() {
        // Arbited device count.
        return p_pci_arbited_devices;
    }

    /**
     * @param p_pci_arbited_devices
     *            the p_pci_arbited_devices to set
     */
    @BeanElementAnnotation.IntRange(dflt = 2, low = 2, high = 8)
    public void setP_pci_arbited_devices(final int p_pci_arbited_devices) {
        // The 2 to 8 annotation is not enforced in this body; any int is stored.
        int oldValue = this.p_pci_arbited_devices;
        this.p_pci_arbited_devices = p_pci_arbited_devices;
    }

    /**
     * @return the p_pci_arbiter
     */
    @Override
    public boolean isP_pci_arbiter() {
        // Master switch read first by getUiPCIBusArbiter.
        return p_pci_arbiter;
    }

    /**
     * @param p_pci_arbiter
     *            the p_pci_arbiter to set
     */
    public void setP_pci_arbiter(final boolean p_pci_arbiter) {
        // Plain store; setUiPCIBusArbiter sets it before the second arbiter flag.
        boolean oldValue = this.p_pci_arbiter;
        this.p_pci_arbiter = p_pci_arbiter;
    }

    /**
     * @return the p_pci_bar_0_auto_avalon_address
     */
    @Override
    public boolean isP_pci_bar_0_auto_avalon_address() {
        // Auto-address flag for BAR0, driven by the size setter.
        return p_pci_bar_0_auto_avalon_address;
    }

    /**
     * @param p_pci_bar_0_auto_avalon_address
     *            the p_pci_bar_0_auto_avalon_address to set
     */
    public void setP_pci_bar_0_auto_avalon_address(
            final boolean p_pci_bar_0_auto_avalon_address) {
        // Also written by setP_pcie_bar_size_bar_0: true for "Auto", false otherwise.
        boolean oldValue = this.p_pci_bar_0_auto_avalon_address;
        this.p_pci_bar_0_auto_avalon_address = p_pci_bar_0_auto_avalon_address;
    }

    /**
     * @return the p_pci_bar_0_auto_sized
     */
    @Override
    public boolean isP_pci_bar_0_auto_sized() {
        // Auto-size flag for BAR0, driven by the size setter.
        return p_pci_bar_0_auto_sized;
    }

    /**
     * @param p_pci_bar_0_auto_sized
     *            the p_pci_bar_0_auto_sized to set
     */
    public void setP_pci_bar_0_auto_sized(final boolean p_pci_bar_0_auto_sized) {
        // Also written by setP_pcie_bar_size_bar_0.
        boolean oldValue = this.p_pci_bar_0_auto_sized;
        this.p_pci_bar_0_auto_sized = p_pci_bar_0_auto_sized;
    }

    /**
     * @return the p_pci_bar_0_avalon_address
     */
    @Override
    public long getP_pci_bar_0_avalon_address() {
        // BAR0's avalon address field. setUiPCIBar0Type copies it into BAR1 when BAR0 disables all
        // higher BARs.
        return p_pci_bar_0_avalon_address;
    }

    /**
     * @param p_pci_bar_0_avalon_address
     *            the p_pci_bar_0_avalon_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_0_avalon_address(final long p_pci_bar_0_avalon_address) {
        // The annotation's upper bound 0xFFFFFFFF, 4294967295, is the largest unsigned 32-bit
        // value; a long holds it without going negative. This body does not clamp.
        Long oldValue = this.p_pci_bar_0_avalon_address;
        this.p_pci_bar_0_avalon_address = p_pci_bar_0_avalon_address;
    }

    /**
     * @return the p_pci_bar_0_hardwired
     */
    @Override
    public boolean isP_pci_bar_0_hardwired() {
        // Hardwired flag for BAR0; copied into BAR1 on a cascading disable.
        return p_pci_bar_0_hardwired;
    }

    /**
     * @param p_pci_bar_0_hardwired
     *            the p_pci_bar_0_hardwired to set
     */
    public void setP_pci_bar_0_hardwired(final boolean p_pci_bar_0_hardwired) {
        // Cleared by the size setter on "Auto"; otherwise only direct calls change it.
        boolean oldValue = this.p_pci_bar_0_hardwired;
        this.p_pci_bar_0_hardwired = p_pci_bar_0_hardwired;
    }

    /**
     * @return the p_pci_bar_0_pci_address
     */
    @Override
    public long getP_pci_bar_0_pci_address() {
        // Lower 32 bits of the BAR0 address when p_pci_64bit_bar is true.
        return p_pci_bar_0_pci_address;
    }

    /**
     * @param p_pci_bar_0_pci_address
     *            the p_pci_bar_0_pci_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_0_pci_address(final long p_pci_bar_0_pci_address) {
        // Written by setUiBar0PCIAddress from the last 8 hex digits of its input; zeroed by an
        // "Auto" size.
        Long oldValue = this.p_pci_bar_0_pci_address;
        this.p_pci_bar_0_pci_address = p_pci_bar_0_pci_address;
    }

    /**
     * @return the p_pci_bar_0_prefetchable
     */
    @Override
    public boolean isP_pci_bar_0_prefetchable() {
        // Read by both master-port getters.
        return p_pci_bar_0_prefetchable;
    }

    /**
     * @param p_pci_bar_0_prefetchable
     *            the p_pci_bar_0_prefetchable to set
     */
    public void setP_pci_bar_0_prefetchable(final boolean p_pci_bar_0_prefetchable) {
        // Does not update uiBar0Prefetchable; setUiBar0Prefetchable writes the field directly
        // instead of calling this.
        boolean oldValue = this.p_pci_bar_0_prefetchable;
        this.p_pci_bar_0_prefetchable = p_pci_bar_0_prefetchable;
    }

    /**
     * @return the p_pcie_bar_size_bar_0
     */
    @Override
    public String getP_pcie_bar_size_bar_0() {
        // Size string: "Auto", a size, or "N/A" after the BAR is marked unused.
        return p_pcie_bar_size_bar_0;
    }

    /**
     * @param p_pci_bar_0_size
     *            the p_pcie_bar_size_bar_0 to set
     */
    public void setP_pcie_bar_size_bar_0(final String p_pci_bar_0_size) {
        // Stores first, then branches on the stored value, so a null argument throws
        // NullPointerException at the equals call.
        String oldValue = this.p_pcie_bar_size_bar_0;
        this.p_pcie_bar_size_bar_0 = p_pci_bar_0_size;

        // "Auto" resets the BAR fully: both auto flags on, hardwired off, both addresses 0. Any
        // other string, including "N/A", turns both auto flags off and keeps hardwired and
        // addresses.
        if (p_pcie_bar_size_bar_0.equals("Auto")) {
            setP_pci_bar_0_auto_sized(true);
            setP_pci_bar_0_auto_avalon_address(true);
            setP_pci_bar_0_hardwired(false);
            setP_pci_bar_0_avalon_address(0);
            setP_pci_bar_0_pci_address(0);
        } else {
            setP_pci_bar_0_auto_sized(false);
            setP_pci_bar_0_auto_avalon_address(false);
        }
    }

    
    /**
     * Returns the stored BAR0 type. getUiPCIBar0Type delegates here.
     */
    @Override
    public String getP_pcie_bar_type_bar_0() {
        return this.p_pcie_bar_type_bar_0;
    }

    /**
     * Plain store. setUiPCIBar0Type validates through barHelper before calling it.
     */
    public void setP_pcie_bar_type_bar_0(final String p_pcie_bar_type_bar_0) {
        final String oldValue = this.p_pcie_bar_type_bar_0;
        this.p_pcie_bar_type_bar_0 = p_pcie_bar_type_bar_0;
    }
    
    
    /**
     * @return the p_pcie_bar_used_bar_0
     */
    @Override
    public boolean isP_pcie_bar_used_bar_0() {
        // Read by both master-port getters.
        return p_pcie_bar_used_bar_0;
    }

    /**
     * @param p_pci_bar_0_used
     *            the p_pcie_bar_used_bar_0 to set
     */
    public void setP_pcie_bar_used_bar_0(final boolean p_pci_bar_0_used) {
        // false writes "N/A" straight into the size field, bypassing the size setter, so the auto
        // flags keep their old values. true leaves the size as it was, so a re-enabled BAR shows
        // "N/A" until its size is set again.
        boolean oldValue = this.p_pcie_bar_used_bar_0;
        this.p_pcie_bar_used_bar_0 = p_pci_bar_0_used;
        if (!p_pcie_bar_used_bar_0)
            this.p_pcie_bar_size_bar_0 = "N/A";
    }

    /**
     * @return the p_pci_bar_1_auto_avalon_address
     */
    @Override
    public boolean isP_pci_bar_1_auto_avalon_address() {
        // Auto-address flag for BAR1.
        return p_pci_bar_1_auto_avalon_address;
    }

    /**
     * @param p_pci_bar_1_auto_avalon_address
     *            the p_pci_bar_1_auto_avalon_address to set
     */
    public void setP_pci_bar_1_auto_avalon_address(
            final boolean p_pci_bar_1_auto_avalon_address) {
        // Also written by setP_pcie_bar_size_bar_1.
        boolean oldValue = this.p_pci_bar_1_auto_avalon_address;
        this.p_pci_bar_1_auto_avalon_address = p_pci_bar_1_auto_avalon_address;
    }

    /**
     * @return the p_pci_bar_1_auto_sized
     */
    @Override
    public boolean isP_pci_bar_1_auto_sized() {
        // Auto-size flag for BAR1.
        return p_pci_bar_1_auto_sized;
    }

    /**
     * @param p_pci_bar_1_auto_sized
     *            the p_pci_bar_1_auto_sized to set
     */
    public void setP_pci_bar_1_auto_sized(final boolean p_pci_bar_1_auto_sized) {
        // Also written by setP_pcie_bar_size_bar_1.
        boolean oldValue = this.p_pci_bar_1_auto_sized;
        this.p_pci_bar_1_auto_sized = p_pci_bar_1_auto_sized;
    }

    /**
     * @return the p_pci_bar_1_avalon_address
     */
    @Override
    public long getP_pci_bar_1_avalon_address() {
        // BAR1's avalon address field.
        return p_pci_bar_1_avalon_address;
    }

    /**
     * @param p_pci_bar_1_avalon_address
     *            the p_pci_bar_1_avalon_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_1_avalon_address(final long p_pci_bar_1_avalon_address) {
        // Besides direct calls, setUiPCIBar0Type writes BAR0's value here when BAR0 disables all
        // higher BARs.
        Long oldValue = this.p_pci_bar_1_avalon_address;
        this.p_pci_bar_1_avalon_address = p_pci_bar_1_avalon_address;

    }

    /**
     * @return the p_pci_bar_1_hardwired
     */
    @Override
    public boolean isP_pci_bar_1_hardwired() {
        // Hardwired flag for BAR1.
        return p_pci_bar_1_hardwired;
    }

    /**
     * @param p_pci_bar_1_hardwired
     *            the p_pci_bar_1_hardwired to set
     */
    public void setP_pci_bar_1_hardwired(final boolean p_pci_bar_1_hardwired) {
        // setUiPCIBar0Type may overwrite this with BAR0's flag on a cascading disable.
        boolean oldValue = this.p_pci_bar_1_hardwired;
        this.p_pci_bar_1_hardwired = p_pci_bar_1_hardwired;
    }

    /**
     * @return the p_pci_bar_1_pci_address
     */
    @Override
    public long getP_pci_bar_1_pci_address() {
        // Upper 32 bits of the BAR0 address when p_pci_64bit_bar is true, or BAR1's own address
        // otherwise.
        return p_pci_bar_1_pci_address;
    }

    /**
     * @param p_pci_bar_1_pci_address
     *            the p_pci_bar_1_pci_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_1_pci_address(final long p_pci_bar_1_pci_address) {
        // Written by setUiBar1PCIAddress and by the 64-bit branch of setUiBar0PCIAddress.
        Long oldValue = this.p_pci_bar_1_pci_address;
        this.p_pci_bar_1_pci_address = p_pci_bar_1_pci_address;
    }

    /**
     * @return the p_pci_bar_1_prefetchable
     */
    @Override
    public boolean isP_pci_bar_1_prefetchable() {
        // Prefetchable flag for BAR1.
        return p_pci_bar_1_prefetchable;
    }

    /**
     * @param p_pci_bar_1_prefetchable
     *            the p_pci_bar_1_prefetchable to set
     */
    public void setP_pci_bar_1_prefetchable(final boolean p_pci_bar_1_prefetchable) {
        // Not mirrored into uiBar1Prefetchable.
        boolean oldValue = this.p_pci_bar_1_prefetchable;
        this.p_pci_bar_1_prefetchable = p_pci_bar_1_prefetchable;
    }

    /**
     * @return the p_pcie_bar_size_bar_1
     */
    @Override
    public String getP_pcie_bar_size_bar_1() {
        // Size string for BAR1.
        return p_pcie_bar_size_bar_1;
    }

    /**
     * @param p_pcie_bar_size_bar_1
     *            the p_pcie_bar_size_bar_1 to set
     */
    public void setP_pcie_bar_size_bar_1(final String p_pcie_bar_size_bar_1) {
        // Same rule as BAR0: "Auto" resets flags and addresses, anything else clears the two auto
        // flags, and null throws.
        String oldValue = this.p_pcie_bar_size_bar_1;
        this.p_pcie_bar_size_bar_1 = p_pcie_bar_size_bar_1;
        if (p_pcie_bar_size_bar_1.equals("Auto")) {
            setP_pci_bar_1_auto_sized(true);
            setP_pci_bar_1_auto_avalon_address(true);
            setP_pci_bar_1_hardwired(false);
            setP_pci_bar_1_avalon_address(0);
            setP_pci_bar_1_pci_address(0);
        } else {
            setP_pci_bar_1_auto_sized(false);
            setP_pci_bar_1_auto_avalon_address(false);
        }
    }

    /**
     * @return the p_pcie_bar_used_bar_1
     */
    @Override
    public boolean isP_pcie_bar_used_bar_1() {
        // Used flag for BAR1, false by default.
        return p_pcie_bar_used_bar_1;
    }

    /**
     * @param p_pcie_bar_used_bar_1
     *            the p_pcie_bar_used_bar_1 to set
     */
    public void setP_pcie_bar_used_bar_1(final boolean p_pcie_bar_used_bar_1) {
        // false overwrites the size with "N/A" without calling the size setter.
        boolean oldValue = this.p_pcie_bar_used_bar_1;
        this.p_pcie_bar_used_bar_1 = p_pcie_bar_used_bar_1;
        if (!this.p_pcie_bar_used_bar_1)
            this.p_pcie_bar_size_bar_1 = "N/A";
    }

    /**
     * @return the p_pci_bar_2_auto_avalon_address
     */
    @Override
    public boolean isP_pci_bar_2_auto_avalon_address() {
        // Auto-address flag for BAR2.
        return p_pci_bar_2_auto_avalon_address;
    }

    /**
     * @param p_pci_bar_2_auto_avalon_address
     *            the p_pci_bar_2_auto_avalon_address to set
     */
    public void setP_pci_bar_2_auto_avalon_address(
            final boolean p_pci_bar_2_auto_avalon_address) {
        // Also written by setP_pcie_bar_size_bar_2.
        boolean oldValue = this.p_pci_bar_2_auto_avalon_address;
        this.p_pci_bar_2_auto_avalon_address = p_pci_bar_2_auto_avalon_address;
    }

    /**
     * @return the p_pci_bar_2_auto_sized
     */
    @Override
    public boolean isP_pci_bar_2_auto_sized() {
        // Auto-size flag for BAR2.
        return p_pci_bar_2_auto_sized;
    }

    /**
     * @param p_pci_bar_2_auto_sized
     *            the p_pci_bar_2_auto_sized to set
     */
    public void setP_pci_bar_2_auto_sized(final boolean p_pci_bar_2_auto_sized) {
        // Also written by setP_pcie_bar_size_bar_2.
        boolean oldValue = this.p_pci_bar_2_auto_sized;
        this.p_pci_bar_2_auto_sized = p_pci_bar_2_auto_sized;
    }

    /**
     * @return the p_pci_bar_2_avalon_address
     */
    @Override
    public long getP_pci_bar_2_avalon_address() {
        // BAR2's avalon address field.
        return p_pci_bar_2_avalon_address;
    }

    /**
     * @param p_pci_bar_2_avalon_address
     *            the p_pci_bar_2_avalon_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_2_avalon_address(final long p_pci_bar_2_avalon_address) {
        // Zeroed when the BAR2 size becomes "Auto".
        Long oldValue = this.p_pci_bar_2_avalon_address;
        this.p_pci_bar_2_avalon_address = p_pci_bar_2_avalon_address;
    }

    /**
     * @return the p_pci_bar_2_hardwired
     */
    @Override
    public boolean isP_pci_bar_2_hardwired() {
        // Hardwired flag for BAR2.
        return p_pci_bar_2_hardwired;
    }

    /**
     * @param p_pci_bar_2_hardwired
     *            the p_pci_bar_2_hardwired to set
     */
    public void setP_pci_bar_2_hardwired(final boolean p_pci_bar_2_hardwired) {
        // Cleared by an "Auto" size.
        boolean oldValue = this.p_pci_bar_2_hardwired;
        this.p_pci_bar_2_hardwired = p_pci_bar_2_hardwired;
    }

    /**
     * @return the p_pci_bar_2_pci_address
     */
    @Override
    public long getP_pci_bar_2_pci_address() {
        // BAR2's PCI address.
        return p_pci_bar_2_pci_address;
    }

    /**
     * @param p_pci_bar_2_pci_address
     *            the p_pci_bar_2_pci_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_2_pci_address(final long p_pci_bar_2_pci_address) {
        // Written by setUiBar2PCIAddress.
        Long oldValue = this.p_pci_bar_2_pci_address;
        this.p_pci_bar_2_pci_address = p_pci_bar_2_pci_address;
    }

    /**
     * @return the p_pci_bar_2_prefetchable
     */
    @Override
    public boolean isP_pci_bar_2_prefetchable() {
        // Prefetchable flag for BAR2.
        return p_pci_bar_2_prefetchable;
    }

    /**
     * @param p_pci_bar_2_prefetchable
     *            the p_pci_bar_2_prefetchable to set
     */
    public void setP_pci_bar_2_prefetchable(final boolean p_pci_bar_2_prefetchable) {
        // Not mirrored into uiBar2Prefetchable.
        boolean oldValue = this.p_pci_bar_2_prefetchable;
        this.p_pci_bar_2_prefetchable = p_pci_bar_2_prefetchable;
    }

    /**
     * @return the p_pcie_bar_size_bar_2
     */
    @Override
    public String getP_pcie_bar_size_bar_2() {
        // Size string for BAR2.
        return p_pcie_bar_size_bar_2;
    }

    /**
     * @param p_pcie_bar_size_bar_2
     *            the p_pcie_bar_size_bar_2 to set
     */
    public void setP_pcie_bar_size_bar_2(final String p_pcie_bar_size_bar_2) {
        // Same "Auto" rule as the other BARs.
        String oldValue = this.p_pcie_bar_size_bar_2;
        this.p_pcie_bar_size_bar_2 = p_pcie_bar_size_bar_2;
        if (p_pcie_bar_size_bar_2.equals("Auto")) {
            setP_pci_bar_2_auto_sized(true);
            setP_pci_bar_2_auto_avalon_address(true);
            setP_pci_bar_2_hardwired(false);
            setP_pci_bar_2_avalon_address(0);
            setP_pci_bar_2_pci_address(0);
        } else {
            setP_pci_bar_2_auto_sized(false);
            setP_pci_bar_2_auto_avalon_address(false);
        }
    }

    /**
     * @return the p_pcie_bar_used_bar_2
     */
    @Override
    public boolean isP_pcie_bar_used_bar_2() {
        // Used flag for BAR2.
        return p_pcie_bar_used_bar_2;
    }

    /**
     * @param p_pcie_bar_used_bar_2
     *            the p_pcie_bar_used_bar_2 to set
     */
    public void setP_pcie_bar_used_bar_2(final boolean p_pcie_bar_used_bar_2) {
        // false forces the size to "N/A".
        boolean oldValue = this.p_pcie_bar_used_bar_2;
        this.p_pcie_bar_used_bar_2 = p_pcie_bar_used_bar_2;
        if (!this.p_pcie_bar_used_bar_2)
            this.p_pcie_bar_size_bar_2 = "N/A";
    }

  /**
   * Auto-address flag for BAR3.
   */
  @Override
  public boolean isP_pci_bar_3_auto_avalon_address() {
    return p_pci_bar_3_auto_avalon_address;
  }

  /**
   * Also written by setP_pcie_bar_size_bar_3.
   */
  public void setP_pci_bar_3_auto_avalon_address(boolean p_pci_bar_3_auto_avalon_address) {
    Boolean oldValue = this.p_pci_bar_3_auto_avalon_address;
    this.p_pci_bar_3_auto_avalon_address = p_pci_bar_3_auto_avalon_address;
  }

  /**
   * Auto-size flag for BAR3.
   */
  @Override
  public boolean isP_pci_bar_3_auto_sized() {
    return p_pci_bar_3_auto_sized;
  }

  /**
   * Also written by setP_pcie_bar_size_bar_3.
   */
  public void setP_pci_bar_3_auto_sized(boolean p_pci_bar_3_auto_sized) {
    Boolean oldValue = this.p_pci_bar_3_auto_sized;
    this.p_pci_bar_3_auto_sized = p_pci_bar_3_auto_sized;
  }

  /**
   * BAR3's avalon address field.
   */
  @Override
  public long getP_pci_bar_3_avalon_address() {
    return p_pci_bar_3_avalon_address;
  }

	/**
	 * Annotated maximum 4294967295, the same bound written as 0xFFFFFFFFl for BARs 0 to 2.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_3_avalon_address(long p_pci_bar_3_avalon_address) {
    Long oldValue = this.p_pci_bar_3_avalon_address;
    this.p_pci_bar_3_avalon_address = p_pci_bar_3_avalon_address;
  }

  /**
   * Hardwired flag for BAR3.
   */
  @Override
  public boolean isP_pci_bar_3_hardwired() {
    return p_pci_bar_3_hardwired;
  }

  /**
   * Cleared by an "Auto" size.
   */
  public void setP_pci_bar_3_hardwired(boolean p_pci_bar_3_hardwired) {
    Boolean oldValue = this.p_pci_bar_3_hardwired;
    this.p_pci_bar_3_hardwired = p_pci_bar_3_hardwired;
  }

  /**
   * BAR3's PCI address.
   */
  @Override
  public long getP_pci_bar_3_pci_address() {
    return p_pci_bar_3_pci_address;
  }

	/**
	 * Same 32-bit annotated bound. Written by setUiBar3PCIAddress.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_3_pci_address(long p_pci_bar_3_pci_address) {
    Long oldValue = this.p_pci_bar_3_pci_address;
    this.p_pci_bar_3_pci_address = p_pci_bar_3_pci_address;
  }

  /**
   * Prefetchable flag for BAR3.
   */
  @Override
  public boolean isP_pci_bar_3_prefetchable() {
    return p_pci_bar_3_prefetchable;
  }

  /**
   * Not mirrored into uiBar3Prefetchable.
   */
  public void setP_pci_bar_3_prefetchable(boolean p_pci_bar_3_prefetchable) {
    Boolean oldValue = this.p_pci_bar_3_prefetchable;
    this.p_pci_bar_3_prefetchable = p_pci_bar_3_prefetchable;
  }

  /**
   * Size string for BAR3.
   */
  @Override
  public String getP_pcie_bar_size_bar_3() {
    return p_pcie_bar_size_bar_3;
  }

  /**
   * A null argument throws at the equals test below.
   */
  public void setP_pcie_bar_size_bar_3(String p_pcie_bar_size_bar_3) {
    String oldValue = this.p_pcie_bar_size_bar_3;
    this.p_pcie_bar_size_bar_3 = p_pcie_bar_size_bar_3;

    // "Auto" resets the BAR to automatic sizing and addressing
    if (this.p_pcie_bar_size_bar_3.equals("Auto")) {
      this.setP_pci_bar_3_auto_sized(true);
      this.setP_pci_bar_3_auto_avalon_address(true);
      this.setP_pci_bar_3_hardwired(false);
      this.setP_pci_bar_3_avalon_address(0);
      this.setP_pci_bar_3_pci_address(0);
    }
    
    else {
    	this.setP_pci_bar_3_auto_sized(false);
      this.setP_pci_bar_3_auto_avalon_address(false);
    }
  }

  /**
   * Used flag for BAR3.
   */
  @Override
  public boolean isP_pcie_bar_used_bar_3() {
    return p_pcie_bar_used_bar_3;
  }

  /**
   * Re-enabling does not restore the size.
   */
  public void setP_pcie_bar_used_bar_3(boolean p_pcie_bar_used_bar_3) {
    Boolean oldValue = this.p_pcie_bar_used_bar_3;
    this.p_pcie_bar_used_bar_3 = p_pcie_bar_used_bar_3;

    // An unused BAR gets size "N/A" without going through the size setter
    if (this.p_pcie_bar_used_bar_3 == false) {
      this.p_pcie_bar_size_bar_3 = "N/A";
    }
  }

  /**
   * Auto-address flag for BAR4.
   */
  @Override
  public boolean isP_pci_bar_4_auto_avalon_address() {
    return p_pci_bar_4_auto_avalon_address;
  }

  /**
   * Also written by setP_pcie_bar_size_bar_4.
   */
  public void setP_pci_bar_4_auto_avalon_address(boolean p_pci_bar_4_auto_avalon_address) {
    Boolean oldValue = this.p_pci_bar_4_auto_avalon_address;
    this.p_pci_bar_4_auto_avalon_address = p_pci_bar_4_auto_avalon_address;
  }

  /**
   * Auto-size flag for BAR4.
   */
  @Override
  public boolean isP_pci_bar_4_auto_sized() {
    return p_pci_bar_4_auto_sized;
  }

  /**
   * Also written by setP_pcie_bar_size_bar_4.
   */
  public void setP_pci_bar_4_auto_sized(boolean p_pci_bar_4_auto_sized) {
    Boolean oldValue = this.p_pci_bar_4_auto_sized;
    this.p_pci_bar_4_auto_sized = p_pci_bar_4_auto_sized;
  }

  /**
   * BAR4's avalon address field.
   */
  @Override
  public long getP_pci_bar_4_avalon_address() {
    return p_pci_bar_4_avalon_address;
  }

	/**
	 * Same 32-bit annotated bound; zeroed by an "Auto" size.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_4_avalon_address(long p_pci_bar_4_avalon_address) {
    Long oldValue = this.p_pci_bar_4_avalon_address;
    this.p_pci_bar_4_avalon_address = p_pci_bar_4_avalon_address;
  }

  /**
   * Hardwired flag for BAR4.
   */
  @Override
  public boolean isP_pci_bar_4_hardwired() {
    return p_pci_bar_4_hardwired;
  }

  /**
   * Cleared by an "Auto" size.
   */
  public void setP_pci_bar_4_hardwired(boolean p_pci_bar_4_hardwired) {
    Boolean oldValue = this.p_pci_bar_4_hardwired;
    this.p_pci_bar_4_hardwired = p_pci_bar_4_hardwired;
  }

  /**
   * BAR4's PCI address.
   */
  @Override
  public long getP_pci_bar_4_pci_address() {
    return p_pci_bar_4_pci_address;
  }

	/**
	 * Written by setUiBar4PCIAddress.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_4_pci_address(long p_pci_bar_4_pci_address) {
    Long oldValue = this.p_pci_bar_4_pci_address;
    this.p_pci_bar_4_pci_address = p_pci_bar_4_pci_address;
  }

  /**
   * Prefetchable flag for BAR4.
   */
  @Override
  public boolean isP_pci_bar_4_prefetchable() {
    return p_pci_bar_4_prefetchable;
  }

  /**
   * Not mirrored into uiBar4Prefetchable.
   */
  public void setP_pci_bar_4_prefetchable(boolean p_pci_bar_4_prefetchable) {
    Boolean oldValue = this.p_pci_bar_4_prefetchable;
    this.p_pci_bar_4_prefetchable = p_pci_bar_4_prefetchable;
  }

  /**
   * Size string for BAR4.
   */
  @Override
  public String getP_pcie_bar_size_bar_4() {
    return p_pcie_bar_size_bar_4;
  }

  /**
   * Same "Auto" rule as the other BARs.
   */
  public void setP_pcie_bar_size_bar_4(String p_pcie_bar_size_bar_4) {
    String oldValue = this.p_pcie_bar_size_bar_4;
    this.p_pcie_bar_size_bar_4 = p_pcie_bar_size_bar_4;

    // "Auto" resets the BAR to automatic sizing and addressing
    if (this.p_pcie_bar_size_bar_4.equals("Auto")) {
      this.setP_pci_bar_4_auto_sized(true);
      this.setP_pci_bar_4_auto_avalon_address(true);
      this.setP_pci_bar_4_hardwired(false);
      this.setP_pci_bar_4_avalon_address(0);
      this.setP_pci_bar_4_pci_address(0);
    }
    else {
    	this.setP_pci_bar_4_auto_sized(false);
      this.setP_pci_bar_4_auto_avalon_address(false);
    }
  }

  /**
   * Used flag for BAR4.
   */
  @Override
  public boolean isP_pcie_bar_used_bar_4() {
    return p_pcie_bar_used_bar_4;
  }

  /**
   * Re-enabling does not restore the size.
   */
  public void setP_pcie_bar_used_bar_4(boolean p_pcie_bar_used_bar_4) {
    Boolean oldValue = this.p_pcie_bar_used_bar_4;
    this.p_pcie_bar_used_bar_4 = p_pcie_bar_used_bar_4;

    // An unused BAR gets size "N/A" without going through the size setter
    if (this.p_pcie_bar_used_bar_4 == false) {
        this.p_pcie_bar_size_bar_4 = "N/A";
    }  
  }

  /**
   * Auto-address flag for BAR5.
   */
  @Override
  public boolean isP_pci_bar_5_auto_avalon_address() {
    return p_pci_bar_5_auto_avalon_address;
  }

  /**
   * Also written by setP_pcie_bar_size_bar_5.
   */
  public void setP_pci_bar_5_auto_avalon_address(boolean p_pci_bar_5_auto_avalon_address) {
    Boolean oldValue = this.p_pci_bar_5_auto_avalon_address;
    this.p_pci_bar_5_auto_avalon_address = p_pci_bar_5_auto_avalon_address;
  }

  /**
   * Auto-size flag for BAR5.
   */
  @Override
  public boolean isP_pci_bar_5_auto_sized() {
    return p_pci_bar_5_auto_sized;
  }

  /**
   * Also written by setP_pcie_bar_size_bar_5.
   */
  public void setP_pci_bar_5_auto_sized(boolean p_pci_bar_5_auto_sized) {
    Boolean oldValue = this.p_pci_bar_5_auto_sized;
    this.p_pci_bar_5_auto_sized = p_pci_bar_5_auto_sized;
  }

  /**
   * BAR5's avalon address field.
   */
  @Override
  public long getP_pci_bar_5_avalon_address() {
    return p_pci_bar_5_avalon_address;
  }

	/**
	 * Same 32-bit annotated bound; zeroed by an "Auto" size.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_5_avalon_address(long p_pci_bar_5_avalon_address) {
    Long oldValue = this.p_pci_bar_5_avalon_address;
    this.p_pci_bar_5_avalon_address = p_pci_bar_5_avalon_address;
  }

  /**
   * Hardwired flag for BAR5.
   */
  @Override
  public boolean isP_pci_bar_5_hardwired() {
    return p_pci_bar_5_hardwired;
  }

  /**
   * Cleared by an "Auto" size.
   */
  public void setP_pci_bar_5_hardwired(boolean p_pci_bar_5_hardwired) {
    Boolean oldValue = this.p_pci_bar_5_hardwired;
    this.p_pci_bar_5_hardwired = p_pci_bar_5_hardwired;
  }

  /**
   * BAR5's PCI address.
   */
  @Override
  public long getP_pci_bar_5_pci_address() {
    return p_pci_bar_5_pci_address;
  }

	/**
	 * Written by setUiBar5PCIAddress; its largest parseable input, "0xFFFFFFFF", equals the
	 * annotated bound.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_5_pci_address(long p_pci_bar_5_pci_address) {
    Long oldValue = this.p_pci_bar_5_pci_address;
    this.p_pci_bar_5_pci_address = p_pci_bar_5_pci_address;
  }

  /**
   * Prefetchable flag for BAR5.
   */
  @Override
  public boolean isP_pci_bar_5_prefetchable() {
    return p_pci_bar_5_prefetchable;
  }

  /**
   * Not mirrored into uiBar5Prefetchable.
   */
  public void setP_pci_bar_5_prefetchable(boolean p_pci_bar_5_prefetchable) {
    Boolean oldValue = this.p_pci_bar_5_prefetchable;
    this.p_pci_bar_5_prefetchable = p_pci_bar_5_prefetchable;
  }

  /**
   * Size string for BAR5.
   */
  @Override
  public String getP_pcie_bar_size_bar_5() {
    return p_pcie_bar_size_bar_5;
  }

  /**
   * Same "Auto" rule as the other BARs.
   */
  public void setP_pcie_bar_size_bar_5(String p_pcie_bar_size_bar_5) {
    String oldValue = this.p_pcie_bar_size_bar_5;
    this.p_pcie_bar_size_bar_5 = p_pcie_bar_size_bar_5;

    // "Auto" resets the BAR to automatic sizing and addressing
    if (this.p_pcie_bar_size_bar_5.equals("Auto")) {
      this.setP_pci_bar_5_auto_sized(true);
      this.setP_pci_bar_5_auto_avalon_address(true);
      this.setP_pci_bar_5_hardwired(false);
      this.setP_pci_bar_5_avalon_address(0);
      this.setP_pci_bar_5_pci_address(0);
    }
    else {
    	this.setP_pci_bar_5_auto_sized(false);
      this.setP_pci_bar_5_auto_avalon_address(false);
    }
  }

  /**
   * Used flag for BAR5.
   */
  @Override
  public boolean isP_pcie_bar_used_bar_5() {
    return p_pcie_bar_used_bar_5;
  }

  /**
   * Re-enabling does not restore the size.
   */
  public void setP_pcie_bar_used_bar_5(boolean p_pcie_bar_used_bar_5) {
    Boolean oldValue = this.p_pcie_bar_used_bar_5;
    this.p_pcie_bar_used_bar_5 = p_pcie_bar_used_bar_5;

    // An unused BAR gets size "N/A" without going through the size setter
    if (this.p_pcie_bar_used_bar_5 == false) {
        this.p_pcie_bar_size_bar_5 = "N/A";
    }    
  }

  /**
   * Address width, default 18.
   */
  @Override
  public int getP_pci_bus_access_address_width() {
    return p_pci_bus_access_address_width;
  }

  /**
   * Stores any int without a range check.
   */
  public void setP_pci_bus_access_address_width(int p_pci_bus_access_address_width) {
    Integer oldValue = this.p_pci_bus_access_address_width;
    this.p_pci_bus_access_address_width = p_pci_bus_access_address_width;
  }

  /**
   * Host bridge flag.
   */
  @Override
  public boolean isP_pci_host_bridge() {
    return p_pci_host_bridge;
  }

  /**
   * setUiPCIDeviceMode writes false here in every mode.
   */
  public void setP_pci_host_bridge(boolean p_pci_host_bridge) {
    Boolean oldValue = this.p_pci_host_bridge;
    this.p_pci_host_bridge = p_pci_host_bridge;
  }

  /**
   * CRA slave-port flag.
   */
  @Override
  public boolean isP_pci_impl_cra_av_slave_port() {
    return p_pci_impl_cra_av_slave_port;
  }

  /**
   * Only stores, so the re-assignments from setUiPCIDeviceMode and setUiFixedTable leave the value
   * unchanged.
   */
  public void setP_pci_impl_cra_av_slave_port(boolean p_pci_impl_cra_av_slave_port) {
    Boolean oldValue = this.p_pci_impl_cra_av_slave_port;
    this.p_pci_impl_cra_av_slave_port = p_pci_impl_cra_av_slave_port;
  }

  /**
   * Read first by getUiPCIDeviceMode; when true the mode is masterTarget whatever
   * p_pcie_avalon_mm_lite holds.
   */
  @Override
  public boolean isP_pci_master() {
    return p_pci_master;
  }

  /**
   * setUiPCIDeviceMode writes true only for masterTarget.
   */
  public void setP_pci_master(boolean p_pci_master) {
    Boolean oldValue = this.p_pci_master;
    this.p_pci_master = p_pci_master;
  }

  /**
   * Master burst flag. getUiPCIMasterPerformance does not consult it.
   */
  @Override
  public boolean isP_pci_master_bursts() {
    return p_pci_master_bursts;
  }

  /**
   * Also called by setP_pci_64bit_bus and setP_pci_master_concurrent_reads just to refresh the
   * limits below.
   */
  public void setP_pci_master_bursts(boolean p_pci_master_bursts) {
    Boolean oldValue = this.p_pci_master_bursts;
    this.p_pci_master_bursts = p_pci_master_bursts;

    // Update the dependent burst size and pending read limits
    if (!this.isP_pci_64bit_bus()) {
      this.setP_pci_maximum_burst_size_a2p(128);
    }
    else {
      this.setP_pci_maximum_burst_size_a2p(128);
    }

    if (this.isP_pci_master_concurrent_reads()) {
      this.setP_pci_maximum_pending_read_transactions_a2p(8);
    }
    else {
      this.setP_pci_maximum_pending_read_transactions_a2p(8);
    }
  }

  /**
   * The only flag getUiPCIMasterPerformance consults.
   */
  @Override
  public boolean isP_pci_master_concurrent_reads() {
    return p_pci_master_concurrent_reads;
  }

  /**
   * Stores first so the burst setter below sees the new concurrency value.
   */
  public void setP_pci_master_concurrent_reads(boolean p_pci_master_concurrent_reads) {
    Boolean oldValue = this.p_pci_master_concurrent_reads;
    this.p_pci_master_concurrent_reads = p_pci_master_concurrent_reads;

    // Re-apply the master burst setting to refresh its dependent values
    this.setP_pci_master_bursts(this.isP_pci_master_bursts());
  }

  /**
   * Master data width, 32 or 64.
   */
  @Override
  public int getP_pci_master_data_width() {
    return p_pci_master_data_width;
  }

  /**
   * Written by setP_pci_64bit_bus; stored without checking.
   */
  public void setP_pci_master_data_width(int p_pci_master_data_width) {
    Integer oldValue = this.p_pci_master_data_width;
    this.p_pci_master_data_width = p_pci_master_data_width;
  }

  /**
   * Target burst size.
   */
  @Override
  public int getP_pci_maximum_burst_size() {
    return p_pci_maximum_burst_size;
  }

  /**
   * setP_pci_target_bursts writes 128 here.
   */
  public void setP_pci_maximum_burst_size(int p_pci_maximum_burst_size) {
    Integer oldValue = this.p_pci_maximum_burst_size;
    this.p_pci_maximum_burst_size = p_pci_maximum_burst_size;
  }

  /**
   * Burst size in the a2p direction.
   */
  @Override
  public int getP_pci_maximum_burst_size_a2p() {
    return p_pci_maximum_burst_size_a2p;
  }

  /**
   * setP_pci_master_bursts writes 128 here.
   */
  public void setP_pci_maximum_burst_size_a2p(int p_pci_maximum_burst_size_a2p) {
    Integer oldValue = this.p_pci_maximum_burst_size_a2p;
    this.p_pci_maximum_burst_size_a2p = p_pci_maximum_burst_size_a2p;
  }

  /**
   * Pending read limit in the a2p direction.
   */
  @Override
  public int getP_pci_maximum_pending_read_transactions_a2p() {
    return p_pci_maximum_pending_read_transactions_a2p;
  }

  /**
   * setP_pci_master_bursts writes 8 here.
   */
  public void setP_pci_maximum_pending_read_transactions_a2p(int p_pci_maximum_pending_read_transactions_a2p) {
    Integer oldValue = this.p_pci_maximum_pending_read_transactions_a2p;
    this.p_pci_maximum_pending_read_transactions_a2p = p_pci_maximum_pending_read_transactions_a2p;
  }

  @Override
  public boolean isP_pci_non_pref_av_master_port() {
    // The result is true if any used BAR is non-prefetchable, or if any used BAR is prefetchable
    // and target bursts are on. With only BAR0 used and prefetchable, it is true with bursts on
    // and false with bursts off. The result is also written back to the field.
    if ((this.isP_pcie_bar_used_bar_0() && !this.isP_pci_bar_0_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_1() && !this.isP_pci_bar_1_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_2() && !this.isP_pci_bar_2_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_3() && !this.isP_pci_bar_3_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_4() && !this.isP_pci_bar_4_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_5() && !this.isP_pci_bar_5_prefetchable())) {
      this.p_pci_non_pref_av_master_port = true;
    }
    else if (((this.isP_pcie_bar_used_bar_0() && this.isP_pci_bar_0_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_1() && this.isP_pci_bar_1_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_2() && this.isP_pci_bar_2_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_3() && this.isP_pci_bar_3_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_4() && this.isP_pci_bar_4_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_5() && this.isP_pci_bar_5_prefetchable())) &&
            this.isP_pci_target_bursts()) {
      this.p_pci_non_pref_av_master_port = true;
    }
    else {
      this.p_pci_non_pref_av_master_port = false;
    }

    return this.p_pci_non_pref_av_master_port;
  }

  /**
   * Written value lasts only until the next isP_pci_non_pref_av_master_port call recomputes it.
   */
  public void setP_pci_non_pref_av_master_port(boolean p_pci_non_pref_av_master_port) {
    Boolean oldValue = this.p_pci_non_pref_av_master_port;
    this.p_pci_non_pref_av_master_port = p_pci_non_pref_av_master_port;
  }

  /**
   * Stored flag, set by setUiPCIDeviceMode: false only in targetOnly mode.
   */
  @Override
  public boolean isP_pci_not_target_only_port() {
    return this.p_pci_not_target_only_port;
  }

  /**
   * Plain store.
   */
  public void setP_pci_not_target_only_port(boolean p_pci_not_target_only_port) {
    Boolean oldValue = this.p_pci_not_target_only_port;
    this.p_pci_not_target_only_port = p_pci_not_target_only_port;
  }

  @Override
  public boolean isP_pci_pref_av_master_port() {
    // True only when some used BAR is prefetchable and target bursts are on. Whenever this is
    // true, isP_pci_non_pref_av_master_port is true as well. The result is written back to the
    // field.
    if (((this.isP_pcie_bar_used_bar_0() && this.isP_pci_bar_0_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_1() && this.isP_pci_bar_1_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_2() && this.isP_pci_bar_2_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_3() && this.isP_pci_bar_3_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_4() && this.isP_pci_bar_4_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_5() && this.isP_pci_bar_5_prefetchable())) &&
            this.isP_pci_target_bursts()) {
      this.p_pci_pref_av_master_port = true;
    }
    else {
      this.p_pci_pref_av_master_port = false;
    }

    return this.p_pci_pref_av_master_port;
  }

  /**
   * Overwritten by the next isP_pci_pref_av_master_port call.
   */
  public void setP_pci_pref_av_master_port(boolean p_pci_pref_av_master_port) {
    Boolean oldValue = this.p_pci_pref_av_master_port;
    this.p_pci_pref_av_master_port = p_pci_pref_av_master_port;
  }

  /**
   * Request and grant pin flag, default true.
   */
  @Override
  public boolean isP_pci_reqn_gntn_pins() {
    return p_pci_reqn_gntn_pins;
  }

  /**
   * Plain store.
   */
  public void setP_pci_reqn_gntn_pins(boolean p_pci_reqn_gntn_pins) {
    Boolean oldValue = this.p_pci_reqn_gntn_pins;
    this.p_pci_reqn_gntn_pins = p_pci_reqn_gntn_pins;
  }

  /**
   * Single-clock flag, default false.
   */
  @Override
  public boolean isP_pci_single_clock() {
    return p_pci_single_clock;
  }

  /**
   * Plain store.
   */
  public void setP_pci_single_clock(boolean p_pci_single_clock) {
    Boolean oldValue = this.p_pci_single_clock;
    this.p_pci_single_clock = p_pci_single_clock;
  }
	
	/**
	 * Non-static inner class passed to the validator as ICoreParameterDescriptorRetriever. Both
	 * maps start null and the lookups do not check. getParameterDescriptor before validateSelf
	 * builds its map throws NullPointerException, and so does getHIPParameterDescriptor when the
	 * rule-based switch has never filled the HIP map.
	 */
	private class InternalParameterDescriptor implements ICoreParameterDescriptorRetriever
	{
		
		/**
		 * Filled once by validateSelf.
		 */
		private Map<String, IParameterDescriptorInstance> parameterDescriptorMap = null;
		
		/**
		 * Replaced on each customizeParameterDescriptors call under the rule-based switch.
		 */
		private Map<String, IParameterDescriptor> HIPparameterDescriptorMap = null;
		
		@Override
		public void setParameterDescriptorMap(Map<String, IParameterDescriptorInstance> parameterDescriptorMap)
		{
			// Keeps the caller's map by reference.
			this.parameterDescriptorMap = parameterDescriptorMap;
		}
		
		@Override
		public IParameterDescriptorInstance getParameterDescriptor(String parameterName)
		{
			// Returns null for an unknown name once the map is set.
			return parameterDescriptorMap.get(parameterName);
		}
		
		@Override
		public void setHIPParameterDescriptorMap(Map<String, IParameterDescriptor> parameterDescriptorMap)
		{
			// Keeps the caller's map by reference.
			HIPparameterDescriptorMap = parameterDescriptorMap;
		}
		
		@Override
		public IParameterDescriptor getHIPParameterDescriptor(String parameterName)
		{
			// Returns null for a name theHIPCore did not report.
			return HIPparameterDescriptorMap.get(parameterName);
		}
		
		public boolean isParameterDescriptorMapSet()
		{
			// validateSelf uses this to build the instance map only once.
			return (parameterDescriptorMap != null);
		}
		
		
	}
	
	/**
	 * Set whether burst masters are supported by the target.
	 * 
	 * Also sets the value of p_pci_maximum_burst_size.
	 * 
	 * @param p_pci_target_bursts whether the target supports burst masters.
	 */
	@BeanElementAnnotation.DisplayName("")
	@BeanElementAnnotation.Description("")
	public void setP_pci_target_bursts(boolean p_pci_target_bursts)
	{
		Boolean.valueOf(this.p_pci_target_bursts);
		// setP_pci_64bit_bus calls this with the current flag just to rerun the size assignment
		// below. Both master-port getters read the stored flag on every call.
		this.p_pci_target_bursts = p_pci_target_bursts;
		// The target maximum burst size is fixed.
		if (!isP_pci_64bit_bus())
		{
			setP_pci_maximum_burst_size(128);
		}
		else
		{
			setP_pci_maximum_burst_size(128);
		}
	}
	
	/**
	 * Read-Write. Support for burst masters.
	 * 
	 * Get whether this target can support burst masters (multiple data
	 * transfers in a single bus transaction). The maximum burst size is set
	 * automatically when this value is set.
	 * 
	 * Default is true.
	 * 
	 * @return Whether burst masters are supported by this target.
	 */
	@Override
	public boolean isP_pci_target_bursts() 
	{
		// Also gates both master-port getters and getUiPCITargetPerformance.
		return p_pci_target_bursts;
	}
	
	/**
	 * Set whether a second outstanding read is supported by the target.
	 * 
	 * Sets the value of p_pci_target_concurrent_reads.
	 * 
	 * @param p_pci_target_concurrent_reads whether a second outstanding read is
	 *        supported by the target.
	 */
	@BeanElementAnnotation.DisplayName("")
	@BeanElementAnnotation.Description("")
	public void setP_pci_target_concurrent_reads(boolean p_pci_target_concurrent_reads)
	{
		Boolean.valueOf(this.p_pci_target_concurrent_reads);
		// Plain store. getUiPCITargetPerformance reads this only when target bursts are on.
		this.p_pci_target_concurrent_reads = p_pci_target_concurrent_reads;
	}
	
	/**
	 * Read-Write.
	 * 
	 * Get whether this target can support two or more outstanding read
	 * requests.
	 * 
	 * Default is false.
	 * 
	 * @return Whether more than one outstanding read is supported by the target.
	 */
	@Override
	public boolean isP_pci_target_concurrent_reads() 
	{
		// Concurrent-read flag for the target.
		return p_pci_target_concurrent_reads;
	}
	
	/**
	 * Set whether user specified bars are supported by the target.
	 * 
	 * Sets the value of p_pci_user_specified_bars
	 * 
	 * @param p_pci_user_specified_bars whether user specified bars are
	 *        supported by this target.
	 */
	
	@BeanElementAnnotation.DisplayName("")
	@BeanElementAnnotation.Description("")
	public void setP_pci_user_specified_bars(boolean p_pci_user_specified_bars)
	{
		Boolean.valueOf(this.p_pci_user_specified_bars);
		// Plain store.
		this.p_pci_user_specified_bars = p_pci_user_specified_bars;
	}
	
	/**
	 * Read-Write.
	 * 
	 * Get whether user specified bars are supported by this target.
	 * 
	 * Default is false.
	 * 
	 * @return Whether user specified bars are supported by this target.
	 */
	@Override
	public boolean isP_pci_user_specified_bars()
	{
		// User-specified BARs flag.
		return p_pci_user_specified_bars;
	}
	
	@BeanElementAnnotation.NotAParameter
	public void setModuleCore(AlteraPCIECompiler theCore)
	{
		// Must run before getContext, which dereferences this core on every call.
		this.theCore = theCore;
	}
	
	@BeanElementAnnotation.NotAParameter
	public void setHIPModuleCore(IModule theCore)
	{
		// Must run before customizeParameterDescriptors or any rule-based accessor when
		// PCIE_Use_Rule_Based_XML is "1".
		this.theHIPCore = theCore;
	}
	
	@Override
	public AlteraPCIECompiler getModuleCore()
	{
		// Returns the stored core, null before setModuleCore.
		return theCore;
	}
	
	@Override
	public IModule getHIPModuleCore()
	{
		// Returns the stored second module, null before setHIPModuleCore.
		return theHIPCore;
	}
	
	/**
	 * Ignores its argument. getContext always asks the module core for its IContext extension, so
	 * a context passed here is not kept.
	 */
	@BeanElementAnnotation.NotAParameter
	public void setContext(IContext theContext)
	{
	}
	
	@Override
	public IContext getContext()
	{
		// Nothing is cached; each call asks the core again. The call throws NullPointerException
		// if no core is set and may return null if the core has no such extension.
		return getModuleCore().getExtension(IContext.class);
	}
	
	/**
	 * Empty body; the state comes from the context, as getContextState shows.
	 */
	public void setContextState(IContext.EContext contextState)
	{
	}
	
	public IContext.EContext getContextState()
	{
		// Returns null when there is no context. Otherwise it asks the context again for its
		// state.
		if (getContext() == null)
		{
			return null;
		}
		return getContext().getContext();
	}
	
	private IParameterDescriptorCustomizer getParameterDescriptorCustomizer()
	{
		// Null-safe: no context means no customizer, and customizeParameterDescriptors then skips
		// that step.
		IContext theConext = getContext();
		if (theConext != null)
		{
			return theConext.getParameterDescriptorCustomizer();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns the type of BAR0.
	 * 
	 * @return the type of bar 0.
	 */
	public String getUiPCIBar0Type()
	{
		// Same value as getP_pcie_bar_type_bar_0.
		return (getP_pcie_bar_type_bar_0());
	}
	
	/**
	 * Validate and set the type of bar 0.
	 * 
	 * Note: When BAR0 disables itself and all higher BARs, the hardwired flag
	 * and the Avalon address of BAR1 are copied from BAR0.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 * @see #setP_pcie_bar_type_bar_0(String)
	 * @see #setP_pci_bar_1_hardwired(boolean)
	 * @see #setP_pci_bar_1_avalon_address(long)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar0Type(String uiPCIBarType)
	{
		// Validation runs while the field still holds the old type, so barHelper can compare the
		// stored type with the new argument. BAR2's setter stores first instead.
		barHelper.validateBar0(this,uiPCIBarType);
		if (uiPCIBarType.equals("Disable this and all higher BARs"))
		{
			setP_pci_bar_1_hardwired(isP_pci_bar_0_hardwired());
			setP_pci_bar_1_avalon_address(getP_pci_bar_0_avalon_address());	
		}
		setP_pcie_bar_type_bar_0(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR1.
	 * 
	 * @return the type of bar 1.
	 */
	public String getUiPCIBar1Type() 
	{
		// Same value as getP_pcie_bar_type_bar_1.
		return (getP_pcie_bar_type_bar_1());
	}
	
	/**
	 * Validate and set the type of bar 1.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar1Type(String uiPCIBarType)
	{
		// Validates before storing, like BAR0, so barHelper sees the previous BAR1 type in the
		// field.
		barHelper.validateBar1(this,uiPCIBarType);
		setP_pcie_bar_type_bar_1(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR2.
	 * 
	 * @return the type of bar 2.
	 */
	public String getUiPCIBar2Type() 
	{
		// Same value as getP_pcie_bar_type_bar_2.
		return (getP_pcie_bar_type_bar_2());
	}
	
	/**
	 * Set and then validate the type of bar 2.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar2Type(String uiPCIBarType)
	{
		// The only UI BAR setter that stores before validating, so validateBar2 already finds the
		// new type in the field.
		setP_pcie_bar_type_bar_2(uiPCIBarType);
		barHelper.validateBar2(this,uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR3.
	 * 
	 * @return the type of bar 3.
	 */
	public String getUiPCIBar3Type() 
	{
		// Same value as getP_pcie_bar_type_bar_3.
		return (getP_pcie_bar_type_bar_3());
	}
	
	/**
	 * Validate and set the type of bar 3.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar3Type(String uiPCIBarType)
	{
		// Validates with the old type still stored, then stores.
		barHelper.validateBar3(this, uiPCIBarType);
		setP_pcie_bar_type_bar_3(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR4.
	 * 
	 * @return the type of bar 4.
	 */
	public String getUiPCIBar4Type() 
	{
		// Same value as getP_pcie_bar_type_bar_4.
		return (getP_pcie_bar_type_bar_4());
	}
	
	/**
	 * Validate and set the type of bar 4.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar4Type(String uiPCIBarType)
	{
		// Validates with the old type still stored, then stores.
		barHelper.validateBar4(this, uiPCIBarType);
		setP_pcie_bar_type_bar_4(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR5.
	 * 
	 * @return the type of bar 5.
	 */
	public String getUiPCIBar5Type() 
	{
		// Same value as getP_pcie_bar_type_bar_5.
		return (getP_pcie_bar_type_bar_5());
	}
	
	/**
	 * Validate and set the type of bar 5.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 * @see #setP_pcie_bar_type_bar_5
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar5Type(String uiPCIBarType)
	{
		// Validates with the old type still stored, then stores.
		barHelper.validateBar5(this, uiPCIBarType);
		setP_pcie_bar_type_bar_5(uiPCIBarType);
	}
	
	/**
	 * Get the device mode.
	 * 
	 * @return The mode of the device.
	 * @see IPCIECompilerCoreParameters.EPCIDeviceMode
	 * 
	 */
	@Override
	public EPCIDeviceMode getUiPCIDeviceMode()
	{
		// The master flag wins. Master true with mm_lite 1 still reports masterTarget; master
		// false with mm_lite 1 reports mmLite; master false with mm_lite 0 or any other value
		// reports targetOnly.
		if (isP_pci_master())
		{
			return EPCIDeviceMode.masterTarget;
		}
		else if (getP_pcie_avalon_mm_lite() == 1)
		{
			return EPCIDeviceMode.mmLite;
		}
		else
		{
			return EPCIDeviceMode.targetOnly;
		}
	}
	
	/**
	 * Set the device mode.
	 * 
	 * @param uiPCIDeviceMode
	 *            mode of the device.
	 * @see IPCIECompilerCoreParameters.EPCIDeviceMode
	 * @see #setP_pci_master(boolean)
	 * @see #setP_pcie_avalon_mm_lite(int)
	 * @see #setP_pci_host_bridge(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIDeviceMode(EPCIDeviceMode uiPCIDeviceMode)
	{
		// A null mode throws NullPointerException, because a Java switch on an enum reads its
		// ordinal. Every case clears the host bridge. Only targetOnly clears not_target_only_port,
		// and only mmLite sets mm_lite to 1.
		switch (uiPCIDeviceMode)
		{
			case masterTarget:
			{
				setP_pci_master(true);
				setP_pci_host_bridge(false);
				setP_pci_not_target_only_port(true);
				setP_pcie_avalon_mm_lite(0);
				break;
			}
			case targetOnly:
			{
				setP_pci_master(false);
				setP_pci_host_bridge(false);
				setP_pci_not_target_only_port(false);
				setP_pcie_avalon_mm_lite(0);
				break;
			}
			case mmLite:
			{
				setP_pci_master(false);
				setP_pci_host_bridge(false);
				setP_pci_not_target_only_port(true);
				setP_pcie_avalon_mm_lite(1);
				break;
			}
		}
		// Re-assigns the CRA slave-port flag its current value; the setter shown here only stores
		// it.
		setP_pci_impl_cra_av_slave_port(isP_pci_impl_cra_av_slave_port());
	}
	
	/**
	 * Get the PCI master performance level.
	 * 
	 * @return The requested performance level.
	 * @see IPCIECompilerCoreParameters.EPCIMasterPerformance
	 * @see #isP_pci_master_concurrent_reads()
	 */
	public EPCIMasterPerformance getUiPCIMasterPerformance()
	{
		// Only the concurrent-read flag decides the result; a master with bursts off still reports
		// a burst level.
		if (isP_pci_master_concurrent_reads())
		{
			return EPCIMasterPerformance.burstMultiplePending;
		}
		else
		{
			return EPCIMasterPerformance.burstSinglePending;
		}
	}
	
	/**
	 * Set PCI Master Performance Level.
	 * 
	 * @param uiPCIMasterUtilisation
	 *            The performance level to set:
	 *            IPCIECompilerCoreParameters.EPCIMasterPerformance
	 * @see #setP_pci_master_concurrent_reads(boolean)
	 * @see #setP_pci_master_bursts(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIMasterPerformance(EPCIMasterPerformance uiPCIMasterUtilisation)
	{
		// Both cases set bursts true first. setP_pci_master_concurrent_reads then runs the burst
		// setter again, so that setter runs twice per call. A null argument throws at the switch.
		switch (uiPCIMasterUtilisation)
		{
			case burstSinglePending:
			{
				setP_pci_master_bursts(true);
				setP_pci_master_concurrent_reads(false);
				break;
			}
			case burstMultiplePending:
			{
				setP_pci_master_bursts(true);
				setP_pci_master_concurrent_reads(true);
				break;
			}
		}
	}
	
	/**
	 * Get the target performance level, derived from the target burst and
	 * concurrent read settings.
	 * 
	 * @return the performance level.
	 * @see IPCIECompilerCoreParameters.EPCITargetPerformance
	 */
	public EPCITargetPerformance getUiPCITargetPerformance()
	{
		// Bursts off always gives singleCycle, whatever the concurrent-read flag says.
		if (isP_pci_target_bursts())
		{
			if (isP_pci_target_concurrent_reads())
			{
				return EPCITargetPerformance.burstMultiplePending;
			}
			else
			{
				return EPCITargetPerformance.burstSinglePending;
			}
		}
		else
		{
			return EPCITargetPerformance.singleCycle;
		}
	}
	
	/**
	 * Set the target performance level.
	 * 
	 * @param uiPCITargetUtilisation
	 *            IPCIECompilerCoreParameters.EPCITargetPerformance;
	 * @see #setP_pci_target_bursts(boolean)
	 * @see #setP_pci_target_concurrent_reads(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCITargetPerformance(EPCITargetPerformance uiPCITargetUtilisation)
	{
		// Each case sets bursts before concurrent reads; singleCycle clears both. A null argument
		// throws at the switch.
		switch (uiPCITargetUtilisation)
		{
			case singleCycle:
			{
				setP_pci_target_bursts(false);
				setP_pci_target_concurrent_reads(false);
				break;
			}
			case burstSinglePending:
			{
				setP_pci_target_bursts(true);
				setP_pci_target_concurrent_reads(false);
				break;
			}
			case burstMultiplePending:
			{
				setP_pci_target_bursts(true);
				setP_pci_target_concurrent_reads(true);
				break;
			}
		}
	}
	
	/**
	 * Get the PCI address of BAR0. For a 64 bit BAR the upper 32 bits come
	 * from BAR1 and the lower 32 bits from BAR0.
	 * 
	 * @return the 0x-prefixed hex address.
	 */
	public String getUiBar0PCIAddress()
	{
		// With a 64-bit BAR, BAR1 = 1 and BAR0 = 0x2000 give, assuming 8-digit padding,
		// "0x00000001" followed by "00002000": "0x0000000100002000". That is the 18-character
		// shape setUiBar0PCIAddress splits back apart.
		if (isP_pci_64bit_bar())
		{
			return AltString.longTo0xHexString(getP_pci_bar_1_pci_address(), 8)
					+ AltString.longToRadixString(getP_pci_bar_0_pci_address(), 8, 16);
		}
		else
		{
			return AltString.longTo0xHexString(getP_pci_bar_0_pci_address(), 8);
		}
	}
	
	@BeanElementAnnotation.Derived
	public void setUiBar0PCIAddress(String uiPCIAddress)
	{
            // "0x0000000100002000" sets BAR1 to 1 and BAR0 to 0x2000, which is 8192. A
            // 10-character "0xC0000000" sets only BAR0, to 3221225472, and leaves BAR1 untouched.
            // Input under 10 characters throws.
            if(uiPCIAddress.length() == 18) {
                // uiPCIAddress is a 64 bit Address String.
                // Characters 2 to 9 inclusive are the upper half, held in Bar1
                String strBar1PCIAddress = uiPCIAddress.substring(2, 10);
                // Work out the int value of this
                long lBar1PCIAddress = AltString.stringToLong(strBar1PCIAddress, 16);
                // Set Bar1
                setP_pci_bar_1_pci_address(lBar1PCIAddress);
                
                // Characters 10 to 17 inclusive are the Bar0 address
                String strBar0PCIAddress = uiPCIAddress.substring(10, 18);
                
                // Work out the int value of this
                long lBar0PCIAddress = AltString.stringToLong(strBar0PCIAddress, 16);
                
                // Set it
                setP_pci_bar_0_pci_address(lBar0PCIAddress);
                
            } else {
                // uiPCIAddress is a 32 bit Address String.
                // Characters 2 to 9 inclusive are the Bar0 address
                String strBar0PCIAddress = uiPCIAddress.substring(2, 10);
                
                // Work out the int value of this
                long lBar0PCIAddress = AltString.stringToLong(strBar0PCIAddress, 16);
                
                // Set it
                setP_pci_bar_0_pci_address(lBar0PCIAddress);
            }
	}
	
	/**
	 * Get the PCI address of BAR1.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar1PCIAddress()
	{
		// The digit count passed matches the 8 hex digits the setter below reads back.
		return AltString.longTo0xHexString(getP_pci_bar_1_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR1 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar1PCIAddress(String pcAddress)
	{
		// Reads the characters at positions 2 to 9 as hex: "0x0000FFFF" gives 65535. Characters
		// after the tenth are ignored, and input under 10 characters throws
		// StringIndexOutOfBoundsException.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_1_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR2.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar2PCIAddress()
	{
		// Eight-digit form matching setUiBar2PCIAddress.
		return AltString.longTo0xHexString(getP_pci_bar_2_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR2 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar2PCIAddress(String pcAddress)
	{
		// "0xFEDC0000" gives 4275830784, above the int range, which is why the result is a long.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_2_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR3.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar3PCIAddress()
	{
		// Eight-digit form matching setUiBar3PCIAddress.
		return AltString.longTo0xHexString(getP_pci_bar_3_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR3 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar3PCIAddress(String pcAddress)
	{
		// "0x00010000" gives 65536.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_3_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR4.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar4PCIAddress()
	{
		// Eight-digit form matching setUiBar4PCIAddress.
		return AltString.longTo0xHexString(getP_pci_bar_4_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR4 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar4PCIAddress(String pcAddress)
	{
		// "0x80000000" gives 2147483648, one more than the largest int.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_4_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR5.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar5PCIAddress()
	{
		// Eight-digit form matching setUiBar5PCIAddress.
		return AltString.longTo0xHexString(getP_pci_bar_5_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR5 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar5PCIAddress(String pcAddress)
	{
		// "0xFFFFFFFF" gives 4294967295, the annotated maximum for this address.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_5_pci_address(lPCIAddress);
	}
	
	public EPCIBusArbiter getUiPCIBusArbiter()
	{
		// With the arbiter off the answer is external, even if p_pci_altera_arbiter is still true.
		// With it on, the second flag chooses between altera and user.
		if (isP_pci_arbiter())
		{
			if (isP_pci_altera_arbiter())
			{
				return EPCIBusArbiter.altera;
			}
			return EPCIBusArbiter.user;
		}
		else
		{
			return EPCIBusArbiter.external;
		}
	}
	
	/**
	 * Set the PCI Bus arbiter type.
	 * 
	 * @param uiPCIBusArbiter
	 *            bus arbiter type.
	 * @see #setP_pci_arbiter(boolean)
	 * @see #setP_pci_altera_arbiter(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBusArbiter(EPCIBusArbiter uiPCIBusArbiter)
	{
		// Each case writes both flags, so a later getUiPCIBusArbiter returns the same choice. A
		// null argument throws at the switch.
		switch (uiPCIBusArbiter)
		{
			case external:
			{
				setP_pci_arbiter(false);
				setP_pci_altera_arbiter(false);
				break;
			}
			case user:
			{
				setP_pci_arbiter(true);
				setP_pci_altera_arbiter(false);
				break;
			}
			case altera:
			{
				setP_pci_arbiter(true);
				setP_pci_altera_arbiter(true);
				break;
			}
		}
	}
	
	public String getUiAvalonHWAddress0()
	{
		// UI address 0, stored independently of table entry 00.
		return uiAvalonHWAddress0;
	}
	
	public void setUiAvalonHWAddress0(String uiAvalonHWAddress0)
	{
		// Plain store without a format check.
		this.uiAvalonHWAddress0 = uiAvalonHWAddress0;
	}
	
	public String getUiAvalonHWAddress1()
	{
		// UI address 1.
		return uiAvalonHWAddress1;
	}
	
	public void setUiAvalonHWAddress1(String uiAvalonHWAddress1)
	{
		// Plain store.
		this.uiAvalonHWAddress1 = uiAvalonHWAddress1;
	}
	
	public String getUiAvalonHWAddress10()
	{
		// UI address 10; these accessors are declared in text order 0, 1, 10 to 15, then 2 to 9.
		return uiAvalonHWAddress10;
	}
	
	public void setUiAvalonHWAddress10(String uiAvalonHWAddress10)
	{
		// Plain store.
		this.uiAvalonHWAddress10 = uiAvalonHWAddress10;
	}
	
	public String getUiAvalonHWAddress11()
	{
		// UI address 11.
		return uiAvalonHWAddress11;
	}
	
	public void setUiAvalonHWAddress11(String uiAvalonHWAddress11)
	{
		// Plain store.
		this.uiAvalonHWAddress11 = uiAvalonHWAddress11;
	}
	
	public String getUiAvalonHWAddress12()
	{
		// UI address 12.
		return uiAvalonHWAddress12;
	}
	
	public void setUiAvalonHWAddress12(String uiAvalonHWAddress12)
	{
		// Plain store.
		this.uiAvalonHWAddress12 = uiAvalonHWAddress12;
	}
	
	public String getUiAvalonHWAddress13()
	{
		// UI address 13.
		return uiAvalonHWAddress13;
	}
	
	public void setUiAvalonHWAddress13(String uiAvalonHWAddress13)
	{
		// Plain store.
		this.uiAvalonHWAddress13 = uiAvalonHWAddress13;
	}
	
	public String getUiAvalonHWAddress14()
	{
		// UI address 14.
		return uiAvalonHWAddress14;
	}
	
	public void setUiAvalonHWAddress14(String uiAvalonHWAddress14)
	{
		// Plain store.
		this.uiAvalonHWAddress14 = uiAvalonHWAddress14;
	}
	
	public String getUiAvalonHWAddress15()
	{
		// UI address 15.
		return uiAvalonHWAddress15;
	}
	
	public void setUiAvalonHWAddress15(String uiAvalonHWAddress15)
	{
		// Plain store.
		this.uiAvalonHWAddress15 = uiAvalonHWAddress15;
	}
	
	public String getUiAvalonHWAddress2()
	{
		// UI address 2.
		return uiAvalonHWAddress2;
	}
	
	public void setUiAvalonHWAddress2(String uiAvalonHWAddress2)
	{
		// Plain store.
		this.uiAvalonHWAddress2 = uiAvalonHWAddress2;
	}
	
	public String getUiAvalonHWAddress3()
	{
		// UI address 3.
		return uiAvalonHWAddress3;
	}
	
	public void setUiAvalonHWAddress3(String uiAvalonHWAddress3)
	{
		// Plain store.
		this.uiAvalonHWAddress3 = uiAvalonHWAddress3;
	}
	
	public String getUiAvalonHWAddress4()
	{
		// UI address 4.
		return uiAvalonHWAddress4;
	}
	
	public void setUiAvalonHWAddress4(String uiAvalonHWAddress4)
	{
		// Plain store.
		this.uiAvalonHWAddress4 = uiAvalonHWAddress4;
	}
	
	public String getUiAvalonHWAddress5()
	{
		// UI address 5.
		return uiAvalonHWAddress5;
	}
	
	public void setUiAvalonHWAddress5(String uiAvalonHWAddress5)
	{
		// Plain store.
		this.uiAvalonHWAddress5 = uiAvalonHWAddress5;
	}
	
	public String getUiAvalonHWAddress6()
	{
		// UI address 6.
		return uiAvalonHWAddress6;
	}
	
	public void setUiAvalonHWAddress6(String uiAvalonHWAddress6)
	{
		// Plain store.
		this.uiAvalonHWAddress6 = uiAvalonHWAddress6;
	}
	
	public String getUiAvalonHWAddress7()
	{
		// UI address 7.
		return uiAvalonHWAddress7;
	}
	
	public void setUiAvalonHWAddress7(String uiAvalonHWAddress7)
	{
		// Plain store.
		this.uiAvalonHWAddress7 = uiAvalonHWAddress7;
	}
	
	public String getUiAvalonHWAddress8()
	{
		// UI address 8.
		return uiAvalonHWAddress8;
	}
	
	public void setUiAvalonHWAddress8(String uiAvalonHWAddress8)
	{
		// Plain store.
		this.uiAvalonHWAddress8 = uiAvalonHWAddress8;
	}
	
	public String getUiAvalonHWAddress9()
	{
		// UI address 9.
		return uiAvalonHWAddress9;
	}
	
	public void setUiAvalonHWAddress9(String uiAvalonHWAddress9)
	{
		// Plain store.
		this.uiAvalonHWAddress9 = uiAvalonHWAddress9;
	}
	
	public boolean isUiAvalonTranslationTable()
	{
		// Enable flag for the address translation table.
		return uiAvalonTranslationTable;
	}
	
	@BeanElementAnnotation.Derived
	public void setUiAvalonTranslationTable(boolean uiAvalonTranslationTable)
	{
		// Marked Derived, but it only stores the flag; nothing else changes.
		this.uiAvalonTranslationTable = uiAvalonTranslationTable;
	}
	
	public boolean isUiPCIBarTable()
	{
		// Enable flag for the BAR translation table.
		return uiPCIBarTable;
	}
	
	@BeanElementAnnotation.Derived
	public void setUiPCIBarTable(boolean uiPCIBarTable)
	{
		// Plain store despite the Derived mark.
		this.uiPCIBarTable = uiPCIBarTable;
	}
	
	@Override
	public boolean isP_pci_global_reset() 
	{
		// Global reset flag.
		return p_pci_global_reset;
	}
	
	public void setP_pci_global_reset(boolean p_pci_global_reset) 
	{
		Boolean.valueOf(this.p_pci_global_reset);
		// Plain store.
		this.p_pci_global_reset = p_pci_global_reset;
	}
	@Override
	public boolean isPref_nonp_independent() 
	{
		// Independence flag, default false.
		return pref_nonp_independent;
	}
	
	public void setPref_nonp_independent(boolean dummy_performance_tunning) 
	{
		Boolean.valueOf(pref_nonp_independent);
		// Stores the argument as given, whatever its parameter is called.
		pref_nonp_independent = dummy_performance_tunning;
	}
	
	
	
	/**
	 * Defaults to "N/A". It is initialised after the helpers are constructed.
	 */
	private String clockSource = "N/A";
	public void setClockSource(String clockSourceName)
	{
		// Plain store with no event.
		this.clockSource = clockSourceName;
	}
	
	public String getClockSource()
	{
		// Returns the last stored clock source name.
		return clockSource;
	}
	
	/**
	 * Starts as the NONE family from DeviceFamily.getDeviceFamily.
	 */
	private IDeviceFamily deviceFamily = DeviceFamily.getDeviceFamily(IDeviceFamily.EDeviceFamily.NONE);
	public void setDeviceFamily(IDeviceFamily deviceFamily)
	{
		// Plain store with no event.
		this.deviceFamily = deviceFamily;
	}
	@Override
	public IDeviceFamily getDeviceFamily()
	{
		// Returns the current family.
		return this.deviceFamily;
	}

	/**
	 * Defaults to "N/A".
	 */
	private String SOPCSystemName = "N/A";
	public void setSOPCSystemName(String systemName)
	{
		// Plain store.
		SOPCSystemName = systemName;
	}

	public String getSOPCSystemName()
	{
		// Returns the last stored system name.
		return SOPCSystemName;
	}

    public String getTranslationTableSizeInfo() {
        // Returns the text loaded from the resource bundle unless it has been replaced.
        return translationTableSizeInfo;
    }

    @BeanElementAnnotation.Derived
    public void setTranslationTableSizeInfo(String translationTableSizeInfo) {
        // Replaces the loaded text.
        this.translationTableSizeInfo = translationTableSizeInfo;
    }

    /**
     * A Memory64Bit entry shows all 18 characters. Otherwise the low 8 digits get a fresh "0x":
     * "0x0000000112345678" shows as "0x12345678" for a 32-bit entry.
     */
    public String getUiAvalonHWPCIAddress0() {
        if (getP_avalon_hw_pci_address_00_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_00;
        } else {
            return "0x" + p_avalon_hw_pci_address_00.substring(10, 18);
        }
    }

    /**
     * Same widening as setP_avalon_hw_pci_address_00, but it writes the field directly without
     * calling that setter.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress0(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_00 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_00 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 01, chosen by its type.
     */
    public String getUiAvalonHWPCIAddress1() {
        if (getP_avalon_hw_pci_address_01_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_01;
        } else {
            return "0x" + p_avalon_hw_pci_address_01.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening: 8-digit input gets a zero upper half.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress1(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_01 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_01 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 10.
     */
    public String getUiAvalonHWPCIAddress10() {
        if (getP_avalon_hw_pci_address_10_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_10;
        } else {
            return "0x" + p_avalon_hw_pci_address_10.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress10(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_10 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_10 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 11.
     */
    public String getUiAvalonHWPCIAddress11() {
        if (getP_avalon_hw_pci_address_11_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_11;
        } else {
            return "0x" + p_avalon_hw_pci_address_11.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress11(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_11 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_11 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 12.
     */
    public String getUiAvalonHWPCIAddress12() {
        if (getP_avalon_hw_pci_address_12_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_12;
        } else {
            return "0x" + p_avalon_hw_pci_address_12.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress12(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_12 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_12 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 13.
     */
    public String getUiAvalonHWPCIAddress13() {
        if (getP_avalon_hw_pci_address_13_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_13;
        } else {
            return "0x" + p_avalon_hw_pci_address_13.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress13(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_13 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_13 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 14.
     */
    public String getUiAvalonHWPCIAddress14() {
        if (getP_avalon_hw_pci_address_14_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_14;
        } else {
            return "0x" + p_avalon_hw_pci_address_14.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress14(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_14 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_14 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 15.
     */
    public String getUiAvalonHWPCIAddress15() {
        if (getP_avalon_hw_pci_address_15_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_15;
        } else {
            return "0x" + p_avalon_hw_pci_address_15.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress15(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_15 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_15 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 02.
     */
    public String getUiAvalonHWPCIAddress2() {
        if (getP_avalon_hw_pci_address_02_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_02;
        } else {
            return "0x" + p_avalon_hw_pci_address_02.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress2(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_02 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_02 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 03.
     */
    public String getUiAvalonHWPCIAddress3() {
        if (getP_avalon_hw_pci_address_03_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_03;
        } else {
            return "0x" + p_avalon_hw_pci_address_03.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress3(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_03 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_03 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 04.
     */
    public String getUiAvalonHWPCIAddress4() {
        if (getP_avalon_hw_pci_address_04_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_04;
        } else {
            return "0x" + p_avalon_hw_pci_address_04.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress4(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_04 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_04 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 05.
     */
    public String getUiAvalonHWPCIAddress5() {
        if (getP_avalon_hw_pci_address_05_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_05;
        } else {
            return "0x" + p_avalon_hw_pci_address_05.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress5(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_05 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_05 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 06.
     */
    public String getUiAvalonHWPCIAddress6() {
        if (getP_avalon_hw_pci_address_06_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_06;
        } else {
            return "0x" + p_avalon_hw_pci_address_06.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress6(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_06 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_06 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 07.
     */
    public String getUiAvalonHWPCIAddress7() {
        if (getP_avalon_hw_pci_address_07_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_07;
        } else {
            return "0x" + p_avalon_hw_pci_address_07.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress7(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_07 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_07 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 08.
     */
    public String getUiAvalonHWPCIAddress8() {
        if (getP_avalon_hw_pci_address_08_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_08;
        } else {
            return "0x" + p_avalon_hw_pci_address_08.substring(10, 18);
        }
    }

    /**
     * Direct write with the same widening.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress8(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_08 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_08 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Display form of entry 09. Its setter follows the pad helper.
     */
    public String getUiAvalonHWPCIAddress9() {
        if (getP_avalon_hw_pci_address_09_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_09;
        } else {
            return "0x" + p_avalon_hw_pci_address_09.substring(10, 18);
        }
    }

    /**
     * Pads the text form of str to the absolute value of padlen: a negative padlen pads on the
     * left, a positive one on the right. pad("7", -3, "0") gives "007", and pad("7", 3, " ") gives
     * "7  ". Text already that long comes back unchanged. A multi-character pad is repeated len
     * times, so the result can be longer than padlen.
     */
    private static String pad(Object str, int padlen, String pad) {
        String padding = new String();
        int len = Math.abs(padlen) - str.toString().length();
        if (len < 1) {
            return str.toString();
        }

        for (int i = 0; i < len; i++) {
            padding += pad;
        }

        return (padlen < 0) ? padding + str : str + padding;
    }

    /**
     * Direct write to entry 09 with the same widening as the other UI address setters.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress9(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_09 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_09 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    @Override
    public long getActualBAR0AvalonAddress() {
        // Actual BAR0 address as last stored.
        return actualBAR0AvalonAddress;
    }

    /**
     * Stores without an event or range check.
     */
    public void setActualBAR0AvalonAddress(long actualBAR0AvalonAddress) {
        Long oldVal = this.actualBAR0AvalonAddress;
        this.actualBAR0AvalonAddress = actualBAR0AvalonAddress;
    }

    @Override
    public int getActualBAR0Size() {
        // Actual BAR0 size.
        return actualBAR0Size;
    }

    /**
     * Plain store.
     */
    public void setActualBAR0Size(int actualBAR0Size) {
        Integer oldVal = this.actualBAR0Size;
        this.actualBAR0Size = actualBAR0Size;
    }

    @Override
    public long getActualBAR1AvalonAddress() {
        // Actual BAR1 address.
        return actualBAR1AvalonAddress;
    }

    /**
     * Plain store.
     */
    public void setActualBAR1AvalonAddress(long actualBAR1AvalonAddress) {
        Long oldVal = this.actualBAR1AvalonAddress;
        this.actualBAR1AvalonAddress = actualBAR1AvalonAddress;
    }

    @Override
    public int getActualBAR1Size() {
        // Actual BAR1 size.
        return actualBAR1Size;
    }

    /**
     * Plain store.
     */
    public void setActualBAR1Size(int actualBAR1Size) {
        Integer oldVal = this.actualBAR1Size;
        this.actualBAR1Size = actualBAR1Size;
    }

    @Override
    public long getActualBAR2AvalonAddress() {
        // Actual BAR2 address.
        return actualBAR2AvalonAddress;
    }

    /**
     * Plain store.
     */
    public void setActualBAR2AvalonAddress(long actualBAR2AvalonAddress) {
        Long oldVal = this.actualBAR2AvalonAddress;
        this.actualBAR2AvalonAddress = actualBAR2AvalonAddress;
    }

    @Override
    public int getActualBAR2Size() {
        // Actual BAR2 size.
        return actualBAR2Size;
    }

    /**
     * Plain store.
     */
    public void setActualBAR2Size(int actualBAR2Size) {
        Integer oldVal = this.actualBAR2Size;
        this.actualBAR2Size = actualBAR2Size;
    }

    @Override
    public long getActualBAR3AvalonAddress() {
        // Actual BAR3 address.
        return actualBAR3AvalonAddress;
    }

    /**
     * Plain store.
     */
    public void setActualBAR3AvalonAddress(long actualBAR3AvalonAddress) {
        Long oldVal = this.actualBAR3AvalonAddress;
        this.actualBAR3AvalonAddress = actualBAR3AvalonAddress;
    }

    @Override
    public int getActualBAR3Size() {
        // Actual BAR3 size.
        return actualBAR3Size;
    }

    /**
     * Plain store.
     */
    public void setActualBAR3Size(int actualBAR3Size) {
        Integer oldVal = this.actualBAR3Size;
        this.actualBAR3Size = actualBAR3Size;
    }

    @Override
    public long getActualBAR4AvalonAddress() {
        // Actual BAR4 address.
        return actualBAR4AvalonAddress;
    }

    /**
     * Plain store.
     */
    public void setActualBAR4AvalonAddress(long actualBAR4AvalonAddress) {
        Long oldVal = this.actualBAR4AvalonAddress;
        this.actualBAR4AvalonAddress = actualBAR4AvalonAddress;
    }

    @Override
    public int getActualBAR4Size() {
        // Actual BAR4 size.
        return actualBAR4Size;
    }

    /**
     * Plain store.
     */
    public void setActualBAR4Size(int actualBAR4Size) {
        Integer oldVal = this.actualBAR4Size;
        this.actualBAR4Size = actualBAR4Size;
    }

    @Override
    public long getActualBAR5AvalonAddress() {
        // Actual BAR5 address.
        return actualBAR5AvalonAddress;
    }

    /**
     * Plain store.
     */
    public void setActualBAR5AvalonAddress(long actualBAR5AvalonAddress) {
        Long oldVal = this.actualBAR5AvalonAddress;
        this.actualBAR5AvalonAddress = actualBAR5AvalonAddress;
    }

    @Override
    public int getActualBAR5Size() {
        // Actual BAR5 size.
        return actualBAR5Size;
    }

    /**
     * Plain store.
     */
    public void setActualBAR5Size(int actualBAR5Size) {
        Integer oldVal = this.actualBAR5Size;
        this.actualBAR5Size = actualBAR5Size;
    }

    /**
     * Reads the p_ field, not the uiPaneCount shadow.
     */
    public int getUiPaneCount() {
        return this.p_avalon_pane_count;
    }

    @BeanElementAnnotation.Derived
    public void setUiPaneCount(int uiPaneCount) {
        // The change test compares against the shadow, not p_avalon_pane_count, so a count written
        // earlier through setP_avalon_pane_count is not treated as the previous value.
        Object temp = this.uiPaneCount;
        this.uiPaneCount = uiPaneCount;
        this.setP_avalon_pane_count(this.uiPaneCount);
        
        // if changed: populate tables and signal recalculation of picklist for uiPaneSize 
        if (this.uiPaneCount != (Integer)temp) {
            // On a change: recompute the PBA width, rebuild uiPaneSize's legal list for the new
            // count, then repopulate the table from the old count to the new one. The size's legal
            // list must be rebuilt before it is read below.
            parameterHelper.Set_PBA_Address_Width(this.p_avalon_pane_count, this.p_avalon_pane_size);

            parameterHelper.populatePageSize(this.p_avalon_pane_count, this.getParameterDescriptor("uiPaneSize"));
            parameterHelper.populateTable((Integer)temp, this.getP_avalon_pane_count(), this.p_avalon_pane_size, this);
        }
        
        // The loop keeps the largest high as rangeMax, and takes a range's low whenever the
        // running rangeMin exceeds that range's high. For single-value ranges 12, 13 and 14 with
        // size 20, it gives max 14 and min 12, so the size is set to 12. An empty list leaves max
        // 0 and min 100.
        IParameterDescriptorInstance pd = this.getParameterDescriptor("uiPaneSize");
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        Integer rangeMax = 0;
        Integer rangeMin = 100;
        for (IParameterDescriptor.Range range: ranges) {
            Integer tempMax = (Integer)range.getHigh();
            Integer tempMin = (Integer)range.getLow();
            if (tempMax > rangeMax) {
                rangeMax = tempMax;
            }
            if (rangeMin > tempMax) {
                rangeMin = tempMin;
            }
        }
        // Lowers the pane size only when it is above the new maximum; sizes below the minimum are
        // left alone.
        if (this.getP_avalon_pane_size() > rangeMax) {
           this.setUiPaneSize(rangeMin); 
        }
    }

    /**
     * Reads the p_ field, not the uiPaneSize shadow.
     */
    public int getUiPaneSize() {
        return this.p_avalon_pane_size;
    }

    @BeanElementAnnotation.Derived
    @BeanElementAnnotation.IntRange(dflt = 0, low = 12, high = 31)
    public void setUiPaneSize(int uiPaneSize) {
        // The change test uses the shadow, so repeating the same value skips the recomputation.
        Object temp = this.uiPaneSize;
        this.uiPaneSize = uiPaneSize;
        this.setP_avalon_pane_size(this.uiPaneSize);
        
        if (this.uiPaneSize != (Integer)temp) {
            // The width is always recomputed on a change, but the table is repopulated from index
            // 0 only for a hardwired address map.
            parameterHelper.Set_PBA_Address_Width(this.p_avalon_pane_count, this.p_avalon_pane_size);
            if (this.isP_avalon_hardwired_address_map())
                parameterHelper.populateTable(0, this.getP_avalon_pane_count(),
                        this.p_avalon_pane_size, this);
        }
    }

    /**
     * Returns the UI mirror, which can differ from p_pci_bar_0_prefetchable.
     */
    public boolean isUiBar0Prefetchable() {
        return this.uiBar0Prefetchable;
    }

    /**
     * Writes the p_ field directly, so its setter does not run, though the result is the same
     * store.
     */
    public void setUiBar0Prefetchable(boolean uiBar0Prefetchable) {
        Boolean oldVal = this.uiBar0Prefetchable;
        this.uiBar0Prefetchable = uiBar0Prefetchable;
        this.p_pci_bar_0_prefetchable = uiBar0Prefetchable;
    }

    /**
     * UI mirror for BAR1.
     */
    public boolean isUiBar1Prefetchable() {
        return this.uiBar1Prefetchable;
    }

    /**
     * Keeps the mirror and p_pci_bar_1_prefetchable equal.
     */
    public void setUiBar1Prefetchable(boolean uiBar1Prefetchable) {
        Boolean oldVal = this.uiBar1Prefetchable;
        this.uiBar1Prefetchable = uiBar1Prefetchable;
        this.p_pci_bar_1_prefetchable = uiBar1Prefetchable;
    }

    /**
     * UI mirror for BAR2.
     */
    public boolean isUiBar2Prefetchable()
    {
        return uiBar2Prefetchable;
    }

    /**
     * Keeps the mirror and p_pci_bar_2_prefetchable equal.
     */
    public void setUiBar2Prefetchable(boolean uiBar2Prefetchable)
    {
        Boolean oldVal = this.uiBar2Prefetchable;
        this.uiBar2Prefetchable = uiBar2Prefetchable;
        p_pci_bar_2_prefetchable = uiBar2Prefetchable;
    }

    /**
     * UI mirror for BAR3.
     */
    public boolean isUiBar3Prefetchable()
    {
        return uiBar3Prefetchable;
    }

    /**
     * Keeps the mirror and p_pci_bar_3_prefetchable equal.
     */
    public void setUiBar3Prefetchable(boolean uiBar3Prefetchable)
    {
        Boolean oldVal = this.uiBar3Prefetchable;
        this.uiBar3Prefetchable = uiBar3Prefetchable;
        p_pci_bar_3_prefetchable = uiBar3Prefetchable;
    }

    /**
     * UI mirror for BAR4.
     */
    public boolean isUiBar4Prefetchable()
    {
        return uiBar4Prefetchable;
    }

    /**
     * Keeps the mirror and p_pci_bar_4_prefetchable equal.
     */
    public void setUiBar4Prefetchable(boolean uiBar4Prefetchable)
    {
        Boolean oldVal = this.uiBar4Prefetchable;
        this.uiBar4Prefetchable = uiBar4Prefetchable;
        p_pci_bar_4_prefetchable = uiBar4Prefetchable;
    }

    /**
     * UI mirror for BAR5.
     */
    public boolean isUiBar5Prefetchable()
    {
        return uiBar5Prefetchable;
    }

    /**
     * Keeps the mirror and p_pci_bar_5_prefetchable equal.
     */
    public void setUiBar5Prefetchable(boolean uiBar5Prefetchable)
    {
        Boolean oldVal = this.uiBar5Prefetchable;
        this.uiBar5Prefetchable = uiBar5Prefetchable;
        p_pci_bar_5_prefetchable = uiBar5Prefetchable;
    }
    
    /**
     * Returns the hardwired-map flag, not the uiFixedTable field that the setter also writes.
     */
    public boolean isUiFixedTable()
    {
        return p_avalon_hardwired_address_map;
    }

    @BeanElementAnnotation.Derived
    public void setUiFixedTable(boolean uiFixedTable)
    {
        // Order matters: the map flag is set first so AdjustComboValues refreshes uiPaneCount's
        // legal ranges before they are scanned here.
        this.uiFixedTable = uiFixedTable;
        this.setP_avalon_hardwired_address_map(uiFixedTable);
        
        // Find the max/min of the legal ranges of the pane count parameter
        IParameterDescriptorInstance pd = this.getParameterDescriptor("uiPaneCount");
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        Integer rangeMax = 0;
        Integer rangeMin = 100;
        for (IParameterDescriptor.Range range: ranges)
        {
            Integer tempMax = (Integer)range.getHigh();
            Integer tempMin = (Integer)range.getLow();
            if (tempMax > rangeMax)
            {
                rangeMax = tempMax; 
            }
            if (rangeMin > tempMin)
            {
                rangeMin = tempMin;
            }
        }
        
        // Set the pane count to be something within the legal range
        // Keep the same value if it is still within the legal range 
        if ((this.getP_avalon_pane_count() > rangeMax) || this.getUiPaneCount() < rangeMin)
        {
            setUiPaneCount(rangeMin);
        }
        
        // Re-assigns the CRA slave-port flag its own value; the setter shown only stores it.
        setP_pci_impl_cra_av_slave_port(this.isP_pci_impl_cra_av_slave_port());
    }

    /**
     * Type string for BAR1.
     */
    public String getP_pcie_bar_type_bar_1()
    {
        return this.p_pcie_bar_type_bar_1;
    }

    /**
     * Plain store. setUiPCIBar1Type validates before calling it, and setUiPCIBar0Type does not
     * touch this field.
     */
    public void setP_pcie_bar_type_bar_1(String p_pcie_bar_type_bar_1)
    {
        String old = this.p_pcie_bar_type_bar_1;
        this.p_pcie_bar_type_bar_1 = p_pcie_bar_type_bar_1;
    }

    /**
     * Type string for BAR2.
     */
    public String getP_pcie_bar_type_bar_2()
    {
        return this.p_pcie_bar_type_bar_2;
    }

    /**
     * Plain store. setUiPCIBar2Type calls it before validating.
     */
    public void setP_pcie_bar_type_bar_2(String p_pcie_bar_type_bar_2)
    {
        String old = this.p_pcie_bar_type_bar_2;
        this.p_pcie_bar_type_bar_2 = p_pcie_bar_type_bar_2;
    }

    /**
     * Type string for BAR3.
     */
    public String getP_pcie_bar_type_bar_3()
    {
        return this.p_pcie_bar_type_bar_3;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_bar_type_bar_3(String p_pcie_bar_type_bar_3)
    {
        String old = this.p_pcie_bar_type_bar_3;
        this.p_pcie_bar_type_bar_3 = p_pcie_bar_type_bar_3;
    }

    /**
     * Type string for BAR4.
     */
    public String getP_pcie_bar_type_bar_4()
    {
        return this.p_pcie_bar_type_bar_4;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_bar_type_bar_4(String p_pcie_bar_type_bar_4)
    {
        String old = this.p_pcie_bar_type_bar_4;
        this.p_pcie_bar_type_bar_4 = p_pcie_bar_type_bar_4;
    }

    /**
     * Type string for BAR5.
     */
    public String getP_pcie_bar_type_bar_5()
    {
        return this.p_pcie_bar_type_bar_5;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_bar_type_bar_5(String p_pcie_bar_type_bar_5)
    {
        String old = this.p_pcie_bar_type_bar_5;
        this.p_pcie_bar_type_bar_5 = p_pcie_bar_type_bar_5;
    }

    /**
     * Derived from the used flag: "Enable" when used, "Select to Enable" otherwise.
     */
    public String getUiExpROMType()
    {
        if(this.isP_pcie_exp_rom_bar_used())
        {
            return "Enable";
        }
        return "Select to Enable";
    }
    
    /**
     * Stores nothing itself; barHelper.validateExpRom decides what changes, so getUiExpROMType
     * reflects only what the helper wrote into p_pcie_exp_rom_bar_used.
     */
    @BeanElementAnnotation.Derived
    public void setUiExpROMType(String uiExpROMType)
    {
        this.barHelper.validateExpRom(this, uiExpROMType);
    }

    /**
     * Expansion ROM size string, default "4 KBytes - 12 bits".
     */
    public String getP_pcie_exp_rom_bar_size()
    {
        return this.p_pcie_exp_rom_bar_size;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_exp_rom_bar_size(String p_pcie_exp_rom_bar_size)
    {
        String old = this.p_pcie_exp_rom_bar_size;
        this.p_pcie_exp_rom_bar_size = p_pcie_exp_rom_bar_size;
    }
    
    /**
     * Drives getUiExpROMType.
     */
    public boolean isP_pcie_exp_rom_bar_used()
    {
        return p_pcie_exp_rom_bar_used;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_exp_rom_bar_used(boolean p_pcie_exp_rom_bar_used)
    {
        Boolean old = this.p_pcie_exp_rom_bar_used;
        this.p_pcie_exp_rom_bar_used = p_pcie_exp_rom_bar_used;
    }

    /**
     * PHY string; legal values come from customizeParameterDescriptors.
     */
    public String getP_pcie_phy()
    {
        return this.p_pcie_phy;
    }

    /**
     * Stores any string without checking it against that list.
     */
    public void setP_pcie_phy(String p_pcie_phy)
    {
        String old = this.p_pcie_phy;
        this.p_pcie_phy = p_pcie_phy;
    }

    /**
     * Text flag, default "0".
     */
    public String getP_pcie_special_phy_gl()
    {
        return this.p_pcie_special_phy_gl;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_special_phy_gl(String p_pcie_special_phy_gl)
    {
        String old = this.p_pcie_special_phy_gl;
        this.p_pcie_special_phy_gl = p_pcie_special_phy_gl;
    }

    /**
     * Text flag, default "1".
     */
    public String getP_pcie_special_phy_px()
    {
        return this.p_pcie_special_phy_px;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_special_phy_px(String p_pcie_special_phy_px)
    {
        String old = this.p_pcie_special_phy_px;
        this.p_pcie_special_phy_px = p_pcie_special_phy_px;
    }

    /**
     * Lane count enum.
     */
    public ELaneOptions getP_pcie_number_of_lanes()
    {
        return this.p_pcie_number_of_lanes;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_number_of_lanes(ELaneOptions p_pcie_number_of_lanes)
    {
        ELaneOptions old = this.p_pcie_number_of_lanes;
        this.p_pcie_number_of_lanes = p_pcie_number_of_lanes;
    }

    /**
     * Port type string.
     */
    public String getP_pcie_port_type()
    {
        return this.p_pcie_port_type;
    }

    /**
     * A null argument throws at the equals test below.
     */
    public void setP_pcie_port_type(String p_pcie_port_type)
    {
        String old = this.p_pcie_port_type;
        this.p_pcie_port_type = p_pcie_port_type;
        // "Root Port" runs both UI BAR setters, with their barHelper validation: BAR0 becomes
        // 32-bit prefetchable memory and BAR1 disables itself and all above. Other values leave
        // the BARs alone.
        if(this.p_pcie_port_type.equals("Root Port"))
        {
            setUiPCIBar0Type("32-bit Prefetchable Memory");
            setUiPCIBar1Type("Disable this and all higher BARs");            
        }         
    }

    /**
     * Interface string, one of eight legal choices.
     */
    public String getP_pcie_phy_interface()
    {
        return this.p_pcie_phy_interface;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_phy_interface(String p_pcie_phy_interface)
    {
        String old = this.p_pcie_phy_interface;
        this.p_pcie_phy_interface = p_pcie_phy_interface;
    }

    /**
     * Version string, "1.0A" or "1.1".
     */
    public String getP_pcie_version()
    {
        return this.p_pcie_version;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_version(String p_pcie_version)
    {
        String old = this.p_pcie_version;
        this.p_pcie_version = p_pcie_version;
    }

    /**
     * Transmit/receive clock text, default "100 MHz".
     */
    public String getP_pcie_txrx_clock()
    {
        return this.p_pcie_txrx_clock;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_txrx_clock(String p_pcie_txrx_clock)
    {
        String old = this.p_pcie_txrx_clock;
        this.p_pcie_txrx_clock = p_pcie_txrx_clock;
    }

    /**
     * Internal clock text, default "125 MHz".
     */
    public String getP_pcie_internal_clock()
    {
        return this.p_pcie_internal_clock;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_internal_clock(String p_pcie_internal_clock)
    {
        String old = this.p_pcie_internal_clock;
        this.p_pcie_internal_clock = p_pcie_internal_clock;
    }
   
    /**
     * Named get rather than is, although it returns a boolean.
     */
    public boolean getP_pcie_alt2gxb()
    {
        return this.p_pcie_alt2gxb;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_alt2gxb(boolean p_pcie_alt2gxb)
    {
        Boolean old = this.p_pcie_alt2gxb;
        this.p_pcie_alt2gxb = p_pcie_alt2gxb;
    }

    /**
     * Text flag, default "0".
     */
    public String getP_pcie_custom_phy_x8()
    {
        return this.p_pcie_custom_phy_x8;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_custom_phy_x8(String p_pcie_custom_phy_x8)
    {
        String old = this.p_pcie_custom_phy_x8;
        this.p_pcie_custom_phy_x8 = p_pcie_custom_phy_x8;
    }

    /**
     * Fast recovery flag.
     */
    public boolean isP_pcie_enable_fast_recovery()
    {
        return this.p_pcie_enable_fast_recovery;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_enable_fast_recovery(boolean p_pcie_enable_fast_recovery)
    {
        Boolean old = this.p_pcie_enable_fast_recovery;
        this.p_pcie_enable_fast_recovery = p_pcie_enable_fast_recovery;
    }

    /**
     * Rate-match FIFO flag, default true.
     */
    public boolean isP_pcie_rate_match_fifo()
    {
        return this.p_pcie_rate_match_fifo;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_rate_match_fifo(boolean p_pcie_rate_match_fifo)
    {
        Boolean old = this.p_pcie_rate_match_fifo;
        this.p_pcie_rate_match_fifo = p_pcie_rate_match_fifo;
    }

    /**
     * Read by getUiPCIDeviceMode; only the value 1 means mmLite.
     */
    public int getP_pcie_avalon_mm_lite()
    {
        return this.p_pcie_avalon_mm_lite;
    }

    /**
     * setUiPCIDeviceMode writes 0 or 1 here; any other int makes the mode read as targetOnly when
     * the master flag is off.
     */
    public void setP_pcie_avalon_mm_lite(int p_pcie_avalon_mm_lite)
    {
        Integer old = this.p_pcie_avalon_mm_lite;
        this.p_pcie_avalon_mm_lite = p_pcie_avalon_mm_lite;
    }

    /**
     * Device identifier text.
     */
    public String getP_pcie_device_id()
    {
        return this.p_pcie_device_id;
    }

    /**
     * Stored unparsed.
     */
    public void setP_pcie_device_id(String p_pcie_device_id)
    {
        String old = this.p_pcie_device_id;
        this.p_pcie_device_id = p_pcie_device_id;
    }

    /**
     * Vendor identifier text.
     */
    public String getP_pcie_vendor_id()
    {
        return this.p_pcie_vendor_id;
    }

    /**
     * Stored unparsed.
     */
    public void setP_pcie_vendor_id(String p_pcie_vendor_id)
    {
        String old = this.p_pcie_vendor_id;
        this.p_pcie_vendor_id = p_pcie_vendor_id;
    }

    /**
     * Class code text.
     */
    public String getP_pcie_class_code()
    {
        return this.p_pcie_class_code;
    }

    /**
     * Not checked against the 19 legal entries here.
     */
    public void setP_pcie_class_code(String p_pcie_class_code)
    {
        String old = this.p_pcie_class_code;
        this.p_pcie_class_code = p_pcie_class_code;
    }

    /**
     * Revision identifier text.
     */
    public String getP_pcie_revision_id()
    {
        return this.p_pcie_revision_id;
    }

    /**
     * Stored unparsed.
     */
    public void setP_pcie_revision_id(String p_pcie_revision_id)
    {
        String old = this.p_pcie_revision_id;
        this.p_pcie_revision_id = p_pcie_revision_id;
    }

    /**
     * Subsystem device identifier text.
     */
    public String getP_pcie_subsystem_device_id()
    {
        return this.p_pcie_subsystem_device_id;
    }

    /**
     * Stored unparsed.
     */
    public void setP_pcie_subsystem_device_id(String p_pcie_subsystem_device_id)
    {
        String old = this.p_pcie_subsystem_device_id;
        this.p_pcie_subsystem_device_id = p_pcie_subsystem_device_id;
    }

    /**
     * Subsystem vendor identifier text.
     */
    public String getP_pcie_subsystem_vendor_id()
    {
        return this.p_pcie_subsystem_vendor_id;
    }

    /**
     * Stored unparsed.
     */
    public void setP_pcie_subsystem_vendor_id(String p_pcie_subsystem_vendor_id)
    {
        String old = this.p_pcie_subsystem_vendor_id;
        this.p_pcie_subsystem_vendor_id = p_pcie_subsystem_vendor_id;
    }

    /**
     * Common-clock flag, default true.
     */
    public boolean isP_pcie_link_common_clock()
    {
        return this.p_pcie_link_common_clock;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_link_common_clock(boolean p_pcie_link_common_clock)
    {
        Boolean old = this.p_pcie_link_common_clock;
        this.p_pcie_link_common_clock = p_pcie_link_common_clock;
    }

    /**
     * Advanced error reporting flag.
     */
    public boolean isP_pcie_advanced_error_reporting()
    {
        return this.p_pcie_advanced_error_reporting;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_advanced_error_reporting(boolean p_pcie_advanced_error_reporting)
    {
        Boolean old = this.p_pcie_advanced_error_reporting;
        this.p_pcie_advanced_error_reporting = p_pcie_advanced_error_reporting;
    }

    /**
     * ECRC check flag.
     */
    public boolean isP_pcie_ecrc_check()
    {
        return this.p_pcie_ecrc_check;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_ecrc_check(boolean p_pcie_ecrc_check)
    {
        Boolean old = this.p_pcie_ecrc_check;
        this.p_pcie_ecrc_check = p_pcie_ecrc_check;
    }

    /**
     * ECRC generation flag.
     */
    public boolean isP_pcie_ecrc_generation()
    {
        return this.p_pcie_ecrc_generation;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_ecrc_generation(boolean p_pcie_ecrc_generation)
    {
        Boolean old = this.p_pcie_ecrc_generation;
        this.p_pcie_ecrc_generation = p_pcie_ecrc_generation;
    }

    /**
     * Port number text, default "0x01".
     */
    public String getP_pcie_link_port_number()
    {
        return this.p_pcie_link_port_number;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_link_port_number(String p_pcie_link_port_number)
    {
        String old = this.p_pcie_link_port_number;
        this.p_pcie_link_port_number = p_pcie_link_port_number;
    }

    /**
     * Tag count.
     */
    public int getP_pcie_tag_supported()
    {
        return this.p_pcie_tag_supported;
    }

    /**
     * The annotation lists the allowed choices, but this body stores any int.
     */
    @BeanElementAnnotation.IntChoice(dflt = 32, choices =
    {4, 8, 16, 32, 64, 128, 256 })
    public void setP_pcie_tag_supported(int p_pcie_tag_supported)
    {
        Integer old = this.p_pcie_tag_supported;
        this.p_pcie_tag_supported = p_pcie_tag_supported;
    }

    /**
     * Requested MSI count.
     */
    public int getP_pcie_msi_message_requested()
    {
        return this.p_pcie_msi_message_requested;
    }

    /**
     * The annotation lists the allowed choices, but this body stores any int.
     */
    @BeanElementAnnotation.IntChoice(dflt = 4, choices =
    {1, 2, 4, 8, 16, 32 })
    public void setP_pcie_msi_message_requested(int p_pcie_msi_message_requested)
    {
        Integer old = this.p_pcie_msi_message_requested;
        this.p_pcie_msi_message_requested = p_pcie_msi_message_requested;
    }

    /**
     * 64-bit MSI address flag, default true.
     */
    public boolean isP_pcie_msi_message_64bits_address_capable()
    {
        return this.p_pcie_msi_message_64bits_address_capable;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_msi_message_64bits_address_capable(boolean p_pcie_msi_message_64bits_address_capable)
    {
        Boolean old = this.p_pcie_msi_message_64bits_address_capable;
        this.p_pcie_msi_message_64bits_address_capable = p_pcie_msi_message_64bits_address_capable;
    }

    /**
     * Payload size string.
     */
    public String getP_pcie_max_payload_size()
    {
        return this.p_pcie_max_payload_size;
    }

    /**
     * Not checked against the five legal sizes here.
     */
    public void setP_pcie_max_payload_size(String p_pcie_max_payload_size)
    {
        String old = this.p_pcie_max_payload_size;
        this.p_pcie_max_payload_size = p_pcie_max_payload_size;
    }
    
    /**
     * Channel count, default 1.
     */
    public int getP_pcie_virutal_channels()
    {
        return this.p_pcie_virutal_channels;
    }
    
    /**
     * Plain store; the per-VC fields do not react to it.
     */
    public void setP_pcie_virutal_channels(int p_pcie_virutal_channels)
    {
        Integer old = this.p_pcie_virutal_channels;
        this.p_pcie_virutal_channels = p_pcie_virutal_channels;
    }
    
    /**
     * Low-priority channel count, default 0.
     */
    public int getP_pcie_low_priority_virtual_channels()
    {
        return this.p_pcie_low_priority_virtual_channels;
    }
    
    /**
     * Plain store.
     */
    public void setP_pcie_low_priority_virtual_channels(int p_pcie_low_priority_virtual_channels)
    {
        Integer old = this.p_pcie_low_priority_virtual_channels;
        this.p_pcie_low_priority_virtual_channels = p_pcie_low_priority_virtual_channels;
    }

    /**
     * Target performance preset, default High.
     */
    public ERxPerformanceOptions getP_pcie_target_performance_preset()
    {
        return this.p_pcie_target_performance_preset;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_target_performance_preset(ERxPerformanceOptions p_pcie_target_performance_preset)
    {
        ERxPerformanceOptions old = this.p_pcie_target_performance_preset;
        this.p_pcie_target_performance_preset = p_pcie_target_performance_preset;
    }

    /**
     * Initiator performance preset, default High.
     */
    public ERxPerformanceOptions getP_pcie_initiator_performance_preset()
    {
        return this.p_pcie_initiator_performance_preset;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_initiator_performance_preset(ERxPerformanceOptions p_pcie_initiator_performance_preset)
    {
        ERxPerformanceOptions old = this.p_pcie_initiator_performance_preset;
        this.p_pcie_initiator_performance_preset = p_pcie_initiator_performance_preset;
    }

    /**
     * Auto-configure flag for the retry buffer.
     */
    public boolean isP_pcie_auto_configure_retry_buffer()
    {
        return this.p_pcie_auto_configure_retry_buffer;
    }

    /**
     * Plain store; it does not recompute the retry buffer size.
     */
    public void setP_pcie_auto_configure_retry_buffer(boolean p_pcie_auto_configure_retry_buffer)
    {
        Boolean old = this.p_pcie_auto_configure_retry_buffer;
        this.p_pcie_auto_configure_retry_buffer = p_pcie_auto_configure_retry_buffer;
    }

    /**
     * Retry buffer size string.
     */
    public String getP_pcie_retry_buffer_size()
    {
        return this.p_pcie_retry_buffer_size;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_retry_buffer_size(String p_pcie_retry_buffer_size)
    {
        String old = this.p_pcie_retry_buffer_size;
        this.p_pcie_retry_buffer_size = p_pcie_retry_buffer_size;
    }

    /**
     * Retry FIFO depth.
     */
    public int getP_pcie_retry_fifo_depth()   {
        return this.p_pcie_retry_fifo_depth; 
    }

    /**
     * The annotation's choices are not enforced in the body.
     */
    @BeanElementAnnotation.IntChoice(choices={4, 8, 16, 32, 64, 128, 256}, dflt=64)
    public void setP_pcie_retry_fifo_depth(int p_pcie_retry_fifo_depth) {
        Object temp = this.p_pcie_retry_fifo_depth;
        this.p_pcie_retry_fifo_depth = p_pcie_retry_fifo_depth;
    }

    /**
     * Data register flag.
     */
    @Override
    public boolean isP_pcie_implement_data_register()           { return p_pcie_implement_data_register; }
    /**
     * Plain store written on one line.
     */
    public void setP_pcie_implement_data_register(boolean p_pcie_implement_data_register) { Object temp = this.p_pcie_implement_data_register; this.p_pcie_implement_data_register = p_pcie_implement_data_register; }

    /**
     * Device-init flag.
     */
    @Override
    public boolean isP_pcie_device_init_required() {
        return p_pcie_device_init_required;
    }
    /**
     * Plain store written on one line.
     */
    public void setP_pcie_device_init_required(boolean p_pcie_device_init_required) { Object temp = this.p_pcie_device_init_required; this.p_pcie_device_init_required = p_pcie_device_init_required; }

    /**
     * VC0 posted header credits.
     */
    @Override
    public int getP_pcie_posted_header_credit_vc0() {
        return p_pcie_posted_header_credit_vc0;
    }

    /**
     * No range check. The total header credit is not updated from here.
     */
    public void setP_pcie_posted_header_credit_vc0(int p_pcie_posted_header_credit_vc0) {
        Object temp = this.p_pcie_posted_header_credit_vc0;
        this.p_pcie_posted_header_credit_vc0 = p_pcie_posted_header_credit_vc0;
    }

    /**
     * VC0 posted data credits.
     */
    @Override
    public int getP_pcie_posted_data_credit_vc0() {
        return p_pcie_posted_data_credit_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_data_credit_vc0(int p_pcie_posted_data_credit_vc0) {
        Object temp = this.p_pcie_posted_data_credit_vc0;
        this.p_pcie_posted_data_credit_vc0 = p_pcie_posted_data_credit_vc0;
    }

    /**
     * VC0 non-posted header credits.
     */
    @Override
    public int getP_pcie_nonposted_header_credit_vc0() {
        return p_pcie_nonposted_header_credit_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_header_credit_vc0(int p_pcie_nonposted_header_credit_vc0) {
        Object temp = this.p_pcie_nonposted_header_credit_vc0;
        this.p_pcie_nonposted_header_credit_vc0 = p_pcie_nonposted_header_credit_vc0;
    }

    /**
     * VC0 non-posted data credits.
     */
    @Override
    public int getP_pcie_nonposted_data_credit_vc0() {
        return p_pcie_nonposted_data_credit_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_data_credit_vc0(int p_pcie_nonposted_data_credit_vc0) {
        Object temp = this.p_pcie_nonposted_data_credit_vc0;
        this.p_pcie_nonposted_data_credit_vc0 = p_pcie_nonposted_data_credit_vc0;
    }

    /**
     * VC0 completion header credits.
     */
    @Override
    public int getP_pcie_completion_header_credit_vc0() {
        return p_pcie_completion_header_credit_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_header_credit_vc0(int p_pcie_completion_header_credit_vc0) {
        Object temp = this.p_pcie_completion_header_credit_vc0;
        this.p_pcie_completion_header_credit_vc0 = p_pcie_completion_header_credit_vc0;
    }

    /**
     * VC0 completion data credits.
     */
    @Override
    public int getP_pcie_completion_data_credit_vc0() {
        return p_pcie_completion_data_credit_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_data_credit_vc0(int p_pcie_completion_data_credit_vc0) {
        Object temp = this.p_pcie_completion_data_credit_vc0;
        this.p_pcie_completion_data_credit_vc0 = p_pcie_completion_data_credit_vc0;
    }

    /**
     * VC0 total header credits as last written.
     */
    @Override
    public int getP_pcie_total_header_credit_vc0() {
        return p_pcie_total_header_credit_vc0;
    }

    /**
     * Written independently of the per-type header credits.
     */
    public void setP_pcie_total_header_credit_vc0(int p_pcie_total_header_credit_vc0) {
        Object temp = this.p_pcie_total_header_credit_vc0;
        this.p_pcie_total_header_credit_vc0 = p_pcie_total_header_credit_vc0;
    }

    /**
     * VC0 posted header used space.
     */
    @Override
    public int getP_pcie_posted_header_used_space_vc0() {
        return p_pcie_posted_header_used_space_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_header_used_space_vc0(int p_pcie_posted_header_used_space_vc0) {
        Object temp = this.p_pcie_posted_header_used_space_vc0;
        this.p_pcie_posted_header_used_space_vc0 = p_pcie_posted_header_used_space_vc0;
    }

    /**
     * VC0 non-posted header used space.
     */
    @Override
    public int getP_pcie_nonposted_header_used_space_vc0() {
        return p_pcie_nonposted_header_used_space_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_header_used_space_vc0(int p_pcie_nonposted_header_used_space_vc0) {
        Object temp = this.p_pcie_nonposted_header_used_space_vc0;
        this.p_pcie_nonposted_header_used_space_vc0 = p_pcie_nonposted_header_used_space_vc0;
    }

    /**
     * VC0 non-posted data used space.
     */
    @Override
    public int getP_pcie_nonposted_data_used_space_vc0() {
        return p_pcie_nonposted_data_used_space_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_data_used_space_vc0(int p_pcie_nonposted_data_used_space_vc0) {
        Object temp = this.p_pcie_nonposted_data_used_space_vc0;
        this.p_pcie_nonposted_data_used_space_vc0 = p_pcie_nonposted_data_used_space_vc0;
    }

    /**
     * VC0 completion header used space.
     */
    @Override
    public int getP_pcie_completion_header_used_space_vc0() {
        return p_pcie_completion_header_used_space_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_header_used_space_vc0(int p_pcie_completion_header_used_space_vc0) {
        Object temp = this.p_pcie_completion_header_used_space_vc0;
        this.p_pcie_completion_header_used_space_vc0 = p_pcie_completion_header_used_space_vc0;
    }

    /**
     * VC0 completion data used space.
     */
    public int getP_pcie_completion_data_used_space_vc0() {
        return p_pcie_completion_data_used_space_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_data_used_space_vc0(int p_pcie_completion_data_used_space_vc0) {
        Object temp = this.p_pcie_completion_data_used_space_vc0;
        this.p_pcie_completion_data_used_space_vc0 = p_pcie_completion_data_used_space_vc0;
    }

    /**
     * VC0 buffer size as an int.
     */
    @Override
    public int getP_pcie_rx_buffer_size_vc0() {
        return p_pcie_rx_buffer_size_vc0;
    }

    /**
     * Does not touch the String form of the same size.
     */
    public void setP_pcie_rx_buffer_size_vc0(int p_pcie_rx_buffer_size_vc0) {
        Object temp = this.p_pcie_rx_buffer_size_vc0;
        this.p_pcie_rx_buffer_size_vc0 = p_pcie_rx_buffer_size_vc0;
    }

    /**
     * VC0 buffer size as text.
     */
    @Override
    public String getP_pcie_rx_buffer_size_string_vc0() {
        return p_pcie_rx_buffer_size_string_vc0;
    }

    /**
     * Does not touch the int form.
     */
    public void setP_pcie_rx_buffer_size_string_vc0(String p_pcie_rx_buffer_size_string_vc0) {
        Object temp = this.p_pcie_rx_buffer_size_string_vc0;
        this.p_pcie_rx_buffer_size_string_vc0 = p_pcie_rx_buffer_size_string_vc0;
    }
    /**
     * VC0 posted data used space.
     */
    @Override
    public int getP_pcie_posted_data_used_space_vc0() {
        return p_pcie_posted_data_used_space_vc0;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_data_used_space_vc0(int p_pcie_posted_data_used_space_vc0) {
        Object temp = this.p_pcie_posted_data_used_space_vc0;
        this.p_pcie_posted_data_used_space_vc0 = p_pcie_posted_data_used_space_vc0;
    }

    /**
     * VC1 posted header credits.
     */
    @Override
    public int getP_pcie_posted_header_credit_vc1() {
        return p_pcie_posted_header_credit_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_header_credit_vc1(int p_pcie_posted_header_credit_vc1) {
        Object temp = this.p_pcie_posted_header_credit_vc1;
        this.p_pcie_posted_header_credit_vc1 = p_pcie_posted_header_credit_vc1;
    }

    /**
     * VC1 posted data credits.
     */
    @Override
    public int getP_pcie_posted_data_credit_vc1() {
        return p_pcie_posted_data_credit_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_data_credit_vc1(int p_pcie_posted_data_credit_vc1) {
        Object temp = this.p_pcie_posted_data_credit_vc1;
        this.p_pcie_posted_data_credit_vc1 = p_pcie_posted_data_credit_vc1;
    }

    /**
     * VC1 non-posted header credits.
     */
    @Override
    public int getP_pcie_nonposted_header_credit_vc1() {
        return p_pcie_nonposted_header_credit_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_header_credit_vc1(int p_pcie_nonposted_header_credit_vc1) {
        Object temp = this.p_pcie_nonposted_header_credit_vc1;
        this.p_pcie_nonposted_header_credit_vc1 = p_pcie_nonposted_header_credit_vc1;
    }

    /**
     * VC1 non-posted data credits.
     */
    @Override
    public int getP_pcie_nonposted_data_credit_vc1() {
        return p_pcie_nonposted_data_credit_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_data_credit_vc1(int p_pcie_nonposted_data_credit_vc1) {
        Object temp = this.p_pcie_nonposted_data_credit_vc1;
        this.p_pcie_nonposted_data_credit_vc1 = p_pcie_nonposted_data_credit_vc1;
    }

    /**
     * VC1 completion header credits.
     */
    @Override
    public int getP_pcie_completion_header_credit_vc1() {
        return p_pcie_completion_header_credit_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_header_credit_vc1(int p_pcie_completion_header_credit_vc1) {
        Object temp = this.p_pcie_completion_header_credit_vc1;
        this.p_pcie_completion_header_credit_vc1 = p_pcie_completion_header_credit_vc1;
    }

    /**
     * VC1 completion data credits.
     */
    @Override
    public int getP_pcie_completion_data_credit_vc1() {
        return p_pcie_completion_data_credit_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_data_credit_vc1(int p_pcie_completion_data_credit_vc1) {
        Object temp = this.p_pcie_completion_data_credit_vc1;
        this.p_pcie_completion_data_credit_vc1 = p_pcie_completion_data_credit_vc1;
    }

    /**
     * VC1 total header credits as last written.
     */
    @Override
    public int getP_pcie_total_header_credit_vc1() {
        return p_pcie_total_header_credit_vc1;
    }

    /**
     * Not derived from the VC1 per-type credits.
     */
    public void setP_pcie_total_header_credit_vc1(int p_pcie_total_header_credit_vc1) {
        Object temp = this.p_pcie_total_header_credit_vc1;
        this.p_pcie_total_header_credit_vc1 = p_pcie_total_header_credit_vc1;
    }

    /**
     * VC1 posted header used space.
     */
    @Override
    public int getP_pcie_posted_header_used_space_vc1() {
        return p_pcie_posted_header_used_space_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_header_used_space_vc1(int p_pcie_posted_header_used_space_vc1) {
        Object temp = this.p_pcie_posted_header_used_space_vc1;
        this.p_pcie_posted_header_used_space_vc1 = p_pcie_posted_header_used_space_vc1;
    }

    /**
     * VC1 non-posted header used space.
     */
    @Override
    public int getP_pcie_nonposted_header_used_space_vc1() {
        return p_pcie_nonposted_header_used_space_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_header_used_space_vc1(int p_pcie_nonposted_header_used_space_vc1) {
        Object temp = this.p_pcie_nonposted_header_used_space_vc1;
        this.p_pcie_nonposted_header_used_space_vc1 = p_pcie_nonposted_header_used_space_vc1;
    }

    /**
     * VC1 non-posted data used space.
     */
    @Override
    public int getP_pcie_nonposted_data_used_space_vc1() {
        return p_pcie_nonposted_data_used_space_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_data_used_space_vc1(int p_pcie_nonposted_data_used_space_vc1) {
        Object temp = this.p_pcie_nonposted_data_used_space_vc1;
        this.p_pcie_nonposted_data_used_space_vc1 = p_pcie_nonposted_data_used_space_vc1;
    }

    /**
     * VC1 completion header used space.
     */
    @Override
    public int getP_pcie_completion_header_used_space_vc1() {
        return p_pcie_completion_header_used_space_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_header_used_space_vc1(int p_pcie_completion_header_used_space_vc1) {
        Object temp = this.p_pcie_completion_header_used_space_vc1;
        this.p_pcie_completion_header_used_space_vc1 = p_pcie_completion_header_used_space_vc1;
    }

    /**
     * VC1 completion data used space.
     */
    public int getP_pcie_completion_data_used_space_vc1() {
        return p_pcie_completion_data_used_space_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_data_used_space_vc1(int p_pcie_completion_data_used_space_vc1) {
        Object temp = this.p_pcie_completion_data_used_space_vc1;
        this.p_pcie_completion_data_used_space_vc1 = p_pcie_completion_data_used_space_vc1;
    }

    /**
     * VC1 buffer size as an int.
     */
    @Override
    public int getP_pcie_rx_buffer_size_vc1() {
        return p_pcie_rx_buffer_size_vc1;
    }

    /**
     * Independent of the VC1 String form.
     */
    public void setP_pcie_rx_buffer_size_vc1(int p_pcie_rx_buffer_size_vc1) {
        Object temp = this.p_pcie_rx_buffer_size_vc1;
        this.p_pcie_rx_buffer_size_vc1 = p_pcie_rx_buffer_size_vc1;
    }

    /**
     * VC1 buffer size as text.
     */
    @Override
    public String getP_pcie_rx_buffer_size_string_vc1() {
        return p_pcie_rx_buffer_size_string_vc1;
    }

    /**
     * Independent of the VC1 int form.
     */
    public void setP_pcie_rx_buffer_size_string_vc1(String p_pcie_rx_buffer_size_string_vc1) {
        Object temp = this.p_pcie_rx_buffer_size_string_vc1;
        this.p_pcie_rx_buffer_size_string_vc1 = p_pcie_rx_buffer_size_string_vc1;
    }

    /**
     * VC1 posted data used space.
     */
    @Override
    public int getP_pcie_posted_data_used_space_vc1() {
        return p_pcie_posted_data_used_space_vc1;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_data_used_space_vc1(int p_pcie_posted_data_used_space_vc1) {
        Object temp = this.p_pcie_posted_data_used_space_vc1;
        this.p_pcie_posted_data_used_space_vc1 = p_pcie_posted_data_used_space_vc1;
    }

    /**
     * VC2 posted header credits.
     */
    @Override
    public int getP_pcie_posted_header_credit_vc2() {
        return p_pcie_posted_header_credit_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_header_credit_vc2(int p_pcie_posted_header_credit_vc2) {
        Object temp = this.p_pcie_posted_header_credit_vc2;
        this.p_pcie_posted_header_credit_vc2 = p_pcie_posted_header_credit_vc2;
    }

    /**
     * VC2 posted data credits.
     */
    @Override
    public int getP_pcie_posted_data_credit_vc2() {
        return p_pcie_posted_data_credit_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_data_credit_vc2(int p_pcie_posted_data_credit_vc2) {
        Object temp = this.p_pcie_posted_data_credit_vc2;
        this.p_pcie_posted_data_credit_vc2 = p_pcie_posted_data_credit_vc2;
    }

    /**
     * VC2 non-posted header credits.
     */
    @Override
    public int getP_pcie_nonposted_header_credit_vc2() {
        return p_pcie_nonposted_header_credit_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_header_credit_vc2(int p_pcie_nonposted_header_credit_vc2) {
        Object temp = this.p_pcie_nonposted_header_credit_vc2;
        this.p_pcie_nonposted_header_credit_vc2 = p_pcie_nonposted_header_credit_vc2;
    }

    /**
     * VC2 non-posted data credits.
     */
    @Override
    public int getP_pcie_nonposted_data_credit_vc2() {
        return p_pcie_nonposted_data_credit_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_data_credit_vc2(int p_pcie_nonposted_data_credit_vc2) {
        Object temp = this.p_pcie_nonposted_data_credit_vc2;
        this.p_pcie_nonposted_data_credit_vc2 = p_pcie_nonposted_data_credit_vc2;
    }

    /**
     * VC2 completion header credits.
     */
    @Override
    public int getP_pcie_completion_header_credit_vc2() {
        return p_pcie_completion_header_credit_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_header_credit_vc2(int p_pcie_completion_header_credit_vc2) {
        Object temp = this.p_pcie_completion_header_credit_vc2;
        this.p_pcie_completion_header_credit_vc2 = p_pcie_completion_header_credit_vc2;
    }

    /**
     * VC2 completion data credits.
     */
    @Override
    public int getP_pcie_completion_data_credit_vc2() {
        return p_pcie_completion_data_credit_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_data_credit_vc2(int p_pcie_completion_data_credit_vc2) {
        Object temp = this.p_pcie_completion_data_credit_vc2;
        this.p_pcie_completion_data_credit_vc2 = p_pcie_completion_data_credit_vc2;
    }

    /**
     * VC2 total header credits as last written.
     */
    @Override
    public int getP_pcie_total_header_credit_vc2() {
        return p_pcie_total_header_credit_vc2;
    }

    /**
     * Not derived from the VC2 per-type credits.
     */
    public void setP_pcie_total_header_credit_vc2(int p_pcie_total_header_credit_vc2) {
        Object temp = this.p_pcie_total_header_credit_vc2;
        this.p_pcie_total_header_credit_vc2 = p_pcie_total_header_credit_vc2;
    }

    /**
     * VC2 posted header used space.
     */
    @Override
    public int getP_pcie_posted_header_used_space_vc2() {
        return p_pcie_posted_header_used_space_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_posted_header_used_space_vc2(int p_pcie_posted_header_used_space_vc2) {
        Object temp = this.p_pcie_posted_header_used_space_vc2;
        this.p_pcie_posted_header_used_space_vc2 = p_pcie_posted_header_used_space_vc2;
    }

    /**
     * VC2 non-posted header used space.
     */
    @Override
    public int getP_pcie_nonposted_header_used_space_vc2() {
        return p_pcie_nonposted_header_used_space_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_header_used_space_vc2(int p_pcie_nonposted_header_used_space_vc2) {
        Object temp = this.p_pcie_nonposted_header_used_space_vc2;
        this.p_pcie_nonposted_header_used_space_vc2 = p_pcie_nonposted_header_used_space_vc2;
    }

    /**
     * VC2 non-posted data used space.
     */
    @Override
    public int getP_pcie_nonposted_data_used_space_vc2() {
        return p_pcie_nonposted_data_used_space_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_nonposted_data_used_space_vc2(int p_pcie_nonposted_data_used_space_vc2) {
        Object temp = this.p_pcie_nonposted_data_used_space_vc2;
        this.p_pcie_nonposted_data_used_space_vc2 = p_pcie_nonposted_data_used_space_vc2;
    }

    /**
     * VC2 completion header used space.
     */
    @Override
    public int getP_pcie_completion_header_used_space_vc2() {
        return p_pcie_completion_header_used_space_vc2;
    }

    /**
     * Plain store.
     */
    public void setP_pcie_completion_header_used_space_vc2(int p_pcie_completion_header_used_space_vc2) {
        Object temp = this.p_pcie_completion_header_used_space_vc2;
        this.p_pcie_completion_header_used_space_vc2 = p_pcie_completion_header_used_space_vc2;
    }

    /**
     * VC2 completion data used space.
     */
    public int getP_pcie_completion_data_used_space_vc2() {
        return p_pcie_completion_data_used_space_vc2;
    }

	/**
	 * Plain store.
	 */
	public void setP_pcie_completion_data_used_space_vc2(
			int p_pcie_completion_data_used_space_vc2) {
		Object temp = this.p_pcie_completion_data_used_space_vc2;
		this.p_pcie_completion_data_used_space_vc2 = p_pcie_completion_data_used_space_vc2;
	}

	/**
	 * VC2 buffer size as an int.
	 */
	@Override
	public int getP_pcie_rx_buffer_size_vc2() {
		return p_pcie_rx_buffer_size_vc2;
	}

	/**
	 * Independent of the VC2 String form.
	 */
	public void setP_pcie_rx_buffer_size_vc2(int p_pcie_rx_buffer_size_vc2) {
		Object temp = this.p_pcie_rx_buffer_size_vc2;
		this.p_pcie_rx_buffer_size_vc2 = p_pcie_rx_buffer_size_vc2;
	}

	/**
	 * VC2 buffer size as text.
	 */
	@Override
	public String getP_pcie_rx_buffer_size_string_vc2() {
		return p_pcie_rx_buffer_size_string_vc2;
	}

	/**
	 * Independent of the VC2 int form.
	 */
	public void setP_pcie_rx_buffer_size_string_vc2(
			String p_pcie_rx_buffer_size_string_vc2) {
		Object temp = this.p_pcie_rx_buffer_size_string_vc2;
		this.p_pcie_rx_buffer_size_string_vc2 = p_pcie_rx_buffer_size_string_vc2;
	}

	/**
	 * VC2 posted data used space.
	 */
	@Override
	public int getP_pcie_posted_data_used_space_vc2() {
		return p_pcie_posted_data_used_space_vc2;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_posted_data_used_space_vc2(
			int p_pcie_posted_data_used_space_vc2) {
		Object temp = this.p_pcie_posted_data_used_space_vc2;
		this.p_pcie_posted_data_used_space_vc2 = p_pcie_posted_data_used_space_vc2;
	}

	/**
	 * VC3 posted header credits.
	 */
	@Override
	public int getP_pcie_posted_header_credit_vc3() {
		return p_pcie_posted_header_credit_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_posted_header_credit_vc3(int p_pcie_posted_header_credit_vc3) {
		Object temp = this.p_pcie_posted_header_credit_vc3;
		this.p_pcie_posted_header_credit_vc3 = p_pcie_posted_header_credit_vc3;
	}

	/**
	 * VC3 posted data credits.
	 */
	@Override
	public int getP_pcie_posted_data_credit_vc3() {
		return p_pcie_posted_data_credit_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_posted_data_credit_vc3(int p_pcie_posted_data_credit_vc3) {
		Object temp = this.p_pcie_posted_data_credit_vc3;
		this.p_pcie_posted_data_credit_vc3 = p_pcie_posted_data_credit_vc3;
	}

	/**
	 * VC3 non-posted header credits.
	 */
	@Override
	public int getP_pcie_nonposted_header_credit_vc3() {
		return p_pcie_nonposted_header_credit_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_nonposted_header_credit_vc3(
			int p_pcie_nonposted_header_credit_vc3) {
		Object temp = this.p_pcie_nonposted_header_credit_vc3;
		this.p_pcie_nonposted_header_credit_vc3 = p_pcie_nonposted_header_credit_vc3;
	}

	/**
	 * VC3 non-posted data credits.
	 */
	@Override
	public int getP_pcie_nonposted_data_credit_vc3() {
		return p_pcie_nonposted_data_credit_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_nonposted_data_credit_vc3(int p_pcie_nonposted_data_credit_vc3) {
		Object temp = this.p_pcie_nonposted_data_credit_vc3;
		this.p_pcie_nonposted_data_credit_vc3 = p_pcie_nonposted_data_credit_vc3;
	}

	/**
	 * VC3 completion header credits.
	 */
	@Override
	public int getP_pcie_completion_header_credit_vc3() {
		return p_pcie_completion_header_credit_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_completion_header_credit_vc3(
			int p_pcie_completion_header_credit_vc3) {
		Object temp = this.p_pcie_completion_header_credit_vc3;
		this.p_pcie_completion_header_credit_vc3 = p_pcie_completion_header_credit_vc3;
	}

	/**
	 * VC3 completion data credits.
	 */
	@Override
	public int getP_pcie_completion_data_credit_vc3() {
		return p_pcie_completion_data_credit_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_completion_data_credit_vc3(
			int p_pcie_completion_data_credit_vc3) {
		Object temp = this.p_pcie_completion_data_credit_vc3;
		this.p_pcie_completion_data_credit_vc3 = p_pcie_completion_data_credit_vc3;
	}

	/**
	 * VC3 total header credits as last written.
	 */
	@Override
	public int getP_pcie_total_header_credit_vc3() {
		return p_pcie_total_header_credit_vc3;
	}

	/**
	 * Not derived from the VC3 per-type credits.
	 */
	public void setP_pcie_total_header_credit_vc3(int p_pcie_total_header_credit_vc3) {
		Object temp = this.p_pcie_total_header_credit_vc3;
		this.p_pcie_total_header_credit_vc3 = p_pcie_total_header_credit_vc3;
	}

	/**
	 * VC3 posted header used space.
	 */
	@Override
	public int getP_pcie_posted_header_used_space_vc3() {
		return p_pcie_posted_header_used_space_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_posted_header_used_space_vc3(
			int p_pcie_posted_header_used_space_vc3) {
		Object temp = this.p_pcie_posted_header_used_space_vc3;
		this.p_pcie_posted_header_used_space_vc3 = p_pcie_posted_header_used_space_vc3;
	}

	/**
	 * VC3 non-posted header used space.
	 */
	@Override
	public int getP_pcie_nonposted_header_used_space_vc3() {
		return p_pcie_nonposted_header_used_space_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_nonposted_header_used_space_vc3(
			int p_pcie_nonposted_header_used_space_vc3) {
		Object temp = this.p_pcie_nonposted_header_used_space_vc3;
		this.p_pcie_nonposted_header_used_space_vc3 = p_pcie_nonposted_header_used_space_vc3;
	}

	/**
	 * VC3 non-posted data used space.
	 */
	@Override
	public int getP_pcie_nonposted_data_used_space_vc3() {
		return p_pcie_nonposted_data_used_space_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_nonposted_data_used_space_vc3(
			int p_pcie_nonposted_data_used_space_vc3) {
		Object temp = this.p_pcie_nonposted_data_used_space_vc3;
		this.p_pcie_nonposted_data_used_space_vc3 = p_pcie_nonposted_data_used_space_vc3;
	}

	/**
	 * VC3 completion header used space.
	 */
	@Override
	public int getP_pcie_completion_header_used_space_vc3() {
		return p_pcie_completion_header_used_space_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_completion_header_used_space_vc3(
			int p_pcie_completion_header_used_space_vc3) {
		Object temp = this.p_pcie_completion_header_used_space_vc3;
		this.p_pcie_completion_header_used_space_vc3 = p_pcie_completion_header_used_space_vc3;
	}

	/**
	 * VC3 completion data used space.
	 */
	public int getP_pcie_completion_data_used_space_vc3() {
		return p_pcie_completion_data_used_space_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_completion_data_used_space_vc3(
			int p_pcie_completion_data_used_space_vc3) {
		Object temp = this.p_pcie_completion_data_used_space_vc3;
		this.p_pcie_completion_data_used_space_vc3 = p_pcie_completion_data_used_space_vc3;
	}

	/**
	 * VC3 buffer size as an int.
	 */
	@Override
	public int getP_pcie_rx_buffer_size_vc3() {
		return p_pcie_rx_buffer_size_vc3;
	}

	/**
	 * Independent of the VC3 String form.
	 */
	public void setP_pcie_rx_buffer_size_vc3(int p_pcie_rx_buffer_size_vc3) {
		Object temp = this.p_pcie_rx_buffer_size_vc3;
		this.p_pcie_rx_buffer_size_vc3 = p_pcie_rx_buffer_size_vc3;
	}

	/**
	 * VC3 buffer size as text.
	 */
	@Override
	public String getP_pcie_rx_buffer_size_string_vc3() {
		return p_pcie_rx_buffer_size_string_vc3;
	}

	/**
	 * Independent of the VC3 int form.
	 */
	public void setP_pcie_rx_buffer_size_string_vc3(
			String p_pcie_rx_buffer_size_string_vc3) {
		Object temp = this.p_pcie_rx_buffer_size_string_vc3;
		this.p_pcie_rx_buffer_size_string_vc3 = p_pcie_rx_buffer_size_string_vc3;
	}

	/**
	 * VC3 posted data used space.
	 */
	@Override
	public int getP_pcie_posted_data_used_space_vc3() {
		return p_pcie_posted_data_used_space_vc3;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_posted_data_used_space_vc3(
			int p_pcie_posted_data_used_space_vc3) {
		Object temp = this.p_pcie_posted_data_used_space_vc3;
		this.p_pcie_posted_data_used_space_vc3 = p_pcie_posted_data_used_space_vc3;
	}

	/**
	 * Custom buffer text, default "0".
	 */
	@Override
	public String getP_pcie_custom_rx_buffer_xml() {
		return p_pcie_custom_rx_buffer_xml;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_custom_rx_buffer_xml(String p_pcie_custom_rx_buffer_xml) {
		Object temp = this.p_pcie_custom_rx_buffer_xml;
		this.p_pcie_custom_rx_buffer_xml = p_pcie_custom_rx_buffer_xml;
	}

	/**
	 * L0s entry threshold string.
	 */
	@Override
	public String getP_pcie_threshold_for_L0s_entry() {
		return p_pcie_threshold_for_L0s_entry;
	}

	/**
	 * Not checked against the 29 legal thresholds here.
	 */
	public void setP_pcie_threshold_for_L0s_entry(
			String p_pcie_threshold_for_l0sEntry) {
		Object temp = this.p_pcie_threshold_for_L0s_entry;
		this.p_pcie_threshold_for_L0s_entry = p_pcie_threshold_for_l0sEntry;
	}

	/**
	 * Acceptable L0s latency string.
	 */
	@Override
	public String getP_pcie_endpoint_L0s_acceptable_latency() {
		return p_pcie_endpoint_L0s_acceptable_latency;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_endpoint_L0s_acceptable_latency(
			String p_pcie_endpoint_l0sAcceptableLatency) {
		Object temp = this.p_pcie_endpoint_L0s_acceptable_latency;
		this.p_pcie_endpoint_L0s_acceptable_latency = p_pcie_endpoint_l0sAcceptableLatency;
	}

	/**
	 * nFTS count for a common clock.
	 */
	@Override
	public int getP_pcie_nfts_common_clock() {
		return p_pcie_nfts_common_clock;
	}

	/**
	 * The annotated range 0 to 255 is not enforced in the body.
	 */
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
	public void setP_pcie_nfts_common_clock(int p_pcie_nfts_common_clock) {
		Object temp = this.p_pcie_nfts_common_clock;
		this.p_pcie_nfts_common_clock = p_pcie_nfts_common_clock;
	}

	/**
	 * nFTS count for separate clocks.
	 */
	@Override
	public int getP_pcie_nfts_separate_clock() {
		return p_pcie_nfts_separate_clock;
	}

	/**
	 * The annotated range 0 to 255 is not enforced in the body.
	 */
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
	public void setP_pcie_nfts_separate_clock(int p_pcie_nfts_separate_clock) {
		Object temp = this.p_pcie_nfts_separate_clock;
		this.p_pcie_nfts_separate_clock = p_pcie_nfts_separate_clock;
	}

	/**
	 * L1 power-management flag, default true.
	 */
	@Override
	public boolean isP_pcie_enable_L1_aspm() {
		return p_pcie_enable_L1_aspm;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_L1_aspm(boolean p_pcie_enableL1Aspm) {
		Object temp = this.p_pcie_enable_L1_aspm;
		this.p_pcie_enable_L1_aspm = p_pcie_enableL1Aspm;
	}

	/**
	 * L0s disable flag.
	 */
	public boolean isP_pcie_disable_L0s() {
		return p_pcie_disable_L0s;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_disable_L0s(boolean pcie_disable_L0s) {
		Object temp = this.p_pcie_disable_L0s;
		this.p_pcie_disable_L0s = pcie_disable_L0s;
	}

	/**
	 * Acceptable L1 latency string.
	 */
	@Override
	public String getP_pcie_endpoint_L1_acceptable_latency() {
		return p_pcie_endpoint_L1_acceptable_latency;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_endpoint_L1_acceptable_latency(
			String p_pcie_endpoint_l1AcceptableLatency) {
		Object temp = this.p_pcie_endpoint_L1_acceptable_latency;
		this.p_pcie_endpoint_L1_acceptable_latency = p_pcie_endpoint_l1AcceptableLatency;
	}

	/**
	 * L1 exit latency string, common clock.
	 */
	@Override
	public String getP_pcie_L1_exit_latency_common_clock() {
		return p_pcie_L1_exit_latency_common_clock;
	}

	/**
	 * Plain store; it shares its legal list with the separate-clock value.
	 */
	public void setP_pcie_L1_exit_latency_common_clock(
			String p_pcie_l1ExitLatencyCommonClock) {
		Object temp = this.p_pcie_L1_exit_latency_common_clock;
		this.p_pcie_L1_exit_latency_common_clock = p_pcie_l1ExitLatencyCommonClock;
	}

	/**
	 * L1 exit latency string, separate clock.
	 */
	@Override
	public String getP_pcie_L1_exit_latency_separate_clock() {
		return p_pcie_L1_exit_latency_separate_clock;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_L1_exit_latency_separate_clock(
			String p_pcie_l1ExitLatencySeparateClock) {
		Object temp = this.p_pcie_L1_exit_latency_separate_clock;
		this.p_pcie_L1_exit_latency_separate_clock = p_pcie_l1ExitLatencySeparateClock;
	}

	/**
	 * Attention indicator flag.
	 */
	@Override
	public boolean isP_pcie_attention_indicator() {
		return p_pcie_attention_indicator;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_attention_indicator(boolean p_pcie_attention_indicator) {
		Object temp = this.p_pcie_attention_indicator;
		this.p_pcie_attention_indicator = p_pcie_attention_indicator;
	}

	/**
	 * Power indicator flag.
	 */
	@Override
	public boolean isP_pcie_power_indicator() {
		return p_pcie_power_indicator;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_power_indicator(boolean p_pcie_power_indicator) {
		Object temp = this.p_pcie_power_indicator;
		this.p_pcie_power_indicator = p_pcie_power_indicator;
	}

	/**
	 * Attention button flag.
	 */
	@Override
	public boolean isP_pcie_attention_button() {
		return p_pcie_attention_button;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_attention_button(boolean p_pcie_attention_button) {
		Object temp = this.p_pcie_attention_button;
		this.p_pcie_attention_button = p_pcie_attention_button;
	}

	/**
	 * Ordering code text.
	 */
	@Override
	public String getOrdering_code() {
		return ordering_code;
	}

	/**
	 * Plain store.
	 */
	public void setOrdering_code(String ordering_code) {
		Object temp = this.ordering_code;
		this.ordering_code = ordering_code;
	}

	/**
	 * Text flag, default "0".
	 */
	@Override
	public String getP_pcie_chk_io() {
		return p_pcie_chk_io;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_chk_io(String p_pcie_chk_io) {
		Object temp = this.p_pcie_chk_io;
		this.p_pcie_chk_io = p_pcie_chk_io;
	}

	/**
	 * Text flag, default "0".
	 */
	@Override
	public String getP_pcie_lanerev() {
		return p_pcie_lanerev;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_lanerev(String p_pcie_lanerev) {
		Object temp = this.p_pcie_lanerev;
		this.p_pcie_lanerev = p_pcie_lanerev;
	}
	
	/**
	 * Variation name, default "pcie".
	 */
	@Override
	public String getP_pcie_variation_name() {
		return p_pcie_variation_name;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_variation_name(String p_pcie_variation_name) {
		Object temp = this.p_pcie_variation_name;
		this.p_pcie_variation_name = p_pcie_variation_name;
	}

	/**
	 * Receive buffer preset name.
	 */
	@Override
	public String getP_pcie_rx_buffer_preset() {
		return p_pcie_rx_buffer_preset;
	}

	/**
	 * Fires "p_pcie_rx_buffer_preset" with the old and new strings after storing.
	 */
	public void setP_pcie_rx_buffer_preset(String p_pcie_rx_buffer_preset) {
		String temp = this.p_pcie_rx_buffer_preset;
		this.p_pcie_rx_buffer_preset = p_pcie_rx_buffer_preset;
		fireChangeEvent("p_pcie_rx_buffer_preset", temp, this.p_pcie_rx_buffer_preset);
	}

	/**
	 * Empty body: the tool context changes nothing here.
	 */
	@Override
	public void customizeBasedOnContext(IMegaWizard.EToolContext toolContext)
	{
	}

	/**
	 * Read by customizeParameterDescriptors to decide the extra PHY choice.
	 */
	@Override
	public boolean isP_pcie_underSOPCBuilder()
	{
		return p_pcie_underSOPCBuilder;
	}

	/**
	 * Plain store. Legal lists already installed are not rebuilt until
	 * customizeParameterDescriptors runs again.
	 */
	public void setP_pcie_underSOPCBuilder(boolean builder)
	{
		Object temp = this.p_pcie_underSOPCBuilder;
		this.p_pcie_underSOPCBuilder = builder;
	}

        
	/**
	 * Derived from the hardwired-map flag: dynamicTable when it is off, other when it is on.
	 */
	public ECRAInfoPanel getUiCRAInfoPanel()
	{
		if(isP_avalon_hardwired_address_map() == false )
		{
			return ECRAInfoPanel.dynamicTable;
		}
		return ECRAInfoPanel.other;
	}

	/**
	 * Ignores its argument; the panel always follows the hardwired-map flag.
	 */
	@BeanElementAnnotation.Derived
	public void setUiCRAInfoPanel(ECRAInfoPanel uiCRAInfoPanel)
	{

	}

	/**
	 * Application interface enum.
	 */
	@Override
	public EAppSignalInterfaceOptions getP_pcie_app_signal_interface()
	{
		return p_pcie_app_signal_interface;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_app_signal_interface(
			EAppSignalInterfaceOptions app_signal_interface)
	{
		Object temp = this.p_pcie_app_signal_interface;
		this.p_pcie_app_signal_interface = app_signal_interface;
	}

	/**
	 * Test output width text, default "9 bits".
	 */
	@Override
	public String getP_pcie_test_out_width()
	{
		return p_pcie_test_out_width;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_test_out_width(String p_pcie_test_out_width)
	{
		Object temp = this.p_pcie_test_out_width;
		this.p_pcie_test_out_width = p_pcie_test_out_width;
	}

        /**
         * Text flag that gates the rate's link to theHIPCore.
         */
        @Override
        public String getP_pcie_enable_hip()
        {
		return p_pcie_enable_hip;
	}

        /**
         * Plain store. Changing it decides whether later rate reads consult theHIPCore.
         */
        public void setP_pcie_enable_hip(String p_pcie_enable_hip)
        {
		Object temp = this.p_pcie_enable_hip;
		this.p_pcie_enable_hip = p_pcie_enable_hip;
	}
        
	/**
	 * Reading may change state: under both conditions the cached rate is overwritten before it is
	 * returned.
	 */
	@Override
	public String getP_pcie_rate()
     {
        String value = null;

        //With the hard IP enabled and rule-based XML in use, the rate follows the core's Gen2 setting
        if(this.p_pcie_enable_hip.equals("1") && MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) {
            // Only "true", compared without case, maps to the Gen2 string; anything else maps to
            // Gen1. A null from getValue throws NullPointerException.
            value = theHIPCore.getValue("enable_gen2_core", String.class);

            if (value.equalsIgnoreCase("true")) {
                p_pcie_rate = "Gen2 (5.0 Gbps)";
            } else {
                p_pcie_rate = "Gen1 (2.5 Gbps)";
            }
        }

        return p_pcie_rate;
	}

	/**
	 * Stores first, then mirrors into theHIPCore under the same two conditions.
	 */
	public void setP_pcie_rate(String p_pcie_rate) {
                Object temp = this.p_pcie_rate;
		this.p_pcie_rate = p_pcie_rate;

                if(this.p_pcie_enable_hip.equals("1") && MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) {
		// Only the exact Gen1 string sends "false"; any other text, an unlisted one included,
		// sends "true". Setting "Gen2 (5.0 Gbps)" therefore stores "true", and the getter reads
		// Gen2 back.
		if (this.p_pcie_rate.equals("Gen1 (2.5 Gbps)")) {
			theHIPCore.setValue("enable_gen2_core", "false");
		} else {
			theHIPCore.setValue("enable_gen2_core", "true");
		}
                }
	}

        /**
         * Unlike the rate, this consults theHIPCore whenever the rule-based switch is on, whatever
         * p_pcie_enable_hip says.
         */
        @Override
        public int getP_pcie_gen2_nfts_same_clock()
        {
           if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) {
              // The Integer from getValue is auto-unboxed, so a null value throws
              // NullPointerException.
              p_pcie_gen2_nfts_same_clock = this.theHIPCore.getValue("gen2_sameclock_nfts_count", Integer.class);
           }
           return p_pcie_gen2_nfts_same_clock;
        }

	/**
	 * Stores, then pushes the int into theHIPCore under the switch. The annotated range is not
	 * enforced here.
	 */
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
        public void setP_pcie_gen2_nfts_same_clock(int p_pcie_gen2_nfts_same_clock) {
                Object temp = this.p_pcie_gen2_nfts_same_clock;
                this.p_pcie_gen2_nfts_same_clock = p_pcie_gen2_nfts_same_clock;
                if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
                    this.theHIPCore.setValue("gen2_sameclock_nfts_count", this.p_pcie_gen2_nfts_same_clock);
        }

	/**
	 * Under the switch, the value comes from theHIPCore's gen2_diffclock_nfts_count.
	 */
	public int getP_pcie_gen2_nfts_diff_clock()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			// intValue on a null Integer throws NullPointerException.
			p_pcie_gen2_nfts_diff_clock = theHIPCore.getValue("gen2_diffclock_nfts_count",(Integer.class)).intValue();
		}		
		return p_pcie_gen2_nfts_diff_clock;
	}

	/**
	 * Stores, then mirrors into theHIPCore under the switch.
	 */
	@BeanElementAnnotation.IntRange(dflt=0,low=0,high=255)
	public void setP_pcie_gen2_nfts_diff_clock(int p_pcie_gen2_nfts_diff_clock)
	{
		Integer temp = Integer.valueOf(this.p_pcie_gen2_nfts_diff_clock);
		this.p_pcie_gen2_nfts_diff_clock = p_pcie_gen2_nfts_diff_clock;

		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("gen2_diffclock_nfts_count",this.p_pcie_gen2_nfts_diff_clock);
		}		
	}

	/**
	 * Any text other than "false", compared without case, reads as true, so "1" or "yes" turns the
	 * flag on.
	 */
	public boolean isP_pcie_enable_function_msix_support()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_enable_function_msix_support = !theHIPCore.getValue("enable_function_msix_support", String.class).equalsIgnoreCase("false");
		}
		return p_pcie_enable_function_msix_support;
	}

	/**
	 * Sends "true" or "false" text to theHIPCore under the switch.
	 */
	public void setP_pcie_enable_function_msix_support(boolean p_pcie_enable_function_msix_support)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_enable_function_msix_support);
		this.p_pcie_enable_function_msix_support = p_pcie_enable_function_msix_support;

		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("enable_function_msix_support",this.p_pcie_enable_function_msix_support?"true":"false");
		}		
	}

	/**
	 * Unlike the MSI-X flag, only "true", compared without case, reads as true; "1" reads as false
	 * here.
	 */
	public boolean isP_pcie_dll_active_report_support()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			String value = theHIPCore.getValue("dll_active_report_support", String.class);
			p_pcie_dll_active_report_support = value.equalsIgnoreCase("true");
		}
		return p_pcie_dll_active_report_support;
	}

	/**
	 * Mirrors the flag as "true" or "false" text.
	 */
	public void setP_pcie_dll_active_report_support(boolean p_pcie_dll_active_report_support)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_dll_active_report_support);
		this.p_pcie_dll_active_report_support = p_pcie_dll_active_report_support;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("dll_active_report_support",p_pcie_dll_active_report_support ? "true" : "false"); 
		}		
	}

	/**
	 * Under the switch the count comes from theHIPCore's eie_before_nfts_count.
	 */
	public int getP_pcie_eie_b4_nfts_count()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_eie_b4_nfts_count = theHIPCore.getValue("eie_before_nfts_count",(Integer.class)).intValue();
		}		
		return p_pcie_eie_b4_nfts_count;
	}

	/**
	 * The annotated range is 4 to 8; the body stores and mirrors any int.
	 */
	@BeanElementAnnotation.IntRange(dflt=4,low=4,high=8)
	public void setP_pcie_eie_b4_nfts_count(int p_pcie_eie_b4_nfts_count)
	{
		Integer temp = Integer.valueOf(this.p_pcie_eie_b4_nfts_count);
		this.p_pcie_eie_b4_nfts_count = p_pcie_eie_b4_nfts_count;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("eie_before_nfts_count",this.p_pcie_eie_b4_nfts_count); 
		}		
	}

	/**
	 * Same test as MSI-X support: anything other than "false" is true.
	 */
	public boolean isP_pcie_enable_completion_timeout_disable()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_enable_completion_timeout_disable = !theHIPCore.getValue("enable_completion_timeout_disable", String.class).equalsIgnoreCase("false");
		}		
		return p_pcie_enable_completion_timeout_disable;
	}

	/**
	 * Mirrors the flag as "true" or "false" text.
	 */
	public void setP_pcie_enable_completion_timeout_disable(
			boolean p_pcie_enable_completion_timeout_disable)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_enable_completion_timeout_disable);
		this.p_pcie_enable_completion_timeout_disable = p_pcie_enable_completion_timeout_disable;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("enable_completion_timeout_disable",this.p_pcie_enable_completion_timeout_disable ? "true" : "false"); 
		}		
	}

	/**
	 * Under the switch, theHIPCore's value replaces whatever setUi_pcie_msix_pba_bir parsed into
	 * the field.
	 */
	public int getP_pcie_msix_pba_bir()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_pba_bir = theHIPCore.getValue("msix_pba_bir",(Integer.class)).intValue();
		}		
		return p_pcie_msix_pba_bir;
	}

	/**
	 * The int path does mirror into theHIPCore; the UI string setter does not.
	 */
	public void setP_pcie_msix_pba_bir(int p_pcie_msix_pba_bir)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_pba_bir);
		this.p_pcie_msix_pba_bir = p_pcie_msix_pba_bir;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_pba_bir",this.p_pcie_msix_pba_bir);
		}		
	}

	/**
	 * PBA offset, read from theHIPCore under the switch.
	 */
	public int getP_pcie_msix_pba_offset()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_pba_offset = theHIPCore.getValue("msix_pba_offset",(Integer.class)).intValue();
		}		
		return p_pcie_msix_pba_offset;
	}

	/**
	 * Mirrors the int into theHIPCore.
	 */
	public void setP_pcie_msix_pba_offset(int p_pcie_msix_pba_offset)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_pba_offset);
		this.p_pcie_msix_pba_offset = p_pcie_msix_pba_offset;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_pba_offset",this.p_pcie_msix_pba_offset);
		}		
	}

	/**
	 * Table BIR, read from theHIPCore under the switch.
	 */
	public int getP_pcie_msix_table_bir()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_table_bir = theHIPCore.getValue("msix_table_bir",(Integer.class)).intValue();
		}		
		return p_pcie_msix_table_bir;
	}

	/**
	 * Mirrors the int into theHIPCore.
	 */
	public void setP_pcie_msix_table_bir(int p_pcie_msix_table_bir)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_table_bir);
		this.p_pcie_msix_table_bir = p_pcie_msix_table_bir;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_table_bir",this.p_pcie_msix_table_bir);
		}		
	}

	/**
	 * Table offset, read from theHIPCore under the switch.
	 */
	public int getP_pcie_msix_table_offset()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_table_offset = theHIPCore.getValue("msix_table_offset",(Integer.class)).intValue();
		}		
		return p_pcie_msix_table_offset;
	}

	/**
	 * Mirrors the int into theHIPCore.
	 */
	public void setP_pcie_msix_table_offset(int p_pcie_msix_table_offset)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_table_offset);
		this.p_pcie_msix_table_offset = p_pcie_msix_table_offset;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_table_offset",this.p_pcie_msix_table_offset);
		}		
	}

	/**
	 * Table size, read from theHIPCore under the switch.
	 */
	public int getP_pcie_msix_table_size()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_table_size = theHIPCore.getValue("msix_table_size",(Integer.class)).intValue();
		}		
		return p_pcie_msix_table_size;
	}

	/**
	 * Mirrors the int into theHIPCore.
	 */
	public void setP_pcie_msix_table_size(int p_pcie_msix_table_size)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_table_size);
		this.p_pcie_msix_table_size = p_pcie_msix_table_size;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_table_size",this.p_pcie_msix_table_size);
		}		
	}

	/**
	 * Any text other than "false" is true.
	 */
	public boolean isP_pcie_surprise_down_error_support()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_surprise_down_error_support = !theHIPCore.getValue("surprise_down_error_support", String.class).equalsIgnoreCase("false");
		}		
		return p_pcie_surprise_down_error_support;
	}

	/**
	 * Mirrors the flag as "true" or "false" text.
	 */
	public void setP_pcie_surprise_down_error_support(
			boolean p_pcie_surprise_down_error_support)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_surprise_down_error_support);
		this.p_pcie_surprise_down_error_support = p_pcie_surprise_down_error_support;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("surprise_down_error_support",this.p_pcie_surprise_down_error_support ? "true" : "false"); 
		}		
	}

	/**
	 * Any text other than "false" is true.
	 */
	public boolean isP_pcie_use_crc_forwarding()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_use_crc_forwarding = !theHIPCore.getValue("use_crc_forwarding", String.class).equalsIgnoreCase("false");
		}		
		return p_pcie_use_crc_forwarding;
	}

	/**
	 * Mirrors the flag as "true" or "false" text.
	 */
	public void setP_pcie_use_crc_forwarding(boolean p_pcie_use_crc_forwarding)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_use_crc_forwarding);
		this.p_pcie_use_crc_forwarding = p_pcie_use_crc_forwarding;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("use_crc_forwarding",this.p_pcie_use_crc_forwarding ? "true" : "false"); 
		}		
	}

	/**
	 * Plain flag, never mirrored into theHIPCore.
	 */
	public boolean isP_pcie_use_parity()
	{
		return p_pcie_use_parity;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_use_parity(boolean p_pcie_use_parity)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_use_parity);
		this.p_pcie_use_parity = p_pcie_use_parity;
	}

	/**
	 * Under the switch, the code string comes straight from theHIPCore and may be null if that
	 * module returns none.
	 */
	public String getP_pcie_completion_timeout()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_completion_timeout = theHIPCore.getValue("completion_timeout",(String.class));
		}
		return p_pcie_completion_timeout;
	}

	/**
	 * Stores, then mirrors the string into theHIPCore unchanged.
	 */
	public void setP_pcie_completion_timeout(String p_pcie_completion_timeout) {
		String temp = this.p_pcie_completion_timeout;
		this.p_pcie_completion_timeout = p_pcie_completion_timeout;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("completion_timeout",this.p_pcie_completion_timeout); 
		}	
	}

	/**
	 * UI form of the PBA indicator.
	 */
	public String getUi_pcie_msix_pba_bir()
	{
		return ui_pcie_msix_pba_bir;
	}

	/**
	 * Text without ':' is parsed whole, so "3" gives 3. Text with ':' is parsed after its first
	 * two characters, so "1:0" gives 0. Non-numeric text throws NumberFormatException. The int
	 * field is written directly, so theHIPCore is not updated and, under the switch, the getter
	 * returns that module's value.
	 */
	public void setUi_pcie_msix_pba_bir(String ui_pcie_msix_pba_bir)
	{
		String temp = this.ui_pcie_msix_pba_bir;
		this.ui_pcie_msix_pba_bir = ui_pcie_msix_pba_bir;

		if(ui_pcie_msix_pba_bir.indexOf(":")==-1)
		{
			p_pcie_msix_pba_bir = Integer.parseInt(ui_pcie_msix_pba_bir);
		}
		else
		{
			// the number follows a two-character prefix
			p_pcie_msix_pba_bir = Integer.parseInt(ui_pcie_msix_pba_bir.substring(2));
		}
	}

	/**
	 * UI form of the table indicator.
	 */
	public String getUi_pcie_msix_table_bir()
	{
		return ui_pcie_msix_table_bir;
	}

	/**
	 * Same parsing as the PBA indicator, writing p_pcie_msix_table_bir directly without mirroring.
	 */
	public void setUi_pcie_msix_table_bir(String ui_pcie_msix_table_bir)
	{
		String temp = this.ui_pcie_msix_table_bir;
		this.ui_pcie_msix_table_bir = ui_pcie_msix_table_bir;

		if(ui_pcie_msix_table_bir.indexOf(":")==-1)
		{
			p_pcie_msix_table_bir = Integer.parseInt(ui_pcie_msix_table_bir);
		}
		else
		{
			// the number follows a two-character prefix
			p_pcie_msix_table_bir = Integer.parseInt(ui_pcie_msix_table_bir.substring(2));
		}
	}

	/**
	 * I/O base and limit option.
	 */
	public EIORegisterOptions getP_pcie_io_base_and_limit_register()
	{
		return p_pcie_io_base_and_limit_register;
	}

	/**
	 * Direct assignment.
	 */
	public void setP_pcie_io_base_and_limit_register(
			EIORegisterOptions p_pcie_io_base_and_limit_register)
	{
		this.p_pcie_io_base_and_limit_register = p_pcie_io_base_and_limit_register;
	}

	/**
	 * Memory base and limit option.
	 */
	public EMemRegisterOptions getP_pcie_mem_base_and_limit_register()
	{
		return p_pcie_mem_base_and_limit_register;
	}

	/**
	 * Direct assignment.
	 */
	public void setP_pcie_mem_base_and_limit_register(
			EMemRegisterOptions p_pcie_mem_base_and_limit_register)
	{
		this.p_pcie_mem_base_and_limit_register = p_pcie_mem_base_and_limit_register;
	}

	/**
	 * Slot capabilities text.
	 */
	public String getP_pcie_slot_capabilities()
	{
		return p_pcie_slot_capabilities;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_slot_capabilities(String p_pcie_slot_capabilities)
	{
		String temp = this.p_pcie_slot_capabilities;
		this.p_pcie_slot_capabilities = p_pcie_slot_capabilities;
	}

	/**
	 * Slot capability flag, never mirrored.
	 */
	public boolean isP_pcie_enable_slot_capability()
	{
		return p_pcie_enable_slot_capability;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_slot_capability(boolean p_pcie_enable_slot_capability)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_enable_slot_capability);
		this.p_pcie_enable_slot_capability = p_pcie_enable_slot_capability;

	}

	/**
	 * Advanced error interrupt number text.
	 */
	public String getP_pcie_advanced_error_int_num()
	{
		return p_pcie_advanced_error_int_num;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_advanced_error_int_num(String p_pcie_advanced_error_int_num)
	{
		String temp = this.p_pcie_advanced_error_int_num;
		this.p_pcie_advanced_error_int_num = p_pcie_advanced_error_int_num;
	}

	/**
	 * PME register identifier text.
	 */
	public String getP_pcie_pme_reg_id()
	{
		return p_pcie_pme_reg_id;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_pme_reg_id(String p_pcie_pme_reg_id)
	{
		String temp = this.p_pcie_pme_reg_id;
		this.p_pcie_pme_reg_id = p_pcie_pme_reg_id;
	}

	/**
	 * PME pending flag.
	 */
	public boolean isP_pcie_pme_pending()
	{
		return p_pcie_pme_pending;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_pme_pending(boolean p_pcie_pme_pending)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_pme_pending);
		this.p_pcie_pme_pending = p_pcie_pme_pending;
	}

	/**
	 * Mode text flag.
	 */
	public String getP_pcie_enable_root_port_endpoint_mode()
	{
		return p_pcie_enable_root_port_endpoint_mode;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_root_port_endpoint_mode(
			String p_pcie_enable_root_port_endpoint_mode)
	{
		String temp = this.p_pcie_enable_root_port_endpoint_mode;
		this.p_pcie_enable_root_port_endpoint_mode = p_pcie_enable_root_port_endpoint_mode;
	}

	/**
	 * Mode text flag.
	 */
	public String getP_pcie_enable_tl_bypass_mode()
	{
		return p_pcie_enable_tl_bypass_mode;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_tl_bypass_mode(String p_pcie_enable_tl_bypass_mode)
	{
		String temp = this.p_pcie_enable_tl_bypass_mode;
		this.p_pcie_enable_tl_bypass_mode = p_pcie_enable_tl_bypass_mode;
	}

	/**
	 * Channel number as last stored.
	 */
	public int getP_pcie_channel_number() 
	{
		return p_pcie_channel_number;
	}

	/**
	 * The annotation gives a range of 4 to 8; the body stores any int.
	 */
	@BeanElementAnnotation.IntRange(dflt=4,low=4,high=8)
	public void setP_pcie_channel_number(int p_pcie_channel_number) 
	{
		Integer temp = Integer.valueOf(this.p_pcie_channel_number);
		this.p_pcie_channel_number = p_pcie_channel_number;
	}

	/**
	 * @return the allowedDeviceFamilies
	 */
	public Collection<IDeviceFamily> getAllowedDeviceFamilies()
	{
		// Null until a caller sets it.
		return allowedDeviceFamilies;
	}

	/**
	 * @param allowedDeviceFamilies
	 *            the allowedDeviceFamilies to set
	 */
	public void setAllowedDeviceFamilies(
			Collection<IDeviceFamily> allowedDeviceFamilies)
	{
		// Captures the old collection so the change event carries both references.
		Collection<IDeviceFamily> temp = this.allowedDeviceFamilies;
		this.allowedDeviceFamilies = allowedDeviceFamilies;
		this.fireChangeEvent("allowedDeviceFamilies", temp,
				this.allowedDeviceFamilies);
	}

	/**
	 * Simple DMA flag; its descriptor is hidden.
	 */
	public int getP_pcie_enable_simple_dma() {
		return p_pcie_enable_simple_dma;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_simple_dma(int p_pcie_enable_simple_dma) {
		Integer temp = Integer.valueOf(this.p_pcie_enable_simple_dma);
		this.p_pcie_enable_simple_dma = p_pcie_enable_simple_dma;
	}

	/**
	 * Text flag, default "0".
	 */
	public String getP_pcie_enable_pcie_gen2_x8_es() 
	{
		return p_pcie_enable_pcie_gen2_x8_es;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_pcie_gen2_x8_es(
			String p_pcie_enable_pcie_gen2_x8_es) 
	{
		String temp = this.p_pcie_enable_pcie_gen2_x8_es;
		this.p_pcie_enable_pcie_gen2_x8_es = p_pcie_enable_pcie_gen2_x8_es;
	}

	/**
	 * Text flag, default "0".
	 */
	public String getP_pcie_enable_pcie_gen2_x8_s5gx() 
	{
		return p_pcie_enable_pcie_gen2_x8_s5gx;
	}

	/**
	 * Plain store.
	 */
	public void setP_pcie_enable_pcie_gen2_x8_s5gx(
			String p_pcie_enable_pcie_gen2_x8_s5gx) 
	{
		String temp = this.p_pcie_enable_pcie_gen2_x8_s5gx;		
		this.p_pcie_enable_pcie_gen2_x8_s5gx = p_pcie_enable_pcie_gen2_x8_s5gx;
	}
	
	/**
	 * Text flag, default "0".
	 */
	public String getAltgx_generated() {
		return altgx_generated;
	}

	/**
	 * Direct assignment.
	 */
	public void setAltgx_generated(String altgx_generated) {
		this.altgx_generated = altgx_generated;
	}

	/**
	 * Text flag, default "0".
	 */
	public String getP_pcie_enable_hip_core_clk()
	{
		return p_pcie_enable_hip_core_clk;
	}

	/**
	 * Direct assignment.
	 */
	public void setP_pcie_enable_hip_core_clk(String p_pcie_enable_hip_core_clk)
	{
		this.p_pcie_enable_hip_core_clk = p_pcie_enable_hip_core_clk;
	}

	
}
