package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.flowbase.MessageItem;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.AlteraPCIECompilerClass;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import java.util.Collection;

import org.w3c.dom.Document;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.megacore.pcie.ui.PCIuiConstants;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import java.lang.reflect.Type;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.JarFile;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import java.io.IOException;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import java.math.BigInteger;
import java.util.Vector;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistFile;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstantVectorType;
import java.util.Iterator;
import altera.ipbu.flowbase.exceptions.NetlistInvalidRadixException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import java.util.ArrayList;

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
    		// the PCI Express module
    		this(new AlteraPCIECompilerClass().newInstance());
    }

    /** The model on the given core module, whose parameters the flow's privates set. */
    public MVCModel(IModule module) {
        	m_module = module;
    	parameterDescriptors = m_module.getParameterDescriptors();
    }
	
	
	
	
	
	/**
	 * Loads each private from the base model where an entry with the same name exists, then
	 * registers it. A missing entry is expected and leaves the default without a message. Other
	 * failures are printed (except in the BAR and expansion ROM blocks) and also leave the
	 * default. Every private is registered either way, in the order shown.
	 */
	@Override
	protected void createDerivedPrivates()
		{
		
		NetlistPrivate prvt;
		
		try
			{
			// Pattern used throughout: look up by the field's own name, copy the value if the
			// field's range accepts it, then register the field outside the try.
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_phy.getName() );
			// An out-of-range stored value is dropped without a message, and the field default
			// stays.
			if(this.m_param_phy.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_phy.setValueSilent(prvt.getValue());
				}
			}
			
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		// Registered outside the try, so the private is added even when the entry is missing, out
		// of range or unreadable. In those cases it carries the field default.
		this.addModifyPrivate(this.m_param_phy);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_phy_interface.getName() );
			if(this.m_param_phy_interface.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_phy_interface.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_phy_interface);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_number_of_lanes.getName() );
			if(this.m_param_number_of_lanes.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_number_of_lanes.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_number_of_lanes);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_txrx_clock.getName() );
			if(this.m_param_txrx_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_txrx_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_txrx_clock);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_internal_clock.getName() );
			if(this.m_param_internal_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_internal_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_internal_clock);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_port_type.getName() );
			if(this.m_param_port_type.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_port_type.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_port_type);
		
		
		
		//bar_used_bar_i
		
		for(int i=0; i<IPCIECompilerCoreParameters.NUMBER_OF_BARS; i++)
			{
			// Six BARs, numbered 0 to 5. Each BAR gets three privates whose names end in the
			// index, for example p_pcie_bar_used_bar_0. All of them are registered whether or not
			// the wizard file holds them.
			WriteableBooleanPrivate	prvtBarUsed = new WriteableBooleanPrivate(this,"p_pcie_bar_used_bar_"+i,false);
			
			try
				{
				prvt = super.m_baseModelPrivates.getPrivate( prvtBarUsed.getName() );
				// A stored BAR flag counts as used only for "true" or "1", ignoring case. Any
				// other text gives false instead of keeping the default.
				prvtBarUsed.setValueSilent( (prvt.getValue().equalsIgnoreCase("true") || prvt.getValue().equalsIgnoreCase("1") ) );
				}
			
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				}
				
			this.addModifyPrivate(prvtBarUsed);
			
			
			// Only BAR 0 defaults to an enabled 64-bit prefetchable type. BARs 1 to 5 default to
			// the option that disables them and every higher BAR.
			WriteableStringPrivate	prvtBarType = new WriteableStringPrivate(this,"p_pcie_bar_type_bar_"+i,
																				i<1?"64-bit Prefetchable Memory":"Disable this and all higher BARs",
																				new WriteableDiscreteStringRange(this,MVCConstants.PCI_BAR_LEP_EVEN_OPTIONS));
			
			try
				{
				prvt = super.m_baseModelPrivates.getPrivate( prvtBarType.getName() );
				// BAR type and size are copied without a range check, unlike the top-level string
				// fields. A stored value outside the listed options is taken as is.
				prvtBarType.setValueSilent(prvt.getValue());
				}
			
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				}
			
			this.addModifyPrivate(prvtBarType);
				
			
			// BAR 0 defaults to 16 MBytes and BARs 1 to 5 to 256 MBytes. Both use the 64-bit size
			// list.
			WriteableStringPrivate	prvtBarSize = new WriteableStringPrivate(this,"p_pcie_bar_size_bar_"+i,
																				i<1?"16 MBytes - 24 bits":"256 MBytes - 28 bits",
																				new WriteableDiscreteStringRange(this,MVCConstants.PCI_BAR_64BIT_SIZES));
			
			try
				{
				prvt = super.m_baseModelPrivates.getPrivate( prvtBarSize.getName() );
				prvtBarSize.setValueSilent(prvt.getValue());
				}
			
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				}
			
			this.addModifyPrivate(prvtBarSize);
				
			}
		
		
		try
			{
			// A stored entry that is not a NetlistBooleanPrivate makes the cast throw. Here that
			// exception is swallowed without a trace and the default false stays.
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_exp_rom_bar_used.getName() );
			this.m_param_exp_rom_bar_used.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			}
			
		this.addModifyPrivate(this.m_param_exp_rom_bar_used);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_exp_rom_bar_size.getName() );
			// Copied without a range check, although the field's range lists only "N/A".
			this.m_param_exp_rom_bar_size.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			}
			
		this.addModifyPrivate(this.m_param_exp_rom_bar_size);
		
		try
			{
			// The hex fields look up a hard-coded name, which has to match the name given in the
			// field's constructor. They use setValue rather than setValueSilent, and there is no
			// range check before it.
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_device_id");
			this.m_param_device_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_device_id);
		
		
		try
			{
			// The upper limit is set before the entry is looked up, so it applies even when the
			// wizard file has no vendor ID. 0xFFFF is what PCI configuration reads return when no
			// function responds, so the limit stops one below it. If setHigh throws, the lookup is
			// skipped and the default stays.
			this.m_param_vendor_id.setHigh("0xFFFE");
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_vendor_id");
			this.m_param_vendor_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_vendor_id);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_class_code");
			this.m_param_class_code.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_class_code);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_revision_id");
			this.m_param_revision_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_revision_id);
		
		//Slot Capabilities


        try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_slot_capabilities");
			this.m_param_slot_capability_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_slot_capability_id);

	//Power Management Register Location
	try
	  {
	    prvt = super.m_baseModelPrivates.getPrivate("p_pcie_pme_reg_id");
	    this.m_param_pme_reg_id.setValue(prvt.getValue());
	  }
	catch(EntryNotFoundException enfe)
	  {
	    //component param not in top level wizard file
	  }
	catch(Exception e)
	  {
	    e.printStackTrace();
	  }

	this.addModifyPrivate(this.m_param_pme_reg_id);

	//Advanced Error Interrupt Number
	try
	  {
	    prvt = super.m_baseModelPrivates.getPrivate("p_pcie_advanced_error_int_num");
	    this.m_param_advanced_error_int_num.setValue(prvt.getValue());
	  }
	catch(EntryNotFoundException enfe)
	  {
	    //component param not in top level wizard file
	  }
	catch(Exception e)
	  {
	    e.printStackTrace();
	  }
	this.addModifyPrivate(this.m_param_advanced_error_int_num);


        try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_subsystem_device_id");
			this.m_param_subsystem_device_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_subsystem_device_id);
		
		
		try
			{
			// Same ordering as the vendor ID: the 0xFFFE upper limit is applied first and holds
			// even when the entry is missing.
			this.m_param_subsystem_vendor_id.setHigh("0xFFFE");
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_subsystem_vendor_id");
			this.m_param_subsystem_vendor_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_subsystem_vendor_id);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_link_common_clock.getName() );
			this.m_param_link_common_clock.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_link_common_clock);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_advanced_error_reporting.getName() );
			this.m_param_advanced_error_reporting.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_advanced_error_reporting);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_ecrc_check.getName() );
			this.m_param_ecrc_check.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_ecrc_check);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_ecrc_generation.getName() );
			this.m_param_ecrc_generation.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_ecrc_generation);
		
		//p_pcie_link_port_number
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_link_port_number");  
			this.m_param_link_port_number.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_link_port_number);

		
		try
			{
			// If the stored entry is not a NetlistIntegerPrivate at run time, the cast throws
			// ClassCastException. The generic catch prints it and the default stays.
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_tag_supported.getName() );
			if(this.m_param_tag_supported.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_tag_supported.setValueSilent( bprvt.getIntegerValue() );
				}
			
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_tag_supported);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_power_indicator.getName() );
			this.m_param_power_indicator.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_power_indicator);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_attention_indicator.getName() );
			this.m_param_attention_indicator.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_attention_indicator);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_attention_button.getName() );
			this.m_param_attention_button.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_attention_button);
		
		
		
		try
			{
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_msi_message_requested.getName() );
			// The range test runs on the string value and the integer value is stored only when
			// that test passes.
			if(this.m_param_msi_message_requested.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_msi_message_requested.setValueSilent( bprvt.getIntegerValue());
				}
				
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_msi_message_requested);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_msi_message_64bits_address_capable.getName() );
			this.m_param_msi_message_64bits_address_capable.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_msi_message_64bits_address_capable);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_max_payload_size.getName() );
			if(this.m_param_max_payload_size.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_max_payload_size.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		
		this.addModifyPrivate(this.m_param_max_payload_size);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_virtual_channels.getName() );
			// The range check runs on the raw string, and only then is the string parsed as a
			// decimal integer. A value that does not parse, for example "0x2", throws
			// NumberFormatException, which is printed and leaves the default channel count in
			// place.
			if(this.m_param_virtual_channels.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_virtual_channels.setValueSilent(Integer.parseInt(prvt.getValue()));
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		
		this.addModifyPrivate(this.m_param_virtual_channels);
		
		
		
		
		
		try
			{
			// The stored entry is fetched before the range maximum is moved, so when the wizard
			// file has no low-priority entry the maximum is never updated. Otherwise the maximum
			// becomes the current virtual channel count; with two virtual channels loaded, setMax
			// receives 2 and the stored value is then checked against that new limit. This block
			// has to stay after the virtual channel block, which sets that count. If the range is
			// not a WriteableContinuousIntegerRange the cast throws, the exception is printed and
			// the default is kept.
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_low_priority_virtual_channels.getName() );
			((WriteableContinuousIntegerRange)this.m_param_low_priority_virtual_channels.getRange()).setMax(this.m_param_virtual_channels.getIntegerValue());
			
			if(this.m_param_low_priority_virtual_channels.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_low_priority_virtual_channels.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_low_priority_virtual_channels);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_target_performance_preset.getName() );
			if(this.m_param_target_performance_preset.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_target_performance_preset.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_target_performance_preset);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_initiator_performance_preset.getName() );
			if(this.m_param_initiator_performance_preset.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_initiator_performance_preset.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_initiator_performance_preset);
		
		
		// Four virtual channels, vc0 to vc3, each with 14 integer or string privates. That makes
		// 56 in total. They all start at 0 or "0" and are registered without reading the wizard
		// file.
		for(int i=0; i<4; i++)
			{
			
			WriteableIntegerPrivate	prvtPHC		= new WriteableIntegerPrivate(this,"p_pcie_posted_header_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtPDC		= new WriteableIntegerPrivate(this,"p_pcie_posted_data_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtNPHC	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_header_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtNPDC	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_data_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtCHC		= new WriteableIntegerPrivate(this,"p_pcie_completion_header_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtCDC		= new WriteableIntegerPrivate(this,"p_pcie_completion_data_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtTHC		= new WriteableIntegerPrivate(this,"p_pcie_total_header_credit_vc"+i,0);
			
			WriteableIntegerPrivate	prvtPHUS	= new WriteableIntegerPrivate(this,"p_pcie_posted_header_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtPDUS	= new WriteableIntegerPrivate(this,"p_pcie_posted_data_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtNPHUS	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_header_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtNPDUS	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_data_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtCHUS	= new WriteableIntegerPrivate(this,"p_pcie_completion_header_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtCDUS	= new WriteableIntegerPrivate(this,"p_pcie_completion_data_used_space_vc"+i,0);
			
			WriteableIntegerPrivate	prvtRxBufferSize = new WriteableIntegerPrivate(this,"p_pcie_rx_buffer_size_vc"+i,0);
			WriteableStringPrivate	prvtRxBufferSizeString = new WriteableStringPrivate(this,"p_pcie_rx_buffer_size_string_vc"+i,"0");
			
			this.addModifyPrivate(prvtPHC);
			this.addModifyPrivate(prvtPDC);
			this.addModifyPrivate(prvtNPHC);
			this.addModifyPrivate(prvtNPDC);
			this.addModifyPrivate(prvtCHC);
			this.addModifyPrivate(prvtCDC);
			this.addModifyPrivate(prvtTHC);
			
			this.addModifyPrivate(prvtPHUS);
			this.addModifyPrivate(prvtPDUS);
			this.addModifyPrivate(prvtNPHUS);
			this.addModifyPrivate(prvtNPDUS);
			this.addModifyPrivate(prvtCHUS);
			this.addModifyPrivate(prvtCDUS);
			
			this.addModifyPrivate(prvtRxBufferSize);
			this.addModifyPrivate(prvtRxBufferSizeString);
			
			}
			
			
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_configure_retry_buffer.getName() );
			this.m_param_configure_retry_buffer.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		
		this.addModifyPrivate(this.m_param_configure_retry_buffer);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_retry_buffer_size.getName() );
			// The stored value is applied only when the field has a range and the value lies
			// inside it. A field without a range always keeps its default.
			if(this.m_param_retry_buffer_size.hasRange() && this.m_param_retry_buffer_size.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_retry_buffer_size.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_retry_buffer_size);
		
		
		try
			{
			// The integer entry is cast first. A wrong runtime type therefore fails before
			// hasRange is consulted, and the default stays.
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_retry_fifo_depth.getName() );
			
			if(this.m_param_retry_fifo_depth.hasRange() && this.m_param_retry_fifo_depth.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_retry_fifo_depth.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_retry_fifo_depth);
		
		
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_implement_data_register.getName() );
			this.m_param_implement_data_register.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_implement_data_register);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_device_init_required.getName() );
			this.m_param_device_init_required.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_device_init_required);
		
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_threshold_entry_latency.getName() );
			// Latency strings are applied only when the field has a range and the stored text lies
			// inside it; otherwise the default is kept.
			if(this.m_param_threshold_entry_latency.hasRange() && this.m_param_threshold_entry_latency.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_threshold_entry_latency.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_threshold_entry_latency);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_endpoint_L0s_acceptable_latency.getName() );
			if(this.m_param_endpoint_L0s_acceptable_latency.hasRange() && this.m_param_endpoint_L0s_acceptable_latency.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_endpoint_L0s_acceptable_latency.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_endpoint_L0s_acceptable_latency);
		
		
		try
			{
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_nfts_common_clock.getName() );
			
			// A stored value outside the range, or a field without a range, leaves the default
			// integer.
			if(this.m_param_nfts_common_clock.hasRange() && this.m_param_nfts_common_clock.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_nfts_common_clock.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_nfts_common_clock);
		
		
		try
			{
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_nfts_separate_clock.getName() );
			
			if(this.m_param_nfts_separate_clock.hasRange() && this.m_param_nfts_separate_clock.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_nfts_separate_clock.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_nfts_separate_clock);
		
		
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_enable_aspm.getName() );
			this.m_param_enable_aspm.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_aspm);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_endpoint_L1_acceptable_latency.getName() );
			if(this.m_param_endpoint_L1_acceptable_latency.hasRange() && this.m_param_endpoint_L1_acceptable_latency.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_endpoint_L1_acceptable_latency.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_endpoint_L1_acceptable_latency);


		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_L1_exit_latency_common_clock.getName() );
			if(this.m_param_L1_exit_latency_common_clock.hasRange() && this.m_param_L1_exit_latency_common_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_L1_exit_latency_common_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_L1_exit_latency_common_clock);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_L1_exit_latency_separate_clock.getName() );
			if(this.m_param_L1_exit_latency_separate_clock.hasRange() && this.m_param_L1_exit_latency_separate_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_L1_exit_latency_separate_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_L1_exit_latency_separate_clock);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_ordering_code.getName() );
			// String privates in this stretch are copied verbatim, with no range check and no
			// conversion.
			this.m_param_ordering_code.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_ordering_code);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_special_phy_gl.getName() );
			this.m_param_special_phy_gl.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_special_phy_gl);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_special_phy_px.getName() );
			this.m_param_special_phy_px.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_special_phy_px);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_custom_phy.getName() );
			this.m_param_custom_phy.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_custom_phy);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_custom_rx_buffer_xml.getName() );
			this.m_param_custom_rx_buffer_xml.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_custom_rx_buffer_xml);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_io_timing_chk.getName() );
			this.m_param_io_timing_chk.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_io_timing_chk);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_lanerev_chk.getName() );
			this.m_param_lanerev_chk.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_lanerev_chk);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_pcie_version.getName() );
			this.m_param_pcie_version.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_pcie_version);
		
		
		
		
		// Registered as is, without any lookup in the wizard file.
		this.addModifyPrivate(this.m_param_alt2gxb);

		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_enable_fast_recovery.getName() );
			this.m_enable_fast_recovery.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_enable_fast_recovery);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_rate_match_fifo.getName() );
			this.m_rate_match_fifo.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_rate_match_fifo);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_under_sopc.getName() );
			this.m_param_under_sopc.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_under_sopc);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_app_signal_interface.getName() );
			this.m_param_app_signal_interface.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_app_signal_interface);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_test_out_width.getName() );
			this.m_param_test_out_width.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_test_out_width);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_enable_simple_dma.getName() );
			this.m_param_enable_simple_dma.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_simple_dma);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_hip_enable.getName() );
			this.m_param_hip_enable.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_hip_enable);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_enable_hip_core_clk.getName() );
			this.m_param_enable_hip_core_clk.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_hip_core_clk);
		
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_rate.getName() );
			this.m_param_rate.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_rate);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_variation_name.getName() );
			this.m_param_variation_name.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_variation_name);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_gen2_nfts_same_clock.getName() );
			if(this.m_param_gen2_nfts_same_clock.hasRange() && this.m_param_gen2_nfts_same_clock.getRange().isInRange(prvt.getValue()))
				{
				// new Integer parses decimal only. A stored hex or empty value throws
				// NumberFormatException, which is printed, and the default stays.
				this.m_param_gen2_nfts_same_clock.setValueSilent(new Integer(prvt.getValue()));
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_gen2_nfts_same_clock);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_gen2_nfts_diff_clock.getName() );
			if(this.m_param_gen2_nfts_diff_clock.hasRange() && this.m_param_gen2_nfts_diff_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_gen2_nfts_diff_clock.setValueSilent(new Integer(prvt.getValue()));
				}
			}
			
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_gen2_nfts_diff_clock);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_enable_function_msix_support.getName() );
			// Exact, case-sensitive match: only "1" or "true" give true. "TRUE" gives false,
			// unlike the case-insensitive test used for the BAR flags.
			this.m_param_enable_function_msix_support.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_function_msix_support);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_dll_active_report_support.getName() );
			this.m_param_dll_active_report_support.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_dll_active_report_support);

		
		
		//Slot Capabilities enable


                try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_enable_slot_capability.getName() );
			// Same exact "1" or "true" test as the other flags read from strings. Any other text
			// gives false.
			this.m_param_enable_slot_capability.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_slot_capability);


		//PME Pending Bit
                try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_pme_pending.getName() );
			this.m_param_pme_pending.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_pme_pending);
		


				//Number of EIE symbols before NFTS
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_eie_before_nfts_count.getName() );
		      // No range check here: any decimal integer is accepted, and a non-decimal value is
		      // printed as an error and ignored.
		      this.m_param_eie_before_nfts_count.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_eie_before_nfts_count);



		  //Tx Transfer Full Value
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_tx_cdc_full_value.getName() );
		      this.m_param_tx_cdc_full_value.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_tx_cdc_full_value);




		//completion_timeout
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_completion_timeout.getName() );
		      this.m_completion_timeout.setValueSilent(prvt.getValue());
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_completion_timeout);



		  //completion_timeout_enable
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_completion_timeout_enable.getName() );
		      this.m_completion_timeout_enable.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_completion_timeout_enable);



		  //msix_pba_bir
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_pba_bir.getName() );
		      // The MSI-X table and PBA fields are all parsed as decimal integers without range
		      // checks. Hex text such as "0x100" is rejected and the default stays.
		      this.m_param_msix_pba_bir.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_pba_bir);



