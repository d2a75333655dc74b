package com.torrazo.megacore.pcie.model;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import java.util.List;

/**
 * Holds the PCIe core parameters as bean properties. The ui* properties are front ends. Their
 * setters write through to p_* fields, and some getters read those fields back, so each UI view
 * and its p_* field stay in step only through these setters.
 */
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters
{
    /* Start of Getters and Setters for UI parameters */
    
    private boolean uiBar2Prefetchable = true;

    public boolean isUiBar2Prefetchable()
    {
        return uiBar2Prefetchable;
    }

    /**
     * Mirrors the UI value into p_pci_bar_2_prefetchable. Both fields must hold the same value,
     * and only this setter keeps them equal.
     */
    public void setUiBar2Prefetchable(boolean uiBar2Prefetchable)
    {
        Boolean oldVal = this.uiBar2Prefetchable;
        this.uiBar2Prefetchable = uiBar2Prefetchable;
        p_pci_bar_2_prefetchable = uiBar2Prefetchable;
    }
    
    private boolean uiBar3Prefetchable = true;

    public boolean isUiBar3Prefetchable()
    {
        return uiBar3Prefetchable;
    }

    /**
     * Mirrors the UI value into p_pci_bar_3_prefetchable. Only this setter keeps the two fields
     * equal.
     */
    public void setUiBar3Prefetchable(boolean uiBar3Prefetchable)
    {
        Boolean oldVal = this.uiBar3Prefetchable;
        this.uiBar3Prefetchable = uiBar3Prefetchable;
        p_pci_bar_3_prefetchable = uiBar3Prefetchable;
    }

    private boolean uiBar4Prefetchable = true;

    public boolean isUiBar4Prefetchable()
    {
        return uiBar4Prefetchable;
    }

    /**
     * Mirrors the UI value into p_pci_bar_4_prefetchable. Only this setter keeps the two fields
     * equal.
     */
    public void setUiBar4Prefetchable(boolean uiBar4Prefetchable)
    {
        Boolean oldVal = this.uiBar4Prefetchable;
        this.uiBar4Prefetchable = uiBar4Prefetchable;
        p_pci_bar_4_prefetchable = uiBar4Prefetchable;
    }

    private boolean uiBar5Prefetchable = true;

    public boolean isUiBar5Prefetchable()
    {
        return uiBar5Prefetchable;
    }

    /**
     * Mirrors the UI value into p_pci_bar_5_prefetchable. Only this setter keeps the two fields
     * equal.
     */
    public void setUiBar5Prefetchable(boolean uiBar5Prefetchable)
    {
        Boolean oldVal = this.uiBar5Prefetchable;
        this.uiBar5Prefetchable = uiBar5Prefetchable;
        p_pci_bar_5_prefetchable = uiBar5Prefetchable;
    }

    private boolean uiFixedTable = true;

    private boolean p_avalon_hardwired_address_map = true;
    
    /**
     * Reads p_avalon_hardwired_address_map rather than uiFixedTable. A change made straight
     * through the p_* setter is therefore what this getter reports.
     */
    public boolean isUiFixedTable()
    {
        return p_avalon_hardwired_address_map;
    }

    /**
     * Derived property: it stores no state of its own that the getter reads. It updates the
     * hardwired address map flag and then pulls the pane count back into the legal range. The
     * order matters because the ranges are read after the flag changes.
     */
    @BeanElementAnnotation.Derived
    public void setUiFixedTable(boolean uiFixedTable)
    {
        this.uiFixedTable = uiFixedTable;
        this.setP_avalon_hardwired_address_map(uiFixedTable);
        
        // Find the max/min of the legal ranges of the pane count parameter
        IParameterDescriptorInstance pd = this.getParameterDescriptor("uiPaneCount");
        // Each range bound is cast to Integer, so a descriptor whose bounds are another type
        // throws ClassCastException here.
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        // The start values 0 and 100 are sentinels. With an empty range list they stay as they
        // are, and any pane count above 0 is then reset to 100.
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
        
        // This passes the current value back through its own setter. The value does not change;
        // only the work the setter does on assignment runs again, after the address map flag above
        // has been updated.
        setP_pci_impl_cra_av_slave_port(this.isP_pci_impl_cra_av_slave_port());
    }

    /* Start of Getters and Setters for Parameters */

    /*
     * BAR type parameters
     */

    private String p_pcie_bar_type_bar_1 = "Disable this and all higher BARs";

    public String getP_pcie_bar_type_bar_1()
    {
        return this.p_pcie_bar_type_bar_1;
    }

    public void setP_pcie_bar_type_bar_1(String p_pcie_bar_type_bar_1)
    {
        String old = this.p_pcie_bar_type_bar_1;
        this.p_pcie_bar_type_bar_1 = p_pcie_bar_type_bar_1;
    }

    private boolean p_pci_bar_2_prefetchable = true;
    
    private String p_pcie_bar_type_bar_2 = "Disable this and all higher BARs";

    public String getP_pcie_bar_type_bar_2()
    {
        return this.p_pcie_bar_type_bar_2;
    }

    public void setP_pcie_bar_type_bar_2(String p_pcie_bar_type_bar_2)
    {
        String old = this.p_pcie_bar_type_bar_2;
        this.p_pcie_bar_type_bar_2 = p_pcie_bar_type_bar_2;
    }

    private boolean p_pci_bar_3_prefetchable = true;
    
    private String p_pcie_bar_type_bar_3 = "Disable this and all higher BARs";

    public String getP_pcie_bar_type_bar_3()
    {
        return this.p_pcie_bar_type_bar_3;
    }

    public void setP_pcie_bar_type_bar_3(String p_pcie_bar_type_bar_3)
    {
        String old = this.p_pcie_bar_type_bar_3;
        this.p_pcie_bar_type_bar_3 = p_pcie_bar_type_bar_3;
    }

    private boolean p_pci_bar_4_prefetchable = true;

    private String p_pcie_bar_type_bar_4 = "Disable this and all higher BARs";

    public String getP_pcie_bar_type_bar_4()
    {
        return this.p_pcie_bar_type_bar_4;
    }

    public void setP_pcie_bar_type_bar_4(String p_pcie_bar_type_bar_4)
    {
        String old = this.p_pcie_bar_type_bar_4;
        this.p_pcie_bar_type_bar_4 = p_pcie_bar_type_bar_4;
    }

    private boolean p_pci_bar_5_prefetchable = true;
    
    /**
     * BAR 5 is the highest BAR here, so its default disables only itself. BARs 1 to 4 default to
     * disabling themselves and all higher BARs.
     */
    private String p_pcie_bar_type_bar_5 = "Disable this BAR";

    public String getP_pcie_bar_type_bar_5()
    {
        return this.p_pcie_bar_type_bar_5;
    }

    public void setP_pcie_bar_type_bar_5(String p_pcie_bar_type_bar_5)
    {
        String old = this.p_pcie_bar_type_bar_5;
        this.p_pcie_bar_type_bar_5 = p_pcie_bar_type_bar_5;
    }

    /**
     * Derived from p_pcie_exp_rom_bar_used alone. The two strings returned here are the only
     * values this getter produces.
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
     * Derived property. The stored state changes only through barHelper, which is given this
     * object and the requested string.
     */
    @BeanElementAnnotation.Derived
    public void setUiExpROMType(String uiExpROMType)
    {
        this.barHelper.validateExpRom(this, uiExpROMType);
    }
    
    /**
     * Expansion ROM controls
     */
    private String p_pcie_exp_rom_bar_size = "4 KBytes - 12 bits";

    public String getP_pcie_exp_rom_bar_size()
    {
        return this.p_pcie_exp_rom_bar_size;
    }

    public void setP_pcie_exp_rom_bar_size(String p_pcie_exp_rom_bar_size)
    {
        String old = this.p_pcie_exp_rom_bar_size;
        this.p_pcie_exp_rom_bar_size = p_pcie_exp_rom_bar_size;
    }
    
    private boolean p_pcie_exp_rom_bar_used = false;
    
    public boolean isP_pcie_exp_rom_bar_used()
    {
        return p_pcie_exp_rom_bar_used;
    }

    public void setP_pcie_exp_rom_bar_used(boolean p_pcie_exp_rom_bar_used)
    {
        Boolean old = this.p_pcie_exp_rom_bar_used;
        this.p_pcie_exp_rom_bar_used = p_pcie_exp_rom_bar_used;
    }
    
    /*
     * PHY stuff
     */
    
    /**
     * PHY type
     */
    private String p_pcie_phy = "Stratix GX";

    public String getP_pcie_phy()
    {
        return this.p_pcie_phy;
    }

    public void setP_pcie_phy(String p_pcie_phy)
    {
        String old = this.p_pcie_phy;
        this.p_pcie_phy = p_pcie_phy;
    }

    private String p_pcie_special_phy_gl = "0";

    public String getP_pcie_special_phy_gl()
    {
        return this.p_pcie_special_phy_gl;
    }

    public void setP_pcie_special_phy_gl(String p_pcie_special_phy_gl)
    {
        String old = this.p_pcie_special_phy_gl;
        this.p_pcie_special_phy_gl = p_pcie_special_phy_gl;
    }

    private String p_pcie_special_phy_px = "1";

    public String getP_pcie_special_phy_px()
    {
        return this.p_pcie_special_phy_px;
    }

    public void setP_pcie_special_phy_px(String p_pcie_special_phy_px)
    {
        String old = this.p_pcie_special_phy_px;
        this.p_pcie_special_phy_px = p_pcie_special_phy_px;
    }

    /**
     * The lane count is an enum rather than a string, so only ELaneOptions constants or null can
     * be stored.
     */
    private ELaneOptions p_pcie_number_of_lanes = ELaneOptions.x4;

    public ELaneOptions getP_pcie_number_of_lanes()
    {
        return this.p_pcie_number_of_lanes;
    }

    public void setP_pcie_number_of_lanes(ELaneOptions p_pcie_number_of_lanes)
    {
        ELaneOptions old = this.p_pcie_number_of_lanes;
        this.p_pcie_number_of_lanes = p_pcie_number_of_lanes;
    }

    private String p_pcie_port_type = "Native Endpoint";

    public String getP_pcie_port_type()
    {
        return this.p_pcie_port_type;
    }

    /**
     * The port type is stored before it is compared, and a null argument throws
     * NullPointerException at the comparison. "Root Port" overwrites any earlier BAR0 and BAR1
     * choice: BAR0 becomes 32-bit prefetchable and BAR1 disables itself and all higher BARs. Other
     * port types leave the BARs as they are.
     */
    public void setP_pcie_port_type(String p_pcie_port_type)
    {
        String old = this.p_pcie_port_type;
        this.p_pcie_port_type = p_pcie_port_type;
        if(this.p_pcie_port_type.equals("Root Port"))
        {
            setUiPCIBar0Type("32-bit Prefetchable Memory");
            setUiPCIBar1Type("Disable this and all higher BARs");            
        }         
    }

    private String p_pcie_phy_interface = "8 bit DDR";

    public String getP_pcie_phy_interface()
    {
        return this.p_pcie_phy_interface;
    }

    public void setP_pcie_phy_interface(String p_pcie_phy_interface)
    {
        String old = this.p_pcie_phy_interface;
        this.p_pcie_phy_interface = p_pcie_phy_interface;
    }

    private String p_pcie_version = "1.1";

    public String getP_pcie_version()
    {
        return this.p_pcie_version;
    }

    public void setP_pcie_version(String p_pcie_version)
    {
        String old = this.p_pcie_version;
        this.p_pcie_version = p_pcie_version;
    }

    private String p_pcie_txrx_clock = "100 MHz";

    public String getP_pcie_txrx_clock()
    {
        return this.p_pcie_txrx_clock;
    }

    public void setP_pcie_txrx_clock(String p_pcie_txrx_clock)
    {
        String old = this.p_pcie_txrx_clock;
        this.p_pcie_txrx_clock = p_pcie_txrx_clock;
    }

    private String p_pcie_internal_clock = "125 MHz";

    public String getP_pcie_internal_clock()
    {
        return this.p_pcie_internal_clock;
    }

    public void setP_pcie_internal_clock(String p_pcie_internal_clock)
    {
        String old = this.p_pcie_internal_clock;
        this.p_pcie_internal_clock = p_pcie_internal_clock;
    }

    private boolean p_pcie_alt2gxb = true;
   
    /**
     * This boolean getter uses the get prefix instead of is, which gives this property a different
     * accessor pattern from the other boolean parameters.
     */
    public boolean getP_pcie_alt2gxb()
    {
        return this.p_pcie_alt2gxb;
    }

    public void setP_pcie_alt2gxb(boolean p_pcie_alt2gxb)
    {
        Boolean old = this.p_pcie_alt2gxb;
        this.p_pcie_alt2gxb = p_pcie_alt2gxb;
    }
    
    private String p_pcie_custom_phy_x8 = "0";

    public String getP_pcie_custom_phy_x8()
    {
        return this.p_pcie_custom_phy_x8;
    }

    public void setP_pcie_custom_phy_x8(String p_pcie_custom_phy_x8)
    {
        String old = this.p_pcie_custom_phy_x8;
        this.p_pcie_custom_phy_x8 = p_pcie_custom_phy_x8;
    }

    private boolean p_pcie_enable_fast_recovery = false;

    public boolean isP_pcie_enable_fast_recovery()
    {
        return this.p_pcie_enable_fast_recovery;
    }

    public void setP_pcie_enable_fast_recovery(boolean p_pcie_enable_fast_recovery)
    {
        Boolean old = this.p_pcie_enable_fast_recovery;
        this.p_pcie_enable_fast_recovery = p_pcie_enable_fast_recovery;
    }

    private boolean p_pcie_rate_match_fifo = true;

    public boolean isP_pcie_rate_match_fifo()
    {
        return this.p_pcie_rate_match_fifo;
    }

    public void setP_pcie_rate_match_fifo(boolean p_pcie_rate_match_fifo)
    {
        Boolean old = this.p_pcie_rate_match_fifo;
        this.p_pcie_rate_match_fifo = p_pcie_rate_match_fifo;
    }

    /**
     * Avalon-MM Lite
     */
    private int p_pcie_avalon_mm_lite = 0;

    /**
     * Kept as an int rather than a boolean, with 0 as the default. The setter accepts any int.
     */
    public int getP_pcie_avalon_mm_lite()
    {
        return this.p_pcie_avalon_mm_lite;
    }

    public void setP_pcie_avalon_mm_lite(int p_pcie_avalon_mm_lite)
    {
        Integer old = this.p_pcie_avalon_mm_lite;
        this.p_pcie_avalon_mm_lite = p_pcie_avalon_mm_lite;
    }

    /**
     * PCIe ID parameters
     */

    private String p_pcie_device_id = "0x0004";

    public String getP_pcie_device_id()
    {
        return this.p_pcie_device_id;
    }

    public void setP_pcie_device_id(String p_pcie_device_id)
    {
        String old = this.p_pcie_device_id;
        this.p_pcie_device_id = p_pcie_device_id;
    }

    private String p_pcie_vendor_id = "0x1172";

    public String getP_pcie_vendor_id()
    {
        return this.p_pcie_vendor_id;
    }

    public void setP_pcie_vendor_id(String p_pcie_vendor_id)
    {
        String old = this.p_pcie_vendor_id;
        this.p_pcie_vendor_id = p_pcie_vendor_id;
    }

    private String p_pcie_class_code = "0xFF0000";

    public String getP_pcie_class_code()
    {
        return this.p_pcie_class_code;
    }

    public void setP_pcie_class_code(String p_pcie_class_code)
    {
        String old = this.p_pcie_class_code;
        this.p_pcie_class_code = p_pcie_class_code;
    }

    private String p_pcie_revision_id = "0x01";

    public String getP_pcie_revision_id()
    {
        return this.p_pcie_revision_id;
    }

    public void setP_pcie_revision_id(String p_pcie_revision_id)
    {
        String old = this.p_pcie_revision_id;
        this.p_pcie_revision_id = p_pcie_revision_id;
    }

    private String p_pcie_subsystem_device_id = "0x0004";

    public String getP_pcie_subsystem_device_id()
    {
        return this.p_pcie_subsystem_device_id;
    }

    public void setP_pcie_subsystem_device_id(String p_pcie_subsystem_device_id)
    {
        String old = this.p_pcie_subsystem_device_id;
        this.p_pcie_subsystem_device_id = p_pcie_subsystem_device_id;
    }

    private String p_pcie_subsystem_vendor_id = "0x1172";

    public String getP_pcie_subsystem_vendor_id()
    {
        return this.p_pcie_subsystem_vendor_id;
    }

    public void setP_pcie_subsystem_vendor_id(String p_pcie_subsystem_vendor_id)
    {
        String old = this.p_pcie_subsystem_vendor_id;
        this.p_pcie_subsystem_vendor_id = p_pcie_subsystem_vendor_id;
    }

    private boolean p_pcie_link_common_clock = true;

    public boolean isP_pcie_link_common_clock()
    {
        return this.p_pcie_link_common_clock;
    }

    public void setP_pcie_link_common_clock(boolean p_pcie_link_common_clock)
    {
        Boolean old = this.p_pcie_link_common_clock;
        this.p_pcie_link_common_clock = p_pcie_link_common_clock;
    }

    /*
     * Error reporting
     */
    private boolean p_pcie_advanced_error_reporting = false;

    public boolean isP_pcie_advanced_error_reporting()
    {
        return this.p_pcie_advanced_error_reporting;
    }

    public void setP_pcie_advanced_error_reporting(boolean p_pcie_advanced_error_reporting)
    {
        Boolean old = this.p_pcie_advanced_error_reporting;
        this.p_pcie_advanced_error_reporting = p_pcie_advanced_error_reporting;
    }

    private boolean p_pcie_ecrc_check = false;

    public boolean isP_pcie_ecrc_check()
    {
        return this.p_pcie_ecrc_check;
    }

    public void setP_pcie_ecrc_check(boolean p_pcie_ecrc_check)
    {
        Boolean old = this.p_pcie_ecrc_check;
        this.p_pcie_ecrc_check = p_pcie_ecrc_check;
    }

    private boolean p_pcie_ecrc_generation = false;

    public boolean isP_pcie_ecrc_generation()
    {
        return this.p_pcie_ecrc_generation;
    }

    public void setP_pcie_ecrc_generation(boolean p_pcie_ecrc_generation)
    {
        Boolean old = this.p_pcie_ecrc_generation;
        this.p_pcie_ecrc_generation = p_pcie_ecrc_generation;
    }

    private String p_pcie_link_port_number = "0x01";

    public String getP_pcie_link_port_number()
    {
        return this.p_pcie_link_port_number;
    }

    public void setP_pcie_link_port_number(String p_pcie_link_port_number)
    {
        String old = this.p_pcie_link_port_number;
        this.p_pcie_link_port_number = p_pcie_link_port_number;
    }

    /*
     * Capabilities
     */
    private int p_pcie_tag_supported = 32;

    public int getP_pcie_tag_supported()
    {
        return this.p_pcie_tag_supported;
    }

    /**
     * The setter stores any int. The listed choices, with a default of 32, are declared only
     * through the annotation, so a direct call can store a value outside them.
     */
    @BeanElementAnnotation.IntChoice(dflt = 32, choices =
    {4, 8, 16, 32, 64, 128, 256 })
    public void setP_pcie_tag_supported(int p_pcie_tag_supported)
    {
        Integer old = this.p_pcie_tag_supported;
        this.p_pcie_tag_supported = p_pcie_tag_supported;
    }

    private int p_pcie_msi_message_requested = 4;

    public int getP_pcie_msi_message_requested()
    {
        return this.p_pcie_msi_message_requested;
    }

    /**
     * The setter stores any int. The choices 1 to 32 in powers of two, with a default of 4, are
     * declared only through the annotation.
     */
    @BeanElementAnnotation.IntChoice(dflt = 4, choices =
    {1, 2, 4, 8, 16, 32 })
    public void setP_pcie_msi_message_requested(int p_pcie_msi_message_requested)
    {
        Integer old = this.p_pcie_msi_message_requested;
        this.p_pcie_msi_message_requested = p_pcie_msi_message_requested;
    }

    private boolean p_pcie_msi_message_64bits_address_capable = true;

    public boolean isP_pcie_msi_message_64bits_address_capable()
    {
        return this.p_pcie_msi_message_64bits_address_capable;
    }

    public void setP_pcie_msi_message_64bits_address_capable(boolean p_pcie_msi_message_64bits_address_capable)
    {
        Boolean old = this.p_pcie_msi_message_64bits_address_capable;
        this.p_pcie_msi_message_64bits_address_capable = p_pcie_msi_message_64bits_address_capable;
    }

    private String p_pcie_max_payload_size = "128 Bytes";

    public String getP_pcie_max_payload_size()
    {
        return this.p_pcie_max_payload_size;
    }

    public void setP_pcie_max_payload_size(String p_pcie_max_payload_size)
    {
        String old = this.p_pcie_max_payload_size;
        this.p_pcie_max_payload_size = p_pcie_max_payload_size;
    }
    
    /**
     * The field and accessor names carry the spelling "virutal". Renaming them changes the bean
     * property name seen by whatever reads these properties.
     */
    private int p_pcie_virutal_channels = 1;
    
    public int getP_pcie_virutal_channels()
    {
        return this.p_pcie_virutal_channels;
    }
    
    public void setP_pcie_virutal_channels(int p_pcie_virutal_channels)
    {
        Integer old = this.p_pcie_virutal_channels;
        this.p_pcie_virutal_channels = p_pcie_virutal_channels;
    }

    private int p_pcie_low_priority_virtual_channels = 0;
    
    public int getP_pcie_low_priority_virtual_channels()
    {
        return this.p_pcie_low_priority_virtual_channels;
    }
    
    public void setP_pcie_low_priority_virtual_channels(int p_pcie_low_priority_virtual_channels)
    {
        Integer old = this.p_pcie_low_priority_virtual_channels;
        this.p_pcie_low_priority_virtual_channels = p_pcie_low_priority_virtual_channels;
    }

    /**
     * The same enum type serves both the target and initiator presets, and each defaults to High.
     */
    private ERxPerformanceOptions p_pcie_target_performance_preset = ERxPerformanceOptions.High;

    public ERxPerformanceOptions getP_pcie_target_performance_preset()
    {
        return this.p_pcie_target_performance_preset;
    }

    public void setP_pcie_target_performance_preset(ERxPerformanceOptions p_pcie_target_performance_preset)
    {
        ERxPerformanceOptions old = this.p_pcie_target_performance_preset;
        this.p_pcie_target_performance_preset = p_pcie_target_performance_preset;
    }

    private ERxPerformanceOptions p_pcie_initiator_performance_preset = ERxPerformanceOptions.High;

    public ERxPerformanceOptions getP_pcie_initiator_performance_preset()
    {
        return this.p_pcie_initiator_performance_preset;
    }

    public void setP_pcie_initiator_performance_preset(ERxPerformanceOptions p_pcie_initiator_performance_preset)
    {
        ERxPerformanceOptions old = this.p_pcie_initiator_performance_preset;
        this.p_pcie_initiator_performance_preset = p_pcie_initiator_performance_preset;
    }

    private boolean p_pcie_auto_configure_retry_buffer = true;

    public boolean isP_pcie_auto_configure_retry_buffer()
    {
        return this.p_pcie_auto_configure_retry_buffer;
    }

    public void setP_pcie_auto_configure_retry_buffer(boolean p_pcie_auto_configure_retry_buffer)
    {
        Boolean old = this.p_pcie_auto_configure_retry_buffer;
        this.p_pcie_auto_configure_retry_buffer = p_pcie_auto_configure_retry_buffer;
    }

    private String p_pcie_retry_buffer_size = "512 Bytes";

    public String getP_pcie_retry_buffer_size()
    {
        return this.p_pcie_retry_buffer_size;
    }

    public void setP_pcie_retry_buffer_size(String p_pcie_retry_buffer_size)
    {
        String old = this.p_pcie_retry_buffer_size;
        this.p_pcie_retry_buffer_size = p_pcie_retry_buffer_size;
    }
    
    /**
     * There is only a getter, so this object keeps the default depth of 64 unless something
     * outside these setters changes the field.
     */
    private int p_pcie_retry_fifo_depth = 64;

    /**
     * This is the last field initializer, so every other field already holds its default when the
     * helper receives this during construction. A field declared below it would still be at its
     * zero value at that point.
     */
    private PCIECompilerBARParameterHelper barHelper = new PCIECompilerBARParameterHelper(this);

    public int getP_pcie_retry_fifo_depth()   {
        return this.p_pcie_retry_fifo_depth; 
    }
}