//msix_pba_offset
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_pba_offset.getName() );
		      this.m_param_msix_pba_offset.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_pba_offset);



		  //msix_table_bir
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_table_bir.getName() );
		      this.m_param_msix_table_bir.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_table_bir);



		  //msix_table_offset
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_table_offset.getName() );
		      this.m_param_msix_table_offset.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_table_offset);



		  //msix_table_size
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_table_size.getName() );
		      this.m_param_msix_table_size.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_table_size);



        //Advanced Error Reporting
                try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_surprise_down_error_support.getName() );
			this.m_param_surprise_down_error_support.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_surprise_down_error_support);
		
		

    try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_use_crc_forwarding.getName() );
			this.m_param_use_crc_forwarding.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_use_crc_forwarding);


        //IO range for Base and Limit Register

        try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_io_base_limit_reg.getName() );
			// Base and limit register ranges are copied as text with no check against the range of
			// any other field.
			this.m_param_io_base_limit_reg.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_io_base_limit_reg);


		 //Memory range for Base and Limit Register

        try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_mem_base_limit_reg.getName() );
			this.m_param_mem_base_limit_reg.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_mem_base_limit_reg);

		
		try
			{
				prvt = super.m_baseModelPrivates.getPrivate( this.m_param_channel_number.getName() );
				// Parsed as a decimal integer with no range check. A non-numeric stored value is
				// printed and the default stays.
				this.m_param_channel_number.setValueSilent(new Integer(prvt.getValue()));
			}
		
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				e.printStackTrace();
				}
			
			this.addModifyPrivate(this.m_param_channel_number);

			
			try
			{
				prvt = super.m_baseModelPrivates.getPrivate( this.m_avalon_mm_lite.getName() );
				// Same decimal parse as the channel number. The stored text has to be a plain
				// integer.
				this.m_avalon_mm_lite.setValueSilent(new Integer(prvt.getValue()));
			}
		
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				e.printStackTrace();
				}
			
			this.addModifyPrivate(this.m_avalon_mm_lite);

		
		 //Roll Rx Buffer Size and Flags
       try {

          // This runs after every private above has been loaded, because the chosen routine works
          // from their values. under_sopc equal to "true" (any case) takes priority over
          // hip_enable. hip_enable equal to "0" selects the plain options. Any other hip_enable
          // value, including "1" or an empty string, selects the HIP options. A failure in any
          // routine is printed and does not stop the two calls below.
          if (m_param_under_sopc.getValue().equalsIgnoreCase("true")) {
             autoSetRxBufferOptionsSOPC();
          } else if (m_param_hip_enable.getValue().equalsIgnoreCase("0")) {
             autoSetRxBufferOptions();
          } else {
             autoSetHIPRxBufferOptions();
          }
       } catch (Exception e) {
          e.printStackTrace();
       }
        


		
      // Listeners are notified only once, after all privates are registered and the rx buffer
      // options are set. They are not notified after each individual change.
      this.onNotifyListener();
      
      
      // Keep this call last. Moving it earlier would run it before the later privates and the rx
      // buffer options exist.
      this.deserializePrivates();

	}

  @Override
  public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception {
	  super.serialize(udi,action,obj);
	  // Outside edit mode the PHY follows the device family; in edit mode only the family is read
	  // and the PHY keeps its current value.
	  if (!OBJBASE().getFlowManager().isEditMode()) {
		  try {
			  m_device_family = m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
			  // Three families map to a PHY of the same name; any other family, or any failure
			  // while reading the private, gives "Custom".
			  if (m_device_family.equals("Stratix GX")){
				  m_param_phy.setValue ("Stratix GX");
			  }else if (m_device_family.equals("Stratix II GX")) {
				  m_param_phy.setValue ("Stratix II GX");
			  }else if (m_device_family.equals("Arria GX")) {
				  m_param_phy.setValue ("Arria GX");
			  }else{
				  m_param_phy.setValue ("Custom");
			  }
			  onNotifyListener();
		  }catch ( Exception e) {
			  m_param_phy.setValue ("Custom");
			  onNotifyListener();
		  }
	  }else {
		  try {
			  m_device_family = m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
			  onNotifyListener();
		  }catch ( Exception e) {
			  // Listeners are told even when the read fails, and m_device_family then keeps its
			  // earlier value.
			  onNotifyListener();
		  }
	  }
  
	return;
  }
  
  protected void setModuleName(String name) {
  }

  /**
   * Copies each non-derived parameter's private value into m_module, converting it by the
   * parameter's declared type; types not listed below are skipped.
   */
  private void deserializePrivates() {
    for (IParameterDescriptor pd : parameterDescriptors) {
      if (pd.isDerived()) {
        continue;
      }
      String parameterName = pd.getName();
      try {
        Type clsType = pd.getType();

        if (parameterName.equalsIgnoreCase("p_pcie_class_code")){
        	String str = null;
        	if (str==null){
                str = "";
              }
        }

        NetlistPrivate netlistPrivate;
        netlistPrivate = m_baseModelPrivates.getPrivate(parameterName);

        String value = netlistPrivate.getValue();
        if (clsType == Integer.TYPE) {
          // A non-numeric value throws NumberFormatException, which the handler below absorbs.
          m_module.setValue(parameterName, new Integer(value));
        } else if (clsType == Long.TYPE) {
          m_module.setValue(parameterName, new Long(value));
        } else if (clsType == String.class) {
          m_module.setValueString(parameterName, value);
        } else if (clsType == Boolean.TYPE) {
          // "1" and "0" map to true and false; any other text gives true only for "true" in any
          // case, so "yes" becomes false.
          if (("1".equals(value)) || ("0".equals(value))) {
            if ("1".equals(value)) {
              m_module.setValue(parameterName, Boolean.valueOf(true));
            } else {
              m_module.setValue(parameterName, Boolean.valueOf(false));
            }
          } else {
            m_module.setValue(parameterName, new Boolean(value));
          }
        } else if (pd.getType().isEnum()) {
          // The value must match an enum constant name exactly, or the parameter is left unset.
          m_module.setValue(parameterName, Enum.valueOf((Class) pd.getType(), value));
        } else if (clsType == IDeviceFamily.class) {
          ((ISetDeviceFamily)m_module).setDeviceFamily(getIDeviceFamily(value));
        }
      } catch (Exception e) {
        // Reached by any failure for this parameter, conversion errors included; the loop goes on
        // with the next one.
        System.out.println(parameterName + " not found in Privates");
      }

    }
    
    try{
        // Runs only when the SOPC flag reads "true", case ignored.
        if (m_param_under_sopc.getValue().equalsIgnoreCase("true")){
          
          // Copy the actual BAR sizes into the BAR size parameters and privates; "Auto" is shown as "N/A".
          String bar_0_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR0Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR0Size",int.class));
          // The module value is set before the private, so an exception partway leaves earlier
          // BARs updated and later ones unchanged.
          m_module.setValue("p_pcie_bar_size_bar_0",bar_0_size);
          
          String bar_1_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR1Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR1Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_1",bar_1_size);
          
          String bar_2_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR2Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR2Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_2",bar_2_size);
          
          String bar_3_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR3Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR3Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_3",bar_3_size);
          
          String bar_4_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR4Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR4Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_4",bar_4_size);
          
          String bar_5_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR5Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR5Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_5",bar_5_size);

          
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_0")).setValue(bar_0_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_1")).setValue(bar_1_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_2")).setValue(bar_2_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_3")).setValue(bar_3_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_4")).setValue(bar_4_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_5")).setValue(bar_5_size);
        }
    } catch (NullPointerException e) {
    } catch (OutOfRangeException orE) {
    } catch (EntryNotFoundException enfE) {
    }
  }

  // Translates a device family name to its corresponding
  // IDeviceFamily object, or null if none matches.
  private IDeviceFamily getIDeviceFamily(String thisDeviceFamily) {
    // The first family whose display name matches, case ignored, wins.
    for (IDeviceFamily devFamily : DeviceFamily.getDeviceFamilies()) {
      // The device family name string passed in is the display
      // name so we compare against the display name of the
      // device family object.
      if (thisDeviceFamily.equalsIgnoreCase(devFamily.getDisplayName())) {
        return devFamily;
      }
    }
    return null;
  }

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
				for (int i = 0; i < IPCIECompilerCoreParameters.NUMBER_OF_BARS; ++i)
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

  
  /**
   * Returns the position of the first valid value equal to szValue, compared case-sensitively, or
   * -1 when there is none.
   */
  protected int getWDSRIndex(WriteableDiscreteStringRange wsdr, String szValue)
  {
    for (int i=0;i<wsdr.getValidValues().length;i++)
    {
      if (wsdr.getValidValues()[i].equals(szValue))
        return i;
    }    
    
    return -1;
  }


  /**
   * Looks up the dataset whose presets, payload size and lane count equal the current parameters,
   * then writes its credits into VC0 to VC3. The values are written with setValueSilent.
   */
  protected void autoSetRxBufferOptions()
    throws Exception
  {
  	
    String target_performance_preset 			= m_param_target_performance_preset.getValue().trim();
    String initiator_performance_preset 	= m_param_initiator_performance_preset.getValue().trim();
    // Payload size is matched by its byte count from BUFFER_SIZE_STRING2BYTES. When the map has no
    // entry, this is null, equalsIgnoreCase(null) is false, and no pcie_config row can match.
    String max_payload_size = (String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue());
    // substring(1) drops the first character of the lane option, so "x4" becomes "4" to match the
    // "lanes" attribute. An empty value throws StringIndexOutOfBoundsException.
    String num_lanes = m_param_number_of_lanes.getValue().trim().substring(1);
    String TargetPerformance ="";
    String InitiatorPerformance ="";
    String PacketSize ="";
    String NumLane ="";
    String DatasetId ="";
    InputStream inStream  = null;
    	  

	    // "0" or blank selects the built-in table packed in the core's jar. Any other value is
	    // taken as a file path.
	    if(m_param_custom_rx_buffer_xml.getValue().trim().equals("0") || m_param_custom_rx_buffer_xml.getValue().trim().equals("")){
	        JarFile jarFile = OBJBASE().getFlowManager().getApplicationResourceManager().getJarFileObject(OBJBASE().getFlowManager().getCoreDirectory()+"/"+OBJBASE().getFlowManager().getCoreName() + ".jar");
	        String szFilename = "altera/ipbu/pci_express/"+MVCConstants.getResourceString("PCIE_RxBuffer_Config_File");
	        inStream  = jarFile.getInputStream(jarFile.getEntry(szFilename));
	        parseXmlFile(inStream, false);
	    }
	    else {
	    	// A relative path resolves against the process working directory. A missing file
	    	// throws FileNotFoundException.
	    	File customXMLFile = new File(m_param_custom_rx_buffer_xml.getValue().trim());
	    	inStream = new FileInputStream(customXMLFile);	    	
	    	parseXmlFile(inStream, true);
	    }
	   
	    	    
	    Element docEle = dom.getDocumentElement();
	        
	    //Block to get the dataset id
	    NodeList nl = docEle.getElementsByTagName("pcie_config");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		TargetPerformance = el.getAttribute("target_performance");
	    		InitiatorPerformance = el.getAttribute("initiator_performance");
	    		PacketSize = el.getAttribute("max_payload_size");
	    		NumLane = el.getAttribute("lanes");
	    		// All four keys are compared ignoring case and the loop never breaks, so the last
	    		// matching row sets DatasetId. With no match DatasetId stays empty, and only an
	    		// rx_buffer_setting whose id is empty or absent would be applied.
	    		if(TargetPerformance.equalsIgnoreCase(target_performance_preset) && (InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset)) && PacketSize.equalsIgnoreCase(max_payload_size) && NumLane.equalsIgnoreCase(num_lanes) ){
	    			DatasetId = el.getAttribute("dataset_id");
	    		}
	    	}
	    }
	    	    
	    nl= docEle.getElementsByTagName("rx_buffer_setting");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		// A setting with a missing or non-numeric ph, pd, nph, ch or cd attribute makes
	    		// Integer.parseInt throw. The exception leaves the method, and VCs already written
	    		// keep their new values.
	    		if(el.getAttribute("id").equalsIgnoreCase(DatasetId)){	    			
	    			// The same row is copied into VC0 to VC3, so all four VCs end up with
	    			// identical credits.
	    			for (int j = 0;j<4;j++){
                        WriteableIntegerPrivate prvtPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_credit_vc"+j);
                        prvtPHC.setValueSilent(Integer.parseInt(el.getAttribute("ph")));
                        WriteableIntegerPrivate prvtPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_used_space_vc"+j);
                        // Used space is credits times 16, e.g. ph=20 gives 320.
                        prvtPHUS.setValueSilent(Integer.parseInt(el.getAttribute("ph"))*16);
                        WriteableIntegerPrivate prvtPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_credit_vc"+j);
                        prvtPDC.setValueSilent(Integer.parseInt(el.getAttribute("pd")));
                        WriteableIntegerPrivate prvtPDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_used_space_vc"+j);
                        prvtPDUS.setValueSilent(Integer.parseInt(el.getAttribute("pd"))*16);
                        WriteableIntegerPrivate prvtNPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_credit_vc"+j);
                        prvtNPHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")));
                        WriteableIntegerPrivate prvtNPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_used_space_vc"+j);
                        prvtNPHUS.setValueSilent(Integer.parseInt(el.getAttribute("nph"))*16);
                        WriteableIntegerPrivate prvtNPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_data_credit_vc"+j);
                        prvtNPDC.setValueSilent(0); //non posted data credit is always set to zero
                        WriteableIntegerPrivate prvtCHC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_credit_vc"+j);
                        prvtCHC.setValueSilent(Integer.parseInt(el.getAttribute("ch")));
                        WriteableIntegerPrivate prvtCHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_used_space_vc"+j);
                        prvtCHUS.setValueSilent(Integer.parseInt(el.getAttribute("ch"))*16);
                        WriteableIntegerPrivate prvtCDC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_credit_vc"+j);
                        prvtCDC.setValueSilent(Integer.parseInt(el.getAttribute("cd")));
                        WriteableIntegerPrivate prvtCDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_used_space_vc"+j);
                        prvtCDUS.setValueSilent(Integer.parseInt(el.getAttribute("cd"))*16);
                        WriteableIntegerPrivate prvtTHC = (WriteableIntegerPrivate)getPrivate("p_pcie_total_header_credit_vc"+j);
                        // Total header credit counts the three header kinds only, e.g. nph=8,
                        // ph=20, ch=16 gives 44.
                        prvtTHC.setValueSilent(Integer.parseInt(el.getAttribute("nph"))+Integer.parseInt(el.getAttribute("ph"))+Integer.parseInt(el.getAttribute("ch")));
		            
						// Nonposted data space is left out of the sum because its credit is fixed
						// at zero. For example, ph=20, pd=64, nph=8, ch=16, cd=128 gives
						// 320+1024+128+256+2048 = 3776.
						int rxBufferSize = prvtPHUS.getIntegerValue() + prvtPDUS.getIntegerValue() + prvtNPHUS.getIntegerValue() +
                                prvtCHUS.getIntegerValue() + prvtCDUS.getIntegerValue();
		            
						// The lookup key is the decimal string of the size. A size with no named
						// entry falls back to "<n> Bytes", e.g. "3776 Bytes".
						String szRxBufferSize		= (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		        		if (szRxBufferSize==null)
		        			szRxBufferSize = ""+rxBufferSize+" Bytes";				
		            WriteableIntegerPrivate prvtRxBufferSize = (WriteableIntegerPrivate)getPrivate("p_pcie_rx_buffer_size_vc"+j);
		            prvtRxBufferSize.setValueSilent(rxBufferSize);
		            WriteableStringPrivate prvtRxBufferSizeString = (WriteableStringPrivate)getPrivate("p_pcie_rx_buffer_size_string_vc"+j);
		            prvtRxBufferSizeString.setValueSilent(szRxBufferSize);
		       }
	    	}
	    }
    }
  }

  /**
   * Same lookup as autoSetRxBufferOptions, but it reads the SOPC table and writes VC0 only.
   * Matching still uses just the four keys: presets, payload size and lanes.
   */
  protected void autoSetRxBufferOptionsSOPC()
		    throws Exception
  {
	  	
	    String target_performance_preset 			= m_param_target_performance_preset.getValue().trim();
	    String initiator_performance_preset 	= m_param_initiator_performance_preset.getValue().trim();
	    String max_payload_size = (String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue());
	    String num_lanes = m_param_number_of_lanes.getValue().trim().substring(1);
	    m_param_phy.getValue().toString().replaceAll(" ", "");
	    String ecrc_forwarding = (m_param_use_crc_forwarding.getBooleanValue() ?  "1" : "0");
	    String TargetPerformance ="";
	    String InitiatorPerformance ="";
	    String PacketSize ="";
	    String Phy ="";
	    String ecrcForward ="";
	    String DatasetId ="";
	    String NumLane = "";
	    InputStream inStream  = null;


	    // "0" or blank selects the SOPC table from the core's jar. Any other value is read as a
	    // file path.
	    if(m_param_custom_rx_buffer_xml.getValue().trim().equals("0") || m_param_custom_rx_buffer_xml.getValue().trim().equals("")){
	        JarFile jarFile = OBJBASE().getFlowManager().getApplicationResourceManager().getJarFileObject(OBJBASE().getFlowManager().getCoreDirectory()+"/"+OBJBASE().getFlowManager().getCoreName() + ".jar");
	        String szFilename = "altera/ipbu/pci_express/"+MVCConstants.getResourceString("PCIE_RxBuffer_SOPC_Config_File");
	        inStream  = jarFile.getInputStream(jarFile.getEntry(szFilename));
	        parseXmlFile(inStream, false);
	    }
	    else {
	    	File customXMLFile = new File(m_param_custom_rx_buffer_xml.getValue().trim());
	    	inStream = new FileInputStream(customXMLFile);	    	
	    	parseXmlFile(inStream, true);
	    }


	    Element docEle = dom.getDocumentElement();

	    //Block to get the dataset id
	    NodeList nl = docEle.getElementsByTagName("pcie_config");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		TargetPerformance = el.getAttribute("target_performance");
	    		InitiatorPerformance = el.getAttribute("initiator_performance");
	    		PacketSize = el.getAttribute("max_payload_size");
	    		NumLane = el.getAttribute("lanes");
	    		if(TargetPerformance.equalsIgnoreCase(target_performance_preset) && (InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset)) && PacketSize.equalsIgnoreCase(max_payload_size) && NumLane.equalsIgnoreCase(num_lanes) ){
	    			DatasetId = el.getAttribute("dataset_id");
	    		}
	    	}
	    }

	    nl= docEle.getElementsByTagName("rx_buffer_setting");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		if(el.getAttribute("id").equalsIgnoreCase(DatasetId)){	    			
	    			//Auto-updating only for VC0 at the moment
	    			for (int j = 0;j<1;j++){
                        WriteableIntegerPrivate prvtPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_credit_vc"+j);
                        prvtPHC.setValueSilent(Integer.parseInt(el.getAttribute("ph")));
                        WriteableIntegerPrivate prvtPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_used_space_vc"+j);
                        prvtPHUS.setValueSilent(Integer.parseInt(el.getAttribute("ph"))*16);
                        WriteableIntegerPrivate prvtPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_credit_vc"+j);
                        prvtPDC.setValueSilent(Integer.parseInt(el.getAttribute("pd")));
                        WriteableIntegerPrivate prvtPDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_used_space_vc"+j);
                        prvtPDUS.setValueSilent(Integer.parseInt(el.getAttribute("pd"))*16);
                        WriteableIntegerPrivate prvtNPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_credit_vc"+j);
                        prvtNPHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")));
                        WriteableIntegerPrivate prvtNPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_used_space_vc"+j);
                        prvtNPHUS.setValueSilent(Integer.parseInt(el.getAttribute("nph"))*16);
                        WriteableIntegerPrivate prvtNPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_data_credit_vc"+j);
                        prvtNPDC.setValueSilent(0); //non posted data credit is always set to zero
                        WriteableIntegerPrivate prvtCHC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_credit_vc"+j);
                        prvtCHC.setValueSilent(Integer.parseInt(el.getAttribute("ch")));
                        WriteableIntegerPrivate prvtCHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_used_space_vc"+j);
                        prvtCHUS.setValueSilent(Integer.parseInt(el.getAttribute("ch"))*16);
                        WriteableIntegerPrivate prvtCDC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_credit_vc"+j);
                        prvtCDC.setValueSilent(Integer.parseInt(el.getAttribute("cd")));
                        WriteableIntegerPrivate prvtCDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_used_space_vc"+j);
                        prvtCDUS.setValueSilent(Integer.parseInt(el.getAttribute("cd"))*16);
                        WriteableIntegerPrivate prvtTHC = (WriteableIntegerPrivate)getPrivate("p_pcie_total_header_credit_vc"+j);
                        prvtTHC.setValueSilent(Integer.parseInt(el.getAttribute("nph"))+Integer.parseInt(el.getAttribute("ph"))+Integer.parseInt(el.getAttribute("ch")));
		            
						int rxBufferSize = prvtPHUS.getIntegerValue() + prvtPDUS.getIntegerValue() + prvtNPHUS.getIntegerValue() +
                                prvtCHUS.getIntegerValue() + prvtCDUS.getIntegerValue();
		            
						// Unnamed sizes fall back to "<n> Bytes" in the same way as the four-VC
						// version.
						String szRxBufferSize		= (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		        		if (szRxBufferSize==null)
		        			szRxBufferSize = ""+rxBufferSize+" Bytes";				
		            WriteableIntegerPrivate prvtRxBufferSize = (WriteableIntegerPrivate)getPrivate("p_pcie_rx_buffer_size_vc"+j);
		            prvtRxBufferSize.setValueSilent(rxBufferSize);
		            WriteableStringPrivate prvtRxBufferSizeString = (WriteableStringPrivate)getPrivate("p_pcie_rx_buffer_size_string_vc"+j);
		            prvtRxBufferSizeString.setValueSilent(szRxBufferSize);
		       }
	    	}
	    }
	    }

	  }

   
   /**
    * A recoverable parse error in a custom file shows a dialog, silently resets the custom path to
    * "0" and reruns the rx buffer setup. The rerun reads the built-in file without validation.
    * Fatal errors and warnings are only printed.
    */
   class MyErrorHandler implements ErrorHandler {
      @Override
      public void error(SAXParseException e) {
         System.out.println("error  : " + e.toString());
         JOptionPane.showMessageDialog(new WPanel(),
            (e.toString() + StaticValues.NL + "Reverting back to default settings for " + MVCConstants.getResourceString("PCIE_Rx_Buffer_Space_Allocation.Title")),
            "Error while reading  " + MVCModel.this.m_param_custom_rx_buffer_xml.getValue().trim(), JOptionPane.ERROR_MESSAGE);
         MVCModel.this.m_param_custom_rx_buffer_xml.setValueSilent("0");
         try {
            autoSetRxBufferOptions();
         } catch (Exception exp) {}
      }

      @Override
      public void fatalError(SAXParseException e) {
         System.out.println("fatalError  : " + e.toString());
      }

      @Override
      public void warning(SAXParseException e) {
         System.out.println("warning  : " + e.toString());
      }
   }
   /**
    * Matches the current presets against the pcie_config entries of the rx buffer XML and copies
    * the credits of the matching dataset into the vc0 privates, silently. Reads a custom XML file
    * when one is set, otherwise the built-in file from the core jar.
    */
   private void autoSetHIPRxBufferOptions() throws Exception {
      String target_performance_preset = m_param_target_performance_preset.getValue().trim();
      String initiator_performance_preset = m_param_initiator_performance_preset.getValue().trim();
      // The XML stores the payload size in bytes, so the display string is mapped first, for
      // example "128 Bytes" to its byte value.
      String max_payload_size = (String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue());
      // the lane count is not part of the dataset match
      m_param_number_of_lanes.getValue().trim().substring(1);
      // Spaces are removed from the PHY name so that it matches the phy_type attribute, and every
      // Stratix IV GX variant is looked up under the base Stratix IV GX entry.
      String phy_type = m_param_phy.getValue().toString().replaceAll(" ", "");
      if (phy_type.startsWith("Stratix IV GX".replaceAll(" ", ""))) {
         phy_type = "Stratix IV GX".replaceAll(" ", "");
      }
      String ecrc_forwarding = (m_param_use_crc_forwarding.getBooleanValue()) ? "1" : "0";
      
      String TargetPerformance = "";
      String InitiatorPerformance = "";
      String PacketSize = "";
      String Phy = "";
      String ecrcForward = "";
      String DatasetId = "";
      
      InputStream inStream = null;
      
      // "0" or an empty value means no custom file, and the built-in file is used.
      if (!m_param_custom_rx_buffer_xml.getValue().trim().equals("0") && !m_param_custom_rx_buffer_xml.getValue().trim().equals("")) {
         File customXMLFile = new File(m_param_custom_rx_buffer_xml.getValue().trim());
         inStream = new FileInputStream(customXMLFile);
         parseXmlFile(inStream, true);
      } else {
         JarFile jarFile = OBJBASE().getFlowManager().getApplicationResourceManager().getJarFileObject(
               OBJBASE().getFlowManager().getCoreDirectory() + "/" + OBJBASE().getFlowManager().getCoreName() + ".jar");
         String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_RxBuffer_HIP_Config_File");
         inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
         parseXmlFile(inStream, false);
      }
      
      Element docEle = dom.getDocumentElement();
      NodeList nl = docEle.getElementsByTagName("pcie_config");
      if(nl != null && nl.getLength() > 0 ) {
         for(int i = 0 ; i < nl.getLength();i++) {
            Element el = (Element)nl.item(i);
            TargetPerformance = el.getAttribute("target_performance");
            InitiatorPerformance = el.getAttribute("initiator_performance");
            PacketSize = el.getAttribute("max_payload_size");
            Phy = el.getAttribute("phy_type");
            ecrcForward = el.getAttribute("ecrc_forward");

            // A row must match all five keys, compared case-insensitively. If several rows match,
            // the last one wins. If none match, DatasetId stays "", so only an rx_buffer_setting
            // whose id is empty or absent would be applied.
            if (TargetPerformance.equalsIgnoreCase(target_performance_preset) &&
                  InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
                  PacketSize.equalsIgnoreCase(max_payload_size) &&
                  Phy.equalsIgnoreCase(phy_type) && 
                  ecrcForward.equalsIgnoreCase(ecrc_forwarding)) {
               DatasetId = el.getAttribute("dataset_id");
            }
         }
      }
      
      nl = docEle.getElementsByTagName("rx_buffer_setting");
      if(nl != null && nl.getLength() > 0 ) {
         for(int i = 0 ; i < nl.getLength();i++) {
            Element el = (Element)nl.item(i);
            if (el.getAttribute("id").equalsIgnoreCase(DatasetId)) {
               // Only virtual channel 0 is filled.
               for (int j = 0; j < 1; j++) {
                  WriteableIntegerPrivate prvtPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_credit_vc"  +  j);
                  prvtPHC.setValueSilent(Integer.parseInt(el.getAttribute("ph")));
                  
                  WriteableIntegerPrivate prvtPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_used_space_vc"  +  j);
                  prvtPHUS.setValueSilent(Integer.parseInt(el.getAttribute("ph")) * 16);
                  
                  WriteableIntegerPrivate prvtPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_credit_vc"  +  j);
                  prvtPDC.setValueSilent(Integer.parseInt(el.getAttribute("pd")));
                  
                  WriteableIntegerPrivate prvtPDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_used_space_vc"  +  j);
                  prvtPDUS.setValueSilent(Integer.parseInt(el.getAttribute("pd")) * 16);
                  
                  WriteableIntegerPrivate prvtNPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_credit_vc"  +  j);
                  prvtNPHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")));
                  
                  WriteableIntegerPrivate prvtNPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_used_space_vc"  +  j);
                  prvtNPHUS.setValueSilent(Integer.parseInt(el.getAttribute("nph")) * 16);
                  
                  WriteableIntegerPrivate prvtNPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_data_credit_vc"  +  j);
                  // Non-posted data credits are always set to 0, whatever the file says.
                  prvtNPDC.setValueSilent(0);
                  
                  WriteableIntegerPrivate prvtCHC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_credit_vc"  +  j);
                  prvtCHC.setValueSilent(Integer.parseInt(el.getAttribute("ch")));
                  
                  ((WriteableIntegerPrivate)m_baseModelPrivates.getPrivate("p_pcie_completion_header_used_space_vc"  +  j)).setValueSilent(Integer.parseInt(el.getAttribute("ch")) * 16);
                  
                  WriteableIntegerPrivate prvtCDC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_credit_vc"  +  j);
                  prvtCDC.setValueSilent(Integer.parseInt(el.getAttribute("cd")));
                  
                  ((WriteableIntegerPrivate)m_baseModelPrivates.getPrivate("p_pcie_completion_data_used_space_vc"  +  j)).setValueSilent(Integer.parseInt(el.getAttribute("cd")) * 16);
                  
                  WriteableIntegerPrivate prvtTHC = (WriteableIntegerPrivate)getPrivate("p_pcie_total_header_credit_vc"  +  j);
                  // Total header credits are nph + ph + ch, for example 4 + 10 + 8 = 22.
                  prvtTHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")) + Integer.parseInt(el.getAttribute("ph")) + Integer.parseInt(el.getAttribute("ch")) );
                  
                  int rxBufferSize = 0;
                  String szRxBufferSize = "";
                  // Each credit takes 16 bytes, but with ECRC forwarding the posted and non-posted
                  // headers take 24. Example: ph=10, pd=20, nph=4, ch=8, cd=32 gives 74*16=1184
                  // bytes without ECRC and 240+320+96+128+512=1296 bytes with it.
                  if (ecrc_forwarding.equals("0")) {
                     rxBufferSize = (Integer.parseInt(el.getAttribute("ph")) * 16) +
                     (Integer.parseInt(el.getAttribute("pd")) * 16) +
                     (Integer.parseInt(el.getAttribute("nph")) * 16) +
                     (Integer.parseInt(el.getAttribute("ch")) * 16) +
                     (Integer.parseInt(el.getAttribute("cd")) * 16);
                     // Sizes missing from the lookup table are shown as plain "<n> Bytes" text.
                     szRxBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get("" + rxBufferSize);
                     if (szRxBufferSize == null) {
                        szRxBufferSize = "" + rxBufferSize + " Bytes";
                     }
                  } else {
                     rxBufferSize = (Integer.parseInt(el.getAttribute("ph")) * (16 + 8)) +
                     (Integer.parseInt(el.getAttribute("pd")) * 16) +
                     (Integer.parseInt(el.getAttribute("nph")) * (16 + 8)) +
                     (Integer.parseInt(el.getAttribute("ch")) * 16) +
                     (Integer.parseInt(el.getAttribute("cd")) * 16);
                     szRxBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get("" + rxBufferSize);
                     if (szRxBufferSize == null) {
                        szRxBufferSize = "" + rxBufferSize + " Bytes";
                     }
                     
                  }
                  WriteableIntegerPrivate prvtRxBufferSize = (WriteableIntegerPrivate)getPrivate("p_pcie_rx_buffer_size_vc"  +  j);
                  prvtRxBufferSize.setValueSilent(rxBufferSize);
                  
                  WriteableStringPrivate prvtRxBufferSizeString = (WriteableStringPrivate)getPrivate("p_pcie_rx_buffer_size_string_vc"  +  j);
                  prvtRxBufferSizeString.setValueSilent(szRxBufferSize);
               }
            }
         }
      }         
   }


   /**
    * Parses the input into the dom, optionally validating it.
    * 
    * @param sInput an xml inputstream
    * @param bValidate whether or not to perform xml validation
    */
   private void parseXmlFile(InputStream sInput, boolean bValidate) {
      //get the factory
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      try {
         // Only custom files are validated, so validation errors reach MyErrorHandler.error only
         // for user-supplied XML. External general entities are not expanded.
         dbf.setValidating(bValidate);
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);

         //Using factory get an instance of document builder
         DocumentBuilder db = dbf.newDocumentBuilder();
         db.setErrorHandler((ErrorHandler) new MyErrorHandler());
         // Parse failures are printed and swallowed, and dom is then not replaced by this call.
         dom = db.parse(sInput);              
      } catch (ParserConfigurationException pce) {
         pce.printStackTrace();
      } catch (SAXException se) {
         se.printStackTrace();
      } catch (IOException ioe) {
         ioe.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * In auto mode the retry buffer is four times the max payload, but never below 2048 bytes. For
    * example 256 bytes gives 2048 and 1024 bytes gives 4096. In manual mode it only warns when the
    * buffer is smaller than the payload.
    */
   protected void autoSetRetryBufferSize() 
   {
      // Both display strings must be keys of BUFFER_SIZE_STRING2BYTES, otherwise parseInt throws.
      int nMaxPayloadSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()));
      
      int nRetryBufferSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_retry_buffer_size.getValue()));
      
      if (m_param_configure_retry_buffer.getBooleanValue() == true)
      {
         m_param_retry_buffer_size.disable();
         String retryBytes = "" + (4 * nMaxPayloadSize);
         if (4 * nMaxPayloadSize < 2048) {
            retryBytes = "2048";
         }
         // The computed byte count must be a key of BUFFER_SIZE_BYTES2STRING, or the private is
         // set to null.
         String retryBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(retryBytes);
         m_param_retry_buffer_size.setValueSilent(retryBufferSize);
         getMessageManager().removeMessage(MVCConstants.MSG_MAX_PAYLOAD_AND_RETRY_BUFFER);
      }
      else            // m_param_configure_retry_buffer.getBooleanValue() == false
      {
         m_param_retry_buffer_size.enable();
         if (nRetryBufferSize < nMaxPayloadSize)
         {
            getMessageManager().addMessage(MVCConstants.MSG_MAX_PAYLOAD_AND_RETRY_BUFFER);
         }
         else
         {
            getMessageManager().removeMessage(MVCConstants.MSG_MAX_PAYLOAD_AND_RETRY_BUFFER);
         }
      }
   }
   
   protected void addModifyPrivate(NetlistPrivate prvt) {
      // Adds or replaces the private directly in the base model's private list.
      ((NetlistWriteablePrivateInterface)m_baseModelPrivates).addModifyPrivate(prvt);
   }
   
   /**
    * On restore of privates also recreate derived privates
    */
   @Override
   protected void restore(Object archiveId, NetlistBaseInterface dataType) {
      super.restore(archiveId, dataType);
      if (dataType instanceof NetlistBasePrivateInterface) {
         // The flag is held only while the derived privates are rebuilt, so their events are
         // suppressed, and listeners are notified once afterwards. This happens only when
         // privates, not other data, are restored.
         m_bRestoring = true;
         createDerivedPrivates();
         m_bRestoring = false;
         notifyListener();
      }
   }

   public String getModuleName()
   {
      // HIP selects the 256 module only for the two Stratix V GX PHY names. Without HIP, any lane
      // value other than x1 or x4 gives the x8 module.
      if(m_param_hip_enable.getValue().equalsIgnoreCase("1"))
      {
         if(m_param_phy.getValue().equals(("Stratix V GX")) || m_param_phy.getValue().equals(("Stratix V GX CVP"))) 
         {
            return "altpcie_hip_256_pipen1b";         
         }
         else 
         {
            return "altpcie_hip_pipen1b";
         }   
      }
      else
      {
         if(m_param_number_of_lanes.getValue().equals("x1"))
         {
            return "altpcie_64b_x1_pipen1b";
         }
         else if(m_param_number_of_lanes.getValue().equals("x4"))
         {
            return "altpcie_64b_x4_pipen1b";         
         }
         else  
         {
            return "altpcie_64b_x8_pipen1b";
         }
      }
   }
 
   
   /**
    * Never returns null. A null or empty name throws NullPointerException, and a name with no
    * matching port throws EntryNotFoundException.
    */
   public NetlistPort getPort(String szName) throws NullPointerException, EntryNotFoundException {
      if (szName == null || szName.length() < 1) {
         throw new NullPointerException("Null or Empty Port Name");
      }
       
      NetlistPort[] ports = getPorts();
       
      if (ports != null) {
         for (int i = 0; i < ports.length; i++) {
            if (ports[i].equals(szName)) {
               return ports[i];
            }
         }
      }
       
      throw new EntryNotFoundException("Port " + szName + " not found");
   }

	/**
	 * Builds the complete port list for the current parameter values. Each port carries a name, a
	 * direction, and optionally an msb/lsb pair and a tie-off value. Direction 1 ports are the
	 * ones tied to gnd, vcc or a constant when unused, and direction 2 ports are the ones left
	 * "OPEN", so 1 marks core inputs and 2 core outputs. A range written as N - 1, 0 is N bits
	 * wide. Any exception inside is printed and turns the result into null, not a partial list.
	 */
	public NetlistPort[] getPorts()
	{
		try
		{
			// The capacity of 300 is only a starting size. The Vector grows past it when a layout
			// declares more ports.
			Vector<NetlistPort> list = new Vector<NetlistPort>(300);

			// Maps the lane string to a count: "x8" gives 8, "x4" gives 4, "x2" gives 2, and
			// anything else gives 1. Both hard IP branches use this count to split lanes into
			// exposed and tied-off.
			int nLanes = (m_param_number_of_lanes.getValue().equals("x8")) ? 8
					: (m_param_number_of_lanes.getValue().equals("x4")) ? 4
							: (m_param_number_of_lanes.getValue().equals("x2")) ? 2 : 1;

			// Stratix V hard IP with the 256-bit interface
			if ((m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
					&& m_param_hip_enable.getValue().equalsIgnoreCase("1"))
			{

				// Ports from here to refclk are declared for every Stratix V hard IP
				// configuration, whatever the lane count or port type.
				NetlistPort hip256_simu_mode = new NetlistPort("simu_mode", NetlistPort.INPUT);
				list.add(hip256_simu_mode);

				NetlistPort hip256_pipe_mode = new NetlistPort("pipe_mode", NetlistPort.INPUT);
				list.add(hip256_pipe_mode);

				NetlistPort hip256_crst = new NetlistPort("crst", NetlistPort.INPUT);
				list.add(hip256_crst);

				NetlistPort hip256_srst = new NetlistPort("srst", NetlistPort.INPUT);
				list.add(hip256_srst);

				// Plain GX grounds hiphardreset, while the CVP variant exposes it as a free input.
				// The enclosing test guarantees that exactly one of these two branches runs.
				if (m_param_phy.getValue().equals("Stratix V GX"))
				{
					NetlistPort hip256_hiphardreset = new NetlistPort("hiphardreset", NetlistPort.INPUT, "gnd");
					list.add(hip256_hiphardreset);
				} else if (m_param_phy.getValue().equals("Stratix V GX CVP"))
				{
					NetlistPort hip256_hiphardreset = new NetlistPort("hiphardreset", NetlistPort.INPUT);
					list.add(hip256_hiphardreset);
				}

				NetlistPort hip256_npor = new NetlistPort("npor", NetlistPort.INPUT);
				list.add(hip256_npor);

				// In this branch reset_status is a core output. In the other hard IP branch it is
				// also an output, declared a second time under that branch's naming.
				NetlistPort hip256_reset_status = new NetlistPort("reset_status", NetlistPort.OUTPUT);
				list.add(hip256_reset_status);

				NetlistPort hip256_pld_clk = new NetlistPort("pld_clk", NetlistPort.INPUT);
				list.add(hip256_pld_clk);

				NetlistPort hip256_pclk_in = new NetlistPort("pclk_in", NetlistPort.INPUT);
				list.add(hip256_pclk_in);

				NetlistPort hip256_clk250_out = new NetlistPort("clk250_out", NetlistPort.OUTPUT);
				list.add(hip256_clk250_out);

				NetlistPort hip256_clk500_out = new NetlistPort("clk500_out", NetlistPort.OUTPUT);
				list.add(hip256_clk500_out);

				NetlistPort hip256_rc_pll_locked = new NetlistPort("rc_pll_locked", NetlistPort.OUTPUT);
				list.add(hip256_rc_pll_locked);

				NetlistPort hip256_cal_blk_clk = new NetlistPort("cal_blk_clk", NetlistPort.INPUT);
				list.add(hip256_cal_blk_clk);

				NetlistPort hip256_refclk = new NetlistPort("refclk", NetlistPort.INPUT);
				list.add(hip256_refclk);

				// "Endpoint / Root Port" leaves the 2-bit mode input free so it can be driven at
				// run time. Every other port type fixes it with a constant.
				if (m_param_port_type.getValue().equals("Endpoint / Root Port"))
				{
					NetlistPort hip256_mode = new NetlistPort("mode", NetlistPort.INPUT, 1, 0);
					list.add(hip256_mode);
				} else
				{
					// The tie-off is gnd for "Native Endpoint", the constant "2" for "Root Port"
					// and the constant "1" for any other port type. The value string is either a
					// keyword (gnd, vcc, OPEN) or a decimal number.
					NetlistPort hip256_mode = new NetlistPort("mode",
							NetlistPort.INPUT,
							1,
							0,
							m_param_port_type.getValue().equals("Native Endpoint") ? "gnd"
									: (m_param_port_type.getValue().equals("Root Port")) ? "2"
											: "1");
					list.add(hip256_mode);
				}

				NetlistPort hip256_hpg_ctrler = new NetlistPort("hpg_ctrler", NetlistPort.INPUT, 4, 0);
				list.add(hip256_hpg_ctrler);

				NetlistPort hip256_swctmod = new NetlistPort("swctmod", NetlistPort.INPUT, 1, 0);
				list.add(hip256_swctmod);

				NetlistPort hip256_swdn_in = new NetlistPort("swdn_in", NetlistPort.INPUT, 2, 0);
				list.add(hip256_swdn_in);

				NetlistPort hip256_swup_in = new NetlistPort("swup_in", NetlistPort.INPUT, 6, 0);
				list.add(hip256_swup_in);

				NetlistPort hip256_test_in = new NetlistPort("test_in", NetlistPort.INPUT, 31, 0);
				list.add(hip256_test_in);

				// Lanes 0 to nLanes-1 get free per-lane serial and PIPE ports. The loop after this
				// one declares the same names for the remaining lanes up to 7, so the list always
				// covers 8 lanes. For example, nLanes 4 exposes lanes 0 to 3 and ties off lanes 4
				// to 7.
				for (int i = 0; i < nLanes; i++)
				{
					NetlistPort hip256_rx_in = new NetlistPort("rx_in" + i, NetlistPort.INPUT);
					list.add(hip256_rx_in);

					NetlistPort hip256_tx_out = new NetlistPort("tx_out" + i, NetlistPort.OUTPUT);
					list.add(hip256_tx_out);

					NetlistPort hip256_phystatus_pipe = new NetlistPort("phystatus" + i + "_ext",
							NetlistPort.INPUT);
					list.add(hip256_phystatus_pipe);

					// On this interface each lane carries 8 data bits [7:0] plus a single rxdatak
					// bit.
					NetlistPort hip256_rxdata_pipe = new NetlistPort("rxdata" + i + "_ext", NetlistPort.INPUT, 7,
							0);
					list.add(hip256_rxdata_pipe);

					NetlistPort hip256_rxdatak_pipe = new NetlistPort("rxdatak" + i + "_ext", NetlistPort.INPUT);
					list.add(hip256_rxdatak_pipe);

					NetlistPort hip256_rxelecidle_pipe = new NetlistPort("rxelecidle" + i + "_ext",
							NetlistPort.INPUT);
					list.add(hip256_rxelecidle_pipe);

					NetlistPort hip256_rxfreqlocked_pipe = new NetlistPort("rxfreqlocked" + i
							+ "_ext", NetlistPort.INPUT);
					list.add(hip256_rxfreqlocked_pipe);

					NetlistPort hip256_rxstatus_pipe = new NetlistPort("rxstatus" + i + "_ext",
							NetlistPort.INPUT,
							2,
							0);
					list.add(hip256_rxstatus_pipe);

					NetlistPort hip256_rxdataskip_pipe = new NetlistPort("rxdataskip" + i + "_ext",
							NetlistPort.INPUT);
					list.add(hip256_rxdataskip_pipe);

					NetlistPort hip256_rxblkst_pipe = new NetlistPort("rxblkst" + i + "_ext", NetlistPort.INPUT);
					list.add(hip256_rxblkst_pipe);

					NetlistPort hip256_rxsynchd_pipe = new NetlistPort("rxsynchd" + i + "_ext",
							NetlistPort.INPUT,
							1,
							0);
					list.add(hip256_rxsynchd_pipe);

					NetlistPort hip256_rxvalid_pipe = new NetlistPort("rxvalid" + i + "_ext", NetlistPort.INPUT);
					list.add(hip256_rxvalid_pipe);

					// Unlike the other per-lane eidle ports, eidleinfersel is a 3-bit core output
					// [2:0].
					NetlistPort hip256_eidleinfersel_pipe = new NetlistPort("eidleinfersel" + i
							+ "_ext", NetlistPort.OUTPUT, 2, 0);
					list.add(hip256_eidleinfersel_pipe);

					NetlistPort hip256_powerdown_pipe = new NetlistPort("powerdown" + i + "_ext",
							NetlistPort.OUTPUT,
							1,
							0);
					list.add(hip256_powerdown_pipe);

					NetlistPort hip256_rxpolarity_pipe = new NetlistPort("rxpolarity" + i + "_ext",
							NetlistPort.OUTPUT);
					list.add(hip256_rxpolarity_pipe);

					NetlistPort hip256_txcompl_pipe = new NetlistPort("txcompl" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip256_txcompl_pipe);

					NetlistPort hip256_txdata_pipe = new NetlistPort("txdata" + i + "_ext", NetlistPort.OUTPUT, 7,
							0);
					list.add(hip256_txdata_pipe);

					NetlistPort hip256_txdatak_pipe = new NetlistPort("txdatak" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip256_txdatak_pipe);

					NetlistPort hip256_txdatavalid_pipe = new NetlistPort("txdatavalid" + i
							+ "_ext", NetlistPort.OUTPUT);
					list.add(hip256_txdatavalid_pipe);

					NetlistPort hip256_txdetectrx_pipe = new NetlistPort("txdetectrx" + i + "_ext",
							NetlistPort.OUTPUT);
					list.add(hip256_txdetectrx_pipe);

					NetlistPort hip256_txelecidle_pipe = new NetlistPort("txelecidle" + i + "_ext",
							NetlistPort.OUTPUT);
					list.add(hip256_txelecidle_pipe);

					NetlistPort hip256_txmargin_pipe = new NetlistPort("txmargin" + i + "_ext", NetlistPort.OUTPUT,
							2,
							0);
					list.add(hip256_txmargin_pipe);

					NetlistPort hip256_txdeemph_pipe = new NetlistPort("txdeemph" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip256_txdeemph_pipe);

					NetlistPort hip256_txblkst_pipe = new NetlistPort("txblkst" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip256_txblkst_pipe);

					NetlistPort hip256_txsynchd_pipe = new NetlistPort("txsynchd" + i + "_ext", NetlistPort.OUTPUT,
							1,
							0);
					list.add(hip256_txsynchd_pipe);

					// The per-lane coefficient output is 18 bits [17:0] and the receive preset
					// output is 3 bits [2:0].
					NetlistPort hip256_currentcoeff_pipe = new NetlistPort("currentcoeff" + i
							+ "_ext", NetlistPort.OUTPUT, 17, 0);
					list.add(hip256_currentcoeff_pipe);

					NetlistPort hip256_currentrxpreset_pipe = new NetlistPort("currentrxpreset" + i
							+ "_ext", NetlistPort.OUTPUT, 2, 0);
					list.add(hip256_currentrxpreset_pipe);

				}

				// Fills lanes nLanes to 7 with the same names and widths as the loop above. Inputs
				// are grounded and outputs are marked OPEN. With nLanes 8 this loop does not run;
				// with nLanes 1 it covers lanes 1 to 7.
				for (int i = nLanes; i < 8; i++)
				{
					NetlistPort hip256_rx_in = new NetlistPort("rx_in" + i, NetlistPort.INPUT, "gnd");
					list.add(hip256_rx_in);

					// Serial outputs of unused lanes are left OPEN, not driven.
					NetlistPort hip256_tx_out = new NetlistPort("tx_out" + i, NetlistPort.OUTPUT, "OPEN");
					list.add(hip256_tx_out);

					NetlistPort hip256_phystatus_pipe = new NetlistPort("phystatus" + i + "_ext",
							NetlistPort.INPUT,
							"gnd");
					list.add(hip256_phystatus_pipe);

					NetlistPort hip256_rxdata_pipe = new NetlistPort("rxdata" + i + "_ext",
							NetlistPort.INPUT,
							7,
							0,
							"gnd");
					list.add(hip256_rxdata_pipe);

					NetlistPort hip256_rxdatak_pipe = new NetlistPort("rxdatak" + i + "_ext",
							NetlistPort.INPUT,
							"gnd");
					list.add(hip256_rxdatak_pipe);

					NetlistPort hip256_rxelecidle_pipe = new NetlistPort("rxelecidle" + i + "_ext",
							NetlistPort.INPUT,
							"gnd");
					list.add(hip256_rxelecidle_pipe);

					NetlistPort hip256_rxfreqlocked_pipe = new NetlistPort("rxfreqlocked" + i
							+ "_ext", NetlistPort.INPUT, "gnd");
					list.add(hip256_rxfreqlocked_pipe);

					NetlistPort hip256_rxstatus_pipe = new NetlistPort("rxstatus" + i + "_ext",
							NetlistPort.INPUT,
							2,
							0,
							"gnd");
					list.add(hip256_rxstatus_pipe);

					NetlistPort hip256_rxdataskip_pipe = new NetlistPort("rxdataskip" + i + "_ext",
							NetlistPort.INPUT,
							"gnd");
					list.add(hip256_rxdataskip_pipe);

					NetlistPort hip256_rxblkst_pipe = new NetlistPort("rxblkst" + i + "_ext",
							NetlistPort.INPUT,
							"gnd");
					list.add(hip256_rxblkst_pipe);

					NetlistPort hip256_rxsynchd_pipe = new NetlistPort("rxsynchd" + i + "_ext",
							NetlistPort.INPUT,
							1,
							0,
							"gnd");
					list.add(hip256_rxsynchd_pipe);

					NetlistPort hip256_rxvalid_pipe = new NetlistPort("rxvalid" + i + "_ext",
							NetlistPort.INPUT,
							"gnd");
					list.add(hip256_rxvalid_pipe);

					NetlistPort hip256_eidleinfersel_pipe = new NetlistPort("eidleinfersel" + i
							+ "_ext", NetlistPort.OUTPUT, 2, 0, "OPEN");
					list.add(hip256_eidleinfersel_pipe);

					NetlistPort hip256_powerdown_pipe = new NetlistPort("powerdown" + i + "_ext",
							NetlistPort.OUTPUT,
							1,
							0,
							"OPEN");
					list.add(hip256_powerdown_pipe);

					NetlistPort hip256_rxpolarity_pipe = new NetlistPort("rxpolarity" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_rxpolarity_pipe);

					NetlistPort hip256_txcompl_pipe = new NetlistPort("txcompl" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_txcompl_pipe);

					NetlistPort hip256_txdata_pipe = new NetlistPort("txdata" + i + "_ext",
							NetlistPort.OUTPUT,
							7,
							0,
							"OPEN");
					list.add(hip256_txdata_pipe);

					NetlistPort hip256_txdatak_pipe = new NetlistPort("txdatak" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_txdatak_pipe);

					NetlistPort hip256_txdatavalid_pipe = new NetlistPort("txdatavalid" + i
							+ "_ext", NetlistPort.OUTPUT, "OPEN");
					list.add(hip256_txdatavalid_pipe);

					NetlistPort hip256_txdetectrx_pipe = new NetlistPort("txdetectrx" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_txdetectrx_pipe);

					NetlistPort hip256_txelecidle_pipe = new NetlistPort("txelecidle" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_txelecidle_pipe);

					NetlistPort hip256_txmargin_pipe = new NetlistPort("txmargin" + i + "_ext",
							NetlistPort.OUTPUT,
							2,
							0,
							"OPEN");
					list.add(hip256_txmargin_pipe);

					NetlistPort hip256_txdeemph_pipe = new NetlistPort("txdeemph" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_txdeemph_pipe);

					NetlistPort hip256_txblkst_pipe = new NetlistPort("txblkst" + i + "_ext",
							NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip256_txblkst_pipe);

					NetlistPort hip256_txsynchd_pipe = new NetlistPort("txsynchd" + i + "_ext",
							NetlistPort.OUTPUT,
							1,
							0,
							"OPEN");
					list.add(hip256_txsynchd_pipe);

					NetlistPort hip256_currentcoeff_pipe = new NetlistPort("currentcoeff" + i
							+ "_ext", NetlistPort.OUTPUT, 17, 0, "OPEN");
					list.add(hip256_currentcoeff_pipe);

					NetlistPort hip256_currentrxpreset_pipe = new NetlistPort("currentrxpreset" + i
							+ "_ext", NetlistPort.OUTPUT, 2, 0, "OPEN");
					list.add(hip256_currentrxpreset_pipe);

				}

				// Ports from here to the end of this branch do not depend on lane count, apart
				// from the mode and hiphardreset choices above.
				NetlistPort hip256_aer_msi_num = new NetlistPort("aer_msi_num", NetlistPort.INPUT, 4, 0);
				list.add(hip256_aer_msi_num);

				NetlistPort hip256_app_int_sts = new NetlistPort("app_int_sts", NetlistPort.INPUT);
				list.add(hip256_app_int_sts);

				NetlistPort hip256_app_msi_num = new NetlistPort("app_msi_num", NetlistPort.INPUT, 4, 0);
				list.add(hip256_app_msi_num);

				NetlistPort hip256_app_msi_req = new NetlistPort("app_msi_req", NetlistPort.INPUT);
				list.add(hip256_app_msi_req);

				NetlistPort hip256_app_msi_tc = new NetlistPort("app_msi_tc", NetlistPort.INPUT, 2, 0);
				list.add(hip256_app_msi_tc);

				NetlistPort hip256_pex_msi_num = new NetlistPort("pex_msi_num", NetlistPort.INPUT, 4, 0);
				list.add(hip256_pex_msi_num);

				NetlistPort hip256_lmi_addr = new NetlistPort("lmi_addr", NetlistPort.INPUT, 11, 0);
				list.add(hip256_lmi_addr);

				NetlistPort hip256_lmi_din = new NetlistPort("lmi_din", NetlistPort.INPUT, 31, 0);
				list.add(hip256_lmi_din);

				NetlistPort hip256_lmi_rden = new NetlistPort("lmi_rden", NetlistPort.INPUT);
				list.add(hip256_lmi_rden);

				NetlistPort hip256_lmi_wren = new NetlistPort("lmi_wren", NetlistPort.INPUT);
				list.add(hip256_lmi_wren);

				NetlistPort hip256_pm_auxpwr = new NetlistPort("pm_auxpwr", NetlistPort.INPUT);
				list.add(hip256_pm_auxpwr);

				NetlistPort hip256_pm_data = new NetlistPort("pm_data", NetlistPort.INPUT, 9, 0);
				list.add(hip256_pm_data);

				NetlistPort hip256_pme_to_cr = new NetlistPort("pme_to_cr", NetlistPort.INPUT);
				list.add(hip256_pme_to_cr);

				NetlistPort hip256_pm_event = new NetlistPort("pm_event", NetlistPort.INPUT);
				list.add(hip256_pm_event);

				NetlistPort hip256_rx_st_mask = new NetlistPort("rx_st_mask", NetlistPort.INPUT);
				list.add(hip256_rx_st_mask);

				NetlistPort hip256_rx_st_ready = new NetlistPort("rx_st_ready", NetlistPort.INPUT);
				list.add(hip256_rx_st_ready);

				// The transmit streaming data bus is 256 bits [255:0]. The start-of-packet,
				// end-of-packet and error signals alongside it are 4 bits each and empty is 2
				// bits.
				NetlistPort hip256_tx_st_data = new NetlistPort("tx_st_data", NetlistPort.INPUT, 255, 0);
				list.add(hip256_tx_st_data);

				NetlistPort hip256_tx_st_empty = new NetlistPort("tx_st_empty", NetlistPort.INPUT, 1, 0);
				list.add(hip256_tx_st_empty);

				NetlistPort hip256_tx_st_eop = new NetlistPort("tx_st_eop", NetlistPort.INPUT, 3, 0);
				list.add(hip256_tx_st_eop);

				NetlistPort hip256_tx_st_err = new NetlistPort("tx_st_err", NetlistPort.INPUT, 3, 0);
				list.add(hip256_tx_st_err);

				// tx_st_parity is 32 bits [31:0], which equals the byte count of the 256-bit data
				// bus (256 / 8 = 32).
				NetlistPort hip256_tx_st_parity = new NetlistPort("tx_st_parity", NetlistPort.INPUT, 31, 0);
				list.add(hip256_tx_st_parity);

				NetlistPort hip256_tx_st_sop = new NetlistPort("tx_st_sop", NetlistPort.INPUT, 3, 0);
				list.add(hip256_tx_st_sop);

				NetlistPort hip256_tx_st_valid = new NetlistPort("tx_st_valid", NetlistPort.INPUT);
				list.add(hip256_tx_st_valid);

				NetlistPort hip256_cfglink2csrpld = new NetlistPort("cfglink2csrpld", NetlistPort.INPUT, 12, 0);
				list.add(hip256_cfglink2csrpld);

				NetlistPort hip256_cpl_err = new NetlistPort("cpl_err", NetlistPort.INPUT, 6, 0);
				list.add(hip256_cpl_err);

				NetlistPort hip256_cpl_pending = new NetlistPort("cpl_pending", NetlistPort.INPUT);
				list.add(hip256_cpl_pending);

				// This input is fixed by the link common clock parameter: vcc when the clock is
				// common, gnd otherwise.
				NetlistPort hip256_tl_slotclk_cfg = new NetlistPort("tl_slotclk_cfg", NetlistPort.INPUT,
						(m_param_link_common_clock.getBooleanValue()) ? "vcc" : "gnd");
				list.add(hip256_tl_slotclk_cfg);

				NetlistPort hip256_entest = new NetlistPort("entest", NetlistPort.INPUT);
				list.add(hip256_entest);

				NetlistPort hip256_frzlogic = new NetlistPort("frzlogic", NetlistPort.INPUT);
				list.add(hip256_frzlogic);

				NetlistPort hip256_frzreg = new NetlistPort("frzreg", NetlistPort.INPUT);
				list.add(hip256_frzreg);

				NetlistPort hip256_idrcv = new NetlistPort("idrcv", NetlistPort.INPUT, 7, 0);
				list.add(hip256_idrcv);

				NetlistPort hip256_idrpl = new NetlistPort("idrpl", NetlistPort.INPUT, 7, 0);
				list.add(hip256_idrpl);

				NetlistPort hip256_bistenrcv = new NetlistPort("bistenrcv", NetlistPort.INPUT);
				list.add(hip256_bistenrcv);

				NetlistPort hip256_bistenrpl = new NetlistPort("bistenrpl", NetlistPort.INPUT);
				list.add(hip256_bistenrpl);

				NetlistPort hip256_bistscanen = new NetlistPort("bistscanen", NetlistPort.INPUT);
				list.add(hip256_bistscanen);

				NetlistPort hip256_bistscanin = new NetlistPort("bistscanin", NetlistPort.INPUT);
				list.add(hip256_bistscanin);

				NetlistPort hip256_bisttesten = new NetlistPort("bisttesten", NetlistPort.INPUT);
				list.add(hip256_bisttesten);

				NetlistPort hip256_memhiptestenable = new NetlistPort("memhiptestenable", NetlistPort.INPUT);
				list.add(hip256_memhiptestenable);

				NetlistPort hip256_memredenscan = new NetlistPort("memredenscan", NetlistPort.INPUT);
				list.add(hip256_memredenscan);

				NetlistPort hip256_memredscen = new NetlistPort("memredscen", NetlistPort.INPUT);
				list.add(hip256_memredscen);

				NetlistPort hip256_memredscin = new NetlistPort("memredscin", NetlistPort.INPUT);
				list.add(hip256_memredscin);

				NetlistPort hip256_memredsclk = new NetlistPort("memredsclk", NetlistPort.INPUT);
				list.add(hip256_memredsclk);

				NetlistPort hip256_memredscrst = new NetlistPort("memredscrst", NetlistPort.INPUT);
				list.add(hip256_memredscrst);

				NetlistPort hip256_memredscsel = new NetlistPort("memredscsel", NetlistPort.INPUT);
				list.add(hip256_memredscsel);

				NetlistPort hip256_memregscanen = new NetlistPort("memregscanen", NetlistPort.INPUT);
				list.add(hip256_memregscanen);

				NetlistPort hip256_memregscanin = new NetlistPort("memregscanin", NetlistPort.INPUT);
				list.add(hip256_memregscanin);

				NetlistPort hip256_scanmoden = new NetlistPort("scanmoden", NetlistPort.INPUT);
				list.add(hip256_scanmoden);

				NetlistPort hip256_usermode = new NetlistPort("usermode", NetlistPort.INPUT);
				list.add(hip256_usermode);

				NetlistPort hip256_scanshiftn = new NetlistPort("scanshiftn", NetlistPort.INPUT);
				list.add(hip256_scanshiftn);

				NetlistPort hip256_nfrzdrv = new NetlistPort("nfrzdrv", NetlistPort.INPUT);
				list.add(hip256_nfrzdrv);

				NetlistPort hip256_plniotri = new NetlistPort("plniotri", NetlistPort.INPUT);
				list.add(hip256_plniotri);

				NetlistPort hip256_csebrddata = new NetlistPort("csebrddata", NetlistPort.INPUT, 31, 0);
				list.add(hip256_csebrddata);

				NetlistPort hip256_csebrddataparity = new NetlistPort("csebrddataparity", NetlistPort.INPUT, 3, 0);
				list.add(hip256_csebrddataparity);

				NetlistPort hip256_csebrdresponse = new NetlistPort("csebrdresponse", NetlistPort.INPUT, 2, 0);
				list.add(hip256_csebrdresponse);

				NetlistPort hip256_csebwaitrequest = new NetlistPort("csebwaitrequest", NetlistPort.INPUT);
				list.add(hip256_csebwaitrequest);

				NetlistPort hip256_csebwrresponse = new NetlistPort("csebwrresponse", NetlistPort.INPUT, 2, 0);
				list.add(hip256_csebwrresponse);

				NetlistPort hip256_csebwrrespvalid = new NetlistPort("csebwrrespvalid", NetlistPort.INPUT);
				list.add(hip256_csebwrrespvalid);

				NetlistPort hip256_dbgpipex1rx = new NetlistPort("dbgpipex1rx", NetlistPort.INPUT, 43, 0);
				list.add(hip256_dbgpipex1rx);

				NetlistPort hip256_coreclkout = new NetlistPort("coreclkout", NetlistPort.OUTPUT);
				list.add(hip256_coreclkout);

				NetlistPort hip256_currentspeed = new NetlistPort("currentspeed", NetlistPort.OUTPUT, 1, 0);
				list.add(hip256_currentspeed);

				NetlistPort hip256_derr_cor_ext_rcv = new NetlistPort("derr_cor_ext_rcv", NetlistPort.OUTPUT);
				list.add(hip256_derr_cor_ext_rcv);

				NetlistPort hip256_derr_cor_ext_rcv1 = new NetlistPort("derr_cor_ext_rcv1", NetlistPort.OUTPUT);
				list.add(hip256_derr_cor_ext_rcv1);

				NetlistPort hip256_derr_cor_ext_rpl = new NetlistPort("derr_cor_ext_rpl", NetlistPort.OUTPUT);
				list.add(hip256_derr_cor_ext_rpl);

				NetlistPort hip256_derr_rpl = new NetlistPort("derr_rpl", NetlistPort.OUTPUT);
				list.add(hip256_derr_rpl);

				NetlistPort hip256_dlup = new NetlistPort("dlup", NetlistPort.OUTPUT);
				list.add(hip256_dlup);

				NetlistPort hip256_dlup_exit = new NetlistPort("dlup_exit", NetlistPort.OUTPUT);
				list.add(hip256_dlup_exit);

				NetlistPort hip256_ratetiedtognd = new NetlistPort("ratetiedtognd", NetlistPort.OUTPUT);
				list.add(hip256_ratetiedtognd);

				NetlistPort hip256_resetstatus = new NetlistPort("resetstatus", NetlistPort.OUTPUT);
				list.add(hip256_resetstatus);

				NetlistPort hip256_ev128ns = new NetlistPort("ev128ns", NetlistPort.OUTPUT);
				list.add(hip256_ev128ns);

				NetlistPort hip256_ev1us = new NetlistPort("ev1us", NetlistPort.OUTPUT);
				list.add(hip256_ev1us);

				NetlistPort hip256_hotrst_exit = new NetlistPort("hotrst_exit", NetlistPort.OUTPUT);
				list.add(hip256_hotrst_exit);

				NetlistPort hip256_int_status = new NetlistPort("int_status", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_int_status);

				NetlistPort hip256_l2_exit = new NetlistPort("l2_exit", NetlistPort.OUTPUT);
				list.add(hip256_l2_exit);

				NetlistPort hip256_lane_act = new NetlistPort("lane_act", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_lane_act);

				NetlistPort hip256_ltssmstate = new NetlistPort("ltssmstate", NetlistPort.OUTPUT, 4, 0);
				list.add(hip256_ltssmstate);

				NetlistPort hip256_rate = new NetlistPort("rate", NetlistPort.OUTPUT, 1, 0);
				list.add(hip256_rate);

				NetlistPort hip256_test_out = new NetlistPort("test_out", NetlistPort.OUTPUT, 127, 0);
				list.add(hip256_test_out);

				NetlistPort hip256_app_int_ack = new NetlistPort("app_int_ack", NetlistPort.OUTPUT);
				list.add(hip256_app_int_ack);

				NetlistPort hip256_app_msi_ack = new NetlistPort("app_msi_ack", NetlistPort.OUTPUT);
				list.add(hip256_app_msi_ack);

				NetlistPort hip256_lmi_ack = new NetlistPort("lmi_ack", NetlistPort.OUTPUT);
				list.add(hip256_lmi_ack);

				NetlistPort hip256_lmi_dout = new NetlistPort("lmi_dout", NetlistPort.OUTPUT, 31, 0);
				list.add(hip256_lmi_dout);

				NetlistPort hip256_pme_to_sr = new NetlistPort("pme_to_sr", NetlistPort.OUTPUT);
				list.add(hip256_pme_to_sr);

				NetlistPort hip256_rx_st_bardec1 = new NetlistPort("rx_st_bardec1", NetlistPort.OUTPUT, 7, 0);
				list.add(hip256_rx_st_bardec1);

				NetlistPort hip256_rx_st_bardec2 = new NetlistPort("rx_st_bardec2", NetlistPort.OUTPUT, 7, 0);
				list.add(hip256_rx_st_bardec2);

				NetlistPort hip256_rx_st_be = new NetlistPort("rx_st_be", NetlistPort.OUTPUT, 31, 0);
				list.add(hip256_rx_st_be);

				// The receive streaming data output mirrors the 256-bit transmit bus. rx_st_be and
				// rx_st_parity are each 32 bits, one bit per byte of it.
				NetlistPort hip256_rx_st_data = new NetlistPort("rx_st_data", NetlistPort.OUTPUT, 255, 0);
				list.add(hip256_rx_st_data);

				NetlistPort hip256_rx_st_empty = new NetlistPort("rx_st_empty", NetlistPort.OUTPUT, 1, 0);
				list.add(hip256_rx_st_empty);

				NetlistPort hip256_rx_st_eop = new NetlistPort("rx_st_eop", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_rx_st_eop);

				NetlistPort hip256_rx_st_err = new NetlistPort("rx_st_err", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_rx_st_err);

				NetlistPort hip256_rx_st_parity = new NetlistPort("rx_st_parity", NetlistPort.OUTPUT, 31, 0);
				list.add(hip256_rx_st_parity);

				NetlistPort hip256_rx_st_sop = new NetlistPort("rx_st_sop", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_rx_st_sop);

				// Here rx_st_valid is 4 bits [3:0], while the transmit-side tx_st_valid above is a
				// single bit.
				NetlistPort hip256_rx_st_valid = new NetlistPort("rx_st_valid", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_rx_st_valid);

				NetlistPort hip256_serr_out = new NetlistPort("serr_out", NetlistPort.OUTPUT);
				list.add(hip256_serr_out);

				NetlistPort hip256_swdnout = new NetlistPort("swdnout", NetlistPort.OUTPUT, 6, 0);
				list.add(hip256_swdnout);

				NetlistPort hip256_swupout = new NetlistPort("swupout", NetlistPort.OUTPUT, 2, 0);
				list.add(hip256_swupout);

				NetlistPort hip256_tl_cfg_add = new NetlistPort("tl_cfg_add", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_tl_cfg_add);

				NetlistPort hip256_tl_cfg_ctl = new NetlistPort("tl_cfg_ctl", NetlistPort.OUTPUT, 31, 0);
				list.add(hip256_tl_cfg_ctl);

				NetlistPort hip256_tl_cfg_sts = new NetlistPort("tl_cfg_sts", NetlistPort.OUTPUT, 52, 0);
				list.add(hip256_tl_cfg_sts);

				NetlistPort hip256_tx_cred_datafccp = new NetlistPort("tx_cred_datafccp", NetlistPort.OUTPUT, 11, 0);
				list.add(hip256_tx_cred_datafccp);

				NetlistPort hip256_tx_cred_datafcnp = new NetlistPort("tx_cred_datafcnp", NetlistPort.OUTPUT, 11, 0);
				list.add(hip256_tx_cred_datafcnp);

				NetlistPort hip256_tx_cred_datafcp = new NetlistPort("tx_cred_datafcp", NetlistPort.OUTPUT, 11, 0);
				list.add(hip256_tx_cred_datafcp);

				NetlistPort hip256_tx_cred_fchipcons = new NetlistPort("tx_cred_fchipcons", NetlistPort.OUTPUT, 5, 0);
				list.add(hip256_tx_cred_fchipcons);

				NetlistPort hip256_tx_cred_fcinfinite = new NetlistPort("tx_cred_fcinfinite", NetlistPort.OUTPUT, 5, 0);
				list.add(hip256_tx_cred_fcinfinite);

				NetlistPort hip256_tx_cred_hdrfccp = new NetlistPort("tx_cred_hdrfccp", NetlistPort.OUTPUT, 7, 0);
				list.add(hip256_tx_cred_hdrfccp);

				NetlistPort hip256_tx_cred_hdrfcnp = new NetlistPort("tx_cred_hdrfcnp", NetlistPort.OUTPUT, 7, 0);
				list.add(hip256_tx_cred_hdrfcnp);

				NetlistPort hip256_tx_cred_hdrfcp = new NetlistPort("tx_cred_hdrfcp", NetlistPort.OUTPUT, 7, 0);
				list.add(hip256_tx_cred_hdrfcp);

				NetlistPort hip256_tx_st_ready = new NetlistPort("tx_st_ready", NetlistPort.OUTPUT);
				list.add(hip256_tx_st_ready);

				NetlistPort hip256_csebaddr = new NetlistPort("csebaddr", NetlistPort.OUTPUT, 32, 0);
				list.add(hip256_csebaddr);

				NetlistPort hip256_csebaddrparity = new NetlistPort("csebaddrparity", NetlistPort.OUTPUT, 4, 0);
				list.add(hip256_csebaddrparity);

				NetlistPort hip256_csebbe = new NetlistPort("csebbe", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_csebbe);

				NetlistPort hip256_csebisshadow = new NetlistPort("csebisshadow", NetlistPort.OUTPUT);
				list.add(hip256_csebisshadow);

				NetlistPort hip256_csebrden = new NetlistPort("csebrden", NetlistPort.OUTPUT);
				list.add(hip256_csebrden);

				NetlistPort hip256_csebwrdata = new NetlistPort("csebwrdata", NetlistPort.OUTPUT, 31, 0);
				list.add(hip256_csebwrdata);

				NetlistPort hip256_csebwrdataparity = new NetlistPort("csebwrdataparity", NetlistPort.OUTPUT, 3, 0);
				list.add(hip256_csebwrdataparity);

				NetlistPort hip256_csebwren = new NetlistPort("csebwren", NetlistPort.OUTPUT);
				list.add(hip256_csebwren);

				NetlistPort hip256_csebwrrespreq = new NetlistPort("csebwrrespreq", NetlistPort.OUTPUT);
				list.add(hip256_csebwrrespreq);

				NetlistPort hip256_bistdonearcv = new NetlistPort("bistdonearcv", NetlistPort.OUTPUT);
				list.add(hip256_bistdonearcv);

				NetlistPort hip256_bistdonearcv1 = new NetlistPort("bistdonearcv1", NetlistPort.OUTPUT);
				list.add(hip256_bistdonearcv1);

				NetlistPort hip256_bistdonearpl = new NetlistPort("bistdonearpl", NetlistPort.OUTPUT);
				list.add(hip256_bistdonearpl);

				NetlistPort hip256_bistdonebrcv = new NetlistPort("bistdonebrcv", NetlistPort.OUTPUT);
				list.add(hip256_bistdonebrcv);

				NetlistPort hip256_bistdonebrcv1 = new NetlistPort("bistdonebrcv1", NetlistPort.OUTPUT);
				list.add(hip256_bistdonebrcv1);

				NetlistPort hip256_bistdonebrpl = new NetlistPort("bistdonebrpl", NetlistPort.OUTPUT);
				list.add(hip256_bistdonebrpl);

				NetlistPort hip256_bistpassrcv = new NetlistPort("bistpassrcv", NetlistPort.OUTPUT);
				list.add(hip256_bistpassrcv);

				NetlistPort hip256_bistpassrcv1 = new NetlistPort("bistpassrcv1", NetlistPort.OUTPUT);
				list.add(hip256_bistpassrcv1);

				NetlistPort hip256_bistpassrpl = new NetlistPort("bistpassrpl", NetlistPort.OUTPUT);
				list.add(hip256_bistpassrpl);

				NetlistPort hip256_bistscanoutrcv = new NetlistPort("bistscanoutrcv", NetlistPort.OUTPUT);
				list.add(hip256_bistscanoutrcv);

				NetlistPort hip256_bistscanoutrcv1 = new NetlistPort("bistscanoutrcv1", NetlistPort.OUTPUT);
				list.add(hip256_bistscanoutrcv1);

				NetlistPort hip256_bistscanoutrpl = new NetlistPort("bistscanoutrpl", NetlistPort.OUTPUT);
				list.add(hip256_bistscanoutrpl);

				NetlistPort hip256_memredscout = new NetlistPort("memredscout", NetlistPort.OUTPUT);
				list.add(hip256_memredscout);

				NetlistPort hip256_memregscanout = new NetlistPort("memregscanout", NetlistPort.OUTPUT);
				list.add(hip256_memregscanout);

				NetlistPort hip256_wakeoen = new NetlistPort("wakeoen", NetlistPort.OUTPUT);
				list.add(hip256_wakeoen);

			} else if (m_param_hip_enable.getValue().equalsIgnoreCase("1"))
			{
				// The default Avalon slave address width is 20 bits. It is only changed when the
				// core sits under SOPC Builder as a PCI master.
				int nCG_AVALON_S_ADDR_WIDTH = 20;

				// Under SOPC Builder the slave address widens by log2 of the pane count
				if (m_param_under_sopc.getValue().equalsIgnoreCase("true")
						&& m_module.getValue("p_pci_master", Boolean.class).booleanValue())
				{
					// The width becomes the pane size plus log2 of the pane count. For example,
					// pane size 20 with 8 panes gives 23. A count that is not a power of two from
					// 1 to 512 matches no case and keeps the default 20. The casts throw if
					// m_module returns a non-Integer, and getPorts then returns null.
					switch (m_module.getValue("p_avalon_pane_count", Integer.class).intValue())
					{
					// A single pane adds no address bits, so the width equals the pane size.
					case 1:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue();
						break;
					case 2:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 1;
						break;
					case 4:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 2;
						break;
					case 8:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 3;
						break;
					case 16:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 4;
						break;
					case 32:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 5;
						break;
					case 64:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 6;
						break;
					case 128:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 7;
						break;
					case 256:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 8;
						break;
					case 512:
						nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
								.intValue() + 9;
						break;
					}

				}
				// This hard IP branch covers hard IP on any family other than the two Stratix V
				// names. Those two are caught by the branch above whenever hip enable is "1".
				NetlistPort hip_AvlClk_i = new NetlistPort("AvlClk_i", NetlistPort.INPUT);
				list.add(hip_AvlClk_i);

				NetlistPort hip_CraAddress_i = new NetlistPort("CraAddress_i", NetlistPort.INPUT, 11, 0);
				list.add(hip_CraAddress_i);

				NetlistPort hip_CraByteEnable_i = new NetlistPort("CraByteEnable_i", NetlistPort.INPUT, 3, 0);
				list.add(hip_CraByteEnable_i);

				NetlistPort hip_CraChipSelect_i = new NetlistPort("CraChipSelect_i", NetlistPort.INPUT);
				list.add(hip_CraChipSelect_i);

				NetlistPort hip_CraRead = new NetlistPort("CraRead", NetlistPort.INPUT);
				list.add(hip_CraRead);

				NetlistPort hip_CraWrite = new NetlistPort("CraWrite", NetlistPort.INPUT);
				list.add(hip_CraWrite);

				NetlistPort hip_CraWriteData_i = new NetlistPort("CraWriteData_i", NetlistPort.INPUT, 31, 0);
				list.add(hip_CraWriteData_i);

				NetlistPort hip_Rstn_i = new NetlistPort("Rstn_i", NetlistPort.INPUT);
				list.add(hip_Rstn_i);

				NetlistPort hip_RxmIrqNum_i = new NetlistPort("RxmIrqNum_i", NetlistPort.INPUT, 6 - 1, 0);
				list.add(hip_RxmIrqNum_i);

				NetlistPort hip_RxmIrq_i = new NetlistPort("RxmIrq_i", NetlistPort.INPUT);
				list.add(hip_RxmIrq_i);

				NetlistPort hip_RxmReadDataValid_i = new NetlistPort("RxmReadDataValid_i", NetlistPort.INPUT);
				list.add(hip_RxmReadDataValid_i);

				NetlistPort hip_RxmReadData_i = new NetlistPort("RxmReadData_i", NetlistPort.INPUT, 64 - 1, 0);
				list.add(hip_RxmReadData_i);

				NetlistPort hip_RxmWaitRequest_i = new NetlistPort("RxmWaitRequest_i", NetlistPort.INPUT);
				list.add(hip_RxmWaitRequest_i);

				// The msb is width minus 4, so the port holds width minus 3 bits. The default 20
				// gives TxsAddress_i[16:0], 17 bits. The 3 dropped low bits match the 8 byte lanes
				// selected by TxsByteEnable_i.
				NetlistPort hip_TxsAddress_i = new NetlistPort("TxsAddress_i", NetlistPort.INPUT, nCG_AVALON_S_ADDR_WIDTH - 4, 0);
				list.add(hip_TxsAddress_i);

				NetlistPort hip_TxsBurstCount_i = new NetlistPort("TxsBurstCount_i", NetlistPort.INPUT, 10 - 1, 0);
				list.add(hip_TxsBurstCount_i);

				// TxsByteEnable_i has 8 bits, one for each byte of the 64-bit TxsWriteData_i.
				NetlistPort hip_TxsByteEnable_i = new NetlistPort("TxsByteEnable_i", NetlistPort.INPUT, 7, 0);
				list.add(hip_TxsByteEnable_i);

				NetlistPort hip_TxsChipSelect_i = new NetlistPort("TxsChipSelect_i", NetlistPort.INPUT);
				list.add(hip_TxsChipSelect_i);

				NetlistPort hip_TxsRead_i = new NetlistPort("TxsRead_i", NetlistPort.INPUT);
				list.add(hip_TxsRead_i);

				NetlistPort hip_TxsWriteData_i = new NetlistPort("TxsWriteData_i", NetlistPort.INPUT, 64 - 1, 0);
				list.add(hip_TxsWriteData_i);

				NetlistPort hip_TxsWrite_i = new NetlistPort("TxsWrite_i", NetlistPort.INPUT);
				list.add(hip_TxsWrite_i);

				NetlistPort hip_aer_msi_num = new NetlistPort("aer_msi_num", NetlistPort.INPUT, 5 - 1, 0);
				list.add(hip_aer_msi_num);

				NetlistPort hip_app_int_sts = new NetlistPort("app_int_sts", NetlistPort.INPUT);
				list.add(hip_app_int_sts);

				NetlistPort hip_app_msi_num = new NetlistPort("app_msi_num", NetlistPort.INPUT, 5 - 1, 0);
				list.add(hip_app_msi_num);

				NetlistPort hip_app_msi_req = new NetlistPort("app_msi_req", NetlistPort.INPUT);
				list.add(hip_app_msi_req);

				NetlistPort hip_app_msi_tc = new NetlistPort("app_msi_tc", NetlistPort.INPUT, 3 - 1, 0);
				list.add(hip_app_msi_tc);

				// Each reconfiguration input is exposed only when "p_enable_pcie_hip_dprio" is
				// "Enable" in any letter case; otherwise it is grounded. The private is looked up
				// again for every port. If the lookup yields null, the getValue call throws and
				// getPorts returns null.
				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_address = new NetlistPort("avs_pcie_reconfig_address", NetlistPort.INPUT,
							7, 0);
					list.add(hip_avs_pcie_reconfig_address);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_address = new NetlistPort("avs_pcie_reconfig_address", NetlistPort.INPUT,
							7, 0, "gnd");
					list.add(hip_avs_pcie_reconfig_address);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_chipselect = new NetlistPort("avs_pcie_reconfig_chipselect", NetlistPort.INPUT);
					list.add(hip_avs_pcie_reconfig_chipselect);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_chipselect = new NetlistPort("avs_pcie_reconfig_chipselect", NetlistPort.INPUT,
							"gnd");
					list.add(hip_avs_pcie_reconfig_chipselect);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_clk = new NetlistPort("avs_pcie_reconfig_clk", NetlistPort.INPUT);
					list.add(hip_avs_pcie_reconfig_clk);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_clk = new NetlistPort("avs_pcie_reconfig_clk", NetlistPort.INPUT, "gnd");
					list.add(hip_avs_pcie_reconfig_clk);
				}
				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_read = new NetlistPort("avs_pcie_reconfig_read", NetlistPort.INPUT);
					list.add(hip_avs_pcie_reconfig_read);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_read = new NetlistPort("avs_pcie_reconfig_read", NetlistPort.INPUT, "gnd");
					list.add(hip_avs_pcie_reconfig_read);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_rstn = new NetlistPort("avs_pcie_reconfig_rstn", NetlistPort.INPUT);
					list.add(hip_avs_pcie_reconfig_rstn);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_rstn = new NetlistPort("avs_pcie_reconfig_rstn", NetlistPort.INPUT, "gnd");
					list.add(hip_avs_pcie_reconfig_rstn);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_write = new NetlistPort("avs_pcie_reconfig_write", NetlistPort.INPUT);
					list.add(hip_avs_pcie_reconfig_write);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_write = new NetlistPort("avs_pcie_reconfig_write", NetlistPort.INPUT, "gnd");
					list.add(hip_avs_pcie_reconfig_write);
				}

				if (((WriteableStringPrivate) getPrivate("p_enable_pcie_hip_dprio"))
						.getValue().equalsIgnoreCase("Enable"))
				{
					NetlistPort hip_avs_pcie_reconfig_writedata = new NetlistPort("avs_pcie_reconfig_writedata", NetlistPort.INPUT,
							15, 0);
					list.add(hip_avs_pcie_reconfig_writedata);
				} else
				{

					NetlistPort hip_avs_pcie_reconfig_writedata = new NetlistPort("avs_pcie_reconfig_writedata", NetlistPort.INPUT,
							15, 0, "gnd");
					list.add(hip_avs_pcie_reconfig_writedata);
				}

				NetlistPort hip_core_clk_in = new NetlistPort("core_clk_in", NetlistPort.INPUT);
				list.add(hip_core_clk_in);

				NetlistPort hip_cpl_err = new NetlistPort("cpl_err", NetlistPort.INPUT, 7 - 1, 0);
				list.add(hip_cpl_err);

				NetlistPort hip_cpl_pending = new NetlistPort("cpl_pending", NetlistPort.INPUT);
				list.add(hip_cpl_pending);

				NetlistPort hip_crst = new NetlistPort("crst", NetlistPort.INPUT);
				list.add(hip_crst);

				NetlistPort hip_hpg_ctrler = new NetlistPort("hpg_ctrler", NetlistPort.INPUT, 5 - 1, 0);
				list.add(hip_hpg_ctrler);

				NetlistPort hip_lmi_addr = new NetlistPort("lmi_addr", NetlistPort.INPUT, 12 - 1, 0);
				list.add(hip_lmi_addr);

				NetlistPort hip_lmi_din = new NetlistPort("lmi_din", NetlistPort.INPUT, 32 - 1, 0);
				list.add(hip_lmi_din);

				NetlistPort hip_lmi_rden = new NetlistPort("lmi_rden", NetlistPort.INPUT);
				list.add(hip_lmi_rden);

				NetlistPort hip_lmi_wren = new NetlistPort("lmi_wren", NetlistPort.INPUT);
				list.add(hip_lmi_wren);

				// Same mode rule as the Stratix V branch: free for "Endpoint / Root Port",
				// otherwise gnd for Native Endpoint, "2" for Root Port and "1" for anything else.
				if (m_param_port_type.getValue().equals("Endpoint / Root Port"))
				{
					NetlistPort hip_mode = new NetlistPort("mode", NetlistPort.INPUT, 2 - 1, 0);
					list.add(hip_mode);
				} else
				{
					NetlistPort hip_mode = new NetlistPort("mode", NetlistPort.INPUT, 2 - 1, 0,
							m_param_port_type.getValue().equals("Native Endpoint") ? "gnd"
									: (m_param_port_type.getValue().equals("Root Port")) ? "2" : "1");
					list.add(hip_mode);
				}

				NetlistPort hip_npor = new NetlistPort("npor", NetlistPort.INPUT);
				list.add(hip_npor);

				NetlistPort hip_pclk_central = new NetlistPort("pclk_central", NetlistPort.INPUT);
				list.add(hip_pclk_central);

				NetlistPort hip_pclk_ch0 = new NetlistPort("pclk_ch0", NetlistPort.INPUT);
				list.add(hip_pclk_ch0);

				NetlistPort hip_pex_msi_num = new NetlistPort("pex_msi_num", NetlistPort.INPUT, 5 - 1, 0);
				list.add(hip_pex_msi_num);

				NetlistPort hip_pld_clk = new NetlistPort("pld_clk", NetlistPort.INPUT);
				list.add(hip_pld_clk);

				NetlistPort hip_pll_fixed_clk = new NetlistPort("pll_fixed_clk", NetlistPort.INPUT);
				list.add(hip_pll_fixed_clk);

				NetlistPort hip_pm_auxpwr = new NetlistPort("pm_auxpwr", NetlistPort.INPUT);
				list.add(hip_pm_auxpwr);

				NetlistPort hip_pm_data = new NetlistPort("pm_data", NetlistPort.INPUT, 10 - 1, 0);
				list.add(hip_pm_data);

				NetlistPort hip_pm_event = new NetlistPort("pm_event", NetlistPort.INPUT);
				list.add(hip_pm_event);

				NetlistPort hip_pme_to_cr = new NetlistPort("pme_to_cr", NetlistPort.INPUT);
				list.add(hip_pme_to_cr);

				NetlistPort hip_rc_areset = new NetlistPort("rc_areset", NetlistPort.INPUT);
				list.add(hip_rc_areset);

				NetlistPort hip_rc_inclk_eq_125mhz = new NetlistPort("rc_inclk_eq_125mhz", NetlistPort.INPUT);
				list.add(hip_rc_inclk_eq_125mhz);

				NetlistPort hip_rc_pll_locked = new NetlistPort("rc_pll_locked", NetlistPort.INPUT);
				list.add(hip_rc_pll_locked);

				NetlistPort hip_rc_rx_pll_locked_one = new NetlistPort("rc_rx_pll_locked_one", NetlistPort.INPUT);
				list.add(hip_rc_rx_pll_locked_one);

				NetlistPort hip_rx_st_mask0 = new NetlistPort("rx_st_mask0", NetlistPort.INPUT);
				list.add(hip_rx_st_mask0);

				NetlistPort hip_rx_st_ready0 = new NetlistPort("rx_st_ready0", NetlistPort.INPUT);
				list.add(hip_rx_st_ready0);

				NetlistPort hip_srst = new NetlistPort("srst", NetlistPort.INPUT);
				list.add(hip_srst);

				// In this branch swdn_in and swup_in are always grounded, whatever the port type.
				NetlistPort hip_swdn_in = new NetlistPort("swdn_in", NetlistPort.INPUT, 3 - 1, 0, "gnd");
				list.add(hip_swdn_in);

				NetlistPort hip_swup_in = new NetlistPort("swup_in", NetlistPort.INPUT, 7 - 1, 0, "gnd");
				list.add(hip_swup_in);

				// test_in is 40 bits [39:0] here, compared with 32 bits in the Stratix V and
				// soft-core layouts.
				NetlistPort hip_test_in = new NetlistPort("test_in", NetlistPort.INPUT, 40 - 1, 0);
				list.add(hip_test_in);

				// Fixed by the link common clock parameter, as in the Stratix V branch.
				NetlistPort tl_slotclk_cfg = new NetlistPort("tl_slotclk_cfg",
						NetlistPort.INPUT,
						(m_param_link_common_clock.getBooleanValue()) ? "vcc" : "gnd");
				list.add(tl_slotclk_cfg);

				// In this block and the ones below it, every tlbp_* input is exposed only for the
				// TLBypass interface. For any other interface it is grounded with the same width,
				// so the port set keeps the same names either way.
				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_aspm_cr0 = new NetlistPort("tlbp_dl_aspm_cr0", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_aspm_cr0);
				} else
				{
					NetlistPort hip_tlbp_dl_aspm_cr0 = new NetlistPort("tlbp_dl_aspm_cr0", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_aspm_cr0);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_comclk_reg = new NetlistPort("tlbp_dl_comclk_reg", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_comclk_reg);
				} else
				{
					NetlistPort hip_tlbp_dl_comclk_reg = new NetlistPort("tlbp_dl_comclk_reg", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_comclk_reg);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ctrl_link2 = new NetlistPort("tlbp_dl_ctrl_link2", NetlistPort.INPUT, 13 - 1, 0);
					list.add(hip_tlbp_dl_ctrl_link2);
				} else
				{
					NetlistPort hip_tlbp_dl_ctrl_link2 = new NetlistPort("tlbp_dl_ctrl_link2", NetlistPort.INPUT, 13 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_ctrl_link2);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_data_upfc = new NetlistPort("tlbp_dl_data_upfc", NetlistPort.INPUT, 12 - 1, 0);
					list.add(hip_tlbp_dl_data_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_data_upfc = new NetlistPort("tlbp_dl_data_upfc", NetlistPort.INPUT, 12 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_data_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_hdr_upfc = new NetlistPort("tlbp_dl_hdr_upfc", NetlistPort.INPUT, 8 - 1, 0);
					list.add(hip_tlbp_dl_hdr_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_hdr_upfc = new NetlistPort("tlbp_dl_hdr_upfc", NetlistPort.INPUT, 8 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_hdr_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_inh_dllp = new NetlistPort("tlbp_dl_inh_dllp", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_inh_dllp);
				} else
				{
					NetlistPort hip_tlbp_dl_inh_dllp = new NetlistPort("tlbp_dl_inh_dllp", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_inh_dllp);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_maxpload_dcr = new NetlistPort("tlbp_dl_maxpload_dcr", NetlistPort.INPUT, 3 - 1, 0);
					list.add(hip_tlbp_dl_maxpload_dcr);
				} else
				{
					NetlistPort hip_tlbp_dl_maxpload_dcr = new NetlistPort("tlbp_dl_maxpload_dcr", NetlistPort.INPUT, 3 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_maxpload_dcr);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_phycfg = new NetlistPort("tlbp_dl_req_phycfg", NetlistPort.INPUT, 4 - 1, 0);
					list.add(hip_tlbp_dl_req_phycfg);
				} else
				{
					NetlistPort hip_tlbp_dl_req_phycfg = new NetlistPort("tlbp_dl_req_phycfg", NetlistPort.INPUT, 4 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_req_phycfg);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_phypm = new NetlistPort("tlbp_dl_req_phypm", NetlistPort.INPUT, 4 - 1, 0);
					list.add(hip_tlbp_dl_req_phypm);
				} else
				{
					NetlistPort hip_tlbp_dl_req_phypm = new NetlistPort("tlbp_dl_req_phypm", NetlistPort.INPUT, 4 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_req_phypm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_upfc = new NetlistPort("tlbp_dl_req_upfc", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_req_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_req_upfc = new NetlistPort("tlbp_dl_req_upfc", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_req_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_req_wake = new NetlistPort("tlbp_dl_req_wake", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_req_wake);
				} else
				{
					NetlistPort hip_tlbp_dl_req_wake = new NetlistPort("tlbp_dl_req_wake", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_req_wake);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rx_ecrcchk = new NetlistPort("tlbp_dl_rx_ecrcchk", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_rx_ecrcchk);
				} else
				{
					NetlistPort hip_tlbp_dl_rx_ecrcchk = new NetlistPort("tlbp_dl_rx_ecrcchk", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_rx_ecrcchk);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_snd_upfc = new NetlistPort("tlbp_dl_snd_upfc", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_snd_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_snd_upfc = new NetlistPort("tlbp_dl_snd_upfc", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_snd_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_tx_reqpm = new NetlistPort("tlbp_dl_tx_reqpm", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_tx_reqpm);
				} else
				{
					NetlistPort hip_tlbp_dl_tx_reqpm = new NetlistPort("tlbp_dl_tx_reqpm", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_tx_reqpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_tx_typpm = new NetlistPort("tlbp_dl_tx_typpm", NetlistPort.INPUT, 3 - 1, 0);
					list.add(hip_tlbp_dl_tx_typpm);
				} else
				{
					NetlistPort hip_tlbp_dl_tx_typpm = new NetlistPort("tlbp_dl_tx_typpm", NetlistPort.INPUT, 3 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_tx_typpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_txcfg_extsy = new NetlistPort("tlbp_dl_txcfg_extsy", NetlistPort.INPUT);
					list.add(hip_tlbp_dl_txcfg_extsy);
				} else
				{
					NetlistPort hip_tlbp_dl_txcfg_extsy = new NetlistPort("tlbp_dl_txcfg_extsy", NetlistPort.INPUT, "gnd");
					list.add(hip_tlbp_dl_txcfg_extsy);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_typ_upfc = new NetlistPort("tlbp_dl_typ_upfc", NetlistPort.INPUT, 2 - 1, 0);
					list.add(hip_tlbp_dl_typ_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_typ_upfc = new NetlistPort("tlbp_dl_typ_upfc", NetlistPort.INPUT, 2 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_typ_upfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vc_ctrl = new NetlistPort("tlbp_dl_vc_ctrl", NetlistPort.INPUT, 8 - 1, 0);
					list.add(hip_tlbp_dl_vc_ctrl);
				} else
				{
					NetlistPort hip_tlbp_dl_vc_ctrl = new NetlistPort("tlbp_dl_vc_ctrl", NetlistPort.INPUT, 8 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_vc_ctrl);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vcid_map = new NetlistPort("tlbp_dl_vcid_map", NetlistPort.INPUT, 24 - 1, 0);
					list.add(hip_tlbp_dl_vcid_map);
				} else
				{
					NetlistPort hip_tlbp_dl_vcid_map = new NetlistPort("tlbp_dl_vcid_map", NetlistPort.INPUT, 24 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_vcid_map);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vcid_upfc = new NetlistPort("tlbp_dl_vcid_upfc", NetlistPort.INPUT, 3 - 1, 0);
					list.add(hip_tlbp_dl_vcid_upfc);
				} else
				{
					NetlistPort hip_tlbp_dl_vcid_upfc = new NetlistPort("tlbp_dl_vcid_upfc", NetlistPort.INPUT, 3 - 1, 0, "gnd");
					list.add(hip_tlbp_dl_vcid_upfc);
				}

				// Channel 0 streaming ports are always exposed. Only the channel 1 set below
				// varies.
				NetlistPort hip_tx_st_data0 = new NetlistPort("tx_st_data0", NetlistPort.INPUT, 64 - 1, 0);
				list.add(hip_tx_st_data0);

				NetlistPort hip_tx_st_data0_p1 = new NetlistPort("tx_st_data0_p1", NetlistPort.INPUT, 64 - 1, 0);
				list.add(hip_tx_st_data0_p1);

				NetlistPort hip_tx_st_eop0 = new NetlistPort("tx_st_eop0", NetlistPort.INPUT);
				list.add(hip_tx_st_eop0);

				NetlistPort hip_tx_st_eop0_p1 = new NetlistPort("tx_st_eop0_p1", NetlistPort.INPUT);
				list.add(hip_tx_st_eop0_p1);

				NetlistPort hip_tx_st_err0 = new NetlistPort("tx_st_err0", NetlistPort.INPUT);
				list.add(hip_tx_st_err0);

				NetlistPort hip_tx_st_sop0 = new NetlistPort("tx_st_sop0", NetlistPort.INPUT);
				list.add(hip_tx_st_sop0);

				NetlistPort hip_tx_st_sop0_p1 = new NetlistPort("tx_st_sop0_p1", NetlistPort.INPUT);
				list.add(hip_tx_st_sop0_p1);

				NetlistPort hip_tx_st_valid0 = new NetlistPort("tx_st_valid0", NetlistPort.INPUT);
				list.add(hip_tx_st_valid0);

				// Second channel inputs are tied off unless it is in use
				if (m_param_virtual_channels.getIntegerValue() < 2
						&& !m_param_app_signal_interface.getValue().equalsIgnoreCase(
								IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					// TLBypass keeps the channel 1 inputs exposed even with a single virtual
					// channel. Only a single-channel core without TLBypass grounds them.
					NetlistPort hip_rx_st_mask1 = new NetlistPort("rx_st_mask1", NetlistPort.INPUT, "gnd");
					list.add(hip_rx_st_mask1);

					NetlistPort hip_rx_st_ready1 = new NetlistPort("rx_st_ready1", NetlistPort.INPUT, "gnd");
					list.add(hip_rx_st_ready1);

					NetlistPort hip_tx_st_data1 = new NetlistPort("tx_st_data1", NetlistPort.INPUT, 64 - 1, 0, "gnd");
					list.add(hip_tx_st_data1);

					NetlistPort hip_tx_st_data1_p1 = new NetlistPort("tx_st_data1_p1", NetlistPort.INPUT, 64 - 1, 0, "gnd");
					list.add(hip_tx_st_data1_p1);

					NetlistPort hip_tx_st_eop1 = new NetlistPort("tx_st_eop1", NetlistPort.INPUT, "gnd");
					list.add(hip_tx_st_eop1);

					NetlistPort hip_tx_st_eop1_p1 = new NetlistPort("tx_st_eop1_p1", NetlistPort.INPUT, "gnd");
					list.add(hip_tx_st_eop1_p1);

					NetlistPort hip_tx_st_err1 = new NetlistPort("tx_st_err1", NetlistPort.INPUT, "gnd");
					list.add(hip_tx_st_err1);

					NetlistPort hip_tx_st_sop1 = new NetlistPort("tx_st_sop1", NetlistPort.INPUT, "gnd");
					list.add(hip_tx_st_sop1);

					NetlistPort hip_tx_st_sop1_p1 = new NetlistPort("tx_st_sop1_p1", NetlistPort.INPUT, "gnd");
					list.add(hip_tx_st_sop1_p1);

					NetlistPort hip_tx_st_valid1 = new NetlistPort("tx_st_valid1", NetlistPort.INPUT, "gnd");
					list.add(hip_tx_st_valid1);

				} else
				{
					// Exposed when there are 2 or more virtual channels, or when the interface is
					// TLBypass.
					NetlistPort hip_rx_st_mask1 = new NetlistPort("rx_st_mask1", NetlistPort.INPUT);
					list.add(hip_rx_st_mask1);

					NetlistPort hip_rx_st_ready1 = new NetlistPort("rx_st_ready1", NetlistPort.INPUT);
					list.add(hip_rx_st_ready1);

					NetlistPort hip_tx_st_data1 = new NetlistPort("tx_st_data1", NetlistPort.INPUT, 64 - 1, 0);
					list.add(hip_tx_st_data1);

					NetlistPort hip_tx_st_data1_p1 = new NetlistPort("tx_st_data1_p1", NetlistPort.INPUT, 64 - 1, 0);
					list.add(hip_tx_st_data1_p1);

					NetlistPort hip_tx_st_eop1 = new NetlistPort("tx_st_eop1", NetlistPort.INPUT);
					list.add(hip_tx_st_eop1);

					NetlistPort hip_tx_st_eop1_p1 = new NetlistPort("tx_st_eop1_p1", NetlistPort.INPUT);
					list.add(hip_tx_st_eop1_p1);

					NetlistPort hip_tx_st_err1 = new NetlistPort("tx_st_err1", NetlistPort.INPUT);
					list.add(hip_tx_st_err1);

					NetlistPort hip_tx_st_sop1 = new NetlistPort("tx_st_sop1", NetlistPort.INPUT);
					list.add(hip_tx_st_sop1);

					NetlistPort hip_tx_st_sop1_p1 = new NetlistPort("tx_st_sop1_p1", NetlistPort.INPUT);
					list.add(hip_tx_st_sop1_p1);

					NetlistPort hip_tx_st_valid1 = new NetlistPort("tx_st_valid1", NetlistPort.INPUT);
					list.add(hip_tx_st_valid1);

				}

				// PIPE inputs of the used lanes are 8 data bits [7:0] with 1 k bit. The second
				// loop repeats them, grounded, up to lane 7.
				for (int i = 0; i < nLanes; i++)
				{
					NetlistPort hip_phystatus_ext = new NetlistPort("phystatus" + i + "_ext", NetlistPort.INPUT);
					list.add(hip_phystatus_ext);

					NetlistPort hip_rxdata_ext = new NetlistPort("rxdata" + i + "_ext", NetlistPort.INPUT, 8 - 1, 0);
					list.add(hip_rxdata_ext);

					NetlistPort hip_rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", NetlistPort.INPUT);
					list.add(hip_rxdatak_ext);

					NetlistPort hip_rxelecidle_ext = new NetlistPort("rxelecidle" + i + "_ext", NetlistPort.INPUT);
					list.add(hip_rxelecidle_ext);

					NetlistPort hip_rxstatus_ext = new NetlistPort("rxstatus" + i + "_ext", NetlistPort.INPUT, 3 - 1, 0);
					list.add(hip_rxstatus_ext);

					NetlistPort hip_rxvalid_ext = new NetlistPort("rxvalid" + i + "_ext", NetlistPort.INPUT);
					list.add(hip_rxvalid_ext);
				}

				// Grounds the same PIPE inputs for lanes nLanes to 7, so all 8 lanes are always
				// declared.
				for (int i = nLanes; i < 8; i++)
				{
					NetlistPort hip_phystatus_ext = new NetlistPort("phystatus" + i + "_ext", NetlistPort.INPUT, "gnd");
					list.add(hip_phystatus_ext);

					NetlistPort hip_rxdata_ext = new NetlistPort("rxdata" + i + "_ext", NetlistPort.INPUT, 8 - 1, 0, "gnd");
					list.add(hip_rxdata_ext);

					NetlistPort hip_rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", NetlistPort.INPUT, "gnd");
					list.add(hip_rxdatak_ext);

					NetlistPort hip_rxelecidle_ext = new NetlistPort("rxelecidle" + i + "_ext", NetlistPort.INPUT, "gnd");
					list.add(hip_rxelecidle_ext);

					NetlistPort hip_rxstatus_ext = new NetlistPort("rxstatus" + i + "_ext", NetlistPort.INPUT, 3 - 1, 0, "gnd");
					list.add(hip_rxstatus_ext);

					NetlistPort hip_rxvalid_ext = new NetlistPort("rxvalid" + i + "_ext", NetlistPort.INPUT, "gnd");
					list.add(hip_rxvalid_ext);
				}

				// Core outputs of this branch follow. Unused ones are marked OPEN, never grounded.
				NetlistPort hip_CraIrq_o = new NetlistPort("CraIrq_o", NetlistPort.OUTPUT);
				list.add(hip_CraIrq_o);

				NetlistPort hip_CraReadData_o = new NetlistPort("CraReadData_o", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(hip_CraReadData_o);

				NetlistPort hip_CraWaitRequest_o = new NetlistPort("CraWaitRequest_o", NetlistPort.OUTPUT);
				list.add(hip_CraWaitRequest_o);

				NetlistPort hip_RxmAddress_o = new NetlistPort("RxmAddress_o", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(hip_RxmAddress_o);

				NetlistPort hip_RxmBurstCount_o = new NetlistPort("RxmBurstCount_o", NetlistPort.OUTPUT, 10 - 1, 0);
				list.add(hip_RxmBurstCount_o);

				NetlistPort hip_RxmByteEnable_o = new NetlistPort("RxmByteEnable_o", NetlistPort.OUTPUT, 8 - 1, 0);
				list.add(hip_RxmByteEnable_o);

				NetlistPort hip_RxmRead_o = new NetlistPort("RxmRead_o", NetlistPort.OUTPUT);
				list.add(hip_RxmRead_o);

				NetlistPort hip_RxmWriteData_o = new NetlistPort("RxmWriteData_o", NetlistPort.OUTPUT, 64 - 1, 0);
				list.add(hip_RxmWriteData_o);

				NetlistPort hip_RxmWrite_o = new NetlistPort("RxmWrite_o", NetlistPort.OUTPUT);
				list.add(hip_RxmWrite_o);

				NetlistPort hip_TxsReadDataValid_o = new NetlistPort("TxsReadDataValid_o", NetlistPort.OUTPUT);
				list.add(hip_TxsReadDataValid_o);

				NetlistPort hip_TxsReadData_o = new NetlistPort("TxsReadData_o", NetlistPort.OUTPUT, 64 - 1, 0);
				list.add(hip_TxsReadData_o);

				NetlistPort hip_TxsWaitRequest_o = new NetlistPort("TxsWaitRequest_o", NetlistPort.OUTPUT);
				list.add(hip_TxsWaitRequest_o);

				NetlistPort hip_app_int_ack = new NetlistPort("app_int_ack", NetlistPort.OUTPUT);
				list.add(hip_app_int_ack);

				NetlistPort hip_app_msi_ack = new NetlistPort("app_msi_ack", NetlistPort.OUTPUT);
				list.add(hip_app_msi_ack);

				// The reconfiguration outputs are declared unconditionally, even when the matching
				// inputs above are grounded because dprio is off.
				NetlistPort hip_avs_pcie_reconfig_readdata = new NetlistPort("avs_pcie_reconfig_readdata", NetlistPort.OUTPUT,
						15, 0);
				list.add(hip_avs_pcie_reconfig_readdata);

				NetlistPort hip_avs_pcie_reconfig_readdatavalid = new NetlistPort("avs_pcie_reconfig_readdatavalid", NetlistPort.OUTPUT);
				list.add(hip_avs_pcie_reconfig_readdatavalid);

				NetlistPort hip_avs_pcie_reconfig_waitrequest = new NetlistPort("avs_pcie_reconfig_waitrequest", NetlistPort.OUTPUT);
				list.add(hip_avs_pcie_reconfig_waitrequest);

				NetlistPort hip_core_clk_out = new NetlistPort("core_clk_out", NetlistPort.OUTPUT);
				list.add(hip_core_clk_out);

				NetlistPort hip_derr_cor_ext_rcv0 = new NetlistPort("derr_cor_ext_rcv0", NetlistPort.OUTPUT);
				list.add(hip_derr_cor_ext_rcv0);

				NetlistPort hip_derr_cor_ext_rpl = new NetlistPort("derr_cor_ext_rpl", NetlistPort.OUTPUT);
				list.add(hip_derr_cor_ext_rpl);

				NetlistPort hip_derr_rpl = new NetlistPort("derr_rpl", NetlistPort.OUTPUT);
				list.add(hip_derr_rpl);

				NetlistPort hip_dl_ltssm = new NetlistPort("dl_ltssm", NetlistPort.OUTPUT, 5 - 1, 0);
				list.add(hip_dl_ltssm);

				NetlistPort hip_dlup_exit = new NetlistPort("dlup_exit", NetlistPort.OUTPUT);
				list.add(hip_dlup_exit);

				// eidle_infer_sel is one 24-bit vector here, 3 bits for each of 8 lanes. The
				// Stratix V branch splits it into per-lane 3-bit ports.
				NetlistPort hip_eidle_infer_sel = new NetlistPort("eidle_infer_sel", NetlistPort.OUTPUT, 24 - 1, 0);
				list.add(hip_eidle_infer_sel);

				NetlistPort hip_ev_128ns = new NetlistPort("ev_128ns", NetlistPort.OUTPUT);
				list.add(hip_ev_128ns);

				NetlistPort hip_ev_1us = new NetlistPort("ev_1us", NetlistPort.OUTPUT);
				list.add(hip_ev_1us);

				NetlistPort hip_hip_extraclkout = new NetlistPort("hip_extraclkout", NetlistPort.OUTPUT, 2 - 1, 0);
				list.add(hip_hip_extraclkout);

				NetlistPort hip_hotrst_exit = new NetlistPort("hotrst_exit", NetlistPort.OUTPUT);
				list.add(hip_hotrst_exit);

				NetlistPort hip_int_status = new NetlistPort("int_status", NetlistPort.OUTPUT, 4 - 1, 0);
				list.add(hip_int_status);

				NetlistPort hip_l2_exit = new NetlistPort("l2_exit", NetlistPort.OUTPUT);
				list.add(hip_l2_exit);

				NetlistPort hip_lane_act = new NetlistPort("lane_act", NetlistPort.OUTPUT, 4 - 1, 0);
				list.add(hip_lane_act);

				NetlistPort hip_lmi_ack = new NetlistPort("lmi_ack", NetlistPort.OUTPUT);
				list.add(hip_lmi_ack);

				NetlistPort hip_lmi_dout = new NetlistPort("lmi_dout", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(hip_lmi_dout);

				NetlistPort hip_npd_alloc_1cred_vc0 = new NetlistPort("npd_alloc_1cred_vc0", NetlistPort.OUTPUT);
				list.add(hip_npd_alloc_1cred_vc0);

				NetlistPort hip_npd_cred_vio_vc0 = new NetlistPort("npd_cred_vio_vc0", NetlistPort.OUTPUT);
				list.add(hip_npd_cred_vio_vc0);

				NetlistPort hip_nph_alloc_1cred_vc0 = new NetlistPort("nph_alloc_1cred_vc0", NetlistPort.OUTPUT);
				list.add(hip_nph_alloc_1cred_vc0);

				NetlistPort hip_nph_cred_vio_vc0 = new NetlistPort("nph_cred_vio_vc0", NetlistPort.OUTPUT);
				list.add(hip_nph_cred_vio_vc0);

				NetlistPort hip_pme_to_sr = new NetlistPort("pme_to_sr", NetlistPort.OUTPUT);
				list.add(hip_pme_to_sr);

				NetlistPort hip_r2c_err0 = new NetlistPort("r2c_err0", NetlistPort.OUTPUT);
				list.add(hip_r2c_err0);

				NetlistPort hip_rate_ext = new NetlistPort("rate_ext", NetlistPort.OUTPUT);
				list.add(hip_rate_ext);

				NetlistPort hip_rc_gxb_powerdown = new NetlistPort("rc_gxb_powerdown", NetlistPort.OUTPUT);
				list.add(hip_rc_gxb_powerdown);

				NetlistPort hip_rc_rx_analogreset = new NetlistPort("rc_rx_analogreset", NetlistPort.OUTPUT);
				list.add(hip_rc_rx_analogreset);

				NetlistPort hip_rc_rx_digitalreset = new NetlistPort("rc_rx_digitalreset", NetlistPort.OUTPUT);
				list.add(hip_rc_rx_digitalreset);

				NetlistPort hip_rc_tx_digitalreset = new NetlistPort("rc_tx_digitalreset", NetlistPort.OUTPUT);
				list.add(hip_rc_tx_digitalreset);

				NetlistPort hip_reset_status = new NetlistPort("reset_status", NetlistPort.OUTPUT);
				list.add(hip_reset_status);

				NetlistPort hip_rx_fifo_empty0 = new NetlistPort("rx_fifo_empty0", NetlistPort.OUTPUT);
				list.add(hip_rx_fifo_empty0);

				NetlistPort hip_rx_fifo_full0 = new NetlistPort("rx_fifo_full0", NetlistPort.OUTPUT);
				list.add(hip_rx_fifo_full0);

				NetlistPort hip_rx_st_bardec0 = new NetlistPort("rx_st_bardec0", NetlistPort.OUTPUT, 8 - 1, 0);
				list.add(hip_rx_st_bardec0);

				NetlistPort hip_rx_st_be0 = new NetlistPort("rx_st_be0", NetlistPort.OUTPUT, 8 - 1, 0);
				list.add(hip_rx_st_be0);

				NetlistPort hip_rx_st_be0_p1 = new NetlistPort("rx_st_be0_p1", NetlistPort.OUTPUT, 8 - 1, 0);
				list.add(hip_rx_st_be0_p1);

				NetlistPort hip_rx_st_data0 = new NetlistPort("rx_st_data0", NetlistPort.OUTPUT, 64 - 1, 0);
				list.add(hip_rx_st_data0);

				NetlistPort hip_rx_st_data0_p1 = new NetlistPort("rx_st_data0_p1", NetlistPort.OUTPUT, 64 - 1, 0);
				list.add(hip_rx_st_data0_p1);

				NetlistPort hip_rx_st_eop0 = new NetlistPort("rx_st_eop0", NetlistPort.OUTPUT);
				list.add(hip_rx_st_eop0);

				NetlistPort hip_rx_st_eop0_p1 = new NetlistPort("rx_st_eop0_p1", NetlistPort.OUTPUT);
				list.add(hip_rx_st_eop0_p1);

				NetlistPort hip_rx_st_err0 = new NetlistPort("rx_st_err0", NetlistPort.OUTPUT);
				list.add(hip_rx_st_err0);

				NetlistPort hip_rx_st_sop0 = new NetlistPort("rx_st_sop0", NetlistPort.OUTPUT);
				list.add(hip_rx_st_sop0);

				NetlistPort hip_rx_st_sop0_p1 = new NetlistPort("rx_st_sop0_p1", NetlistPort.OUTPUT);
				list.add(hip_rx_st_sop0_p1);

				NetlistPort hip_rx_st_valid0 = new NetlistPort("rx_st_valid0", NetlistPort.OUTPUT);
				list.add(hip_rx_st_valid0);

				NetlistPort hip_serr_out = new NetlistPort("serr_out", NetlistPort.OUTPUT);
				list.add(hip_serr_out);

				NetlistPort hip_suc_spd_neg = new NetlistPort("suc_spd_neg", NetlistPort.OUTPUT);
				list.add(hip_suc_spd_neg);

				NetlistPort hip_swdn_wake = new NetlistPort("swdn_wake", NetlistPort.OUTPUT);
				list.add(hip_swdn_wake);

				NetlistPort hip_swup_hotrst = new NetlistPort("swup_hotrst", NetlistPort.OUTPUT);
				list.add(hip_swup_hotrst);

				NetlistPort hip_test_out = new NetlistPort("test_out", NetlistPort.OUTPUT, 64 - 1, 0);
				list.add(hip_test_out);

				NetlistPort hip_tl_cfg_add = new NetlistPort("tl_cfg_add", NetlistPort.OUTPUT, 4 - 1, 0);
				list.add(hip_tl_cfg_add);

				NetlistPort hip_tl_cfg_ctl = new NetlistPort("tl_cfg_ctl", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(hip_tl_cfg_ctl);

				NetlistPort hip_tl_cfg_ctl_wr = new NetlistPort("tl_cfg_ctl_wr", NetlistPort.OUTPUT);
				list.add(hip_tl_cfg_ctl_wr);

				NetlistPort hip_tl_cfg_sts = new NetlistPort("tl_cfg_sts", NetlistPort.OUTPUT, 53 - 1, 0);
				list.add(hip_tl_cfg_sts);

				NetlistPort hip_tl_cfg_sts_wr = new NetlistPort("tl_cfg_sts_wr", NetlistPort.OUTPUT);
				list.add(hip_tl_cfg_sts_wr);

				// With TLBypass, each tlbp_* output is exposed; otherwise it is declared with the
				// same width and marked OPEN.
				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ack_phypm = new NetlistPort("tlbp_dl_ack_phypm", NetlistPort.OUTPUT, 2 - 1, 0);
					list.add(hip_tlbp_dl_ack_phypm);
				} else
				{
					NetlistPort hip_tlbp_dl_ack_phypm = new NetlistPort("tlbp_dl_ack_phypm", NetlistPort.OUTPUT, 2 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_ack_phypm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ack_requpfc = new NetlistPort("tlbp_dl_ack_requpfc", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_ack_requpfc);
				} else
				{
					NetlistPort hip_tlbp_dl_ack_requpfc = new NetlistPort("tlbp_dl_ack_requpfc", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_ack_requpfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_ack_sndupfc = new NetlistPort("tlbp_dl_ack_sndupfc", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_ack_sndupfc);
				} else
				{
					NetlistPort hip_tlbp_dl_ack_sndupfc = new NetlistPort("tlbp_dl_ack_sndupfc", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_ack_sndupfc);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_current_deemp = new NetlistPort("tlbp_dl_current_deemp", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_current_deemp);
				} else
				{
					NetlistPort hip_tlbp_dl_current_deemp = new NetlistPort("tlbp_dl_current_deemp", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_current_deemp);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_currentspeed = new NetlistPort("tlbp_dl_currentspeed", NetlistPort.OUTPUT, 2 - 1, 0);
					list.add(hip_tlbp_dl_currentspeed);
				} else
				{
					NetlistPort hip_tlbp_dl_currentspeed = new NetlistPort("tlbp_dl_currentspeed", NetlistPort.OUTPUT, 2 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_currentspeed);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_dll_req = new NetlistPort("tlbp_dl_dll_req", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_dll_req);
				} else
				{
					NetlistPort hip_tlbp_dl_dll_req = new NetlistPort("tlbp_dl_dll_req", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_dll_req);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_err_dll = new NetlistPort("tlbp_dl_err_dll", NetlistPort.OUTPUT, 5 - 1, 0);
					list.add(hip_tlbp_dl_err_dll);
				} else
				{
					NetlistPort hip_tlbp_dl_err_dll = new NetlistPort("tlbp_dl_err_dll", NetlistPort.OUTPUT, 5 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_err_dll);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_errphy = new NetlistPort("tlbp_dl_errphy", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_errphy);
				} else
				{
					NetlistPort hip_tlbp_dl_errphy = new NetlistPort("tlbp_dl_errphy", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_errphy);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_link_autobdw_status = new NetlistPort("tlbp_dl_link_autobdw_status", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_link_autobdw_status);
				} else
				{
					NetlistPort hip_tlbp_dl_link_autobdw_status = new NetlistPort("tlbp_dl_link_autobdw_status", NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip_tlbp_dl_link_autobdw_status);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_link_bdwmng_status = new NetlistPort("tlbp_dl_link_bdwmng_status", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_link_bdwmng_status);
				} else
				{
					NetlistPort hip_tlbp_dl_link_bdwmng_status = new NetlistPort("tlbp_dl_link_bdwmng_status", NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip_tlbp_dl_link_bdwmng_status);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rpbuf_emp = new NetlistPort("tlbp_dl_rpbuf_emp", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_rpbuf_emp);
				} else
				{
					NetlistPort hip_tlbp_dl_rpbuf_emp = new NetlistPort("tlbp_dl_rpbuf_emp", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_rpbuf_emp);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rst_enter_comp_bit = new NetlistPort("tlbp_dl_rst_enter_comp_bit", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_rst_enter_comp_bit);
				} else
				{
					NetlistPort hip_tlbp_dl_rst_enter_comp_bit = new NetlistPort("tlbp_dl_rst_enter_comp_bit", NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip_tlbp_dl_rst_enter_comp_bit);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rst_tx_margin_field = new NetlistPort("tlbp_dl_rst_tx_margin_field", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_rst_tx_margin_field);
				} else
				{
					NetlistPort hip_tlbp_dl_rst_tx_margin_field = new NetlistPort("tlbp_dl_rst_tx_margin_field", NetlistPort.OUTPUT,
							"OPEN");
					list.add(hip_tlbp_dl_rst_tx_margin_field);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rx_typ_pm = new NetlistPort("tlbp_dl_rx_typ_pm", NetlistPort.OUTPUT, 3 - 1, 0);
					list.add(hip_tlbp_dl_rx_typ_pm);
				} else
				{
					NetlistPort hip_tlbp_dl_rx_typ_pm = new NetlistPort("tlbp_dl_rx_typ_pm", NetlistPort.OUTPUT, 3 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_rx_typ_pm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_rx_valpm = new NetlistPort("tlbp_dl_rx_valpm", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_rx_valpm);
				} else
				{
					NetlistPort hip_tlbp_dl_rx_valpm = new NetlistPort("tlbp_dl_rx_valpm", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_rx_valpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_tx_ackpm = new NetlistPort("tlbp_dl_tx_ackpm", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_tx_ackpm);
				} else
				{
					NetlistPort hip_tlbp_dl_tx_ackpm = new NetlistPort("tlbp_dl_tx_ackpm", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_tx_ackpm);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_up = new NetlistPort("tlbp_dl_up", NetlistPort.OUTPUT);
					list.add(hip_tlbp_dl_up);
				} else
				{
					NetlistPort hip_tlbp_dl_up = new NetlistPort("tlbp_dl_up", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_dl_up);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_dl_vc_status = new NetlistPort("tlbp_dl_vc_status", NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(hip_tlbp_dl_vc_status);
				} else
				{
					NetlistPort hip_tlbp_dl_vc_status = new NetlistPort("tlbp_dl_vc_status", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
					list.add(hip_tlbp_dl_vc_status);
				}

				if (m_param_app_signal_interface.getValue().equalsIgnoreCase(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{
					NetlistPort hip_tlbp_link_up = new NetlistPort("tlbp_link_up", NetlistPort.OUTPUT);
					list.add(hip_tlbp_link_up);
				} else
				{
					NetlistPort hip_tlbp_link_up = new NetlistPort("tlbp_link_up", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tlbp_link_up);
				}

				// The channel 0 credit output is 36 bits [35:0], the same width as the channel 1
				// credit output below.
				NetlistPort hip_tx_cred0 = new NetlistPort("tx_cred0", NetlistPort.OUTPUT, 36 - 1, 0);
				list.add(hip_tx_cred0);

				NetlistPort hip_tx_deemph = new NetlistPort("tx_deemph", NetlistPort.OUTPUT, 8 - 1, 0);
				list.add(hip_tx_deemph);

				NetlistPort hip_tx_fifo_empty0 = new NetlistPort("tx_fifo_empty0", NetlistPort.OUTPUT);
				list.add(hip_tx_fifo_empty0);

				NetlistPort hip_tx_fifo_full0 = new NetlistPort("tx_fifo_full0", NetlistPort.OUTPUT);
				list.add(hip_tx_fifo_full0);

				NetlistPort hip_tx_fifo_rdptr0 = new NetlistPort("tx_fifo_rdptr0", NetlistPort.OUTPUT, 4 - 1, 0);
				list.add(hip_tx_fifo_rdptr0);

				NetlistPort hip_tx_fifo_wrptr0 = new NetlistPort("tx_fifo_wrptr0", NetlistPort.OUTPUT, 4 - 1, 0);
				list.add(hip_tx_fifo_wrptr0);

				// tx_margin is 24 bits, 3 for each of 8 lanes, and tx_deemph above is 8 bits, 1
				// for each lane.
				NetlistPort hip_tx_margin = new NetlistPort("tx_margin", NetlistPort.OUTPUT, 24 - 1, 0);
				list.add(hip_tx_margin);

				NetlistPort hip_tx_st_ready0 = new NetlistPort("tx_st_ready0", NetlistPort.OUTPUT);
				list.add(hip_tx_st_ready0);

				NetlistPort hip_use_pcie_reconfig = new NetlistPort("use_pcie_reconfig", NetlistPort.OUTPUT);
				list.add(hip_use_pcie_reconfig);

				NetlistPort hip_wake_oen = new NetlistPort("wake_oen", NetlistPort.OUTPUT);
				list.add(hip_wake_oen);

				// This uses the same condition as the channel 1 inputs above, so the inputs and
				// outputs of channel 1 are either all exposed or all tied off together. Keep the
				// two conditions identical.
				if (m_param_virtual_channels.getIntegerValue() < 2
						&& !m_param_app_signal_interface.getValue().equalsIgnoreCase(
								IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()))
				{

					NetlistPort hip_derr_cor_ext_rcv1 = new NetlistPort("derr_cor_ext_rcv1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_derr_cor_ext_rcv1);

					NetlistPort hip_npd_alloc_1cred_vc1 = new NetlistPort("npd_alloc_1cred_vc1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_npd_alloc_1cred_vc1);

					NetlistPort hip_npd_cred_vio_vc1 = new NetlistPort("npd_cred_vio_vc1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_npd_cred_vio_vc1);

					NetlistPort hip_nph_alloc_1cred_vc1 = new NetlistPort("nph_alloc_1cred_vc1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_nph_alloc_1cred_vc1);

					NetlistPort hip_nph_cred_vio_vc1 = new NetlistPort("nph_cred_vio_vc1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_nph_cred_vio_vc1);

					NetlistPort hip_r2c_err1 = new NetlistPort("r2c_err1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_r2c_err1);

					NetlistPort hip_rx_fifo_empty1 = new NetlistPort("rx_fifo_empty1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_fifo_empty1);

					NetlistPort hip_rx_fifo_full1 = new NetlistPort("rx_fifo_full1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_fifo_full1);

					NetlistPort hip_rx_st_bardec1 = new NetlistPort("rx_st_bardec1", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
					list.add(hip_rx_st_bardec1);

					NetlistPort hip_rx_st_be1 = new NetlistPort("rx_st_be1", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
					list.add(hip_rx_st_be1);

					NetlistPort hip_rx_st_be1_p1 = new NetlistPort("rx_st_be1_p1", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
					list.add(hip_rx_st_be1_p1);

					NetlistPort hip_rx_st_data1 = new NetlistPort("rx_st_data1", NetlistPort.OUTPUT, 64 - 1, 0, "OPEN");
					list.add(hip_rx_st_data1);

					NetlistPort hip_rx_st_data1_p1 = new NetlistPort("rx_st_data1_p1", NetlistPort.OUTPUT, 64 - 1, 0, "OPEN");
					list.add(hip_rx_st_data1_p1);

					NetlistPort hip_rx_st_eop1 = new NetlistPort("rx_st_eop1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_st_eop1);

					NetlistPort hip_rx_st_eop1_p1 = new NetlistPort("rx_st_eop1_p1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_st_eop1_p1);

					NetlistPort hip_rx_st_err1 = new NetlistPort("rx_st_err1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_st_err1);

					NetlistPort hip_rx_st_sop1 = new NetlistPort("rx_st_sop1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_st_sop1);

					NetlistPort hip_rx_st_sop1_p1 = new NetlistPort("rx_st_sop1_p1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_st_sop1_p1);

					NetlistPort hip_rx_st_valid1 = new NetlistPort("rx_st_valid1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rx_st_valid1);

					NetlistPort hip_tx_cred1 = new NetlistPort("tx_cred1", NetlistPort.OUTPUT, 36 - 1, 0, "OPEN");
					list.add(hip_tx_cred1);

					NetlistPort hip_tx_fifo_empty1 = new NetlistPort("tx_fifo_empty1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tx_fifo_empty1);

					NetlistPort hip_tx_fifo_full1 = new NetlistPort("tx_fifo_full1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tx_fifo_full1);

					NetlistPort hip_tx_fifo_rdptr1 = new NetlistPort("tx_fifo_rdptr1", NetlistPort.OUTPUT, 4 - 1, 0, "OPEN");
					list.add(hip_tx_fifo_rdptr1);

					NetlistPort hip_tx_fifo_wrptr1 = new NetlistPort("tx_fifo_wrptr1", NetlistPort.OUTPUT, 4 - 1, 0, "OPEN");
					list.add(hip_tx_fifo_wrptr1);

					NetlistPort hip_tx_st_ready1 = new NetlistPort("tx_st_ready1", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_tx_st_ready1);

				} else
				{
					NetlistPort hip_derr_cor_ext_rcv1 = new NetlistPort("derr_cor_ext_rcv1", NetlistPort.OUTPUT);
					list.add(hip_derr_cor_ext_rcv1);

					NetlistPort hip_npd_alloc_1cred_vc1 = new NetlistPort("npd_alloc_1cred_vc1", NetlistPort.OUTPUT);
					list.add(hip_npd_alloc_1cred_vc1);

					NetlistPort hip_npd_cred_vio_vc1 = new NetlistPort("npd_cred_vio_vc1", NetlistPort.OUTPUT);
					list.add(hip_npd_cred_vio_vc1);

					NetlistPort hip_nph_alloc_1cred_vc1 = new NetlistPort("nph_alloc_1cred_vc1", NetlistPort.OUTPUT);
					list.add(hip_nph_alloc_1cred_vc1);

					NetlistPort hip_nph_cred_vio_vc1 = new NetlistPort("nph_cred_vio_vc1", NetlistPort.OUTPUT);
					list.add(hip_nph_cred_vio_vc1);

					NetlistPort hip_r2c_err1 = new NetlistPort("r2c_err1", NetlistPort.OUTPUT);
					list.add(hip_r2c_err1);

					NetlistPort hip_rx_fifo_empty1 = new NetlistPort("rx_fifo_empty1", NetlistPort.OUTPUT);
					list.add(hip_rx_fifo_empty1);

					NetlistPort hip_rx_fifo_full1 = new NetlistPort("rx_fifo_full1", NetlistPort.OUTPUT);
					list.add(hip_rx_fifo_full1);

					NetlistPort hip_rx_st_bardec1 = new NetlistPort("rx_st_bardec1", NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(hip_rx_st_bardec1);

					NetlistPort hip_rx_st_be1 = new NetlistPort("rx_st_be1", NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(hip_rx_st_be1);

					NetlistPort hip_rx_st_be1_p1 = new NetlistPort("rx_st_be1_p1", NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(hip_rx_st_be1_p1);

					NetlistPort hip_rx_st_data1 = new NetlistPort("rx_st_data1", NetlistPort.OUTPUT, 64 - 1, 0);
					list.add(hip_rx_st_data1);

					NetlistPort hip_rx_st_data1_p1 = new NetlistPort("rx_st_data1_p1", NetlistPort.OUTPUT, 64 - 1, 0);
					list.add(hip_rx_st_data1_p1);

					NetlistPort hip_rx_st_eop1 = new NetlistPort("rx_st_eop1", NetlistPort.OUTPUT);
					list.add(hip_rx_st_eop1);

					NetlistPort hip_rx_st_eop1_p1 = new NetlistPort("rx_st_eop1_p1", NetlistPort.OUTPUT);
					list.add(hip_rx_st_eop1_p1);

					NetlistPort hip_rx_st_err1 = new NetlistPort("rx_st_err1", NetlistPort.OUTPUT);
					list.add(hip_rx_st_err1);

					NetlistPort hip_rx_st_sop1 = new NetlistPort("rx_st_sop1", NetlistPort.OUTPUT);
					list.add(hip_rx_st_sop1);

					NetlistPort hip_rx_st_sop1_p1 = new NetlistPort("rx_st_sop1_p1", NetlistPort.OUTPUT);
					list.add(hip_rx_st_sop1_p1);

					NetlistPort hip_rx_st_valid1 = new NetlistPort("rx_st_valid1", NetlistPort.OUTPUT);
					list.add(hip_rx_st_valid1);

					NetlistPort hip_tx_cred1 = new NetlistPort("tx_cred1", NetlistPort.OUTPUT, 36 - 1, 0);
					list.add(hip_tx_cred1);

					NetlistPort hip_tx_fifo_empty1 = new NetlistPort("tx_fifo_empty1", NetlistPort.OUTPUT);
					list.add(hip_tx_fifo_empty1);

					NetlistPort hip_tx_fifo_full1 = new NetlistPort("tx_fifo_full1", NetlistPort.OUTPUT);
					list.add(hip_tx_fifo_full1);

					NetlistPort hip_tx_fifo_rdptr1 = new NetlistPort("tx_fifo_rdptr1", NetlistPort.OUTPUT, 4 - 1, 0);
					list.add(hip_tx_fifo_rdptr1);

					NetlistPort hip_tx_fifo_wrptr1 = new NetlistPort("tx_fifo_wrptr1", NetlistPort.OUTPUT, 4 - 1, 0);
					list.add(hip_tx_fifo_wrptr1);

					NetlistPort hip_tx_st_ready1 = new NetlistPort("tx_st_ready1", NetlistPort.OUTPUT);
					list.add(hip_tx_st_ready1);

				}

				// PIPE outputs of the used lanes: a 2-bit powerdown [1:0], an 8-bit txdata [7:0]
				// and single-bit control signals.
				for (int i = 0; i < nLanes; i++)
				{
					NetlistPort hip_powerdown_ext = new NetlistPort("powerdown" + i + "_ext", NetlistPort.OUTPUT, 2 - 1, 0);
					list.add(hip_powerdown_ext);

					NetlistPort hip_rxpolarity_ext = new NetlistPort("rxpolarity" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip_rxpolarity_ext);

					NetlistPort hip_txcompl_ext = new NetlistPort("txcompl" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip_txcompl_ext);

					NetlistPort hip_txdata_ext = new NetlistPort("txdata" + i + "_ext", NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(hip_txdata_ext);

					NetlistPort hip_txdatak_ext = new NetlistPort("txdatak" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip_txdatak_ext);

					NetlistPort hip_txdetectrx_ext = new NetlistPort("txdetectrx" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip_txdetectrx_ext);

					NetlistPort hip_txelecidle_ext = new NetlistPort("txelecidle" + i + "_ext", NetlistPort.OUTPUT);
					list.add(hip_txelecidle_ext);

				}

				// Marks the same PIPE outputs OPEN for lanes nLanes to 7.
				for (int i = nLanes; i < 8; i++)
				{
					NetlistPort hip_powerdown_ext = new NetlistPort("powerdown" + i + "_ext", NetlistPort.OUTPUT, 2 - 1, 0, "OPEN");
					list.add(hip_powerdown_ext);

					NetlistPort hip_rxpolarity_ext = new NetlistPort("rxpolarity" + i + "_ext", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_rxpolarity_ext);

					NetlistPort hip_txcompl_ext = new NetlistPort("txcompl" + i + "_ext", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_txcompl_ext);

					NetlistPort hip_txdata_ext = new NetlistPort("txdata" + i + "_ext", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
					list.add(hip_txdata_ext);

					NetlistPort hip_txdatak_ext = new NetlistPort("txdatak" + i + "_ext", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_txdatak_ext);

					NetlistPort hip_txdetectrx_ext = new NetlistPort("txdetectrx" + i + "_ext", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_txdetectrx_ext);

					NetlistPort hip_txelecidle_ext = new NetlistPort("txelecidle" + i + "_ext", NetlistPort.OUTPUT, "OPEN");
					list.add(hip_txelecidle_ext);

				}
			} else
			{
				// Soft-core layout. The transceiver reset and PLL control ports appear only for
				// these families. Stratix GX is excluded, as are Stratix V names reaching this
				// branch with hip disabled.
				if (m_param_phy.getValue().equals("Stratix II GX") || m_param_phy.getValue().equals("Arria GX")
						|| m_param_phy.getValue().equals("Stratix IV GX")
						|| m_param_phy.getValue().equals("Stratix IV GX ES")
						|| m_param_phy.getValue().equals("Arria II GZ")
						|| m_param_phy.getValue().equals("Arria II GX") || m_param_phy.getValue().equals("Cyclone IV GX")
						|| m_param_phy.getValue().equals("HardCopy IV GX"))
				{

					NetlistPort rc_areset = new NetlistPort("rc_areset", NetlistPort.INPUT);
					list.add(rc_areset);

					NetlistPort rc_gxb_powerdown = new NetlistPort("rc_gxb_powerdown", NetlistPort.OUTPUT);
					list.add(rc_gxb_powerdown);

					NetlistPort rc_pll_locked = new NetlistPort("rc_pll_locked", NetlistPort.INPUT);
					list.add(rc_pll_locked);

					NetlistPort rc_rx_pll_locked_one = new NetlistPort("rc_rx_pll_locked_one", NetlistPort.INPUT);
					list.add(rc_rx_pll_locked_one);

					NetlistPort rc_inclk_eq_125mhz = new NetlistPort("rc_inclk_eq_125mhz", NetlistPort.INPUT);
					list.add(rc_inclk_eq_125mhz);

					NetlistPort rc_rx_analogreset = new NetlistPort("rc_rx_analogreset", NetlistPort.OUTPUT);
					list.add(rc_rx_analogreset);

					NetlistPort rc_rx_digitalreset = new NetlistPort("rc_rx_digitalreset", NetlistPort.OUTPUT);
					list.add(rc_rx_digitalreset);

					NetlistPort rc_tx_digitalreset = new NetlistPort("rc_tx_digitalreset", NetlistPort.OUTPUT);
					list.add(rc_tx_digitalreset);

				}

				boolean bInternalPHY = m_param_phy.getValue().equals("Stratix II GX")
						|| m_param_phy.getValue().equals("Stratix GX")
						|| m_param_phy.getValue().equals("Stratix IV GX")
						|| m_param_phy.getValue().equals("Arria II GZ")
						|| m_param_phy.getValue().equals("Stratix IV GX ES")
						|| m_param_phy.getValue().equals("Arria GX") || m_param_phy.getValue().equals("Cyclone IV GX")
						|| m_param_phy.getValue().equals("HardCopy IV GX")
						|| m_param_phy.getValue().equals("Arria II GX");

				// Read once here. The loops below declare nVC live channels and tie off the rest
				// up to index 3.
				int nVC = m_param_virtual_channels.getIntegerValue();

				// tlp_clk is declared only for one-lane cores.
				if (m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort tlp_clk = new NetlistPort("tlp_clk", NetlistPort.INPUT);
					list.add(tlp_clk);
				}

				// x1 and x4 use the 125 MHz clock pair and x8 the 250 MHz pair. Any other lane
				// string, such as "x2", matches neither branch and declares neither clock input.
				if (m_param_number_of_lanes.getValue().equals("x4")
						|| m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort clk_in = new NetlistPort("clk125_in", NetlistPort.INPUT);
					list.add(clk_in);
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort clk_in = new NetlistPort("clk250_in", NetlistPort.INPUT);
					list.add(clk_in);
				}

				NetlistPort refclk = new NetlistPort("refclk", NetlistPort.INPUT);
				list.add(refclk);

				NetlistPort npor = new NetlistPort("npor", NetlistPort.INPUT);
				list.add(npor);

				// x1 and x4 take the separate crst and srst resets, and x8 takes a single rstn.
				// The clk125_out and clk250_out choice below follows the same split.
				if (m_param_number_of_lanes.getValue().equals("x4")
						|| m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort crst = new NetlistPort("crst", NetlistPort.INPUT);
					list.add(crst);
					NetlistPort srst = new NetlistPort("srst", NetlistPort.INPUT);
					list.add(srst);
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort rstn = new NetlistPort("rstn", NetlistPort.INPUT);
					list.add(rstn);
				}

				if (m_param_number_of_lanes.getValue().equals("x4")
						|| m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort clk_out = new NetlistPort("clk125_out", NetlistPort.OUTPUT);
					list.add(clk_out);
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort clk_out = new NetlistPort("clk250_out", NetlistPort.OUTPUT);
					list.add(clk_out);
				}

				// pipe_mode is a free input only for Stratix GX. Every other family ties it to
				// vcc.
				if (m_param_phy.getValue().equals("Stratix GX"))
				{
					NetlistPort pipe_mode = new NetlistPort("pipe_mode", NetlistPort.INPUT);
					list.add(pipe_mode);
				} else
				{
					NetlistPort pipe_mode = new NetlistPort("pipe_mode", NetlistPort.INPUT, "vcc");
					list.add(pipe_mode);
				}

				for (int i = 0; i < nLanes; i++)
				{
					// The serial rx_in and tx_out pins are used only for Stratix GX. Other
					// families still declare them per lane, with rx_in grounded and tx_out OPEN.
					if (m_param_phy.getValue().equals("Stratix GX"))
					{
						NetlistPort rx_in = new NetlistPort("rx_in" + i, NetlistPort.INPUT);
						list.add(rx_in);
						NetlistPort tx_out = new NetlistPort("tx_out" + i, NetlistPort.OUTPUT);
						list.add(tx_out);
					} else
					{
						NetlistPort rx_in = new NetlistPort("rx_in" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_in);
						NetlistPort tx_out = new NetlistPort("tx_out" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(tx_out);
					}

					// Per-lane PIPE data is 16 bits [15:0] on x1 and x4 and 8 bits [7:0] on x8.
					// The txdatak and rxdatak widths below follow the same split: 2 bits versus 1
					// bit.
					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort txdata_ext = new NetlistPort("txdata" + i + "_ext", NetlistPort.OUTPUT, 16 - 1,
								0);
						list.add(txdata_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort txdata_ext = new NetlistPort("txdata" + i + "_ext", NetlistPort.OUTPUT, 8 - 1,
								0);
						list.add(txdata_ext);
					}

					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort txdatak_ext = new NetlistPort("txdatak" + i + "_ext", NetlistPort.OUTPUT, 2 - 1,
								0);
						list.add(txdatak_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort txdatak_ext = new NetlistPort("txdatak" + i + "_ext", NetlistPort.OUTPUT);
						list.add(txdatak_ext);
					}

					NetlistPort txdetectrx_ext = new NetlistPort("txdetectrx" + i + "_ext", NetlistPort.OUTPUT);
					list.add(txdetectrx_ext);

					NetlistPort txelecidle_ext = new NetlistPort("txelecidle" + i + "_ext", NetlistPort.OUTPUT);
					list.add(txelecidle_ext);

					NetlistPort txcompl_ext = new NetlistPort("txcompl" + i + "_ext", NetlistPort.OUTPUT);
					list.add(txcompl_ext);

					NetlistPort rxpolarity_ext = new NetlistPort("rxpolarity" + i + "_ext", NetlistPort.OUTPUT);
					list.add(rxpolarity_ext);

					// powerdown is 2 bits [1:0] for every lane count.
					NetlistPort powerdown_ext = new NetlistPort("powerdown" + i + "_ext", NetlistPort.OUTPUT, 2 - 1,
							0);
					list.add(powerdown_ext);

					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort rxdata_ext = new NetlistPort("rxdata" + i + "_ext", NetlistPort.INPUT,
								16 - 1,
								0);
						list.add(rxdata_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort rxdata_ext = new NetlistPort("rxdata" + i + "_ext", NetlistPort.INPUT,
								8 - 1,
								0);
						list.add(rxdata_ext);
					}

					if (m_param_number_of_lanes.getValue().equals("x1")
							|| m_param_number_of_lanes.getValue().equals("x4"))
					{
						NetlistPort rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", NetlistPort.INPUT,
								2 - 1,
								0);
						list.add(rxdatak_ext);
					} else if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort rxdatak_ext = new NetlistPort("rxdatak" + i + "_ext", NetlistPort.INPUT);
						list.add(rxdatak_ext);
					}

					NetlistPort rxvalid_ext = new NetlistPort("rxvalid" + i + "_ext", NetlistPort.INPUT);
					list.add(rxvalid_ext);

					NetlistPort phystatus_ext = new NetlistPort("phystatus" + i + "_ext", NetlistPort.INPUT);
					list.add(phystatus_ext);

					NetlistPort rxelecidle_ext = new NetlistPort("rxelecidle" + i + "_ext", NetlistPort.INPUT);
					list.add(rxelecidle_ext);

					// rxstatus is 3 bits [2:0] on every lane count.
					NetlistPort rxstatus_ext = new NetlistPort("rxstatus" + i + "_ext", NetlistPort.INPUT, 3 - 1,
							0);
					list.add(rxstatus_ext);
				}

				// Unlike the hard IP branches, the soft core declares lane ports only for the
				// nLanes used lanes, with no tie-off loop up to lane 7.
				NetlistPort test_in = new NetlistPort("test_in", NetlistPort.INPUT, 32 - 1, 0);
				list.add(test_in);

				// test_out is 128 bits [127:0] on x8 and 512 bits [511:0] on every other lane
				// count.
				NetlistPort test_out = null;
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					test_out = new NetlistPort("test_out", NetlistPort.OUTPUT, 128 - 1, 0);
				} else
				{
					test_out = new NetlistPort("test_out", NetlistPort.OUTPUT, 512 - 1, 0);
				}
				list.add(test_out);

				NetlistPort l2_exit = new NetlistPort("l2_exit", NetlistPort.OUTPUT);
				list.add(l2_exit);

				NetlistPort hotrst_exit = new NetlistPort("hotrst_exit", NetlistPort.OUTPUT);
				list.add(hotrst_exit);

				NetlistPort dlup_exit = new NetlistPort("dlup_exit", NetlistPort.OUTPUT);
				list.add(dlup_exit);

				NetlistPort cpl_pending = new NetlistPort("cpl_pending", NetlistPort.INPUT);
				list.add(cpl_pending);

				NetlistPort cpl_err = new NetlistPort("cpl_err", NetlistPort.INPUT, 7 - 1, 0);
				list.add(cpl_err);

				NetlistPort pme_to_cr = new NetlistPort("pme_to_cr", NetlistPort.INPUT);
				list.add(pme_to_cr);

				NetlistPort pme_to_sr = new NetlistPort("pme_to_sr", NetlistPort.OUTPUT);
				list.add(pme_to_sr);

				// pm_event, pm_auxpwr, aer_msi_num, slotcap_in and slotnum_in are always grounded
				// in the soft core.
				NetlistPort pme_event = new NetlistPort("pm_event", NetlistPort.INPUT, "gnd");
				list.add(pme_event);

				// pm_data is the same 10-bit input either way. It is only left free when the data
				// register is implemented.
				if (m_param_implement_data_register.getBooleanValue() == true)
				{
					NetlistPort pm_data = new NetlistPort("pm_data", NetlistPort.INPUT, 10 - 1, 0);
					list.add(pm_data);
				} else
				{
					NetlistPort pm_data = new NetlistPort("pm_data", NetlistPort.INPUT, 10 - 1, 0, "gnd");
					list.add(pm_data);
				}

				NetlistPort pme_auxpwr = new NetlistPort("pm_auxpwr", NetlistPort.INPUT, "gnd");
				list.add(pme_auxpwr);

				NetlistPort slotcap_in = new NetlistPort("slotcap_in", NetlistPort.INPUT, 7 - 1, 0, "gnd");
				list.add(slotcap_in);

				NetlistPort slotnum_in = new NetlistPort("slotnum_in", NetlistPort.INPUT, 13 - 1, 0, "gnd");
				list.add(slotnum_in);

				// serr_out is always marked OPEN in the soft core.
				NetlistPort serr_out = new NetlistPort("serr_out", NetlistPort.OUTPUT, "OPEN");
				list.add(serr_out);

				NetlistPort app_int_sts = new NetlistPort("app_int_sts", NetlistPort.INPUT);
				list.add(app_int_sts);

				NetlistPort app_msi_req = new NetlistPort("app_msi_req", NetlistPort.INPUT);
				list.add(app_msi_req);

				NetlistPort app_msi_ack = new NetlistPort("app_msi_ack", NetlistPort.OUTPUT);
				list.add(app_msi_ack);

				// app_int_sts_ack exists only on x1 and x4 cores.
				if (m_param_number_of_lanes.getValue().equals("x1")
						|| m_param_number_of_lanes.getValue().equals("x4"))
				{
					NetlistPort app_int_sts_ack = new NetlistPort("app_int_sts_ack", NetlistPort.OUTPUT);
					list.add(app_int_sts_ack);
				}

				NetlistPort app_msi_tc = new NetlistPort("app_msi_tc", NetlistPort.INPUT, 3 - 1, 0);
				list.add(app_msi_tc);

				NetlistPort app_msi_num = new NetlistPort("app_msi_num", NetlistPort.INPUT, 5 - 1, 0);
				list.add(app_msi_num);

				NetlistPort aer_msi_num = new NetlistPort("aer_msi_num", NetlistPort.INPUT, 5 - 1, 0, "gnd");
				list.add(aer_msi_num);

				NetlistPort pex_msi_num = new NetlistPort("pex_msi_num", NetlistPort.INPUT, 5 - 1, 0);
				list.add(pex_msi_num);

				// Width depends on lanes: a single bit on x8, 5 bits [4:0] on x1 and x4. The
				// attention button decides only whether the port is free or grounded.
				NetlistPort hpg_ctrler = null;
				if (m_param_attention_button.getBooleanValue() == true)
				{
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						hpg_ctrler = new NetlistPort("hpg_ctrler", NetlistPort.INPUT);
					} else
					{
						hpg_ctrler = new NetlistPort("hpg_ctrler", NetlistPort.INPUT, 5 - 1, 0);
					}
				} else if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					hpg_ctrler = new NetlistPort("hpg_ctrler", NetlistPort.INPUT, "gnd");
				} else
				{
					hpg_ctrler = new NetlistPort("hpg_ctrler", NetlistPort.INPUT, 5 - 1, 0, "gnd");
				}
				list.add(hpg_ctrler);

				// The configuration outputs up to cfg_linkcsr are exposed. cfg_slotcsr through
				// cfg_pr_lim are always marked OPEN; cfg_tcvcmap is exposed.
				NetlistPort cfg_busdev = new NetlistPort("cfg_busdev", NetlistPort.OUTPUT, 13 - 1, 0);
				list.add(cfg_busdev);

				NetlistPort cfg_prmcsr = new NetlistPort("cfg_prmcsr", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(cfg_prmcsr);

				NetlistPort cfg_pmcsr = new NetlistPort("cfg_pmcsr", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(cfg_pmcsr);

				NetlistPort cfg_msicsr = new NetlistPort("cfg_msicsr", NetlistPort.OUTPUT, 16 - 1, 0);
				list.add(cfg_msicsr);

				NetlistPort cfg_devcsr = new NetlistPort("cfg_devcsr", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(cfg_devcsr);

				NetlistPort cfg_linkcsr = new NetlistPort("cfg_linkcsr", NetlistPort.OUTPUT, 32 - 1, 0);
				list.add(cfg_linkcsr);

				NetlistPort cfg_slotcsr = new NetlistPort("cfg_slotcsr", NetlistPort.OUTPUT, 32 - 1, 0, "OPEN");
				list.add(cfg_slotcsr);

				NetlistPort cfg_rootcsr = new NetlistPort("cfg_rootcsr", NetlistPort.OUTPUT, 32 - 1, 0, "OPEN");
				list.add(cfg_rootcsr);

				NetlistPort cfg_seccsr = new NetlistPort("cfg_seccsr", NetlistPort.OUTPUT, 32 - 1, 0, "OPEN");
				list.add(cfg_seccsr);

				NetlistPort cfg_secbus = new NetlistPort("cfg_secbus", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
				list.add(cfg_secbus);

				NetlistPort cfg_subbus = new NetlistPort("cfg_subbus", NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
				list.add(cfg_subbus);

				NetlistPort cfg_io_bas = new NetlistPort("cfg_io_bas", NetlistPort.OUTPUT, 20 - 1, 0, "OPEN");
				list.add(cfg_io_bas);

				NetlistPort cfg_io_lim = new NetlistPort("cfg_io_lim", NetlistPort.OUTPUT, 20 - 1, 0, "OPEN");
				list.add(cfg_io_lim);

				NetlistPort cfg_np_bas = new NetlistPort("cfg_np_bas", NetlistPort.OUTPUT, 12 - 1, 0, "OPEN");
				list.add(cfg_np_bas);

				NetlistPort cfg_np_lim = new NetlistPort("cfg_np_lim", NetlistPort.OUTPUT, 12 - 1, 0, "OPEN");
				list.add(cfg_np_lim);

				NetlistPort cfg_pr_bas = new NetlistPort("cfg_pr_bas", NetlistPort.OUTPUT, 44 - 1, 0, "OPEN");
				list.add(cfg_pr_bas);

				NetlistPort cfg_pr_lim = new NetlistPort("cfg_pr_lim", NetlistPort.OUTPUT, 44 - 1, 0, "OPEN");
				list.add(cfg_pr_lim);

				NetlistPort cfg_tcvcmap = new NetlistPort("cfg_tcvcmap", NetlistPort.OUTPUT, 24 - 1, 0);
				list.add(cfg_tcvcmap);

				// The default Avalon slave address width is 20 bits, used when the SOPC conditions
				// below do not hold.
				int nCG_AVALON_S_ADDR_WIDTH = 20;

				// The Avalon bridge ports (Txs, Cra and Rxm) exist only on x1 and x4 soft cores.
				// x8 cores get none of them.
				if (m_param_number_of_lanes.getValue().equals("x4") || m_param_number_of_lanes.getValue().equals("x1"))
				{
					NetlistPort AvlClk_i = new NetlistPort("AvlClk_i", NetlistPort.INPUT);
					list.add(AvlClk_i);

					NetlistPort rstn_i = new NetlistPort("Rstn_i", NetlistPort.INPUT);
					list.add(rstn_i);

					NetlistPort TxsChipSelect_i = new NetlistPort("TxsChipSelect_i", NetlistPort.INPUT);
					list.add(TxsChipSelect_i);

					NetlistPort TxsRead_i = new NetlistPort("TxsRead_i", NetlistPort.INPUT);
					list.add(TxsRead_i);

					NetlistPort TxsWrite_i = new NetlistPort("TxsWrite_i", NetlistPort.INPUT);
					list.add(TxsWrite_i);

					NetlistPort TxsWriteData_i = new NetlistPort("TxsWriteData_i", NetlistPort.INPUT, 63, 0);
					list.add(TxsWriteData_i);

					NetlistPort TxsBurstCount_i = new NetlistPort("TxsBurstCount_i", NetlistPort.INPUT, 10 - 1, 0);
					list.add(TxsBurstCount_i);

					// Under SOPC Builder the slave address widens by log2 of the pane count
					if (m_param_under_sopc.getValue().equalsIgnoreCase("true")
							&& m_module.getValue("p_pci_master", Boolean.class).booleanValue())
					{
						// Same rule as the hard IP branch: pane size plus log2 of the pane count.
						// For example, pane size 24 with 2 panes gives 25. Unlisted counts keep
						// 20.
						switch (m_module.getValue("p_avalon_pane_count", Integer.class).intValue())
						{
						case 1:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue();
							break;
						case 2:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 1;
							break;
						case 4:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 2;
							break;
						case 8:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 3;
							break;
						case 16:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 4;
							break;
						case 32:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 5;
							break;
						case 64:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 6;
							break;
						case 128:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 7;
							break;
						case 256:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 8;
							break;
						case 512:
							nCG_AVALON_S_ADDR_WIDTH = m_module.getValue("p_avalon_pane_size", Integer.class)
									.intValue() + 9;
							break;
						}

					}

					// The msb is width minus 4. The default width 20 gives [16:0], 17 bits, and a
					// width of 25 gives [21:0].
					NetlistPort TxsAddress_i = new NetlistPort("TxsAddress_i", NetlistPort.INPUT, nCG_AVALON_S_ADDR_WIDTH - 4, 0);
					list.add(TxsAddress_i);

					NetlistPort TxsByteEnable_i = new NetlistPort("TxsByteEnable_i", NetlistPort.INPUT, 8 - 1, 0);
					list.add(TxsByteEnable_i);

					NetlistPort TxsReadDataValid_o = new NetlistPort("TxsReadDataValid_o", NetlistPort.OUTPUT);
					list.add(TxsReadDataValid_o);

					NetlistPort TxsReadData_o = new NetlistPort("TxsReadData_o", NetlistPort.OUTPUT, 64 - 1, 0);
					list.add(TxsReadData_o);

					NetlistPort TxsWaitRequest_o = new NetlistPort("TxsWaitRequest_o", NetlistPort.OUTPUT);
					list.add(TxsWaitRequest_o);

					NetlistPort CraChipSelect_i = new NetlistPort("CraChipSelect_i", NetlistPort.INPUT);
					list.add(CraChipSelect_i);

					NetlistPort CraRead = new NetlistPort("CraRead", NetlistPort.INPUT);
					list.add(CraRead);

					NetlistPort CraWrite = new NetlistPort("CraWrite", NetlistPort.INPUT);
					list.add(CraWrite);

					NetlistPort CraWriteData_i = new NetlistPort("CraWriteData_i", NetlistPort.INPUT, 32 - 1, 0);
					list.add(CraWriteData_i);

					NetlistPort CraAddress_i = new NetlistPort("CraAddress_i", NetlistPort.INPUT, 11, 0);
					list.add(CraAddress_i);

					NetlistPort CraByteEnable_i = new NetlistPort("CraByteEnable_i", NetlistPort.INPUT, 4 - 1, 0);
					list.add(CraByteEnable_i);

					NetlistPort CraReadData_o = new NetlistPort("CraReadData_o", NetlistPort.OUTPUT, 32 - 1, 0);
					list.add(CraReadData_o);

					NetlistPort CraWaitRequest_o = new NetlistPort("CraWaitRequest_o", NetlistPort.OUTPUT);
					list.add(CraWaitRequest_o);

					NetlistPort CraIrq_o = new NetlistPort("CraIrq_o", NetlistPort.OUTPUT);
					list.add(CraIrq_o);

					NetlistPort RxmWrite_o = new NetlistPort("RxmWrite_o", NetlistPort.OUTPUT);
					list.add(RxmWrite_o);

					NetlistPort RxmAddress_o = new NetlistPort("RxmAddress_o", NetlistPort.OUTPUT, 32 - 1, 0);
					list.add(RxmAddress_o);

					NetlistPort RxmWriteData_o = new NetlistPort("RxmWriteData_o", NetlistPort.OUTPUT, 64 - 1, 0);
					list.add(RxmWriteData_o);

					NetlistPort RxmByteEnable_o = new NetlistPort("RxmByteEnable_o", NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(RxmByteEnable_o);

					NetlistPort RxmBurstCount_o = new NetlistPort("RxmBurstCount_o", NetlistPort.OUTPUT, 10 - 1, 0);
					list.add(RxmBurstCount_o);

					NetlistPort RxmWaitRequest_i = new NetlistPort("RxmWaitRequest_i", NetlistPort.INPUT);
					list.add(RxmWaitRequest_i);

					NetlistPort RxmRead_o = new NetlistPort("RxmRead_o", NetlistPort.OUTPUT);
					list.add(RxmRead_o);

					NetlistPort RxmReadData_i = new NetlistPort("RxmReadData_i", NetlistPort.INPUT, 64 - 1, 0);
					list.add(RxmReadData_i);

					NetlistPort RxmReadDataValid_i = new NetlistPort("RxmReadDataValid_i", NetlistPort.INPUT);
					list.add(RxmReadDataValid_i);

					NetlistPort RxmIrq_i = new NetlistPort("RxmIrq_i", NetlistPort.INPUT);
					list.add(RxmIrq_i);

					NetlistPort RxmIrqNum_i = new NetlistPort("RxmIrqNum_i", NetlistPort.INPUT, 6 - 1, 0);
					list.add(RxmIrqNum_i);
				}

				// Declares ports for each live virtual channel 0 to nVC-1.
				for (int i = 0; i < nVC; i++)
				{
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						// On x8, only channels 0 and 1 get descriptor ports. Channels 2 and 3 of
						// an x8 core get only the streaming ports added after this block.
						if (i < 2)
						{
							// On x8, tx_cred is 66 bits [65:0]; on other lane counts it is 36 bits
							// [35:0].
							NetlistPort tx_cred = new NetlistPort("tx_cred" + i, NetlistPort.OUTPUT, 66 - 1, 0);
							list.add(tx_cred);

							NetlistPort rx_req = new NetlistPort("rx_req" + i, NetlistPort.OUTPUT);
							list.add(rx_req);

							NetlistPort rx_ack = new NetlistPort("rx_ack" + i, NetlistPort.INPUT);
							list.add(rx_ack);

							NetlistPort rx_abort = new NetlistPort("rx_abort" + i, NetlistPort.INPUT);
							list.add(rx_abort);

							NetlistPort rx_retry = new NetlistPort("rx_retry" + i, NetlistPort.INPUT);
							list.add(rx_retry);

							NetlistPort rx_mask = new NetlistPort("rx_mask" + i, NetlistPort.INPUT);
							list.add(rx_mask);

							NetlistPort rx_desc = new NetlistPort("rx_desc" + i, NetlistPort.OUTPUT, 136 - 1, 0);
							list.add(rx_desc);

							NetlistPort rx_ws = new NetlistPort("rx_ws" + i, NetlistPort.INPUT);
							list.add(rx_ws);

							NetlistPort rx_data = new NetlistPort("rx_data" + i, NetlistPort.OUTPUT, 64 - 1, 0);
							list.add(rx_data);

							NetlistPort rx_dv = new NetlistPort("rx_dv" + i, NetlistPort.OUTPUT);
							list.add(rx_dv);

							NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, NetlistPort.OUTPUT);
							list.add(rx_dfr);

							NetlistPort tx_req = new NetlistPort("tx_req" + i, NetlistPort.INPUT);
							list.add(tx_req);

							NetlistPort tx_desc = new NetlistPort("tx_desc" + i, NetlistPort.INPUT, 128 - 1, 0);
							list.add(tx_desc);

							NetlistPort tx_ack = new NetlistPort("tx_ack" + i, NetlistPort.OUTPUT);
							list.add(tx_ack);

							NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, NetlistPort.INPUT);
							list.add(tx_dfr);

							NetlistPort tx_data = new NetlistPort("tx_data" + i, NetlistPort.INPUT, 64 - 1, 0);
							list.add(tx_data);

							NetlistPort tx_dv = new NetlistPort("tx_dv" + i, NetlistPort.INPUT);
							list.add(tx_dv);

							NetlistPort tx_ws = new NetlistPort("tx_ws" + i, NetlistPort.OUTPUT);
							list.add(tx_ws);

							NetlistPort ko_cpl_spc_vc = new NetlistPort("ko_cpl_spc_vc" + i, NetlistPort.OUTPUT, 20 - 1, 0);
							list.add(ko_cpl_spc_vc);
						}
					} else
					{
						// Non-x8 descriptor ports add rx_be and tx_err, which the x8 set does not
						// have.
						NetlistPort tx_cred = new NetlistPort("tx_cred" + i, NetlistPort.OUTPUT, 36 - 1, 0);
						list.add(tx_cred);

						NetlistPort rx_req = new NetlistPort("rx_req" + i, NetlistPort.OUTPUT);
						list.add(rx_req);

						NetlistPort rx_ack = new NetlistPort("rx_ack" + i, NetlistPort.INPUT);
						list.add(rx_ack);

						NetlistPort rx_abort = new NetlistPort("rx_abort" + i, NetlistPort.INPUT);
						list.add(rx_abort);

						NetlistPort rx_retry = new NetlistPort("rx_retry" + i, NetlistPort.INPUT);
						list.add(rx_retry);

						NetlistPort rx_mask = new NetlistPort("rx_mask" + i, NetlistPort.INPUT);
						list.add(rx_mask);

						NetlistPort rx_desc = new NetlistPort("rx_desc" + i, NetlistPort.OUTPUT, 136 - 1, 0);
						list.add(rx_desc);

						NetlistPort rx_ws = new NetlistPort("rx_ws" + i, NetlistPort.INPUT);
						list.add(rx_ws);

						NetlistPort rx_data = new NetlistPort("rx_data" + i, NetlistPort.OUTPUT, 64 - 1, 0);
						list.add(rx_data);

						NetlistPort rx_be = new NetlistPort("rx_be" + i, NetlistPort.OUTPUT, 8 - 1, 0);
						list.add(rx_be);

						NetlistPort rx_dv = new NetlistPort("rx_dv" + i, NetlistPort.OUTPUT);
						list.add(rx_dv);

						NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, NetlistPort.OUTPUT);
						list.add(rx_dfr);

						NetlistPort tx_req = new NetlistPort("tx_req" + i, NetlistPort.INPUT);
						list.add(tx_req);

						NetlistPort tx_desc = new NetlistPort("tx_desc" + i, NetlistPort.INPUT, 128 - 1, 0);
						list.add(tx_desc);

						NetlistPort tx_ack = new NetlistPort("tx_ack" + i, NetlistPort.OUTPUT);
						list.add(tx_ack);

						NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, NetlistPort.INPUT);
						list.add(tx_dfr);

						NetlistPort tx_data = new NetlistPort("tx_data" + i, NetlistPort.INPUT, 64 - 1, 0);
						list.add(tx_data);

						NetlistPort tx_dv = new NetlistPort("tx_dv" + i, NetlistPort.INPUT);
						list.add(tx_dv);

						NetlistPort tx_err = new NetlistPort("tx_err" + i, NetlistPort.INPUT);
						list.add(tx_err);

						NetlistPort tx_ws = new NetlistPort("tx_ws" + i, NetlistPort.OUTPUT);
						list.add(tx_ws);

						NetlistPort ko_cpl_spc_vc = new NetlistPort("ko_cpl_spc_vc" + i, NetlistPort.OUTPUT, 20 - 1, 0);
						list.add(ko_cpl_spc_vc);
					}
					// Streaming ports are declared for every live channel, including channels 2
					// and 3 of an x8 core.
					NetlistPort rx_st_ready = new NetlistPort("rx_st_ready" + i, NetlistPort.INPUT);
					list.add(rx_st_ready);

					NetlistPort rx_st_valid = new NetlistPort("rx_st_valid" + i, NetlistPort.OUTPUT);
					list.add(rx_st_valid);

					NetlistPort rx_st_data = new NetlistPort("rx_st_data" + i, NetlistPort.OUTPUT, 64 - 1, 0);
					list.add(rx_st_data);

					NetlistPort rx_st_mask = new NetlistPort("rx_st_mask" + i, NetlistPort.INPUT);
					list.add(rx_st_mask);

					NetlistPort rx_st_bardec = new NetlistPort("rx_st_bardec" + i, NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(rx_st_bardec);

					NetlistPort rx_st_be = new NetlistPort("rx_st_be" + i, NetlistPort.OUTPUT, 8 - 1, 0);
					list.add(rx_st_be);

					NetlistPort rx_st_err = new NetlistPort("rx_st_err" + i, NetlistPort.OUTPUT);
					list.add(rx_st_err);

					NetlistPort rx_st_sop = new NetlistPort("rx_st_sop" + i, NetlistPort.OUTPUT);
					list.add(rx_st_sop);

					NetlistPort rx_st_eop = new NetlistPort("rx_st_eop" + i, NetlistPort.OUTPUT);
					list.add(rx_st_eop);

					NetlistPort tx_st_sop = new NetlistPort("tx_st_sop" + i, NetlistPort.INPUT);
					list.add(tx_st_sop);

					NetlistPort tx_st_eop = new NetlistPort("tx_st_eop" + i, NetlistPort.INPUT);
					list.add(tx_st_eop);

					NetlistPort tx_st_err = new NetlistPort("tx_st_err" + i, NetlistPort.INPUT);
					list.add(tx_st_err);

					NetlistPort tx_st_valid = new NetlistPort("tx_st_valid" + i, NetlistPort.INPUT);
					list.add(tx_st_valid);

					NetlistPort tx_st_data = new NetlistPort("tx_st_data" + i, NetlistPort.INPUT, 64 - 1, 0);
					list.add(tx_st_data);

					NetlistPort tx_st_ready = new NetlistPort("tx_st_ready" + i, NetlistPort.OUTPUT);
					list.add(tx_st_ready);

					NetlistPort tx_fifo_full = new NetlistPort("tx_fifo_full" + i, NetlistPort.OUTPUT);
					list.add(tx_fifo_full);

					NetlistPort tx_fifo_empty = new NetlistPort("tx_fifo_empty" + i, NetlistPort.OUTPUT);
					list.add(tx_fifo_empty);

					NetlistPort rx_fifo_full = new NetlistPort("rx_fifo_full" + i, NetlistPort.OUTPUT);
					list.add(rx_fifo_full);

					NetlistPort rx_fifo_empty = new NetlistPort("rx_fifo_empty" + i, NetlistPort.OUTPUT);
					list.add(rx_fifo_empty);

					NetlistPort tx_fifo_wrptr = new NetlistPort("tx_fifo_wrptr" + i, NetlistPort.OUTPUT, 4 - 1, 0);
					list.add(tx_fifo_wrptr);

					NetlistPort tx_fifo_rdptr = new NetlistPort("tx_fifo_rdptr" + i, NetlistPort.OUTPUT, 4 - 1, 0);
					list.add(tx_fifo_rdptr);

				}

				// err_desc_func0 exists only on x1 and x4 cores.
				if (m_param_number_of_lanes.getValue().equals("x1")
						|| m_param_number_of_lanes.getValue().equals("x4"))
				{
					NetlistPort err_desc_func = new NetlistPort("err_desc_func0", NetlistPort.INPUT, 128 - 1, 0);
					list.add(err_desc_func);
				}

				// Unused virtual channels get their inputs grounded and outputs left open
				for (int i = nVC; i < 4; i++)
				{
					// On x8, only unused channels 0 and 1 get tied-off descriptor ports, matching
					// the live loop above.
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						if (i < 2)
						{
							NetlistPort tx_cred = new NetlistPort("tx_cred" + i, NetlistPort.OUTPUT, 66 - 1, 0, "OPEN");
							list.add(tx_cred);

							NetlistPort rx_req = new NetlistPort("rx_req" + i, NetlistPort.OUTPUT, "OPEN");
							list.add(rx_req);

							NetlistPort rx_ack = new NetlistPort("rx_ack" + i, NetlistPort.INPUT, "gnd");
							list.add(rx_ack);

							NetlistPort rx_abort = new NetlistPort("rx_abort" + i, NetlistPort.INPUT, "gnd");
							list.add(rx_abort);

							NetlistPort rx_retry = new NetlistPort("rx_retry" + i, NetlistPort.INPUT, "gnd");
							list.add(rx_retry);

							NetlistPort rx_mask = new NetlistPort("rx_mask" + i, NetlistPort.INPUT, "gnd");
							list.add(rx_mask);

							NetlistPort rx_desc = new NetlistPort("rx_desc" + i, NetlistPort.OUTPUT, 136 - 1, 0, "OPEN");
							list.add(rx_desc);

							NetlistPort rx_ws = new NetlistPort("rx_ws" + i, NetlistPort.INPUT, "gnd");
							list.add(rx_ws);

							NetlistPort rx_data = new NetlistPort("rx_data" + i, NetlistPort.OUTPUT, 64 - 1, 0, "OPEN");
							list.add(rx_data);

							NetlistPort rx_dv = new NetlistPort("rx_dv" + i, NetlistPort.OUTPUT, "OPEN");
							list.add(rx_dv);

							NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, NetlistPort.OUTPUT, "OPEN");
							list.add(rx_dfr);

							NetlistPort tx_req = new NetlistPort("tx_req" + i, NetlistPort.INPUT, "gnd");
							list.add(tx_req);

							NetlistPort tx_desc = new NetlistPort("tx_desc" + i, NetlistPort.INPUT, 128 - 1, 0, "gnd");
							list.add(tx_desc);

							NetlistPort tx_ack = new NetlistPort("tx_ack" + i, NetlistPort.OUTPUT, "OPEN");
							list.add(tx_ack);

							NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, NetlistPort.INPUT, "gnd");
							list.add(tx_dfr);

							NetlistPort tx_data = new NetlistPort("tx_data" + i, NetlistPort.INPUT, 64 - 1, 0, "gnd");
							list.add(tx_data);

							NetlistPort tx_dv = new NetlistPort("tx_dv" + i, NetlistPort.INPUT, "gnd");
							list.add(tx_dv);

							NetlistPort tx_ws = new NetlistPort("tx_ws" + i, NetlistPort.OUTPUT, "OPEN");
							list.add(tx_ws);
						}
					} else
					{
						NetlistPort tx_cred = new NetlistPort("tx_cred" + i, NetlistPort.OUTPUT,
								(i < 2 && m_param_number_of_lanes.getValue().equals("x8")) ? (66 - 1) : (22 - 1),
								0,
								"OPEN");
						list.add(tx_cred);

						NetlistPort rx_req = new NetlistPort("rx_req" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_req);

						NetlistPort rx_ack = new NetlistPort("rx_ack" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_ack);

						NetlistPort rx_abort = new NetlistPort("rx_abort" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_abort);

						NetlistPort rx_retry = new NetlistPort("rx_retry" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_retry);

						NetlistPort rx_mask = new NetlistPort("rx_mask" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_mask);

						NetlistPort rx_desc = new NetlistPort("rx_desc" + i, NetlistPort.OUTPUT, 136 - 1, 0, "OPEN");
						list.add(rx_desc);

						NetlistPort rx_ws = new NetlistPort("rx_ws" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_ws);

						NetlistPort rx_data = new NetlistPort("rx_data" + i, NetlistPort.OUTPUT, 64 - 1, 0, "OPEN");
						list.add(rx_data);

						if (i >= 2 || !m_param_number_of_lanes.getValue().equals("x8"))
						{
							NetlistPort rx_be = new NetlistPort("rx_be" + i, NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
							list.add(rx_be);
						}

						NetlistPort rx_dv = new NetlistPort("rx_dv" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_dv);

						NetlistPort rx_dfr = new NetlistPort("rx_dfr" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_dfr);

						NetlistPort tx_req = new NetlistPort("tx_req" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_req);

						NetlistPort tx_desc = new NetlistPort("tx_desc" + i, NetlistPort.INPUT, 128 - 1, 0, "gnd");
						list.add(tx_desc);

						NetlistPort tx_ack = new NetlistPort("tx_ack" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(tx_ack);

						NetlistPort tx_dfr = new NetlistPort("tx_dfr" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_dfr);

						NetlistPort tx_data = new NetlistPort("tx_data" + i, NetlistPort.INPUT, 64 - 1, 0, "gnd");
						list.add(tx_data);

						NetlistPort tx_dv = new NetlistPort("tx_dv" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_dv);

						NetlistPort tx_err = new NetlistPort("tx_err" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_err);

						NetlistPort tx_ws = new NetlistPort("tx_ws" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(tx_ws);
					}

					// Streaming tie-offs are skipped for x8 channels 2 and 3 and applied to every
					// other unused channel.
					if (i < 2 || !m_param_number_of_lanes.getValue().equals("x8"))
					{
						NetlistPort rx_st_ready = new NetlistPort("rx_st_ready" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_st_ready);

						NetlistPort rx_st_valid = new NetlistPort("rx_st_valid" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_st_valid);

						NetlistPort rx_st_data = new NetlistPort("rx_st_data" + i, NetlistPort.OUTPUT, 64 - 1, 0, "OPEN");
						list.add(rx_st_data);

						NetlistPort rx_st_mask = new NetlistPort("rx_st_mask" + i, NetlistPort.INPUT, "gnd");
						list.add(rx_st_mask);

						NetlistPort rx_st_bardec = new NetlistPort("rx_st_bardec" + i, NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
						list.add(rx_st_bardec);

						NetlistPort rx_st_be = new NetlistPort("rx_st_be" + i, NetlistPort.OUTPUT, 8 - 1, 0, "OPEN");
						list.add(rx_st_be);

						NetlistPort rx_st_err = new NetlistPort("rx_st_err" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_st_err);

						NetlistPort rx_st_sop = new NetlistPort("rx_st_sop" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_st_sop);

						NetlistPort rx_st_eop = new NetlistPort("rx_st_eop" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_st_eop);

						NetlistPort tx_st_sop = new NetlistPort("tx_st_sop" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_st_sop);

						NetlistPort tx_st_eop = new NetlistPort("tx_st_eop" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_st_eop);

						NetlistPort tx_st_err = new NetlistPort("tx_st_err" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_st_err);

						NetlistPort tx_st_valid = new NetlistPort("tx_st_valid" + i, NetlistPort.INPUT, "gnd");
						list.add(tx_st_valid);

						NetlistPort tx_st_data = new NetlistPort("tx_st_data" + i, NetlistPort.INPUT, 64 - 1, 0, "gnd");
						list.add(tx_st_data);

						NetlistPort tx_st_ready = new NetlistPort("tx_st_ready" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(tx_st_ready);

						NetlistPort tx_fifo_full = new NetlistPort("tx_fifo_full" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(tx_fifo_full);

						NetlistPort tx_fifo_empty = new NetlistPort("tx_fifo_empty" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(tx_fifo_empty);

						NetlistPort rx_fifo_full = new NetlistPort("rx_fifo_full" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_fifo_full);

						NetlistPort rx_fifo_empty = new NetlistPort("rx_fifo_empty" + i, NetlistPort.OUTPUT, "OPEN");
						list.add(rx_fifo_empty);

					}

				}

				// k_slotclk_cfg exists only on x8 and follows the link common clock parameter,
				// like tl_slotclk_cfg in the hard IP branches.
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort k_slotclk_cfg = new NetlistPort("k_slotclk_cfg", NetlistPort.INPUT,
							(m_param_link_common_clock.getBooleanValue()) ? "vcc" : "gnd");
					list.add(k_slotclk_cfg);
				}

				{
					// k_gbl is passed as a decimal string built from the int, so the port value is
					// the decimal form of the constant. The printed hex is for the log only.
					int k_gbl_set = getGlobalConf();
					System.out.println("k_gbl[63..0] = 0x" + Integer.toString(k_gbl_set, 16));

					NetlistPort k_gbl = new NetlistPort("k_gbl", NetlistPort.INPUT, 64 - 1, 0, "" + k_gbl_set);
					list.add(k_gbl);
				}
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					// The configuration strings are decimal numbers. BigInteger parses them only
					// to print hex. A string that is not a decimal integer throws
					// NumberFormatException, and getPorts then returns null.
					String k_conf_set = getx8Conf();
					String k_conf_set_hex = new BigInteger(k_conf_set).toString(16);
					System.out.println("k_conf[223..0] = 0x" + k_conf_set_hex);
					// k_conf is 224 bits [223:0] for every lane count; only the source of the
					// value differs on x8.
					NetlistPort k_conf = new NetlistPort("k_conf", NetlistPort.INPUT, 224 - 1, 0, k_conf_set);
					list.add(k_conf);
				} else
				{
					String k_conf_set = getConf();
					String k_conf_set_hex = new BigInteger(k_conf_set).toString(16);
					System.out.println("k_conf[223..0] = 0x" + k_conf_set_hex);
					NetlistPort k_conf = new NetlistPort("k_conf", NetlistPort.INPUT, 224 - 1, 0, k_conf_set);
					list.add(k_conf);
				}

				// k_bar is also 224 bits, filled with the decimal string from getBARConf.
				String k_bar_set = getBARConf();
				String k_bar_set_hex = new BigInteger(k_bar_set).toString(16);
				System.out.println("k_bar[223..0] = 0x" + k_bar_set_hex);

				NetlistPort k_bar = new NetlistPort("k_bar", NetlistPort.INPUT, 224 - 1, 0, k_bar_set);
				list.add(k_bar);

				// k_cnt is 32 bits [31:0] on x8 and 128 bits [127:0] on other lane counts.
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					String k_cnt_set = getx8ControlConf();
					String k_cnt_set_hex = new BigInteger(k_cnt_set).toString(16);
					System.out.println("k_cnt[31..0] = 0x" + k_cnt_set_hex);

					NetlistPort k_cnt = new NetlistPort("k_cnt", NetlistPort.INPUT, 32 - 1, 0, k_cnt_set);
					list.add(k_cnt);
				} else
				{
					String k_cnt_set = getControlConf();
					String k_cnt_set_hex = new BigInteger(k_cnt_set).toString(16);
					System.out.println("k_cnt[127..0] = 0x" + k_cnt_set_hex);

					NetlistPort k_cnt = new NetlistPort("k_cnt", NetlistPort.INPUT, 128 - 1, 0, k_cnt_set);
					list.add(k_cnt);
				}

				int i;
				// Builds one configuration constant per live virtual channel.
				for (i = 0; i < m_param_virtual_channels.getIntegerValue(); i++)
				{
					// getVCConf is called and parsed even on x8, where the k_vc port it fills is
					// not added. Its string must still be a valid decimal number.
					String k_vc_set = getVCConf(i);
					String k_vc_set_hex = new BigInteger(k_vc_set).toString(16);
					System.out.println("k_vc" + i + "[55..0] = 0x" + k_vc_set_hex);
					// Each k_vc port is 56 bits [55:0]. It is added only on non-x8 cores; x8 cores
					// get k_cred0 and k_cred1 in its place.
					NetlistPort k_vc = new NetlistPort("k_vc" + i, NetlistPort.INPUT, 56 - 1, 0, k_vc_set);
					if (m_param_number_of_lanes.getValue().equals("x8"))
					{
						if (i < 2)
						{
							// On x8, only channels 0 and 1 get a 36-bit k_cred constant.
							String k_cred_set = getx8VCConf(i);
							String k_cred_set_hex = new BigInteger(k_cred_set).toString(16);
							System.out.println("k_cred" + i + "[35..0] = 0x" + k_cred_set_hex);
							NetlistPort k_cred = new NetlistPort("k_cred" + i, NetlistPort.INPUT, 36 - 1, 0, k_cred_set);
							list.add(k_cred);
						}
					} else
					{
						list.add(k_vc);
					}
				}

				// Grounds the same constants for channels nVC to 3: k_vc on non-x8 cores, k_cred0
				// and k_cred1 on x8.
				for (i = m_param_virtual_channels.getIntegerValue(); i < 4; i++)
				{
					{
						NetlistPort k_vc = new NetlistPort("k_vc" + i, NetlistPort.INPUT, 56 - 1, 0, "gnd");
						if (m_param_number_of_lanes.getValue().equals("x8"))
						{
							if (i < 2)
							{
								NetlistPort k_cred = new NetlistPort("k_cred" + i, NetlistPort.INPUT, 36 - 1, 0, "gnd");
								list.add(k_cred);
							}
						} else
						{
							list.add(k_vc);
						}
					}
				}

				// k_epleg is grounded for Native Endpoint and tied to vcc otherwise. k_rxro is
				// always vcc. Both exist only on x8.
				if (m_param_number_of_lanes.getValue().equals("x8"))
				{
					NetlistPort k_epleg = new NetlistPort("k_epleg", NetlistPort.INPUT,
							(m_param_port_type.getValue().equals("Native Endpoint"))
									? "gnd" : "vcc");
					NetlistPort k_rxro = new NetlistPort("k_rxro", NetlistPort.INPUT, "vcc");
					list.add(k_epleg);
					list.add(k_rxro);
				}
			}
			// The returned array keeps the order in which ports were added to the list.
			NetlistPort[] ports = new NetlistPort[list.size()];
			for (int i = 0; i < ports.length; i++)
			{
				ports[i] = list.get(i);
			}

			return ports;
		} catch (Exception e)
		{
			// Any failure, such as a missing private, a bad cast or an unparsable configuration
			// string, yields null, not a partial port list.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Packs the global settings into an int. The fields are version at bit 0, virtual channels
	 * from bit 1, common clock at bit 10, port type at bit 12, clock-domain crossing at bit 23 and
	 * a constant bit 26.
	 */
	private int getGlobalConf()
	{
		int conf = 0;
		
		// Any version string other than exactly "1.0A" is encoded as 1.
		int   pcie_version  = m_param_pcie_version.getValue().toString().equals("1.0A") ? 0 : 1;
		conf |= (pcie_version << 0);
		
		int   vc  = m_param_virtual_channels.getIntegerValue();
		// With the 1..4 range, this field takes bits 1 to 3. For example, 4 becomes 4 << 1 =
		// 0b1000.
		conf |= (vc << 1);
		
		// Only the exact string "62.5 MHz" sets bit 23.
		int   enable_cdc  = "62.5 MHz".equals(m_param_internal_clock.getValue()) ? 1 : 0;
		conf |= (enable_cdc << 23);
		
		int   link_common_clock = m_param_link_common_clock.getBooleanValue() ? 1 : 0;
		conf |= (link_common_clock << 10);
		
		// Every port type other than "Native Endpoint" is encoded as 1.
		int   port_type = m_param_port_type.getValue().equals("Native Endpoint") ? 0 : 1;
		conf |= (port_type << 12);
		
		// Bit 26 is set whatever the parameters are.
		conf |= (1 << 26);
		
		return conf;
	}
	
	// Packs the parameters into one configuration bit vector, returned as a decimal string.
	private String getConf()
	{
		BigInteger  biConf = new BigInteger("0");
		BigInteger  biVal;

		// Every field is ORed into a running value, so each must stay inside its own bit slot. A
		// value one bit too wide overlaps the next field instead of failing. new BigInteger(s, 16)
		// throws NumberFormatException on an empty or non-hex string.
		biVal = new BigInteger(m_param_vendor_id.getTrimedValue(), 16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_revision_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(32);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_class_code.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(40);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(64);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(80);
		biConf = biConf.or(biVal);
		
		// This 3-bit field at bits 96 to 98 holds 2 for "1.0A" and 3 for every other version.
		if (m_param_pcie_version.getValue().toString().equals("1.0A"))
		{
			biVal = new BigInteger("010", 2);
		}
		else
		{
			biVal = new BigInteger("011", 2);
		}
		biVal = biVal.shiftLeft(96);
		biConf = biConf.or(biVal);
		
		if(m_param_device_init_required.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(101);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_advanced_error_reporting.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(112);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			// A value of 1 gives 0 here, so the OR leaves the bits from 113 unchanged.
			int ilpvc = m_param_low_priority_virtual_channels.getIntegerValue()-1;
			biVal = new BigInteger(Integer.toString(ilpvc));
			biVal = biVal.shiftLeft(113);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(116);
			biConf = biConf.or(biVal);
		}
		else
		{
			biVal = new BigInteger("0", 2);
			biVal = biVal.shiftLeft(116);
			biConf = biConf.or(biVal);
		}
		
		// Only tag counts above 32 set bit 133.
		if(m_param_tag_supported.getIntegerValue() > 32)
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(133);
			biConf = biConf.or(biVal);
		}
		
		// This index fills bits 134 to 136. An index above 7 would spill into the L1 field at 137.
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L0s_acceptable_latency.getRange(), m_param_endpoint_L0s_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(134);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L1_acceptable_latency.getRange(), m_param_endpoint_L1_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(137);
		biConf = biConf.or(biVal);
		
		if(m_param_attention_button.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(140);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_attention_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(141);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_power_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(142);
			biConf = biConf.or(biVal);
		}
		
		// Every lane option except "x4" is packed as 1 lane. For example, 4 << 146 sets bit 148.
		int nLanes = (m_param_number_of_lanes.getValue().equals("x4")) ? 4 : 1;
		biVal = new BigInteger(nLanes+"");
		biVal = biVal.shiftLeft(146);
		biConf = biConf.or(biVal);
		
		// This 2-bit field at bits 152 and 153 holds 3 with ASPM and 1 without it.
		if(m_param_enable_aspm.getBooleanValue())
		{
			biVal = new BigInteger("11", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		else
		{
			biVal = new BigInteger("01", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		
		// This index fills bits 154 to 156, and the next field starts at 157.
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_common_clock.getValue())+"");
		biVal = biVal.shiftLeft(154);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_separate_clock.getRange(), m_param_L1_exit_latency_separate_clock.getValue())+"");
		biVal = biVal.shiftLeft(157);
		biConf = biConf.or(biVal);
		
		// This is log2 of the tag count, minus one. For example, 32 gives 5 - 1 = 4 and 64 gives
		// 5. It is written only when positive.
		int tags = (int)(Math.log(m_param_tag_supported.getIntegerValue())/ Math.log(2))-1;
		
		if (tags > 0)
		{
			biVal = new BigInteger(tags+"");
			biVal = biVal.shiftLeft(167);
			biConf = biConf.or(biVal);
		}
		
		// Each N_FTS count has an 8-bit slot. Separate clock fills bits 192 to 199 and common
		// clock fills bits 200 to 207.
		biVal = new BigInteger(m_param_nfts_separate_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(192);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_nfts_common_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(200);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_link_port_number.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(208);
		biConf = biConf.or(biVal);
		
		// Check uses bit 217 and generation uses bit 216, the reverse of the order written here.
		if(m_param_ecrc_check.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(217);
			biConf = biConf.or(biVal);
		}
		if(m_param_ecrc_generation.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(216);
			biConf = biConf.or(biVal);
		}
		
		// For example, 4 messages gives 2 and 1 message gives 0, which is not written. The field
		// fills bits 219 to 221, below the 64-bit flag at 222.
		int msi_reqs = (int)(Math.log(m_param_msi_message_requested.getIntegerValue())/Math.log(2));
		
		if (msi_reqs > 0)
		{
			biVal = new BigInteger(msi_reqs+"");
			biVal = biVal.shiftLeft(219);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_msi_message_64bits_address_capable.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(222);
			biConf = biConf.or(biVal);
		}
		
		// The result is the decimal form of the vector, not hex.
		return biConf.toString();
	}
	
	/**
	 * Uses the same bit layout as getConf, except that the link width field holds 8. Any slot
	 * change in one method must be made in the other.
	 */
	private String getx8Conf()
	{
		BigInteger  biConf = new BigInteger("0");
		BigInteger  biVal;
		
		biVal = new BigInteger(m_param_vendor_id.getTrimedValue(), 16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_revision_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(32);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_class_code.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(40);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(64);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(80);
		biConf = biConf.or(biVal);
		
		if (m_param_pcie_version.getValue().toString().equals("1.0A"))
		{
			biVal = new BigInteger("010", 2);
		}
		else
		{
			biVal = new BigInteger("011", 2);
		}
		biVal = biVal.shiftLeft(96);
		biConf = biConf.or(biVal);
		
		if(m_param_device_init_required.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(101);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_advanced_error_reporting.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(112);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			int ilpvc = m_param_low_priority_virtual_channels.getIntegerValue()-1;
			biVal = new BigInteger(Integer.toString(ilpvc));
			biVal = biVal.shiftLeft(113);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			biVal = new BigInteger("1", 2);
		}
		else
		{
			biVal = new BigInteger("0", 2);
		}
		biVal = biVal.shiftLeft(116);
		biConf = biConf.or(biVal);
		
		if(m_param_tag_supported.getIntegerValue() > 32)
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(133);
			biConf = biConf.or(biVal);
		}
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L0s_acceptable_latency.getRange(), m_param_endpoint_L0s_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(134);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L1_acceptable_latency.getRange(), m_param_endpoint_L1_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(137);
		biConf = biConf.or(biVal);
		
		if(m_param_attention_button.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(140);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_attention_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(141);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_power_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(142);
			biConf = biConf.or(biVal);
		}
		
		// Link width is always x8 here
		biVal = new BigInteger("8");
		biVal = biVal.shiftLeft(146);
		biConf = biConf.or(biVal);
		
		if(m_param_enable_aspm.getBooleanValue())
		{
			biVal = new BigInteger("11", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		else
		{
			biVal = new BigInteger("01", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_common_clock.getValue())+"");
		biVal = biVal.shiftLeft(154);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_separate_clock.getRange(), m_param_L1_exit_latency_separate_clock.getValue())+"");
		biVal = biVal.shiftLeft(157);
		biConf = biConf.or(biVal);
		
		// Follows the same log2 rule as getConf. For example, 32 gives 4.
		int tags = (int)(Math.log(m_param_tag_supported.getIntegerValue())/ Math.log(2))-1;
		if (tags > 0)
		{
			biVal = new BigInteger(tags+"");
			biVal = biVal.shiftLeft(167);
			biConf = biConf.or(biVal);
		}
		
		biVal = new BigInteger(m_param_nfts_separate_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(192);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_nfts_common_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(200);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_link_port_number.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(208);
		biConf = biConf.or(biVal);
		
		if(m_param_ecrc_check.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(217);
			biConf = biConf.or(biVal);
		}
		if(m_param_ecrc_generation.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(216);
			biConf = biConf.or(biVal);
		}
		
		// For example, 4 gives 2, placed at bits 219 to 221 as in getConf.
		int msi_reqs = (int)(Math.log(m_param_msi_message_requested.getIntegerValue())/Math.log(2));
		
		if (msi_reqs > 0)
		{
			biVal = new BigInteger(msi_reqs+"");
			biVal = biVal.shiftLeft(219);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_msi_message_64bits_address_capable.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(222);
			biConf = biConf.or(biVal);
		}
		
		return biConf.toString();
	}
	
	/**
	 * Packs the control settings into one vector, returned as a decimal string. Only fields from
	 * bit 96 upward are set.
	 */
	private String getControlConf()
	{
		BigInteger biConf = new BigInteger("0"); 
		// 0x400 is bit 10, so this sets only bit 106.
		BigInteger biVal = new BigInteger("400", 16);
		biVal = biVal.shiftLeft(96);
		biConf = biConf.or(biVal);
		
		// This index fills bits 107 to 111. An index above 31 would spill into the constant at
		// 112.
		int num256ns = getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_threshold_entry_latency.getRange(), m_param_threshold_entry_latency.getValue());
		biVal = new BigInteger(num256ns+"");
		biVal = biVal.shiftLeft(107);
		biConf = biConf.or(biVal);
		
		// This sets bits 113 to 116 and leaves bit 112 clear.
		biVal = new BigInteger("11110", 2);
		biVal = biVal.shiftLeft(112);
		biConf = biConf.or(biVal);
		
		// 0xC8 is 0b11001000, so this sets bits 123, 126 and 127.
		biVal = new BigInteger("C8", 16);
		biVal = biVal.shiftLeft(120);
		biConf = biConf.or(biVal);
		
		return biConf.toString();
	}

    // Packs fixed fields and the L0s entry threshold index into one control word
    private String getx8ControlConf() {
        // Bit 10 is always set; the other fields are ORed in above it.
        BigInteger biConf = new BigInteger("0");
        BigInteger biVal = new BigInteger("400", 16);
        biConf = biConf.or(biVal);

        // Index of the selected L0s entry threshold, at bit 11
        int num256ns = getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_threshold_entry_latency.getRange(), m_param_threshold_entry_latency.getValue());
        biVal = new BigInteger("" + num256ns);
        biVal = biVal.shiftLeft(11);
        biConf = biConf.or(biVal);

        biVal = new BigInteger("11110",2);
        biVal = biVal.shiftLeft(16);
        biConf = biConf.or(biVal);

        biVal = new BigInteger("C8",16);
        biVal = biVal.shiftLeft(24);
        biConf = biConf.or(biVal);
        // The word is returned as decimal text. With index 0 it is 0xC81E0400, which prints as
        // "3357410304".
        return biConf.toString();
    }

    // Packs the posted header, posted data and nonposted header credits of one VC
    private String getVCConf(int vc) throws Exception {
        BigInteger biConf = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_header_credit_vc" + vc)).getIntegerValue());
        BigInteger biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_data_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(8);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_nonposted_header_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(20);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("0");
        biVal = biVal.shiftLeft(36);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("0");
        biVal = biVal.shiftLeft(44);
        biConf = biConf.or(biVal);

        return biConf.toString();
    }

    /**
     * This uses the same credit layout as getVCConf.
     */
    private String getx8VCConf(int vc) throws Exception {
        BigInteger biConf = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_header_credit_vc" + vc)).getIntegerValue());
        BigInteger biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_data_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(8);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_nonposted_header_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(20);
        biConf = biConf.or(biVal);
        return biConf.toString();
    }

    // Each BAR takes 32 bits; a 64-bit BAR also fills the following slot
    private String getBARConf() throws Exception {
        BigInteger biConf = new BigInteger("0");

        final int nBars = 6;
        boolean isPrevBar64Bit = false;
        for(int i = 0; i < nBars; i++) {
            ModelBaseClass.WriteableStringPrivate prvtBarType = ((ModelBaseClass.WriteableStringPrivate) this.getPrivate("p_pcie_bar_type_bar_" + i));
            ModelBaseClass.WriteableBooleanPrivate prvtBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) this.getPrivate("p_pcie_bar_used_bar_" + i));
            ModelBaseClass.WriteableStringPrivate prvtBarSize = ((ModelBaseClass.WriteableStringPrivate) this.getPrivate("p_pcie_bar_size_bar_" + i));

            // BARs pair as (0,1), (2,3) and (4,5), so a 64-bit BAR can only claim the next slot
            // inside its own pair.
            if(i==2 || i==4)
                isPrevBar64Bit = false;

            int nBarConf = 0;
            // An unused slot, or the slot holding the upper half of a 64-bit BAR, stays zero.
            if(prvtBarUsed.getBooleanValue() && !isPrevBar64Bit) {
                // Any other type string leaves the low type bits at 0.
                if(prvtBarType.getValue().equals("I/O Address Space"))
                    nBarConf = 1;
                else if(prvtBarType.getValue().equals("32-bit Prefetchable Memory"))
                    nBarConf = 0x8;
                else if(prvtBarType.getValue().equals("64-bit Prefetchable Memory"))
                    nBarConf = 0xC;

                String szSizeMask = (String) MVCConstants.PCI_BAR_SIZE_MAP.get(prvtBarSize.getValue());
                // A missing or empty mask raises NullPointerException naming the size.
                if(szSizeMask != null && szSizeMask.length() > 0) {
                    // Other BARs drop the first eight hex digits of the mask. A 64-bit BAR keeps
                    // the whole mask, so after the 32*i shift its upper part lands in slot i+1.
                    if (nBarConf != 12) {
                        szSizeMask = szSizeMask.substring(8);
                        isPrevBar64Bit= false;
                    }
                    else
                        isPrevBar64Bit = true;


                    BigInteger biVal = new BigInteger(szSizeMask,16);
                    biVal = biVal.or(new BigInteger("" + nBarConf));
                    biVal = biVal.shiftLeft(32*i);
                    biConf = biConf.or(biVal);
                }
                else throw new NullPointerException("PCI Bar size mask not found for size " + prvtBarSize.getValue());
            }
        }

        if(m_param_exp_rom_bar_used.getBooleanValue()) {
            // The expansion ROM always gets type bit 1.
            int nBarConf = 1;

            String szSizeMask = (String) MVCConstants.PCI_BAR_SIZE_MAP.get(this.m_param_exp_rom_bar_size.getValue());
            if(szSizeMask != null && szSizeMask.length() > 0) {
                szSizeMask = szSizeMask.substring(8);

                BigInteger biVal = new BigInteger(szSizeMask, 16);
                biVal = biVal.or(new BigInteger("" + nBarConf));
                // The ROM uses slot 6, starting at bit 192, after the six BARs.
                biVal = biVal.shiftLeft(6*32);
                biConf = biConf.or(biVal);
            }
            else throw new NullPointerException("PCI Bar size mask not found for size " + m_param_exp_rom_bar_size.getValue());
        }

        return biConf.toString();
    }

    public NetlistConstant getConstant(String szName) throws NullPointerException, EntryNotFoundException {
        // A null or empty name fails before any lookup.
        if(szName == null || szName.length() < 1)
            throw new NullPointerException("Null or Empty Constant Name");

        NetlistConstant[] constants = getConstants();
        // A null constant list falls through to EntryNotFoundException.
        if(constants != null) {
            for(int i=0; i<constants.length; i++)
                if(constants[i].equals(szName))
                    return constants[i];
        }

        throw new EntryNotFoundException("Constant " + szName + " not found");
    }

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
                    com.torrazo.megacore.pcie.context.IContext context = m_module.getExtension(com.torrazo.megacore.pcie.context.IContext.class);
                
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
                                attr = new NetlistConstant(parameterName, NetlistConstant.INTEGER, value);
                            } else if( clsType == byte.class || clsType == java.lang.Byte.class ) {
                                HdlVector vector = new HdlVector(value, HdlVector.HEX, 8);
                                attr = new NetlistConstant(parameterName, vector);
                            } else if( clsType == java.lang.String.class ) {
                                attr = new NetlistConstant(parameterName, value);
                            } else if( clsType == boolean.class || clsType == java.lang.Boolean.class ) {
                            	if ("true".equalsIgnoreCase(value)) {
                            		attr = new NetlistConstant(parameterName, NetlistConstant.INTEGER, "1");
                            	}else {
                            		attr = new NetlistConstant(parameterName, NetlistConstant.INTEGER, "0");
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

    /**
     * Builds the constants in a fixed order: first the entity's own HDL constants, then the values
     * derived from the GUI parameters. Any runtime exception outside the per-constant try block,
     * such as a bad BAR size or payload label, propagates to the caller.
     */
    private Vector getSOPCHIPConstants()  throws NullPointerException, NetlistInvalidRadixException, NetlistInvalidWidthException, EntryNotFoundException
    {
        // 10 is only an initial capacity. The vector grows as constants are added.
        Vector mylist = new Vector(10);

        /*
        * Copy the Entity Constants List, with some modifications
        */

        com.torrazo.megacore.pcie.context.IContext context =
                this.m_module.getExtension(com.torrazo.megacore.pcie.context.IContext.class);

        Collection<HDLConstant> hdlConstants = context.getHDLConstants();
        for (com.torrazo.megacore.pcie.hdlconstants.HDLConstant hdlConstant : hdlConstants)
        {
            NetlistConstant attr;
            Class clsType = hdlConstant.getValueType();
            String parameterName = hdlConstant.getConstantName();
            // A failure while building one constant drops only that constant, and the loop goes on
            // with the rest. A value type not listed below is skipped too.
            try
            {
                // String.valueOf returns "null" for a null value instead of throwing. A null
                // boolean therefore becomes "0" below.
                String value = String.valueOf(hdlConstant.getValue());
                if (clsType == int.class || clsType == Integer.class)
                    attr = new NetlistConstant(parameterName, NetlistConstant.INTEGER,value);
                else if (clsType == byte.class || clsType == Byte.class)
                {
                    HdlVector vector = new HdlVector(value, HdlVector.HEX, 8);
                    attr = new NetlistConstant(parameterName, vector);
                } else if (clsType == String.class)
                    attr = new NetlistConstant(parameterName, value);
                else if (clsType == boolean.class || clsType == Boolean.class)
                {
                    // The match is case-insensitive, so "TRUE" gives "1". Any other text gives
                    // "0".
                    if ("true".equalsIgnoreCase(value))
                        attr = new NetlistConstant(parameterName, NetlistConstant.INTEGER,"1");
                    else
                        attr = new NetlistConstant(parameterName, NetlistConstant.INTEGER, "0");
                }
                else if (clsType == HDLConstantVectorType.class)
                {
                    // The value object supplies both the radix and the width. Its string form
                    // supplies the digits.
                    HDLConstantVectorType vector = (HDLConstantVectorType) hdlConstant.getValue();
                    HdlVector hdlVector = new HdlVector(value, vector.getRadix(), vector.getWidth());
                    attr = new NetlistConstant(parameterName, hdlVector);
                }
                else if (clsType.isEnum())
                {
                    attr = new NetlistConstant(parameterName, value);
                }
                else
                    continue;

                mylist.add(attr);
            }
            catch (Exception e)
            {
				/* Unknown submodule constants
				* Skip over
				*/
            }
        }
        //Compile time constant - Typically overridden at SOPCLEVEL through `def
        //SOPC level constant AST_LITE, which determines the type of transceiver the core has
        NetlistConstant TL_SELECTION = new NetlistConstant("TL_SELECTION ", 1);
        mylist.add(TL_SELECTION);

        // Any AST_LITE value above 0 turns bypass_tl off. Zero or a negative value turns it on.
        if (m_avalon_mm_lite.getIntegerValue() > 0)
        {
            NetlistConstant bypass_tl = new NetlistConstant("bypass_tl", "false");
            mylist.add(bypass_tl);
        }
        else
        {
            NetlistConstant bypass_tl = new NetlistConstant("bypass_tl", "true");
            mylist.add(bypass_tl);
        }

        // AST_LITE is passed on as the raw integer, not as a flag.
        NetlistConstant ast_lite = new NetlistConstant("AST_LITE", m_avalon_mm_lite.getIntegerValue());
        mylist.add(ast_lite);

        //update p_pcie_hip_type and retry_buffer_last_active_address based on the variant selected
        if (m_param_phy.getValue().equals("Stratix IV GX") || m_param_phy.getValue().equals("Stratix IV GX ES"))
        {
            // Only these five families add p_pcie_hip_type and retry_buffer_last_active_address.
            // Any other phy, including the default "Stratix GX" and both Stratix V labels, adds
            // neither.
            mylist.add(new NetlistConstant("p_pcie_hip_type", "0"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
        }
        else if (m_param_phy.getValue().equals("Arria II GZ"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "0"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
        }
        else if (m_param_phy.getValue().equals("Arria II GX"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "1"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "255"));
        }
        else if (m_param_phy.getValue().equals("Cyclone IV GX"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "2"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "255"));
        }
        else if (m_param_phy.getValue().equals("HardCopy IV GX"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "3"));
            // HardCopy IV GX drops to 1023 only when Gen2 and x8 are both selected. Every other
            // combination gets 2047.
            if ((m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")) && m_param_number_of_lanes.getValue().equals("x8"))
                mylist.add(new NetlistConstant("retry_buffer_last_active_address", "1023"));
            else
                mylist.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
        }
        /*
        * Add MVC calculated values in here
        */

        String advanced_errors_str;
        String enable_ecrc_check_str;
        String enable_ecrc_gen_str;
        String enable_msi_64bit_addressing_str;

        // Stratix V GX and Stratix V GX CVP take different names for these four constants. The
        // same two-label test recurs further down, so a new Stratix V variant must be added to
        // every copy of it.
        if (m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
        {
            advanced_errors_str = "use_aer";
            enable_ecrc_check_str = "ecrc_check_capable";
            enable_ecrc_gen_str = "ecrc_gen_capable";
            enable_msi_64bit_addressing_str = "msi_64bit_addressing_capable";
        }
        else
        {
            advanced_errors_str = "advanced_errors";
            enable_ecrc_check_str = "enable_ecrc_check";
            enable_ecrc_gen_str = "enable_ecrc_gen";
            enable_msi_64bit_addressing_str = "enable_msi_64bit_addressing";
        }

        NetlistConstant advanced_errors = null;
        if (m_param_advanced_error_reporting.getBooleanValue())
            advanced_errors = new NetlistConstant(advanced_errors_str, "true");
        else
            advanced_errors = new NetlistConstant(advanced_errors_str, "false");
        mylist.add(advanced_errors);

        /*
        * Deal with BAR's in here
        */
        NetlistConstant bar0_64bit_mem_space = null;

        // BARs are numbered 0 to 5, and that index is built into every private and constant name.
        int nBars = 6;
        for(int i=0;i<nBars;i++)
        {
            // Each of the six BARs needs privates with these exact names and types. A private of
            // another type fails the cast with ClassCastException.
            WriteableStringPrivate prvtBarType = (WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"+i);
            WriteableBooleanPrivate prvtBarUsed = (WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"+i);
            WriteableStringPrivate prvtBarSize = (WriteableStringPrivate) getPrivate("p_pcie_bar_size_bar_"+i);

            // An unused BAR adds no bar constants at all, not even a size mask.
            if (prvtBarUsed.getBooleanValue())
            {
                // Set Memory Bars
                if (prvtBarType.getValue().equals("I/O Address Space"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "true"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                }
                else if (prvtBarType.getValue().equals("32-bit Prefetchable Memory"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "true"));
                }
                else if (prvtBarType.getValue().equals("32-bit Non-Prefetchable Memory"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                }
                else if (prvtBarType.getValue().equals("64-bit Prefetchable Memory"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "true"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "true"));
                }
                else
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "true"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                }

                // Set Bar Size
                int size=0;
                // "N/A" and "Auto", in any case, leave the size mask at 0.
                if(!(prvtBarSize.getValue().equalsIgnoreCase("N/A") || prvtBarSize.getValue().equalsIgnoreCase("Auto")))
                    size = Integer.parseInt(prvtBarSize.getValue().substring(prvtBarSize.getValue().length()-7, prvtBarSize.getValue().length()-5).replaceAll(" ", "0"));

                mylist.add(new NetlistConstant("bar"+i+"_size_mask", size));
            }
        }

        NetlistConstant enable_ecrc_check = null;
        if (m_param_ecrc_check.getBooleanValue())
            mylist.add(new NetlistConstant(enable_ecrc_check_str, "true"));
        else
            mylist.add(new NetlistConstant(enable_ecrc_check_str, "false"));

        NetlistConstant enable_ecrc_gen = null;
        if (m_param_ecrc_generation.getBooleanValue())
            mylist.add(new NetlistConstant(enable_ecrc_gen_str, "true"));
        else
            mylist.add(new NetlistConstant(enable_ecrc_gen_str, "false"));

        mylist.add(new NetlistConstant("enable_l1_aspm","false"));

        mylist.add(new NetlistConstant("l01_entry_latency",31));

        // core_clk_source is added only for Cyclone IV GX at x1.
        if (m_param_phy.getValue().equals("Cyclone IV GX")
                && m_param_number_of_lanes.getValue().equals("x1"))
            mylist.add(new NetlistConstant("core_clk_source ","pclk"));

        mylist.add(new NetlistConstant("pcie_mode","SHARED_MODE"));

        mylist.add(new NetlistConstant("expansion_base_address_register",0));

        mylist.add(new NetlistConstant("extend_tag_field","false"));

        mylist.add(new NetlistConstant("bypass_cdc","false"));

        // vc_arbitration is not passed for Stratix V
        if(!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) {
        	mylist.add(new NetlistConstant("vc_arbitration",0));
        }

        mylist.add(new NetlistConstant("no_soft_reset","false"));

        mylist.add(new NetlistConstant("extend_tag_field","false"));

        // Channel 0 pclk output is enabled only for x1.
        if (m_param_number_of_lanes.getValue().equals("x1"))
            mylist.add(new NetlistConstant("enable_ch0_pclk_out","true"));
        else
            mylist.add(new NetlistConstant("enable_ch0_pclk_out","false"));

        // This holds exactly when the phy is neither Stratix V GX nor Stratix V GX CVP. Those two
        // get gen123_lane_rate_mode instead of core_clk_divider.
        if ( (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) &&
             (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))))
        {
            // The divider is 4 for Gen2, or for Gen1 at 62.5 MHz, and 2 in every other case.
            if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)"))
                mylist.add(new NetlistConstant("core_clk_divider",4));
            else if ("62.5 MHz".equals(m_param_internal_clock.getValue()))
                mylist.add(new NetlistConstant("core_clk_divider",4));
            else
                mylist.add(new NetlistConstant("core_clk_divider",2));
        }
        else
        {
            // Only the two known rate labels add gen123_lane_rate_mode. Any other label leaves it
            // out.
            if (m_param_rate.getValue().equals("Gen1 (2.5 Gbps)"))
                mylist.add(new NetlistConstant("gen123_lane_rate_mode","GEN1"));
            else if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)"))
                mylist.add(new NetlistConstant("gen123_lane_rate_mode","GEN1_GEN2"));
        }

        // 125000 is the number of cycles in 1 ms at 125 MHz (125,000,000 × 0.001). It does not
        // follow m_param_internal_clock.
        mylist.add(new NetlistConstant("millisecond_cycle_count",125000));

        // x8 and any other label get 1, the same as x1.
        if (m_param_number_of_lanes.getValue().equals("x4"))
            mylist.add(new NetlistConstant("single_rx_detect",4));
        else if (m_param_number_of_lanes.getValue().equals("x2"))
            mylist.add(new NetlistConstant("single_rx_detect",2));
        else
            mylist.add(new NetlistConstant("single_rx_detect",1));

        // Same phy test as above. Outside Stratix V, the lane settings go out as an 8-bit mask
        // plus an integer width.
        if ( (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) &&
             (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))))
        {

            // --enable_coreclk_out_half_rate
            mylist.add(new NetlistConstant("enable_coreclk_out_half_rate", "false"));

            if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)"))
            {
                NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core", "true");
                mylist.add(enable_gen2_core);

                NetlistConstant gen2_lane_rate_mode = new NetlistConstant("gen2_lane_rate_mode", "true");
                mylist.add(gen2_lane_rate_mode);
            }
            else
            {
                // On Gen1, enable_gen2_core stays true unless the version is exactly "1.1".
                if (m_param_pcie_version.getValue().toString().equals("1.1"))
                {
                    NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core", "false");
                    mylist.add(enable_gen2_core);
                }
                else
                {
                    NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core", "true");
                    mylist.add(enable_gen2_core);
                }

                NetlistConstant gen2_lane_rate_mode = new NetlistConstant("gen2_lane_rate_mode", "false");
                mylist.add(gen2_lane_rate_mode);
            }

            // The mask has one trailing zero per active lane. x1 is "11111110", x2 is "11111100",
            // x4 is "11110000" and x8 is all zeros. Any unrecognised lane label falls to the x1
            // settings.
            if (m_param_number_of_lanes.getValue().equals("x8"))
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("00000000", HdlVector.BINARY, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 8);
                mylist.add(max_link_width);
            }
            else if (m_param_number_of_lanes.getValue().equals("x4"))
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("11110000", HdlVector.BINARY, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 4);
                mylist.add(max_link_width);
            }
            else if (m_param_number_of_lanes.getValue().equals("x2"))
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("11111100", HdlVector.BINARY, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 2);
                mylist.add(max_link_width);
            }
            else
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("11111110", HdlVector.BINARY, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 1);
                mylist.add(max_link_width);
            }
        }
        else
        {
            // Stratix V takes the lane label itself as both values. A lane label other than these
            // four adds neither constant.
            if (m_param_number_of_lanes.getValue().equals("x1"))
            {
                mylist.add(new NetlistConstant("lane_mask","x1"));
                mylist.add(new NetlistConstant("max_link_width","x1"));
            }
            else if (m_param_number_of_lanes.getValue().equals("x2"))
            {
                mylist.add(new NetlistConstant("lane_mask","x2"));
                mylist.add(new NetlistConstant("max_link_width","x2"));
            }
            else if (m_param_number_of_lanes.getValue().equals("x4"))
            {
                mylist.add(new NetlistConstant("lane_mask","x4"));
                mylist.add(new NetlistConstant("max_link_width","x4"));
            }
            else if (m_param_number_of_lanes.getValue().equals("x8"))
            {
                mylist.add(new NetlistConstant("lane_mask","x8"));
                mylist.add(new NetlistConstant("max_link_width","x8"));
            }
        }

        // BigInteger with radix 16 rejects a "0x" prefix, so the trimmed value must hold bare hex
        // digits. For example, 0x1172 gives 4466 and the default class code 0xFF0000 gives
        // 16711680. intValue keeps only the low 32 bits.
        NetlistConstant vendor_id = new NetlistConstant("vendor_id", new BigInteger(m_param_vendor_id.getTrimedValue(), 16).intValue());
        mylist.add(vendor_id);
        NetlistConstant device_id = new NetlistConstant("device_id", new BigInteger(m_param_device_id.getTrimedValue(), 16).intValue());
        mylist.add(device_id);
        NetlistConstant revision_id = new NetlistConstant("revision_id", new BigInteger(m_param_revision_id.getTrimedValue(), 16).intValue());
        mylist.add(revision_id);
        NetlistConstant class_code = new NetlistConstant("class_code", new BigInteger(m_param_class_code.getTrimedValue(), 16).intValue());
        mylist.add(class_code);
        NetlistConstant subsystem_vendor_id = new NetlistConstant("subsystem_vendor_id", new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(), 16).intValue());
        mylist.add(subsystem_vendor_id);
        NetlistConstant subsystem_device_id = new NetlistConstant("subsystem_device_id", new BigInteger(m_param_subsystem_device_id.getTrimedValue(), 16).intValue());
        mylist.add(subsystem_device_id);
        NetlistConstant link_port_number = new NetlistConstant("port_link_number", new BigInteger(m_param_link_port_number.getTrimedValue(), 16).intValue());
        mylist.add(link_port_number);
        // Seven-bit vector, all zeros.
        NetlistConstant vc_enable = new NetlistConstant("vc_enable", new HdlVector("0000000", HdlVector.BINARY, 7));
        mylist.add(vc_enable);
        NetlistConstant vc1_clk_enable = new NetlistConstant("vc1_clk_enable", "false");
        mylist.add(vc1_clk_enable);
        NetlistConstant low_priority_vc = new NetlistConstant("low_priority_vc", 0);
        mylist.add(low_priority_vc);

        // Converts the payload label to bytes through the lookup table, then computes log2(bytes)
        // - 7. So 128 bytes gives 0, 256 gives 1 and 512 gives 2. The cast to int truncates the
        // quotient.
        int nMaxPayloadSize = (int) (Math.log( Integer.parseInt(MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()).toString())) / Math.log(2))-7;
        NetlistConstant maxPayloadSize = new NetlistConstant("max_payload_size", nMaxPayloadSize);
        mylist.add(maxPayloadSize);

        if ( (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) &&
             (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")) ) )
        {
            // log2 of the requested MSI message count. 1 gives 0, 4 (the default) gives 2 and 32
            // gives 5.
            NetlistConstant msi_function_count = new NetlistConstant("msi_function_count", (int) (Math.log(m_param_msi_message_requested.getIntegerValue()) / Math.log(2)));
            mylist.add(msi_function_count);
        }
        else
        {
            NetlistConstant msi_function_count = new NetlistConstant("msi_multi_message_capable", "COUNT_1");
            mylist.add(msi_function_count);
        }

        // The latency codes are whatever getWDSRIndex returns for the selected label within the
        // parameter's own discrete range.
        NetlistConstant endpoint_l0_latency = new NetlistConstant("endpoint_l0_latency",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_endpoint_L0s_acceptable_latency.getRange(),
                        m_param_endpoint_L0s_acceptable_latency.getValue())).intValue());
        mylist.add(endpoint_l0_latency);

        NetlistConstant endpoint_l1_latency = new NetlistConstant("endpoint_l1_latency",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_endpoint_L1_acceptable_latency.getRange(),
                        m_param_endpoint_L1_acceptable_latency.getValue())).intValue());
        mylist.add(endpoint_l1_latency);

        NetlistConstant diffclock_nfts_count = new NetlistConstant("diffclock_nfts_count", 255);
        mylist.add(diffclock_nfts_count);
        NetlistConstant sameclock_nfts_count = new NetlistConstant("sameclock_nfts_count", 255);
        mylist.add(sameclock_nfts_count);

        NetlistConstant l1_exit_latency_sameclock = new NetlistConstant("l1_exit_latency_sameclock",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_L1_exit_latency_common_clock.getRange(),
                        m_param_L1_exit_latency_common_clock.getValue())).intValue());
        mylist.add(l1_exit_latency_sameclock);

        NetlistConstant l1_exit_latency_diffclock = new NetlistConstant("l1_exit_latency_diffclock",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_L1_exit_latency_common_clock.getRange(),
                        m_param_L1_exit_latency_separate_clock.getValue())).intValue());
        mylist.add(l1_exit_latency_diffclock);

        NetlistConstant l0_exit_latency_sameclock = new NetlistConstant("l0_exit_latency_sameclock", 7);
        mylist.add(l0_exit_latency_sameclock);
        NetlistConstant l0_exit_latency_diffclock = new NetlistConstant("l0_exit_latency_diffclock", 7);
        mylist.add(l0_exit_latency_diffclock);

        NetlistConstant enable_msi_64bit_addressing = new NetlistConstant(enable_msi_64bit_addressing_str, "true");
        mylist.add(enable_msi_64bit_addressing);

        mylist.add(new NetlistConstant("gen2_diffclock_nfts_count", 255));
        mylist.add(new NetlistConstant("gen2_sameclock_nfts_count", 255));

        mylist.add(new NetlistConstant("enable_function_msix_support", "false"));

        // This uses the same AST_LITE test as bypass_tl: BALANCED above 0, and ABSOLUTE otherwise.
        if (m_avalon_mm_lite.getIntegerValue() > 0)
            mylist.add(new NetlistConstant("credit_buffer_allocation_aux", "BALANCED"));
        else
            mylist.add(new NetlistConstant("credit_buffer_allocation_aux", "ABSOLUTE"));

        mylist.add(new NetlistConstant("eie_before_nfts_count", 4));

        // completion_timeout is "NONE" in both branches. Only the disable flag depends on the 2.0
        // version or on Gen2.
        if (m_param_pcie_version.getValue().toString().equals("2.0")||(m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")))
        {
            mylist.add(new NetlistConstant("enable_completion_timeout_disable", "true"));
            mylist.add(new NetlistConstant("completion_timeout", "NONE"));
        }
        else
        {
            mylist.add(new NetlistConstant("enable_completion_timeout_disable", "false"));
            mylist.add(new NetlistConstant("completion_timeout", "NONE"));
        }

        mylist.add(new NetlistConstant("enable_adapter_half_rate_mode","false"));
        mylist.add(new NetlistConstant("enable_completion_timeout_disable","true"));

        mylist.add(new NetlistConstant("msix_pba_bir",0));
        mylist.add(new NetlistConstant("msix_pba_offset",0));
        mylist.add(new NetlistConstant("msix_table_bir",0));
        mylist.add(new NetlistConstant("msix_table_offset",0));
        mylist.add(new NetlistConstant("msix_table_size",0));

        mylist.add(new NetlistConstant("use_crc_forwarding", "false"));

        mylist.add(new NetlistConstant("surprise_down_error_support", "false"));
        mylist.add(new NetlistConstant("dll_active_report_support", "false"));

        // Outside Stratix V, the window settings use these names and values. Stratix V takes the
        // enumerated names in the else branch.
        if (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")))
        {
            NetlistConstant bar_io_windows = new NetlistConstant("bar_io_window_size", "32BIT");
            mylist.add(bar_io_windows);

            NetlistConstant bar_prefetchable = new NetlistConstant("bar_prefetchable", 32);
            mylist.add(bar_prefetchable);
        }
        else
        {
            NetlistConstant bar_io_windows = new NetlistConstant("io_window_addr_width", "WINDOW_32_BIT");
            mylist.add(bar_io_windows);

            NetlistConstant bar_prefetchable = new NetlistConstant("prefetchable_mem_window_addr_width", "PREFETCH_32");
            mylist.add(bar_prefetchable);
        }

        mylist.add(new NetlistConstant("hot_plug_support", new HdlVector("0000000", HdlVector.BINARY, 7)));
        mylist.add(new NetlistConstant("no_command_completed", "true"));
        mylist.add(new NetlistConstant("slot_power_limit", 0));
        mylist.add(new NetlistConstant("slot_power_scale", 0));
        mylist.add(new NetlistConstant("slot_number", 0));
        mylist.add(new NetlistConstant("enable_slot_register", "false"));



        return mylist;
    }

    /** **************************************************************************** */
    /** Public Method Definitions - alphabetical order */
    /** **************************************************************************** */

    public NetlistFile[] getFiles() {
        // On any failure the stack trace is printed and null is returned instead of a partial
        // list.
        try {
            String szNetlistTop = OBJBASE().getFlowManager().getNetlistTop();
            String szHDLType = null;
            ArrayList myFileArray = new ArrayList();

            /*
             * this one is the top wrapper 'NetlistFile' use the right HDL (language)
             */
            NetlistFile wrapperFile = new NetlistFile(StaticValues.getDesignFileName(szNetlistTop, OBJBASE().getFlowManager().getHdlType()),
                    2);
            myFileArray.add(wrapperFile);

            /*
             * this one is the core netlist; it uses the language chosen in the SimGen private section
             */
            NetlistPrivateInterface npi = m_netlist.getPrivateSection().getPluginPrivateSection("simgen_enable");

            // Any language other than VHDL, in any letter case, is treated as Verilog.
            szHDLType = npi.getStringValue("language", OBJBASE().getFlowManager().getHdlType());
            if (!szHDLType.equalsIgnoreCase("VHDL")) {
                // assume Verilog
                szHDLType = "Verilog";
            }

            // The core netlist is named after the top with a "_core" suffix, in the SimGen
            // language. The wrapper above uses the flow's HDL type instead.
            NetlistFile wrapper_pipen1b = new NetlistFile(StaticValues.getDesignFileName(szNetlistTop + "_core", szHDLType), 2);
            myFileArray.add(wrapper_pipen1b);

            return (NetlistFile[]) myFileArray.toArray(new NetlistFile[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /** **************************************************************************** */
    /** Protected Class Definitions */
    /** **************************************************************************** */

    /*
     * Writable hex string class
     */
    protected class WriteableHexPrivate extends WriteableStringPrivate {
        int mBitWidth = 64;
        String mLegalLow = "0x0000000000000000";
        String mLegalHigh = "0xFFFFFFFFFFFFFFFF";

        protected WriteableHexPrivate() {
            super();
        }

        protected WriteableHexPrivate(String pName, String pValue) {
            super(pName, pValue);
        }

        protected WriteableHexPrivate(WriteableStringPrivate sPrivate) throws IllegalArgumentException, OutOfRangeException {
            super(sPrivate);
        }

        /**
         * Copies the width and legal range as well as the value, so the copy enforces the same
         * limits.
         */
        protected WriteableHexPrivate(WriteableHexPrivate sPrivate) {
            super(sPrivate);
            mBitWidth = sPrivate.getBitWidth();
            mLegalLow = sPrivate.getLow();
            mLegalHigh = sPrivate.getHigh();
        }

        protected WriteableHexPrivate(String pName) {
            super(pName);
        }

        /**
         * An out-of-range width is ignored, leaving the default width of 64.
         */
        protected WriteableHexPrivate(String pName, String pValue, int pWidth) {
            super(pName, pValue);
            try {
                setBitWidth(pWidth);
            } catch (Exception e)
            {
            }
        }

        // Raises an IllegalArgumentException if any of the characters passed in
        // are not a valid Hex value.
        public void setValue(String pValue) throws IllegalArgumentException, OutOfRangeException {
            String newValue = createHexString(pValue);
            // areEqual returns a negative result when its first argument is larger. So this
            // rejects a value below mLegalLow, and the next check rejects one above mLegalHigh. On
            // rejection the stored value is left unchanged.
            if (areEqual(mLegalLow, newValue) < 0) {
                throw new OutOfRangeException("Value specified for " + getName() + " is out of legal range ( " + mLegalLow + " to " + mLegalHigh
                        + ").  Reverting back to previous value.");
            }
            if (areEqual(mLegalHigh, newValue) > 0) {
                throw new OutOfRangeException("Value specified for " + getName() + " is out of legal range ( " + mLegalLow + " to " + mLegalHigh
                        + ").  Reverting back to previous value.");
            }
            this.setValueSilent(newValue);
            // The outer model is notified only after the value has passed both range checks.
            MVCModel.this.notifyListener();
        }

        public String getLow() {
            return mLegalLow;
        }

        public String getHigh() {
            return mLegalHigh;
        }

        public int getBitWidth() {
            return mBitWidth;
        }

        /**
         * Strips a "0x" or bare "x" prefix; any other value is returned as stored.
         */
        public String getTrimedValue() {
            if (getValue().startsWith("0x")) {
                return getValue().substring(2);
            } else if (getValue().startsWith("x")) {
                return getValue().substring(1);
            } else {
                return getValue();
            }
        }

        protected void setLow(String pLow) throws IllegalArgumentException, OutOfRangeException {
            String newLow = createHexString(pLow);
            // Accepts the new low only if it is not above the current value, so the value stays
            // inside the range.
            if (areEqual(newLow, getValue()) >= 0) {
                mLegalLow = newLow;
            } else {
                throw new OutOfRangeException("Attempted to set low limit greater than current value");
            }
        }

        protected void setHigh(String pHigh) throws IllegalArgumentException, OutOfRangeException {
            String newHigh = createHexString(pHigh);
            // Accepts the new high only if it is not below the current value.
            if (areEqual(getValue(), newHigh) >= 0) {
                mLegalHigh = newHigh;
            } else {
                throw new OutOfRangeException("Attempted to set high limit less than current value");
            }
        }

        // This must be called before low or high
        protected void setBitWidth(int pWidth) throws OutOfRangeException {
            if ((pWidth < 1) || (pWidth > 64)) // limit of hex string
            {
                throw new OutOfRangeException("Attempted to bitWidth out of the range 1 <= bitWidth <= 64");
            } else {
                mBitWidth = pWidth;
                mLegalLow = zeroExtend(mLegalLow);
                mLegalHigh = zeroExtend(mLegalHigh);
                setValueSilent(zeroExtend(getValue()));
            }
        }

        public int isValueEqual(String pHexString) {
            String CompareString = (String) null;
            // A string of a different length is first resized to the stored width, so it must
            // carry the "0x" prefix. A longer string keeps only its low-order digits.
            if (pHexString.length() != getValue().length()) {
                CompareString = zeroExtend(pHexString);
            } else {
                CompareString = new String(pHexString);
            }
            return areEqual(getValue(), CompareString);
        }

        public int isValueEqual(WriteableHexPrivate pHexObj) {
            return areEqual(getValue(), pHexObj.getValue());
        }

        /**
         * Pads or cuts pValue to exactly mBitWidth/4 hex digits after a "0x" prefix, keeping the
         * low-order (rightmost) digits. pValue must already carry a two-character prefix, since
         * copying starts at index 2. Width 16 gives lengthLimit 6: "0x1F" becomes "0x001F", and
         * "0x12345" becomes "0x2345". A width that is not a multiple of 4 rounds down, so width 10
         * keeps 2 digits.
         */
        private String zeroExtend(String pValue) {
            int lengthLimit = (mBitWidth / 4) + 2;
            int extendCount = 0;
            int copyIndex = 2;
            StringBuffer newValue = new StringBuffer(lengthLimit);
            newValue.append("0x");
            int passedLength = pValue.length();
            if (lengthLimit > passedLength) {
                extendCount = lengthLimit - passedLength + 2;
                for (int i = 2; i < lengthLimit; i++) {
                    if (i < extendCount) {
                        newValue.append('0');
                    } else {
                        newValue.append(pValue.charAt(copyIndex));
                        copyIndex++;
                    }
                }
            }
            if (lengthLimit == passedLength) {
                for (int i = 2; i < passedLength; i++) {
                    newValue.append(pValue.charAt(i));
                }
            }
            if (lengthLimit < passedLength) {
                int offset = passedLength - lengthLimit;
                for (int i = passedLength - lengthLimit + 2; i < passedLength; i++) {
                    newValue.append(pValue.charAt(i));
                }
            }
            return newValue.toString();
        }

        // @return 0 if pValue1 == pValue2
        // -1 if pValue1 > pValue2
        // 1 if pValue1 < pValue2
        // returning as int since Char's can't be negative and I want to handle
        // negatives2Char if necessary
        // for now will assume negatives2Char never passed
        private int areEqual(String pValue1, String pValue2) throws IllegalArgumentException {
            String testString1;
            String testString2;
            int returnValue = 0;

            if (pValue1.length() != pValue2.length()) {
                throw new IllegalArgumentException("Hex values of different lengths detected in areEqual");
            } else // now know length1 == length2
            {
                if ((pValue1.charAt(0) != '0') || (pValue2.charAt(0) != '0') || (pValue1.charAt(1) != 'x') || (pValue2.charAt(1) != 'x')) {
                    throw new IllegalArgumentException("Hex values not starting with 0x detected in areEqual");
                } else// now know they have 0x prepended
                {
                    testString1 = pValue1.toLowerCase();
                    testString2 = pValue2.toLowerCase();
                    boolean foundAnswer = false; // stops at the first differing digit
                    int i = 2;
                    while ((i < pValue1.length()) && (!foundAnswer)) {
                        if (testString1.charAt(i) != testString2.charAt(i)) {
                            int test1 = hex2Int(testString1.charAt(i));
                            int test2 = hex2Int(testString2.charAt(i));
                            foundAnswer = true;
                            if (test2 > test1) {
                                returnValue = 1; // test2Char > test1Char
                            } else {
                                returnValue = -1; // test1 > test2;
                            }
                        }
                        i++;
                    }
                }
            }
            return returnValue;
        }

        /**
         * Returns the value in canonical form: a "0x" prefix plus exactly mBitWidth/4 digits. An
         * optional "0x" or "0X" prefix is accepted and replaced by "0x". Any other non-hex
         * character raises IllegalArgumentException.
         */
        private String createHexString(String pValue) throws IllegalArgumentException, OutOfRangeException {
            int lengthLimit = mBitWidth / 4;
            int length = pValue.length();
            int startingIndex = 0;
            String legalHexCharacters = "0123456789abcdefABCDEF";
            if ((pValue.length() > 1) && (pValue.charAt(0) == '0') && ((pValue.charAt(1) == 'x') || (pValue.charAt(1) == 'X'))) {
                startingIndex = 2;
            }
            for (int i = startingIndex; i < pValue.length(); i++) {
                if (legalHexCharacters.indexOf(pValue.charAt(i)) < 0) {
                    throw new IllegalArgumentException("\"" + pValue + "\" is not a valid value for " + getName()
                            + ".  It will be set to existing value of " + getValue() + ".");
                }
            }
            // The prefix is excluded from the count. With width 16, "0x12345" has 5 digits against
            // a limit of 4 and is refused here, so zeroExtend never has to cut digits from user
            // input.
            if ((length - startingIndex) > lengthLimit) {
                throw new OutOfRangeException("Hex String too large a value");
            }
            // zeroExtend expects the 0x prefix
            return zeroExtend(startingIndex == 2 ? pValue : "0x" + pValue);
        }

        private int hex2Int(char pHexChar) {
            int returnValue = -1; // initialize value - negative detects error
            if (pHexChar == '0') {
                returnValue = 0;
            }
            if (pHexChar == '1') {
                returnValue = 1;
            }
            if (pHexChar == '2') {
                returnValue = 2;
            }
            if (pHexChar == '3') {
                returnValue = 3;
            }
            if (pHexChar == '4') {
                returnValue = 4;
            }
            if (pHexChar == '5') {
                returnValue = 5;
            }
            if (pHexChar == '6') {
                returnValue = 6;
            }
            if (pHexChar == '7') {
                returnValue = 7;
            }
            if (pHexChar == '8') {
                returnValue = 8;
            }
            if (pHexChar == '9') {
                returnValue = 9;
            }
            if ((pHexChar == 'a') || (pHexChar == 'A')) {
                returnValue = 10;
            }
            if ((pHexChar == 'b') || (pHexChar == 'B')) {
                returnValue = 11;
            }
            if ((pHexChar == 'c') || (pHexChar == 'C')) {
                returnValue = 12;
            }
            if ((pHexChar == 'd') || (pHexChar == 'D')) {
                returnValue = 13;
            }
            if ((pHexChar == 'e') || (pHexChar == 'E')) {
                returnValue = 14;
            }
            if ((pHexChar == 'f') || (pHexChar == 'F')) {
                returnValue = 15;
            }
            return returnValue;
        }

    }

    private String getIpDir() {
        String path = null;
        System.getProperty("os.name").toLowerCase();

        try {
            path = OBJBASE().getFlowManager().getQuartusRootDir() + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The IP directory is reached relative to the Quartus root, one level up from it.
        path = path + "../ip/altera";

        return path;
    }
}
