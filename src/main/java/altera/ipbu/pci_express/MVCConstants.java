package altera.ipbu.pci_express;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.MessageItem;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Constants for the <code>PCIExpressPlugin</code> GUI.  Constants shared
 * among the different panes are held in this class.
 */
public class MVCConstants {

    /** Holds the key/value information for each GUI component.  Use the
     * <code>getResourceString</code> method to retrieve the information.  */

    private static ResourceBundle resourceBundle =
        ResourceBundle.getBundle("altera.ipbu.pci_express.PCIExpress");


    /**
     * Returns null, not an exception, when the key is absent from the bundle. Static fields
     * further down call this while the class initializes, so resourceBundle must be assigned
     * before them. It is declared first, and static initializers run in textual order. If it were
     * still null, the NullPointerException would be caught below and every lookup would quietly
     * yield null. If the bundle itself cannot be found, getBundle throws MissingResourceException
     * during class initialization and the class fails to load.
     */
    public static String getResourceString(String key)
    {
        return getResourceString(key, null);
    }

    /**
     * Any exception from the lookup is swallowed and szDefault is returned, which may itself be
     * null. This covers MissingResourceException for an absent key, ClassCastException for a
     * non-string value and NullPointerException for a null key.
     */
    public static String getResourceString(String key, String szDefault)
    {
        try
        {
            return resourceBundle.getString(key);
        }
        catch (Exception e)
        {
        }

        return szDefault;
    }

	//The two spaces
  	public static final String PCIE_SHORT_PAD = "  ";
  	//The four spaces
  	public static final String PCIE_PAD = "    ";
  	//The 10 spaces
  	public static final String PCIE_LONG_PAD = "          ";

    /**
     * Same text as SIZE_NONE, so the two compare equal.
     */
    public static final String PCIE_NONE = "None";

    /** The UI pane of the System Settings */
    public static final String SYSTEM_SETTINGS_PANEL_ID = "SystemSettings";

    /** The UI pane of the PCI Settings */
    public static final String PCI_REGISTERS_PANEL_ID = "PCIRegisters";

    /** The UI pane of the Capabilities Settings */
    public static final String CAPABILITIES_PANEL_ID = "Capabilities";

    /** The UI pane of the PowerMgnt-Sys-Buffer Settings */
    public static final String BUFFER_SETUP_PANEL_ID = "BufferSetup";

    /** The UI pane of the Power Settings */
    public static final String POWER_SETTINGS_PANEL_ID = "PowerSettings";

    /** The UI pane of the Avalon MM Settings */
    public static final String AVALON_CONFIGURATION_PANEL_ID =
        "AvalonConfiguration";

    /** Resource string ID for PCIe PHY MAC Selection Header */
    public static final String PCIE_PHY_SELECTION_TITLE_ID =
        "PCIE_PHY_SELECTION.Title";

    /** Resource string ID for PCIe combobox for PHY Selection */
    public static final String PCIE_PHY_SELECTION_ID = "PCIE_PHY_Selection";

    /** Resource string ID for PCIe combobox to display PHY Interface */
    public static final String PCIE_PHY_INTERFACE_ID = "PCIE_PHY_Interface";

    /** Resource string ID for the GX Reference Clock */
    public static final String PCIE_GX_REFERENCE_CLOCK_ID =
        "PCIE_GX_Reference_Clock";

    /** Resource string ID for the Ext PHY Reference Clock */
    public static final String PCIE_EXT_PHY_REFERENCE_CLOCK_ID =
        "PCIE_Ext_PHY_Reference_Clock";

    /** Resource string ID for the port type label */
    public static final String PCIE_PORT_TYPE_ID = "PCIE_Port_Type";

    /** Resource string ID for the number of lanes label */
    public static final String PCIE_NUMBER_OF_LANES_ID =
        "PCIE_Number_of_Lanes";

    /** Resource string ID for the internal clock label */
    public static final String PCIE_INTERNAL_CLOCK_ID = "PCIE_Internal_Clock";

    /** Resource string ID for the internal datapath label */
    public static final String PCIE_INTERNAL_DATAPATH_ID =
        "PCIE_Internal_Datapath";

    /** Resource string ID for the PCI Express version label */
    public static final String PCIE_VERSION_ID = "PCIE_Express_Version";

    /** Resource string ID for the transceiver block label */
    public static final String PCIE_TRANCEIVER_BLOCK_ID =
        "PCIE_Tranceiver_Block";

    /** Resource string ID for the application interface label */
    public static final String PCIE_APPLICATION_INTERFACE_ID =
        "PCIE_Application_Interface";

    public static final String PCIE_TEST_OUT_WIDTH_ID = "PCIE_Test_Out_Width";

    public static final String PCIE_ENABLE_HIP = "PCIE_Enable_HIP";

    public static final String PCIE_ENABLE_SIP = "PCIE_Enable_SIP";

    //Max (Advanced) rate
    public static final String PCIE_MAX_RATE = "PCIE_Max_Rate";

    /** Resource string ID for the Base Address Registers label */
    public static final String PCIE_BARS_TITLE_ID = "PCIE_BARS.Title";

    /** Resource string ID for the BAR Register column label #1 */
    public static final String PCIE_BARS_COLUMN1_ID = "PCIE_BARS.Column1";

    /** Resource string ID for the BAR Register column label #2 */
    public static final String PCIE_BARS_COLUMN2_ID = "PCIE_BARS.Column2";

    /** Resource string ID for the BAR Register column label #3 */
    public static final String PCIE_BARS_COLUMN3_ID = "PCIE_BARS.Column3";

    /** Resource string ID for the PCIe Core type */
    public static final String PCIE_CORE_TYPE_TITLE =
        "PCIE_CORE_TYPE.Title";

    /** Resource string ID for the PCIe Core type */
    public static final String PCIE_CORE_TYPE_SIP =
        "PCIE_CORE_TYPE.SIP";

    /** Resource string ID for the PCIe Core type */
    public static final String PCIE_CORE_TYPE_HIP =
        "PCIE_CORE_TYPE.HIP";


    /** Resource string ID for the PCIe Core type */
    public static final String PCIE_CORE_TYPE_SIP_INFO =
        "PCIE_CORE_TYPE.SIPINFO";


    /** Resource string ID for the Core type */
    public static final String PCIE_CORE_TYPE_HIP_INFO =
        "PCIE_CORE_TYPE.HIPINFO";


    /** Resource string ID for the ALT2GXB Configuration label */
    public static final String PCIE_ALT2GXB_CONFIG_TITLE_ID =
        "PCIE_ALT2GXB_Config.Title";

    /** Resource string ID for the Enable Fast Recovery checkbox label */
    public static final String PCIE_ALT2GXB_FAST_RECOVERY_ID =
        "PCIE_ALT2GXB_Fast_Recovery";

    /** Resource string ID for the Fast Recovery checkbox text */
    public static final String PCIE_ALT2GXB_FAST_RECOVERY_TEXT_ID =
        "PCIE_ALT2GXB_Fast_Recovery_Text";

    /** Resource string ID for the Enable Rate Match FIFO checkbox label */
    public static final String PCIE_ALT2GXB_RM_FIFO_ID =
        "PCIE_ALT2GXB_RM_Fifo";

    /** Resource string ID for the Rate Match FIFO checkbox text */
    public static final String PCIE_ALT2GXB_RM_FIFO_TEXT_ID =
        "PCIE_ALT2GXB_RM_Fifo_Text";

    /** Resource string ID for the Starting Channel Number combobox label */
    public static final String PCIE_STARTING_CHANNEL_NUMBER_ID =
        "PCIE_Starting_Channel_Number";

    /** Resource string ID for the PCI Read Only Registers label */
    public static final String PCI_READ_ONLY_REGISTERS_TITLE_ID =
        "PCI_Read_Only_Registers.Title";

    /** Resource string ID for the Device ID */
    public static final String PCI_READ_ONLY_REGISTER_1_ID =
        "PCI_Read_Only_Register_1";

    /** Resource string ID for the Vendor ID */
    public static final String PCI_READ_ONLY_REGISTER_2_ID =
        "PCI_Read_Only_Register_2";

    /** Resource string ID for the Class Code */
    public static final String PCI_READ_ONLY_REGISTER_3_ID =
        "PCI_Read_Only_Register_3";

    /** Resource string ID for the Revision ID */
    public static final String PCI_READ_ONLY_REGISTER_4_ID =
        "PCI_Read_Only_Register_4";

    /** Resource string ID for the Subsystem Device ID */
    public static final String PCI_READ_ONLY_REGISTER_5_ID =
        "PCI_Read_Only_Register_5";

    /** Resource string ID for the Subsystem Vendor ID */
    public static final String PCI_READ_ONLY_REGISTER_6_ID =
        "PCI_Read_Only_Register_6";

    /** Constant ID for RP IO Base and Limits */
    public static final String PCIE_RP_IO_Base_and_Limit =
        "PCIE_RP_IO_Base_and_Limit";

    /** Constant ID for RP Mem Base and Limits */
    public static final String PCIE_RP_Mem_Base_and_Limit =
        "PCIE_RP_Mem_Base_and_Limit";


    /** Constant ID for the General Capabilities Legend */
    public static final String PCIE_GENARAL_CAPABILITIES_TITLE_ID =
        "PCIE_General_Capabilities.Title";

    /** Constant ID for the Link Capabilities Legend */
    public static final String PCIE_LINK_CAPABILITIES_TITLE_ID =
        "PCIE_Link_Capabilities.Title";

    /** Constant ID for the Common Clock Checkbox */
    public static final String PCIE_COMMON_CLOCK_ID = "PCIE_Common_Clock";

    /** Constant ID for the Advanced Error Reporting Legend */
    public static final String PCIE_ERROR_REPORTING_TITLE_ID =
        "PCIE_Error_Reporting.Title";

    /** Constant ID for the Advanced Error Reporting Checkbox */
    public static final String PCIE_ERROR_REPORTING_ID =
        "PCIE_Error_Reporting";

    /** Constant ID for the ECRC Check Checkbox */
    public static final String PCIE_ECRC_CHECK_ID = "PCIE_ECRC_Check";

    /** Constant ID for the ECRC Generation Checkbox */
    public static final String PCIE_ECRC_GENERATION_ID =
        "PCIE_ECRC_Generation";

    /** Constant ID for the ECRC Forwarding Checkbox */
    public static final String PCIE_ECRC_Forwarding_ID =
        "PCIE_ECRC_Forwarding";

    /** Constant ID for the Parity Checkbox */
    public static final String PCIE_Parity_ID = "PCIE_Parity";

    /** Constant ID for the DLL Reporting Checkbox */
    public static final String PCIE_DLL_REPORTING_ID = "PCIE_DLL_Reproting";

    /** Constant ID for the Surprise Down Reporting Checkbox */
    public static final String PCIE_SURPERISE_DOWN_REPORTING_ID =
        "PCIE_Surperise_Down_Reproting";

    /** Constant ID for the Link Port Number TextField */
    public static final String PCIE_LINK_PORT_NUMBER_ID =
        "PCIE_Link_Port_Number";

    /** Constant ID for the Device Number */
    public static final String PCIE_DEVICD_NUMBER_ID = "PCIE_Device_Number";

    /** Constant ID for the Device Capabilities Legend */
    public static final String PCIE_DEVICE_CAPABILITIES_TITLE_ID =
        "PCIE_Device_Capabilities.Title";

    /** Constant ID for the Number of Tags Supported Combobox */
    public static final String PCIE_TAGS_SUPPORTED_ID =
        "PCIE_Tags_Supported";

    /** Constant ID for the Power Indicator Combobox */
    public static final String PCIE_POWER_INDICATOR_ID =
        "PCIE_Power_Indicator";

    /** Constant ID for the Attention Indicator Combobox */
    public static final String PCIE_ATTENTION_INDICATOR_ID =
        "PCIE_Attention_Indicator";

    /** Constant ID for the Attention Button */
    public static final String PCIE_ATTENTION_BUTTON_ID =
        "PCIE_Attention_Button";

    /** Constant ID for the Complete Timeout Combobox */
    public static final String PCIE_COMPLETION_TIMEOUT_ID =
        "PCIE_Completion_Timeout";

    /** Constant ID for the Complete Timeout Range */
    public static final String PCIE_COMPLETION_TIMEOUT_RANGE_ID =
        "PCIE_Completion_Timeout_Range";

    /** Constant ID for the MSI Capabilities Legend */
    public static final String PCIE_MSI_CAPABILITIES_TITLE_ID =
        "PCIE_MSI_Capabilities.Title";

    /** Constant ID for the MSI Message Combobox */
    public static final String PCIE_MSI_MESSAGE_REQUESTED_ID =
        "PCIE_MSI_Message_Requested";

    /** Constant ID for the MSI 64bit Checkbox */
    public static final String PCIE_MSI_MESSAGE_64BITS_ID =
        "PCIE_MSI_Message_64bits";

    /** Constant ID for the MSI per vector checkbox */
    public static final String PCIE_MSI_PER_VECTOR_MASKING_ID =
        "PCIE_MSI_Per_Vector_Masking";

    // These resource strings are for Slot Capabilities
    public static final String PCIE_SLOT_CAPABILITIES_TITLE_ID =
        "PCIE_Slot_Capabilities.Title";

    public static final String PCIE_SLOT_REGISTERS_ID =
        "PCIE_Slot_Registers";

    public static final String PCIE_ENABLE_SLOT_ID =
        "PCIE_Enable_Slot";

    public static final String PCIE_ADVANCED_ERROR_INT_NUM =
        "PCIE_Advanced_Error_Int_Num";

    public static final String PCIE_ROOT_STATUS_REG_TITLE_ID =
        "PCIE_Root_Status_Reg.Title";

    public static final String PCIE_PME_REGISTER_ID = "PCIE_PME_Reg_Id";

    public static final String PCIE_PME_PENDING = "PCIE_PME_Pending";

    // These resource strings are for MSIx
    public static final String PCIE_MSIX_CAPABILITIES_TITLE_ID =
        "PCIE_MSIX_Capabilities.Title";

    public static final String PCIE_IMPLEMENT_MSIX_ID =
        "PCIE_Implement_MSIX";

    public static final String PCIE_MSIX_TABLE_ID =
        "PCIE_MSIX_Table.Title";

    public static final String PCIE_MSIX_TABLE_SIZE_ID =
        "PCIE_MSIX_Table_Size";

    public static final String PCIE_MSIX_TABLE_OFFSET_ID =
        "PCIE_MSIX_Table_Offset";

    public static final String PCIE_MSIX_TABLE_BAR_ID =
        "PCIE_MSIX_Table_BAR_Indicator";

    public static final String PCIE_PBA_TITLE_ID =
        "PCIE_MSIX_PBA.Title";

    public static final String PCIE_PBA_OFFSET_ID =
        "PCIE_MSIX_PBA_Offset";

    public static final String PCIE_PBA_BAR_ID =
        "PCIE_MSIX_PBA_BAR_Indicator";

    /** Constant ID for the Maximum Payload Size Combobox */
    public static final String PCIE_MAXIMUM_PAYLOAD_SIZE_ID =
        "PCIE_Maximum_Payload_Size";

    /** Constant ID for the Virtual Channels Combobox */
    public static final String PCIE_NUMBER_VIRTUL_CHANNELS_ID =
        "PCIE_Number_Virtual_Channels";

    /** Constant ID for the Virtual Channels Arbitration Legend */
    public static final String PCIE_VIRTUL_CHANNEL_ARB_TITLE_ID =
        "PCIE_Virtual_Channel_Arbitration.Title";

    /** Constant ID for the Low Priority Virtual Channels Combobox */
    public static final String PCIE_LOW_PRIORITY_VITRUL_CHANNELS_ID =
        "PCIE_Low_Priority_Virtual_Channels";

    /** Constant ID for the Retry Buffer Options Legend */
    public static final String PCIE_RETRY_BUFFER_OPTIONS_TITLE_ID =
        "PCIE_Retry_Buffer_Options.Title";

    /** Constant ID for the Auto Configure Retry Buffer Options Checkbox */
    public static final String PCIE_AUTO_CONFIG_RETRY_BUFFER_OPTIONS_ID =
        "PCIE_Auto_Configure_Retry_Buffer_Options";

    /** Constant ID for the Retry Buffer Size Combobox */
    public static final String PCIE_RETRY_BUFFER_SIZE_ID =
        "PCIE_Retry_Buffer_Size";

    /** Constant ID for the Retry FIFO Combobox */
    public static final String PCIE_RETRY_FIFO_DEPTH_ID =
        "PCIE_Retry_FIFO_Depth";

    /** Constant ID for the Performance Legend */
    public static final String PCIE_PERFORMANCE_TITLE_ID =
        "PCIE_Performance.Title";

    /** Constant ID for the RX Buffer Space Allocation Legend */
    public static final String PCIE_RX_BUFFER_SPACE_ALLOC_TITLE_ID =
        "PCIE_Rx_Buffer_Space_Allocation.Title";

    /** Constant ID for the Posted Header Traffic Credit */
    public static final String PCIE_POSTED_HEADER_CREDIT_ID =
        "PCIE_Posted_Header_Credit";

    /** Constant ID for the Posted Data Traffic Credit */
    public static final String PCIE_POSTED_DATA_CREDIT_ID =
        "PCIE_Posted_Data_Credit";

    /** Constant ID for the Nonposted Header Traffic Credits */
    public static final String PCIE_NON_POSTED_HEADER_CREDIT_ID =
        "PCIE_Non_Posted_Header_Credit";

    /** Constant ID for the Complete Header Traffic Credits */
    public static final String PCIE_COMPLETION_HEADER_CREDIT_ID =
        "PCIE_Completion_Header_Credit";

    /** Constant ID for the Complete Data Traffic Credits */
    public static final String PCIE_COMPLETION_DATA_CREDIT_ID =
        "PCIE_Completion_Data_Credit";

    /** Constant ID for the Used Space Label */
    public static final String PCIE_USED_SPACE_ID = "PCIE_Used_Space";

    /** Constant ID for the Total Header Credit*/
    public static final String PCIE_TOTAL_HEADER_CREDIT_ID =
        "PCIE_Total_Header_Credits";

    /** Constant ID for the Total RX Buffer Space */
    public static final String PCIE_TOTAL_RX_BUFFER_SPACE_ID =
        "PCIE_Total_Rx_Buffer_Space";

    /** Constant ID for the Legacy Power Management Legend */
    public static final String PCIE_LEGACY_POWER_MANAGEMENT_TITLE_ID =
        "PCIE_Legacy_Power_Management.Title";

    /** Constant ID for the Implemented Data Register */
    public static final String PCIE_IMPLEMENT_DATA_REGISTER_ID =
        "PCIE_Implement_Data_Register";

    /** Constant ID for the Device Specific Initialization */
    public static final String PCIE_DEVICE_SPECIFIC_INITIALIZATION_ID =
        "PCIE_Device_Specific_Initialization";

    /** Constant ID for the L0 ASPM Legend */
    public static final String PCIE_L0_ASPM_TITLE_ID =
        "PCIE_L0_ASPM.Title";

    /** Constant ID for the Idle Threshold for L0 */
    public static final String PCIE_IDLE_THRESHOLD_FOR_L0_ID =
        "PCIE_Idle_Threshold_For_L0";

    /** Constant ID for the Endpoint L0 Acceptable Latency */
    public static final String PCIE_ENDPOINT_L0_ACCEPTABLE_LATENCY_ID =
        "PCIE_Endpoint_L0_Acceptable_Latency";

    /** Constant ID for the N_FTS Legend */
    public static final String PCIE_N_FTS_TITLE_ID =
        "PCIE_N_FTS.Title";

    /** Constant ID for the N_FTS for the Common Clock  */
    public static final String PCIE_NFTS_COMMON_CLOCK_ID =
        "PCIE_NFTS_Common_Clock";

    /** Constant ID for the N_FTS for the Separate Clock  */
    public static final String PCIE_NFTS_SEPARATE_CLOCK_ID =
        "PCIE_NFTS_Separate_Clock";

    /** Constant ID for the EIE FTS */
    public static final String PCIE_EIE_FTS_ID = "PCIE_EIE_FTS";

    /** Constant ID for Disable L0S ASPM */
    public static final String PCIE_DISABLE_L0s_ID = "PCIE_DISABLE_L0s";

    /** Constant ID for the L1 ASPM Legend */
    public static final String PCIE_L1_ASPM_TITLE_ID =
        "PCIE_L1_ASPM.Title";

    /** Constant ID for the Enable L1 ASPM Combobox */
    public static final String PCIE_ENABLE_L1_ASPM_ID =
        "PCIE_Enable_L1_ASPM";

    /** Constant ID for the Endpoint L1 Acceptable Latency */
    public static final String PCIE_ENDPOINT_L1_ACCEPTABLE_LATENCY_ID =
        "PCIE_Endpoint_L1_Acceptable_Latency";

    /** Resource constant ID for the L1 Exit Latency Legend */
    public static final String PCIE_L1_EXIT_LATENCY_TITLE_ID =
        "PCIE_L1_Exit_Latency.Title";

    /** Constant ID for the L1 Latency for Common Clock Combobox */
    public static final String PCIE_L1_COMMON_CLOCK_ID =
        "PCIE_L1_Common_Clock";

    /** Constant ID for the L1 Latency for Separate Common Clock Combobox */
    public static final String PCIE_L1_SEPARATE_CLOCK_ID =
        "PCIE_L1_Separate_Clock";

    /** Constant ID for the Target Performance */
    public static final String PCIE_TARGET_PERFORMANCE_ID =
        "PCIE_Target_Performance";

    /** Constant ID for the Initiator Performance */
    public static final String PCIE_INITIATOR_PERFORMANCE_ID =
        "PCIE_Initiator_Performance";


    public static final String PCIE_RXBUFFER_CONFIG_FILE_ID =
        "PCIE_RxBuffer_Config_File";

    public static final String PCIE_RXBUFFER_SOPC_CONFIG_FILE_ID =
        "PCIE_RxBuffer_SOPC_Config_File";

    public static final String PCIE_RXBUFFER_HIP_CONFIG_FILE_ID =
        "PCIE_RxBuffer_HIP_Config_File";

    public static final String PCIE_EXPORTED_PORTS_FILE_ID =
        "PCIE_Exported_Ports_File";

    public static final String PCIE_PROTOCOL_PLANNER_FILE_ID =
        "PCIE_Protocol_Planner_File";

    public static final String PCIE_IP_ADVISOR_FILE_ID =
        "PCIE_IP_Advisor_File";

    public static final String PCIE_IP_ADVISOR_HIP_FILE_ID =
        "PCIE_IP_Advisor_HIP_File";

    public static final String PCIE_IP_ADVISOR_RP_FILE_ID =
        "PCIE_IP_Advisor_RP_File";

    public static final String PCIE_IP_ADVISOR_CDMA_FILE_ID =
        "PCIE_IP_Advisor_CDMA_File";

    public static final String PCIE_IP_EXAMPLE_ADVISOR_FILE_ID = "PCIE_IP_Example_Advisor_File";

    public static final String PCIE_USE_RULE_BASED_XML_ID = "PCIE_Use_Rule_Based_XML";

    public static final String PCIE_PCIE_DPRIO_ID = "PCIE_DPRIO";

    // --------------------------------------------------------
    // Description of the Phy enums
    // --------------------------------------------------------

    /** Stratix GX enum */
    public static final String STRATIX_GX = "Stratix GX";

    /** String representing an external PHY  */
    public static final String EXTERNAL_PHY = "Custom";

    /** Stratix II GX enum */
    public static final String STRATIX_II_GX = "Stratix II GX";

    /** Stratix IV GX enum */
    public static final String STRATIX_IV_GX = "Stratix IV GX";

    /** Stratix V GX enum */
    public static final String STRATIX_V_GX = "Stratix V GX";

    /** Stratix V GX CVP enum */
    public static final String STRATIX_V_GX_CVP = "Stratix V GX CVP";

    /** Stratix IV GX ES enum */
    public static final String STRATIX_IV_GX_ES = "Stratix IV GX ES";

    /** Arria GX enum */
    public static final String STRATIX_II_GX_LITE = "Arria GX";

    /** Arria II GX enum */
    public static final String PIRANHA = "Arria II GX";

    /** Arria II GZ enum */
    public static final String ARRIAII_GZ = "Arria II GZ";

    /** Cyclone IV GX enum */
    public static final String STINGRAY = "Cyclone IV GX";

    /** Hardcopy IV enum */
    public static final String HCXIV = "HardCopy IV GX";


    // --------------------------------------------------------
    // Third-party PHY enums
    // --------------------------------------------------------

    public static final String TI_PHY = "TI XIO1100";

	public static final String GL_PHY = "Genesys Logic GL9714";

    public static final String PHILIPS_PHY = "NXP PX1011A";

	// --------------------------------------------------------
	// Description of the Phy pin interfaces
	// --------------------------------------------------------

	public static final String INTERFACE_16b_SDR = "16 bit SDR";

	public static final String INTERFACE_16b_SDR_TX_CLK = "16 bit SDR w/TxClk";

	public static final String INTERFACE_8b_DDR = "8 bit DDR";

	public static final String INTERFACE_8b_DDR_TX_CLK = "8 bit DDR w/TxClk";

	public static final String INTERFACE_8b_SDR = "8 bit SDR";

	public static final String INTERFACE_8b_SDR_TX_CLK = "8 bit SDR w/TxClk";

	public static final String INTERFACE_SERIAL = "Serial";

	public static final String INTERFACE_8b_DDR_SDR_TX_CLK =
		"8 bit DDR/SDR w/TxClk";


    /**
     * Full PHY list. The three lists below are cut-down variants: NO_GL_ lacks GL_PHY, NO_PX_
     * lacks PHILIPS_PHY, and NO_GL_OR_PX_ lacks both. None of the three holds STRATIX_IV_GX_ES,
     * STRATIX_IV_GX, STRATIX_V_GX, STRATIX_V_GX_CVP, PIRANHA, ARRIAII_GZ, STINGRAY or HCXIV.
     */
    public static final String[] PHY_OPTIONS =
        { EXTERNAL_PHY,  STRATIX_IV_GX_ES, STRATIX_IV_GX, STRATIX_V_GX,
            STRATIX_V_GX_CVP, STRATIX_GX,
		STRATIX_II_GX, STRATIX_II_GX_LITE,
            PIRANHA,
            ARRIAII_GZ, STINGRAY,
            HCXIV,TI_PHY,
	    GL_PHY,
            PHILIPS_PHY
	};

	public static final String[] NO_GL_PHY_OPTIONS =
		{
			EXTERNAL_PHY,
            STRATIX_GX,
            STRATIX_II_GX, STRATIX_II_GX_LITE,
            TI_PHY,
	    PHILIPS_PHY
		};

	public static final String[] NO_PX_PHY_OPTIONS =
		{
			EXTERNAL_PHY,
            STRATIX_GX,
            STRATIX_II_GX, STRATIX_II_GX_LITE,
            TI_PHY,
			GL_PHY
		};

   public static final String[] NO_GL_OR_PX_PHY_OPTIONS =
		{
			EXTERNAL_PHY,
            STRATIX_GX,
            STRATIX_II_GX, STRATIX_II_GX_LITE,
            TI_PHY
		};


    /** The name of the parameter sent to MegaWizard to indicate which external
     * PHY to use.
     */
    public static final String PARAM_PHY = "p_pcie_phy";

	/** The phy mac pinout. */
    public static final String PARAM_PHY_INTERFACE = "p_pcie_phy_interface";

	/** gl9714 special flag. */
    public static final String PARAM_SPECIAL_PHY_GL = "p_pcie_special_phy_gl";

	/** px1011a special flag. */
    public static final String PARAM_SPECIAL_PHY_PX = "p_pcie_special_phy_px";

	/** special flag default. */
    public static final String DEFAULT_SPECIAL_PHY_VALUE = "0";

    /** Constant ID used to send to the MegaWizard that specifies if the ALT2GXB
     * module should be generated.
     */
    public static final String PARAM_ALT2GXB = "p_pcie_alt2gxb";

    /**
     * The name of the parameter sent to MegaWizard that indicates if Fast
     * Recovery should be enabled.
     */
    public static final String PARAM_ENABLE_FAST_RECOVERY =
        "p_pcie_enable_fast_recovery";

    /**
     * The name of the parameter sent to MegaWizard that indicates if
     * Rate Match FIFOs should be present.
     */
    public static final String PARAM_RATE_MATCH_FIFO = "p_pcie_rate_match_fifo";

    /**
     * Parameter passed to mapper that indicates the name of the current
     * variation.
     */
    public static final String PARAM_VARIATION_NAME = "p_pcie_variation_name";

    /**
     * Parameter passed to mapper that indicates whether or not to add
     * simple DMA.
     */
    public static final String PARAM_ENABLE_SIMPLE_DMA =
        "p_pcie_enable_simple_dma";

    /**
     * Parameter passed to mapper that indicates whether or not to add
     * the hard IP.
     */
    public static final String PARAM_ENABLE_HIP =
        "p_pcie_enable_hip";


	//	internal hidden enable_hip_core_clk parameter
    /**
     * Parameter passed to mapper that indicates whether or not to enable the coreclkout
	 * output clock for enable_hip.
     */
    public static final String PARAM_ENABLE_HIP_CORE_CLK =
        "p_pcie_enable_hip_core_clk";

	//	internal hidden parameter.
    public static final String PARAM_RATE =
        "p_pcie_rate";

	//	internal hidden parameter.
    public static final String PARAM_TX_CDC_FULL_VALUE =
        "p_tx_cdc_full_value";

    public static final String GEN1_RATE_VALUE =
        "Gen1 (2.5 Gbps)";

    public static final String GEN2_RATE_VALUE =
        "Gen2 (5.0 Gbps)";

    public static final String PARAM_GEN2_NFTS_SAME_CLOCK =
        "p_pcie_gen2_nfts_same_clock";

    public static final String PARAM_GEN2_NFTS_DIFF_CLOCK =
        "p_pcie_gen2_nfts_diff_clock";


    public static final String PARAM_ENABLE_FUNCTION_MSI_SUPPORT =
        "p_pcie_enable_function_msix_support";

    public static final String PARAM_DLL_ACTIVE_REPORT_SUPPORT =
        "p_pcie_dll_active_report_support";

    public static final String PARAM_EIE_BEFORE_NFTS_COUNT =
        "p_pcie_eie_b4_nfts_count";

    public static final String PARAM_COMPLETION_TIMEOUT =
        "p_pcie_completion_timeout";

    public static final String PARAM_COMPLETION_TIMEOUT_ENABLE =
        "p_pcie_enable_completion_timeout_disable";

    public static final String PARAM_MSIX_PBA_BIR =
        "p_pcie_msix_pba_bir";

    public static final String PARAM_MSIX_PBA_OFFSET =
        "p_pcie_msix_pba_offset";

    public static final String PARAM_MSIX_TABLE_BIR =
        "p_pcie_msix_table_bir";

    public static final String PARAM_MSIX_TABLE_OFFSET =
        "p_pcie_msix_table_offset";

    public static final String PARAM_MSIX_TABLE_SIZE =
        "p_pcie_msix_table_size";

    public static final String PARAM_SURPERISE_DOWN_ERROR =
	"p_pcie_surprise_down_error_support";

    public static final String PARAM_USE_CRC_FORWARDING =
	"p_pcie_use_crc_forwarding";

                public static final String PARAM_IO_BASE_LIMIT_REG =
	"p_pcie_io_base_and_limit_register";

                public static final String PARAM_MEM_BASE_LIMIT_REG =
        "p_pcie_mem_base_and_limit_register";



    public static final String PARAM_CHANNEL_NUMBER =
	"p_pcie_channel_number";

    /**
     * Passed to the generation engine to indicate if the variation should contain
     * an Avalon-MM Lite PCIExpress Avalon-MM bridge.
     */
    public static final String PARAM_AVALON_MM_LITE =
        "p_pcie_avalon_mm_lite";

    //completion timeout enum's
    public static final String COMPLETION_TIMEOUT_ABCD = "ABCD";
    public static final String COMPLETION_TIMEOUT_BCD = "BCD";
    public static final String COMPLETION_TIMEOUT_ABC = "ABC";
    public static final String COMPLETION_TIMEOUT_BC = "BC";
    public static final String COMPLETION_TIMEOUT_AB = "AB";
    public static final String COMPLETION_TIMEOUT_B = "B";
    public static final String COMPLETION_TIMEOUT_A = "A";
    public static final String COMPLETION_TIMEOUT_NONE = "NONE";


    /**
     * Parameter passed to the megawizard indicating if custom
     * parameters defined by the user.
     */
    public static final String PARAM_CUSTOM_PHY =
        "p_pcie_custom_phy_x8";

    public static final String DEFAULT_CUSTOM_PHY_PARAM_VALUE = "0";

    /**
     * Parameter passed to the megawizard indicating if Dynamic Reconfiguration
     * is selected.
     */
    public static final String PARAM_DPRIO =
        "p_enable_pcie_hip_dprio";

    public static final String PCIE_DPRIO_ENABLE = "Enable";
    public static final String PCIE_DPRIO_DISABLE = "Disable";
    public static final String PCIE_DPRIO_NOT_APPLICABLE = "N/A";


    /**
     * Parameter passed to the megawizard indicating if check_io
     * is selected.
     */
    public static final String PARAM_CHK_IO =
        "p_pcie_chk_io";

    public static final String DEFAULT_PARAM_CHK_IO_VALUE = "0";


    /**
     * Parameter passed to the megawizard indicating if lanerev
     * is selected.
     *
     */
    public static final String PARAM_LANEREV =
        "p_pcie_lanerev";

    public static final String DEFAULT_PARAM_LANEREV_VALUE = "0";


    /**
     * Parameter passed to the megawizard indicating if configure
     * RX Buffer was chosen.
     *
     */
    public static final String PARAM_CUSTOM_RX_BUFFER_XML =
        "p_pcie_custom_rx_buffer_xml";

    public static final String DEFAULT_CUSTOM_RX_BUFFER_XML = "0";


    /** Number of Lanes equal to one. */
    public static final String BY_ONE =
        "x1";

    /** Number of Lanes equal to two. */
    public static final String BY_TWO =
        "x2";

    /** Number of Lanes equal to four. */
    public static final String BY_FOUR =
        "x4";

    /** Number of Lanes equal to eight. */
    public static final String BY_EIGHT =
        "x8";


    /** Options for the number of lanes combobox, without x8. */
    public static final String[] LANES_OPTIONS =
        { BY_ONE, BY_TWO, BY_FOUR };

    /** Options for the number of lanes combobox, includes x8. */
    public static final String[] ALL_LANES_OPTIONS =
        { BY_ONE, BY_TWO, BY_FOUR, BY_EIGHT };


    /**
     * Holds a single lane width, x1.
     */
    public static final String[] TI_LANES_OPTIONS =
        { BY_ONE };

    /** Name of the parameter passed to the MegaWizard specifying the number of lanes. */
    public static final String PARAM_NUMBER_OF_LANES =
        "p_pcie_number_of_lanes";

    public static final String CLOCK_31_25MHZ =
        "31.25 MHz";

    public static final String CLOCK_62_5MHZ =
        "62.5 MHz";

    public static final String CLOCK_100MHZ =
        "100 MHz";

    public static final String CLOCK_125MHZ =
        "125 MHz";

    public static final String CLOCK_133MHZ =
        "133 MHz";

    public static final String CLOCK_156MHZ =
        "156.25 MHz";

    public static final String CLOCK_250MHZ =
        "250 MHz";

    /** Options for the external PHY transceiver clock combobox. */
    public static final String[] TXRX_CLOCK_OPTIONS =
        { CLOCK_100MHZ, CLOCK_125MHZ, CLOCK_156MHZ };

    /** Options for the external PHY transceiver clock combobox, including 250 MHz. */
    public static final String[] ALL_TXRX_CLOCK_OPTIONS =
        { CLOCK_100MHZ, CLOCK_125MHZ, CLOCK_156MHZ, CLOCK_250MHZ };

    /** Special options for the external PHY transceiver clock combobox. */
    public static final String[] STRATIX_II_GX_TXRX_CLOCK_OPTIONS =
        { CLOCK_100MHZ };


     /** Special options for the internal Stratix IV GX PHY transceiver clock combobox. */
     public static final String[] STRATIX_IV_GX_TXRX_CLOCK_OPTIONS =
         { CLOCK_100MHZ, CLOCK_125MHZ };


    /** Special option of 250 MHz for the 8 bit SDR interface. */
    public static final String[] INTERFACE_8b_SDR_TXRX_CLOCK_OPTIONS =
        { CLOCK_250MHZ };


    /** Options for the PHY Interface combobox. */
    public static final String[] PHY_INTERFACE_OPTIONS =
        {
            INTERFACE_SERIAL,
            INTERFACE_16b_SDR,
            INTERFACE_16b_SDR_TX_CLK,
            INTERFACE_8b_DDR,
            INTERFACE_8b_DDR_TX_CLK,

		INTERFACE_8b_DDR_SDR_TX_CLK,

		INTERFACE_8b_SDR,
            INTERFACE_8b_SDR_TX_CLK
        };

    /** Options for the PHY Interface combobox
     *  for the custom PHY */
    public static final String[] PHY_INTERFACE_CUSTOM_OPTIONS =
        {
            INTERFACE_SERIAL
        };

    /**
     * Every entry in the per-PHY interface lists is drawn from PHY_INTERFACE_OPTIONS. The TI list
     * holds the 16 bit SDR w/TxClk mode and the combined 8 bit DDR/SDR w/TxClk mode.
     */
    public static final String[] PHY_INTERFACE_TI_OPTIONS =
        {
            INTERFACE_16b_SDR_TX_CLK,
            INTERFACE_8b_DDR_SDR_TX_CLK
        };

    public static final String[] PHY_INTERFACE_PHILIPS_OPTIONS =
        {
            INTERFACE_8b_SDR_TX_CLK
        };

    /**
     * The Genesys list holds no TxClk variants.
     */
    public static final String[] PHY_INTERFACE_GENESYS_OPTIONS =
        {
            INTERFACE_16b_SDR,
            INTERFACE_8b_SDR,
		INTERFACE_8b_DDR
        };

    /** Name of the parameter passed to the MegaWizard set to the value we receive from the ALTGX combobox. */
    public static final String PARAM_TXRX_CLOCK =
        "p_pcie_txrx_clock";

    /** This adjusts the internal clock relative to the number of lanes. */
    public static final String[] INTERNAL_CLOCK_OPTIONS_x1 =
        { CLOCK_62_5MHZ, CLOCK_125MHZ };

    /** This adjusts the internal clock relative to the number of lanes. */
    public static final String[] INTERNAL_CLOCK_OPTIONS_x4 =
        {  CLOCK_125MHZ };

    /** This adjusts the internal clock relative to the number of lanes. */
    public static final String[] INTERNAL_CLOCK_OPTIONS_x8 =
        {  CLOCK_250MHZ };

    /** The name of the parameter passed to the MegaWizard to set the internal clock. */
    public static final String PARAM_INTERNAL_CLOCK =
        "p_pcie_internal_clock";


    public static final String LEGACY_ENDPOINT = "Legacy Endpoint";

    public static final String NATIVE_ENDPOINT = "Native Endpoint";

    public static final String ROOT_PORT = "Root Port";

    public static final String NATIVE_ENDPOINT_ROOT_PORT = "Endpoint / Root Port";

    public static final String[] PORT_TYPE_OPTIONS =
    {
        LEGACY_ENDPOINT, NATIVE_ENDPOINT, ROOT_PORT, NATIVE_ENDPOINT_ROOT_PORT
    };

    public static final String PARAM_PORT_TYPE =
        "p_pcie_port_type";

    /** Name of the parameter passed to the MegaWizard to set the PCI Express
     * Version. */
    public static final String PARAM_PCIE_VERSION =
        "p_pcie_version";


    public static final String VERSION_1_0A =
        "1.0A";

    public static final String VERSION_1_1 =
        "1.1";

    public static final String VERSION_2_0 =
        "2.0";

    public static final String VERSION_2_1 =
        "2.1";


    public static final String[] PCIE_VERSION_OPTIONS =
    {
        VERSION_1_0A, VERSION_1_1
    };


    public static final String DATAPATH_32BITS = "32 bits";
    public static final String DATAPATH_64BITS = "64 bits";

    public static final String PARAM_INTERNAL_DATAPATH =
        "p_pcie_internal_datapath";


    public static final String PCI_BAR_SIZE_AUTO =
        "Auto";

    public static final String PCI_BAR_SIZE_NA =
        "N/A";

    public static final String PCI_BAR_SIZE_16B =
        "16 Bytes - 4 bits";

    public static final String PCI_BAR_SIZE_32B =
        "32 Bytes - 5 bits";

    public static final String PCI_BAR_SIZE_64B =
        "64 Bytes - 6 bits";

    public static final String PCI_BAR_SIZE_128B =
        "128 Bytes - 7 bits";

    public static final String PCI_BAR_SIZE_256B =
        "256 Bytes - 8 bits";

    public static final String PCI_BAR_SIZE_512B =
        "512 Bytes - 9 bits";

    public static final String PCI_BAR_SIZE_1K =
        "1 KByte - 10 bits";

    public static final String PCI_BAR_SIZE_2K =
        "2 KBytes - 11 bits";

    public static final String PCI_BAR_SIZE_4K =
        "4 KBytes - 12 bits";

    public static final String PCI_BAR_SIZE_8K =
        "8 KBytes - 13 bits";

    public static final String PCI_BAR_SIZE_16K =
        "16 KBytes - 14 bits";

    public static final String PCI_BAR_SIZE_32K =
        "32 KBytes - 15 bits";

    public static final String PCI_BAR_SIZE_64K =
        "64 KBytes - 16 bits";

    public static final String PCI_BAR_SIZE_128K =
        "128 KBytes - 17 bits";

    public static final String PCI_BAR_SIZE_256K =
        "256 KBytes - 18 bits";

    public static final String PCI_BAR_SIZE_512K =
        "512 KBytes - 19 bits";

    public static final String PCI_BAR_SIZE_1M =
        "1 MByte - 20 bits";

    public static final String PCI_BAR_SIZE_2M =
        "2 MBytes - 21 bits";

    public static final String PCI_BAR_SIZE_4M =
        "4 MBytes - 22 bits";

    public static final String PCI_BAR_SIZE_8M =
        "8 MBytes - 23 bits";

    public static final String PCI_BAR_SIZE_16M =
        "16 MBytes - 24 bits";

    public static final String PCI_BAR_SIZE_32M =
        "32 MBytes - 25 bits";

    public static final String PCI_BAR_SIZE_64M =
        "64 MBytes - 26 bits";

    public static final String PCI_BAR_SIZE_128M =
        "128 MBytes - 27 bits";

    public static final String PCI_BAR_SIZE_256M =
        "256 MBytes - 28 bits";

    public static final String PCI_BAR_SIZE_512M =
        "512 MBytes - 29 bits";

    public static final String PCI_BAR_SIZE_1G =
        "1 GByte - 30 bits";

    public static final String PCI_BAR_SIZE_2G =
        "2 GBytes - 31 bits";

    // for 64-bit prefetchable BAR
    public static final String PCI_BAR_SIZE_4G =
        "4 GBytes - 32 bits";

    public static final String PCI_BAR_SIZE_8G =
        "8 GBytes - 33 bits";

    public static final String PCI_BAR_SIZE_16G =
        "16 GBytes - 34 bits";

    public static final String PCI_BAR_SIZE_32G =
        "32 GBytes - 35 bits";

    public static final String PCI_BAR_SIZE_64G =
        "64 GBytes - 36 bits";

    public static final String PCI_BAR_SIZE_128G =
        "128 GBytes - 37 bits";

    public static final String PCI_BAR_SIZE_256G =
        "256 GBytes - 38 bits";

    public static final String PCI_BAR_SIZE_512G =
        "512 GBytes - 39 bits";

    public static final String PCI_BAR_SIZE_1T =
        "1 TByte - 40 bits";

    public static final String PCI_BAR_SIZE_2T =
        "2 TBytes - 41 bits";

    public static final String PCI_BAR_SIZE_4T =
        "4 TBytes - 42 bits";

    public static final String PCI_BAR_SIZE_8T =
        "8 TBytes - 43 bits";

    public static final String PCI_BAR_SIZE_16T =
        "16 TBytes - 44 bits";

    public static final String PCI_BAR_SIZE_32T =
        "32 TBytes - 45 bits";

    public static final String PCI_BAR_SIZE_64T =
        "64 TBytes - 46 bits";

    public static final String PCI_BAR_SIZE_128T =
        "128 TBytes - 47 bits";

    public static final String PCI_BAR_SIZE_256T =
        "256 TBytes - 48 bits";

    public static final String PCI_BAR_SIZE_512T =
        "512 TBytes - 49 bits";

    public static final String PCI_BAR_SIZE_1P =
        "1 PByte - 50 bits";

    public static final String PCI_BAR_SIZE_2P =
        "2 PBytes - 51 bits";

    public static final String PCI_BAR_SIZE_4P =
        "4 PBytes - 52 bits";

    public static final String PCI_BAR_SIZE_8P =
        "8 PBytes - 53 bits";

    public static final String PCI_BAR_SIZE_16P =
        "16 PBytes - 54 bits";

    public static final String PCI_BAR_SIZE_32P =
        "32 PBytes - 55 bits";

    public static final String PCI_BAR_SIZE_64P =
        "64 PBytes - 56 bits";

    public static final String PCI_BAR_SIZE_128P =
        "128 PBytes - 57 bits";

    public static final String PCI_BAR_SIZE_256P =
        "256 PBytes - 58 bits";

    public static final String PCI_BAR_SIZE_512P =
        "512 PBytes - 59 bits";

    public static final String PCI_BAR_SIZE_1E =
        "1 EByte - 60 bits";

    public static final String PCI_BAR_SIZE_2E =
        "2 EBytes - 61 bits";

    public static final String PCI_BAR_SIZE_4E =
        "4 EBytes - 62 bits";

    public static final String PCI_BAR_SIZE_8E =
        "8 EBytes - 63 bits";

    /**
     * Raw Hashtable from PCI_BAR_SIZE_* labels to hex mask strings. It stays empty until the
     * static block below has run.
     */
    public static final Hashtable PCI_BAR_SIZE_MAP = new Hashtable();


    /**
     * Expansion ROM sizes run from 4 KBytes to 16 MBytes, in ascending order like every size list
     * here.
     */
    public static final String[] PCI_EXP_ROM_BAR_SIZES =
        { PCI_BAR_SIZE_4K,
            PCI_BAR_SIZE_8K,
            PCI_BAR_SIZE_16K,
            PCI_BAR_SIZE_32K,
            PCI_BAR_SIZE_64K,
            PCI_BAR_SIZE_128K,
            PCI_BAR_SIZE_256K,
            PCI_BAR_SIZE_512K,
            PCI_BAR_SIZE_1M,
            PCI_BAR_SIZE_2M,
            PCI_BAR_SIZE_4M,
            PCI_BAR_SIZE_8M,
            PCI_BAR_SIZE_16M
        };

    /**
     * Holds a single expansion ROM size, 4 KBytes.
     */
    public static final String[] PCI_x8_SIP_EXP_ROM_BAR_SIZES =
        {PCI_BAR_SIZE_4K };

    /**
     * I/O BAR sizes run from 16 Bytes to 4 KBytes.
     */
    public static final String[] PCI_BAR_IO_SIZES =
        { PCI_BAR_SIZE_16B,
            PCI_BAR_SIZE_32B,
            PCI_BAR_SIZE_64B,
            PCI_BAR_SIZE_128B,
            PCI_BAR_SIZE_256B,
            PCI_BAR_SIZE_512B,
            PCI_BAR_SIZE_1K,
            PCI_BAR_SIZE_2K,
            PCI_BAR_SIZE_4K
        };

    /**
     * Holds a single I/O size, 4 KBytes.
     */
    public static final String[] PCI_BAR_x8_IO_SIZES =
        { PCI_BAR_SIZE_4K };


    /**
     * 32-bit memory BAR sizes from 128 Bytes to 2 GBytes. The 2 GBytes mask, FFFFFFFF80000000, is
     * the largest one whose cleared bits fit below bit 31.
     */
    public static final String[] PCI_BAR_32BIT_SIZES =
    { PCI_BAR_SIZE_128B,
        PCI_BAR_SIZE_256B,
        PCI_BAR_SIZE_512B,
        PCI_BAR_SIZE_1K,
        PCI_BAR_SIZE_2K,
        PCI_BAR_SIZE_4K,
        PCI_BAR_SIZE_8K,
        PCI_BAR_SIZE_16K,
        PCI_BAR_SIZE_32K,
        PCI_BAR_SIZE_64K,
        PCI_BAR_SIZE_128K,
        PCI_BAR_SIZE_256K,
        PCI_BAR_SIZE_512K,
        PCI_BAR_SIZE_1M,
        PCI_BAR_SIZE_2M,
        PCI_BAR_SIZE_4M,
        PCI_BAR_SIZE_8M,
        PCI_BAR_SIZE_16M,
        PCI_BAR_SIZE_32M,
        PCI_BAR_SIZE_64M,
        PCI_BAR_SIZE_128M,
        PCI_BAR_SIZE_256M,
        PCI_BAR_SIZE_512M,
        PCI_BAR_SIZE_1G,
        PCI_BAR_SIZE_2G
    };


    /**
     * The first 25 entries are the same as PCI_BAR_32BIT_SIZES. The list then continues to 8
     * EBytes, 63 bits, which is the last size with a mask.
     */
    public static final String[] PCI_BAR_64BIT_SIZES =
    { PCI_BAR_SIZE_128B,
        PCI_BAR_SIZE_256B,
        PCI_BAR_SIZE_512B,
        PCI_BAR_SIZE_1K,
        PCI_BAR_SIZE_2K,
        PCI_BAR_SIZE_4K,
        PCI_BAR_SIZE_8K,
        PCI_BAR_SIZE_16K,
        PCI_BAR_SIZE_32K,
        PCI_BAR_SIZE_64K,
        PCI_BAR_SIZE_128K,
        PCI_BAR_SIZE_256K,
        PCI_BAR_SIZE_512K,
        PCI_BAR_SIZE_1M,
        PCI_BAR_SIZE_2M,
        PCI_BAR_SIZE_4M,
        PCI_BAR_SIZE_8M,
        PCI_BAR_SIZE_16M,
        PCI_BAR_SIZE_32M,
        PCI_BAR_SIZE_64M,
        PCI_BAR_SIZE_128M,
        PCI_BAR_SIZE_256M,
        PCI_BAR_SIZE_512M,
        PCI_BAR_SIZE_1G,
        PCI_BAR_SIZE_2G,
        PCI_BAR_SIZE_4G,
        PCI_BAR_SIZE_8G,
        PCI_BAR_SIZE_16G,
        PCI_BAR_SIZE_32G,
        PCI_BAR_SIZE_64G,
        PCI_BAR_SIZE_128G,
        PCI_BAR_SIZE_256G,
        PCI_BAR_SIZE_512G,
        PCI_BAR_SIZE_1T,
        PCI_BAR_SIZE_2T,
        PCI_BAR_SIZE_4T,
        PCI_BAR_SIZE_8T,
        PCI_BAR_SIZE_16T,
        PCI_BAR_SIZE_32T,
        PCI_BAR_SIZE_64T,
        PCI_BAR_SIZE_128T,
        PCI_BAR_SIZE_256T,
        PCI_BAR_SIZE_512T,
        PCI_BAR_SIZE_1P,
        PCI_BAR_SIZE_2P,
        PCI_BAR_SIZE_4P,
        PCI_BAR_SIZE_8P,
        PCI_BAR_SIZE_16P,
        PCI_BAR_SIZE_32P,
        PCI_BAR_SIZE_64P,
        PCI_BAR_SIZE_128P,
        PCI_BAR_SIZE_256P,
        PCI_BAR_SIZE_512P,
        PCI_BAR_SIZE_1E,
        PCI_BAR_SIZE_2E,
        PCI_BAR_SIZE_4E,
        PCI_BAR_SIZE_8E
    };

    /**
     * The x8 variants start at 4 KBytes instead of 128 Bytes and otherwise end where their non-x8
     * counterparts do.
     */
    public static final String[] PCI_BAR_x8_32BIT_SIZES =
    {

        PCI_BAR_SIZE_4K,
        PCI_BAR_SIZE_8K,
        PCI_BAR_SIZE_16K,
        PCI_BAR_SIZE_32K,
        PCI_BAR_SIZE_64K,
        PCI_BAR_SIZE_128K,
        PCI_BAR_SIZE_256K,
        PCI_BAR_SIZE_512K,
        PCI_BAR_SIZE_1M,
        PCI_BAR_SIZE_2M,
        PCI_BAR_SIZE_4M,
        PCI_BAR_SIZE_8M,
        PCI_BAR_SIZE_16M,
        PCI_BAR_SIZE_32M,
        PCI_BAR_SIZE_64M,
        PCI_BAR_SIZE_128M,
        PCI_BAR_SIZE_256M,
        PCI_BAR_SIZE_512M,
        PCI_BAR_SIZE_1G,
        PCI_BAR_SIZE_2G
    };

    public static final String[] PCI_BAR_x8_64BIT_SIZES =
    {
        PCI_BAR_SIZE_4K,
        PCI_BAR_SIZE_8K,
        PCI_BAR_SIZE_16K,
        PCI_BAR_SIZE_32K,
        PCI_BAR_SIZE_64K,
        PCI_BAR_SIZE_128K,
        PCI_BAR_SIZE_256K,
        PCI_BAR_SIZE_512K,
        PCI_BAR_SIZE_1M,
        PCI_BAR_SIZE_2M,
        PCI_BAR_SIZE_4M,
        PCI_BAR_SIZE_8M,
        PCI_BAR_SIZE_16M,
        PCI_BAR_SIZE_32M,
        PCI_BAR_SIZE_64M,
        PCI_BAR_SIZE_128M,
        PCI_BAR_SIZE_256M,
        PCI_BAR_SIZE_512M,
        PCI_BAR_SIZE_1G,
        PCI_BAR_SIZE_2G,
        PCI_BAR_SIZE_4G,
        PCI_BAR_SIZE_8G,
        PCI_BAR_SIZE_16G,
        PCI_BAR_SIZE_32G,
        PCI_BAR_SIZE_64G,
        PCI_BAR_SIZE_128G,
        PCI_BAR_SIZE_256G,
        PCI_BAR_SIZE_512G,
        PCI_BAR_SIZE_1T,
        PCI_BAR_SIZE_2T,
        PCI_BAR_SIZE_4T,
        PCI_BAR_SIZE_8T,
        PCI_BAR_SIZE_16T,
        PCI_BAR_SIZE_32T,
        PCI_BAR_SIZE_64T,
        PCI_BAR_SIZE_128T,
        PCI_BAR_SIZE_256T,
        PCI_BAR_SIZE_512T,
        PCI_BAR_SIZE_1P,
        PCI_BAR_SIZE_2P,
        PCI_BAR_SIZE_4P,
        PCI_BAR_SIZE_8P,
        PCI_BAR_SIZE_16P,
        PCI_BAR_SIZE_32P,
        PCI_BAR_SIZE_64P,
        PCI_BAR_SIZE_128P,
        PCI_BAR_SIZE_256P,
        PCI_BAR_SIZE_512P,
        PCI_BAR_SIZE_1E,
        PCI_BAR_SIZE_2E,
        PCI_BAR_SIZE_4E,
        PCI_BAR_SIZE_8E
    };


    /** Constant for SIP Bar Types. */
    public static final String PCI_64BIT_PREFETCHABLE_BAR =
        "64-bit Prefetchable Memory";

    public static final String PCI_64BIT_NON_PREFETCHABLE_BAR =
        "Not supported Non-prefetchable 64 bit bar please remove";

    public static final String PCI_32BIT_PREFETCHABLE_BAR =
        "32-bit Prefetchable Memory";

    public static final String PCI_32BIT_NON_PREFETCHABLE_BAR =
        "32-bit Non-Prefetchable Memory";

    public static final String PCI_IO_BAR =
        "I/O Address Space";

    public static final String PCI_SELECT_TO_ENABLE_BAR =
        "Select Type to Enable";

    public static final String PCI_DISABLE_BAR =
        "Disable this and all higher BARs";

    public static final String PCI_DISABLE_BAR5 =
            "Disable this BAR";

    /**
     * This is the same text as PCI_BAR_SIZE_NA and PCIE_DPRIO_NOT_APPLICABLE, so equals() cannot
     * tell them apart. It is also what getNormalizedSize(int) returns for zero.
     */
    public static final String PCI_NOT_APPLICABLE_BAR =
        "N/A";

    /**
     * These lists fill the BAR type comboboxes. Only BAR0 and the even lists offer the 64-bit
     * prefetchable type, which matches a 64-bit memory BAR taking two consecutive BAR registers
     * starting at an even one. The odd lists never offer it. The BAR0 lists have no disable entry,
     * so BAR0 cannot be turned off from them.
     */
    public static final String[] PCI_BAR_NEP_BAR0_OPTIONS = {
        PCI_64BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR
    };

    public static final String[] PCI_BAR_NEP_EVEN_OPTIONS = {
        PCI_64BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_DISABLE_BAR
    };

    /**
     * Same choices as the NEP even list, but it ends with "Disable this BAR" instead of disabling
     * this and all higher BARs.
     */
    public static final String[] PCI_BAR_NEP_BAR_5_4_OPTIONS = {
        PCI_64BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_DISABLE_BAR5
    };


    public static final String[] PCI_BAR_NEP_ODD_OPTIONS = {
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_DISABLE_BAR
    };

    /**
     * Same as the NEP odd list, ending with "Disable this BAR".
     */
    public static final String[] PCI_BAR_NEP_BAR_5_OPTIONS = {
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_DISABLE_BAR5
    };

    /**
     * The LEP lists add 32-bit prefetchable memory and I/O space to the NEP choices. The even, odd
     * and last-BAR variants follow the same pattern as the NEP ones.
     */
    public static final String[] PCI_BAR_LEP_BAR0_OPTIONS = {
        PCI_64BIT_PREFETCHABLE_BAR,
        PCI_32BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_IO_BAR
    };

    public static final String[] PCI_BAR_LEP_EVEN_OPTIONS = {
        PCI_64BIT_PREFETCHABLE_BAR,
        PCI_32BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_IO_BAR,
        PCI_DISABLE_BAR
    };

    public static final String[] PCI_BAR_LEP_BAR_5_4_OPTIONS = {
        PCI_64BIT_PREFETCHABLE_BAR,
        PCI_32BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_IO_BAR,
        PCI_DISABLE_BAR5
    };


    public static final String[] PCI_BAR_LEP_ODD_OPTIONS = {
        PCI_32BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_IO_BAR,
        PCI_DISABLE_BAR
    };

    public static final String[] PCI_BAR_LEP_BAR_5_OPTIONS = {
        PCI_32BIT_PREFETCHABLE_BAR,
        PCI_32BIT_NON_PREFETCHABLE_BAR,
        PCI_IO_BAR,
        PCI_DISABLE_BAR5
    };

    // Constants for Expansion ROM Bars
    public static final String PCI_SELECT_TO_ENABLE_EXPROM =
        "Select to Enable";

    public static final String PCI_EXPROM_ENABLED_BAR =
        "Enabled";

    public static final String PCI_EXPROM_ENABLE_BAR =
        "Enable";

    public static final String PCI_EXPROM_DISABLE_BAR =
        "Disable";

    public static final String PREFIX_PARAM_BAR_USED = "p_pcie_bar_used_bar_";

    public static final String PREFIX_PARAM_BAR_TYPE = "p_pcie_bar_type_bar_";

    public static final String PREFIX_PARAM_BAR_SIZE = "p_pcie_bar_size_bar_";

    public static final String PARAM_EXP_ROM_BAR_USED =
        "p_pcie_exp_rom_bar_used";

    public static final String PARAM_EXP_ROM_BAR_SIZE =
        "p_pcie_exp_rom_bar_size";

    public static final String PARAM_DEVICE_ID = "p_pcie_device_id";

    public static final String PARAM_VENDOR_ID = "p_pcie_vendor_id";

    public static final String PARAM_CLASS_CODE = "p_pcie_class_code";

    public static final String PARAM_REVISION_ID = "p_pcie_revision_id";

    public static final String PARAM_SUBSYSTEM_DEVICE_ID =
        "p_pcie_subsystem_device_id";

    public static final String PARAM_SUBSYSTEM_VENDOR_ID =
        "p_pcie_subsystem_vendor_id";

    public static final String PARAM_LINK_COMMON_CLOCK =
        "p_pcie_link_common_clock";

    public static final String PARAM_ADVANCED_ERROR_REPORTING =
        "p_pcie_advanced_error_reporting";

    public static final String PARAM_ECRC_CHECK =
        "p_pcie_ecrc_check";

    public static final String PARAM_ECRC_GENERATION =
        "p_pcie_ecrc_generation";

    public static final String PARAM_LINK_PORT_NUMBER =
        "p_pcie_link_port_number";

    public static final String PARAM_SLOT_CAPABILITY =
        "p_pcie_slot_capabilities";
    public static final String PARAM_ENABLE_SLOT_CAPABILITY =
        "p_pcie_enable_slot_capability";
    public static final String PARAM_PME_REG_ID =
        "p_pcie_pme_reg_id";
    public static final String PARAM_PME_PENDING =
        "p_pcie_pme_pending";
    public static final String PARAM_ADVANCED_ERROR_INT_NUM =
        "p_pcie_advanced_error_int_num";
    public static final String PARAM_TAG_SUPPORTED =
        "p_pcie_tag_supported";

    /**
     * 32 appears in TAG_OPTIONS, STRATIX_II_x8_TAG_OPTIONS and HIP_TAG_OPTIONS, but not in
     * SOPC_TAG_OPTIONS, which holds only 16.
     */
    public static final int TAG_DEFAULT = 32;

    public static final int[] TAG_OPTIONS =
    { 4, 8, 16, 32, 64, 128, 256 };

    public static final int[] STRATIX_II_x8_TAG_OPTIONS =
    { 4, 8, 16, 32 };

    public static final int[] SOPC_TAG_OPTIONS =
    { 16 };

    public static final int[] HIP_TAG_OPTIONS =
    { 32, 64 };

    public static final String PARAM_POWER_INDICATOR =
        "p_pcie_power_indicator";
    public static final String PARAM_ATTENTION_INDICATOR =
        "p_pcie_attention_indicator";
    public static final String PARAM_ATTENTION_BUTTON =
        "p_pcie_attention_button";


    public static final int[] MSI_MESSAGE_OPTIONS =
    { 1, 2, 4, 8, 16, 32 };

    /**
     * 4 is one of MSI_MESSAGE_OPTIONS, which are the powers of two from 1 to 32.
     */
    public static final int MSI_MESSAGE_DEFAULT = 4;

    public static final String PARAM_MSI_MESSAGE_REQUESTED =
        "p_pcie_msi_message_requested";

    public static final String PARAM_MSI_MESSAGE_64BITS_ADDRESS_CAPABLE =
        "p_pcie_msi_message_64bits_address_capable";

    public static final String PARAM_UNDER_SOPC_BUILDER =
        "p_pcie_underSOPCBuilder";

    public static final String PARAM_APP_SIGNAL_INTERFACE =
        "p_pcie_app_signal_interface";

    public static final String PARAM_TEST_OUT_WIDTH =
        "p_pcie_test_out_width";

    public static final String SIZE_128BYTES =
        "128 Bytes";

    public static final String SIZE_256BYTES =
        "256 Bytes";

    public static final String SIZE_512BYTES =
        "512 Bytes";

    public static final String SIZE_1KBYTES =
        "1 KByte";

    public static final String SIZE_2KBYTES =
        "2 KBytes";

    public static final String SIZE_4KBYTES =
        "4 KBytes";

    public static final String SIZE_8KBYTES =
        "8 KBytes";

    public static final String SIZE_16KBYTES =
        "16 KBytes";

    public static final String SIZE_32KBYTES =
        "32 KBytes";

    public static final String SIZE_64KBYTES =
        "64 KBytes";

    /**
     * Initial capacity 20 is room for the ten sizes each table holds.
     */
    public static final Hashtable BUFFER_SIZE_STRING2BYTES = new Hashtable(20);
    public static final Hashtable BUFFER_SIZE_BYTES2STRING = new Hashtable(20);

    /**
     * Runs once at class load, after the field initializers above it and before the MessageItem
     * fields below. The two buffer-size tables are exact inverses and have to stay that way: every
     * key of one is a value of the other. Byte counts are stored as decimal strings, so the
     * reverse lookup needs a String key such as "1024", not a number.
     */
    static
    {

        // Covers every label in MAX_PAYLOAD_SIZES and RETRY_BUFFER_OPTIONS (128 Bytes to 16
        // KBytes), plus 32 and 64 KBytes. Any other label returns null from get.
        BUFFER_SIZE_STRING2BYTES.put(SIZE_128BYTES, "128");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_256BYTES, "256");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_512BYTES, "512");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_1KBYTES, "1024");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_2KBYTES, "2048");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_4KBYTES, "4096");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_8KBYTES, "8192");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_16KBYTES, "16384");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_32KBYTES, "32768");
        BUFFER_SIZE_STRING2BYTES.put(SIZE_64KBYTES, "65536");

        // for the reverse mappings only
        BUFFER_SIZE_BYTES2STRING.put("128", SIZE_128BYTES);
        BUFFER_SIZE_BYTES2STRING.put("256", SIZE_256BYTES);
        BUFFER_SIZE_BYTES2STRING.put("512", SIZE_512BYTES);
        BUFFER_SIZE_BYTES2STRING.put("1024", SIZE_1KBYTES);
        BUFFER_SIZE_BYTES2STRING.put("2048", SIZE_2KBYTES);
        BUFFER_SIZE_BYTES2STRING.put("4096", SIZE_4KBYTES);
        BUFFER_SIZE_BYTES2STRING.put("8192", SIZE_8KBYTES);
        BUFFER_SIZE_BYTES2STRING.put("16384", SIZE_16KBYTES);
        BUFFER_SIZE_BYTES2STRING.put("32768", SIZE_32KBYTES);
        BUFFER_SIZE_BYTES2STRING.put("65536", SIZE_64KBYTES);

        // Each BAR size label maps to a 64-bit mask written as 16 hex digits, with the low n bits
        // cleared, where n is the bit count in the label. For example, "4 KBytes - 12 bits" maps
        // to FFFFFFFFFFFFF000, the complement of 4096 - 1, and the trailing comments give n. Every
        // label in the BAR size arrays has an entry here. "Auto" and "N/A" have none, so get
        // returns null for them.
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_16B, "FFFFFFFFFFFFFFF0"); // 4
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_32B, "FFFFFFFFFFFFFFE0"); // 5
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_64B, "FFFFFFFFFFFFFFC0"); // 6
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_128B, "FFFFFFFFFFFFFF80");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_256B, "FFFFFFFFFFFFFF00");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_512B, "FFFFFFFFFFFFFE00");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_1K, "FFFFFFFFFFFFFC00");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_2K, "FFFFFFFFFFFFF800");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_4K, "FFFFFFFFFFFFF000"); // 12
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_8K, "FFFFFFFFFFFFE000"); // 13
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_16K, "FFFFFFFFFFFFC000"); // 14
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_32K, "FFFFFFFFFFFF8000"); // 15
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_64K, "FFFFFFFFFFFF0000"); // 16
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_128K, "FFFFFFFFFFFE0000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_256K, "FFFFFFFFFFFC0000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_512K, "FFFFFFFFFFF80000"); // 19
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_1M, "FFFFFFFFFFF00000"); // 20
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_2M, "FFFFFFFFFFE00000"); // 21
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_4M, "FFFFFFFFFFC00000"); // 22
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_8M, "FFFFFFFFFF800000"); // 23
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_16M, "FFFFFFFFFF000000"); // 24
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_32M, "FFFFFFFFFE000000"); // 25
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_64M, "FFFFFFFFFC000000"); // 26
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_128M, "FFFFFFFFF8000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_256M, "FFFFFFFFF0000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_512M, "FFFFFFFFE0000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_1G, "FFFFFFFFC0000000"); // 30
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_2G, "FFFFFFFF80000000"); // 31

        // for 64-bit prefetchable BAR
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_4G, "FFFFFFFF00000000"); // 32
        // From 4 GBytes on, the mask also clears bits 32 and above. These sizes appear only in the
        // 64BIT size arrays.
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_8G, "FFFFFFFE00000000"); // 33
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_16G, "FFFFFFFC00000000"); // 34
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_32G, "FFFFFFF800000000"); // 35
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_64G, "FFFFFFF000000000"); // 36
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_128G, "FFFFFFE000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_256G, "FFFFFFC000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_512G, "FFFFFF8000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_1T, "FFFFFF0000000000"); // 40
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_2T, "FFFFFE0000000000"); // 41
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_4T, "FFFFFC0000000000"); // 42
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_8T, "FFFFF80000000000"); // 43
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_16T, "FFFFF00000000000"); // 44
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_32T, "FFFFE00000000000"); // 45
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_64T, "FFFFC00000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_128T, "FFFF800000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_256T, "FFFF000000000000"); // 48
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_512T, "FFFE000000000000"); // 49
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_1P, "FFFC000000000000"); // 50
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_2P, "FFF8000000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_4P, "FFF0000000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_8P, "FFE0000000000000"); // 53
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_16P, "FFC0000000000000"); // 54
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_32P, "FF80000000000000"); // 55
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_64P, "FF00000000000000"); // 56
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_128P, "FE00000000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_256P, "FC00000000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_512P, "F800000000000000"); // 59
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_1E, "F000000000000000"); // 60
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_2E, "E000000000000000"); // 61
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_4E, "C000000000000000");
        PCI_BAR_SIZE_MAP.put(PCI_BAR_SIZE_8E, "8000000000000000");
    }

    /**
     * Turns a byte count held in an int into a whole-number label in Bytes, KBytes, MBytes or
     * GBytes, rounded to the nearest unit. For example, 1536 gives "2 KBytes" (1536 / 1024 = 1.5,
     * rounded up), and 1024 gives "1 KBytes" because the unit is always plural. Zero gives "N/A"
     * instead of a size.
     */
    public static String getNormalizedSize(int size)
    {
        String szRetVal = "";
        // Without this check, Math.log(0) is negative infinity, its cast to int is
        // Integer.MIN_VALUE, and zero would come out as "0 Bytes".
        if (size == 0)
        {
            return PCI_NOT_APPLICABLE_BAR;
        }
        // This is the whole number of bits below the value, floor(log2(size)) for positive sizes:
        // 1536 gives 10 and 1048575 gives 19. A negative size makes the log NaN, the cast turns
        // that into 0, and the value is printed as raw Bytes with its sign.
        int nBits = (int) (Math.log(size) / Math.log(2.0));
        if (nBits >= 30)
        {
            // size is promoted to double before the division, so nothing is truncated before
            // rounding. Integer.MAX_VALUE is just under 2^31 and prints as "2 GBytes".
            szRetVal = Math.round((float) (size / Math.pow(2.0, 30.0))) + " GBytes";
        }
        else if (nBits >= 20)
        {
            szRetVal = Math.round((float) (size / Math.pow(2.0, 20.0))) + " MBytes";
        }
        else if (nBits >= 10)
        {
            szRetVal = Math.round((float) (size / Math.pow(2.0, 10.0))) + " KBytes";
        }
        else
        {
            szRetVal = size + " Bytes";
        }

        return szRetVal;
    }


    /**
     * Long counterpart for sizes past the int range. Unlike the int version it has no KBytes
     * branch and no zero check, so anything below 2^20 is printed as raw bytes. For example, 4096L
     * gives "4096 Bytes" where getNormalizedSize(4096) gives "4 KBytes". Which overload runs
     * depends on the static type of the argument.
     */
    public static String getNormalizedSize(long size)
    {
        String szRetVal = "";
        // Zero makes the log negative infinity, which casts to Integer.MIN_VALUE, and a negative
        // value makes it NaN, which casts to 0. Both end in the Bytes branch, so zero prints as "0
        // Bytes", not "N/A".
        int nBits = (int) (Math.log(size) / Math.log(2.0));
        if (nBits >= 60)
        {
            // Long.MAX_VALUE lands here and prints as "8 EBytes". The float cast loses precision
            // only below the whole unit that Math.round keeps anyway.
            szRetVal = Math.round((float) (size / Math.pow(2.0, 60.0))) + " EBytes";
        }
        else if (nBits >= 50)
        {
            szRetVal = Math.round((float) (size / Math.pow(2.0, 50.0))) + " PBytes";
        }
        else if (nBits >= 40)
        {
            szRetVal = Math.round((float) (size / Math.pow(2.0, 40.0))) + " TBytes";
        }
        else if (nBits >= 30)
        {
            szRetVal = Math.round((float) (size / Math.pow(2.0, 30.0))) + " GBytes";
        }
        else if (nBits >= 20)
        {
            szRetVal = Math.round((float) (size / Math.pow(2.0, 20.0))) + " MBytes";
        }
        else
        {
            szRetVal = size + " Bytes";
        }

        return szRetVal;
    }

    /**
     * All five labels, 128 Bytes to 2 KBytes, have byte counts in BUFFER_SIZE_STRING2BYTES.
     */
    public static final String[] MAX_PAYLOAD_SIZES =
        { SIZE_128BYTES, SIZE_256BYTES, SIZE_512BYTES, SIZE_1KBYTES, SIZE_2KBYTES };

    /** Name of the parameter to pass the MegaWizard the user-set max payload size. */
    public static final String PARAM_MAX_PAYLOAD_SIZE =
        "p_pcie_max_payload_size";

    /** Name of the parameter to pass the MegaWizard the user-set number of virtual channels. */
    public static final String PARAM_VIRTUAL_CHANNELS =
        "p_pcie_virutal_channels";

    public static final int VC_MIN = 1;

    public static final int VC_MAX = 4;

    public static final int x8_VC_MIN = 1;

    public static final int x8_VC_MAX = 2;

    /**
     * Built from the x8 bounds, so it is {1, 2}.
     */
    public static final int[] x8_VC_OPTIONS = { x8_VC_MIN, x8_VC_MAX };

    /**
     * Equal to VC_MAX (4).
     */
    public static final int VC_PARAM_SIZE = 4;

    public static final String PARAM_LOW_PRIORITY_VIRTUAL_CHANNELS =
        "p_pcie_low_priority_virtual_channels";

    /** Rx Performance Constants. */
    public static final String PERFORMANCE_BEST =
        "Maximum";

    public static final String PERFORMANCE_GOOD =
        "High";

    public static final String PERFORMANCE_MODERATE =
        "Medium";

    public static final String PERFORMANCE_MINIMAL =
        "Low";

    public static final String[] RX_PERFORMANCE_OPTIONS =
        {
            PERFORMANCE_BEST, PERFORMANCE_GOOD, PERFORMANCE_MODERATE,
            PERFORMANCE_MINIMAL
        };

    public static final String PARAM_TARGET_PERFORMANNCE_PRESET =
        "p_pcie_target_performance_preset";

    public static final String PARAM_INITIATOR_PERFORMANNCE_PRESET =
        "p_pcie_initiator_performance_preset";

    public static final String PREFIX_PARAM_POSTED_HEADER_CREDIT = "p_pcie_posted_header_credit_vc";

    public static final String PREFIX_PARAM_POSTED_DATA_CREDIT = "p_pcie_posted_data_credit_vc";

    public static final String PREFIX_PARAM_NONPOSTED_HEADER_CREDIT = "p_pcie_nonposted_header_credit_vc";

    public static final String PREFIX_PARAM_NONPOSTED_DATA_CREDIT = "p_pcie_nonposted_data_credit_vc";

    public static final String PREFIX_PARAM_COMPLETION_HEADER_CREDIT = "p_pcie_completion_header_credit_vc";

    public static final String PREFIX_PARAM_COMPLETION_DATA_CREDIT = "p_pcie_completion_data_credit_vc";

    public static final String PREFIX_PARAM_TOTAL_HEADER_CREDIT = "p_pcie_total_header_credit_vc";

    public static final String PREFIX_PARAM_POSTED_HEADER_USED_SPACE = "p_pcie_posted_header_used_space_vc";

    public static final String PREFIX_PARAM_POSTED_DATA_USED_SPACE = "p_pcie_posted_data_used_space_vc";

    public static final String PREFIX_PARAM_NONPOSTED_HEADER_USED_SPACE = "p_pcie_nonposted_header_used_space_vc";

    public static final String PREFIX_PARAM_NONPOSTED_DATA_USED_SPACE = "p_pcie_nonposted_data_used_space_vc";

    public static final String PREFIX_PARAM_COMPLETION_HEADER_USED_SPACE = "p_pcie_completion_header_used_space_vc";

    public static final String PREFIX_PARAM_COMPLETION_DATA_USED_SPACE = "p_pcie_completion_data_used_space_vc";

    public static final String PREFIX_PARAM_RX_BUFFER_SIZE = "p_pcie_rx_buffer_size_vc";

    public static final String PREFIX_PARAM_RX_BUFFER_SIZE_STRING = "p_pcie_rx_buffer_size_string_vc";

    public static final Hashtable RX_BUFFER_PRESET_MAP = new Hashtable();

    public static final String PARAM_AUTO_CONFIGURE_RETRY_BUFFER =
        "p_pcie_auto_configure_retry_buffer";

    /**
     * 256 Bytes to 16 KBytes, all with byte counts in BUFFER_SIZE_STRING2BYTES.
     */
    public static final String[] RETRY_BUFFER_OPTIONS =
        { SIZE_256BYTES, SIZE_512BYTES, SIZE_1KBYTES, SIZE_2KBYTES,
            SIZE_4KBYTES, SIZE_8KBYTES, SIZE_16KBYTES };

    public static final String PARAM_RETRY_BUFFER_SIZE =
        "p_pcie_retry_buffer_size";

    public static final int[] RETRY_FIFO_OPTIONS =
    {
        4, 8, 16, 32, 64, 128, 256
    };

    public static final String PARAM_RETRY_FIFO_DEPTH =
        "p_pcie_retry_fifo_depth";

    /**
     * 64 is one of RETRY_FIFO_OPTIONS.
     */
    public static final int RETRY_FIFO_DEPTH_DEFAULT = 64;

    public static final String PARAM_IMPLEMENT_DATA_REGISTER =
        "p_pcie_implement_data_register";

    public static final String PARAM_DEVICE_INIT_REQUIRED =
        "p_pcie_device_init_required";

    public static final int THRESHOLD_FOR_L0S_MIN =
        256;

    public static final int THRESHOLD_FOR_L0S_MAX =
        8292;

    public static final int THRESHOLD_FOR_L0S_STEP =
        256;

    /**
     * Thirty-two steps of THRESHOLD_FOR_L0S_STEP starting at THRESHOLD_FOR_L0S_MIN: entry k
     * (counting from 0) is (k + 1) * 256 ns, so the last is 32 * 256 = 8192 ns. The default, 7168
     * ns, is entry 27 (28 * 256).
     */
    public static final String[] THRESHOLD_FOR_L0S_OPTIONS =
        { "256 ns", "512 ns", "768 ns", "1024 ns", "1280 ns", "1536 ns", "1792 ns",
            "2048 ns", "2304 ns", "2560 ns", "2816 ns", "3072 ns", "3328 ns", "3584 ns",
            "3840 ns", "4096 ns", "4352 ns", "4608 ns", "4864 ns", "5120 ns", "5376 ns",
            "5632 ns", "5888 ns", "6144 ns", "6400 ns", "6656 ns", "6912 ns", "7168 ns",
            "7424 ns", "7680 ns", "7936 ns", "8192 ns" };

    public static final String THRESHOLD_FOR_L0S_DEFAULT =
        "7168 ns";

    public static final String PARAM_THRESHOLD_FOR_L0S_ENTRY =
        "p_pcie_threshold_for_L0s_entry";

    // End L0 ASPM Table

    // Begin ENDPOINT_L0S_AL_OPTIONS
    public static final String LT_64NS =
        "<64 ns";

    public static final String LT_128NS =
        "<128 ns";

    public static final String LT_256NS =
        "<256 ns";

    public static final String LT_512NS =
        "<512 ns";

    public static final String LT_1US =
        "<1 us";

    public static final String LT_2US =
        "<2 us";

    public static final String LT_4US =
        "<4 us";

    public static final String LTE_4US =
        "<=4 us";

    public static final String GT_4US =
        ">4 us";


    public static final String LT_8US =
        "<8 us";

    public static final String LT_16US =
        "<16 us";

    public static final String LT_32US =
        "<32 us";

    public static final String LT_64US =
        "<64 us";

    public static final String LTE_64US =
        "<=64 us";

    public static final String GT_64US =
        ">64 us";


    public static final String[] ENDPOINT_L0S_AL_OPTIONS =
    {
        LT_64NS, LT_128NS, LT_256NS, LT_512NS, LT_1US, LT_2US, LT_4US, GT_4US
    };

    // End ENDPOINT_L0S_AL_OPTIONS

    public static final String PARAM_ENDPOINT_L0S_ACCEPTABLE_LATENCY =
        "p_pcie_endpoint_L0s_acceptable_latency";

    public static final String PARAM_NFTS_COMMON_CLOCK =
        "p_pcie_nfts_common_clock";

    public static final String PARAM_NFTS_SEPARATE_CLOCK =
        "p_pcie_nfts_separate_clock";

    /**
     * The range 0 to 255 fits an unsigned 8-bit field.
     */
    public static final int NFTS_MIN =
        0;

    public static final int NFTS_MAX =
        255;

    /**
     * Stratix II GX raises the lower bound to 22. TI_NFTS_DEFAULT (24) lies inside both this range
     * and NFTS_MIN..NFTS_MAX.
     */
    public static final int STRATIX_II_GX_NFTS_MIN =
        22;

    public static final int STRATIX_II_GX_NFTS_MAX =
        255;

    public static final int TI_NFTS_DEFAULT = 24;
    public static final String PARAM_ENABLE_L1_ASPM =
        "p_pcie_enable_L1_aspm";

    /**
     * Same entries and order as L1_EL_OPTIONS.
     */
    public static final String[] ENDPOINT_L1_AL_OPTIONS =
        { LT_1US, LT_2US, LT_4US, LT_8US, LT_16US, LT_32US, LTE_64US, GT_64US };


	public static final String PARAM_ENDPOINT_L1_ACCEPTABLE_LATENCY =
		"p_pcie_endpoint_L1_acceptable_latency";

	public static final String[] L1_EL_OPTIONS = {
		LT_1US, LT_2US, LT_4US, LT_8US, LT_16US, LT_32US, LTE_64US, GT_64US,
	};

    /**
     * Same as L1_EL_OPTIONS without LT_1US.
     */
    public static final String[] STRATIX_II_GX_L1_EL_OPTIONS = {
		LT_2US, LT_4US, LT_8US, LT_16US, LT_32US, LTE_64US, GT_64US,
	};

    public static final String PARAM_L1_EXIT_LATENCY_COMMON_CLOCK =
        "p_pcie_L1_exit_latency_common_clock";

    public static final String PARAM_L1_EXIT_LATENCY_SEPARATE_CLOCK =
        "p_pcie_L1_exit_latency_separate_clock";

    public static final String PARAM_TESTBENCH =
        "p_pcie_testbench";

    public static final String SIZE_NONE = "None";

    public static final String SIZE_9BITS = "9 bits";

    public static final String SIZE_64BITS = "64 bits";

    public static final String SIZE_128BITS = "128 bits";

    public static final String SIZE_512BITS = "512 bits";

    // For Tabbed Pane
    public static final String TESTBENCH_TITLE =
        "PCIE_Testbench.Title";

    public static final String TESTBENCH_TAB_TITLE =
        "PCIE_TestbenchTab.Title";

    public static final String TESTBENCH_DESCRIPTION =
        "PCIE_Testbench.Description";

    public static final String PCIE_IPADVISOR_DESCRIPTION =
        "PCIE_IPAdvisor.Description";

    public static final String MAPPER_DESCRIPTION =
        "PCIE_Mapper.Description";

    public static final String WRAPPER_DESCRIPTION =
        "PCIE_Wrapper.Description";

    public static final String ALTERA_VHDL_SUPPORT_DESCRIPTION =
        "PCIE_Altera_VHDL_Support_File.Description";

    public static final String PIN_PLANNER_MASTER_DESCRIPTION =
        "PCIE_Pin_Planner_Master.Description";

    public static final String PIN_PLANNER_USER_VARIATION_DESCRIPTION =
        "PCIE_Pin_Planner_User_Variation.Description";

    public static final String CONSTRAINT_FILE_DESCRIPTION =
        "PCIE_Constraint_File.Description";

    public static final String VARIATION_FILE_DESCRIPTION =
        "PCIE_Variation.Description";


    /**
     * List of message effective tips.
     * These messages provide guidance to developers
     * to assist them interpret some of the PCI Express
     * (parameter) choices.
     */
    public static final MessageItem MSG_MAX_PAYLOAD_AND_RETRY_BUFFER =
        new MessageItem(getResourceString("PCIE_Max_Payload_And_Retry_Buffer.Message"),
            getResourceString("PCIE_Max_Payload_And_Retry_Buffer.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_RETRY_BUFFER_SIZE);

    /**
     * As with every MessageItem here, the text is read once while the class initializes and stays
     * fixed afterwards. A missing key leaves null in the item, since the one-argument lookup is
     * used. The last argument is the parameter name the message is attached to.
     */
    public static final MessageItem MSG_EXTERNAL_PHY_AND_TXRX_CLOCK =
        new MessageItem(getResourceString("PCIE_External_PHY_And_TXRX_Clock.Message"),
            getResourceString("PCIE_External_PHY_And_TXRX_Clock.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_TXRX_CLOCK);

    public static final MessageItem MSG_NATIVE_ENDPOINT_AND_MSI_64BITS =
        new MessageItem(getResourceString("PCIE_Native_Endpoint_And_MSI_64bits.Message"),
            getResourceString("PCIE_Native_Endpoint_And_MSI_64bits.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_MSI_MESSAGE_64BITS_ADDRESS_CAPABLE);

    public static final MessageItem MSG_STRATIX_GX_AND_PM =
        new MessageItem(getResourceString("PCIE_Stratix_GX_And_PM.Message"),
            getResourceString("PCIE_Stratix_GX_And_PM.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_PHY);

    public static final MessageItem MSG_STRATIX_II_GX_AND_PM =
        new MessageItem(getResourceString("PCIE_Stratix_II_GX_And_PM.Message"),
            getResourceString("PCIE_Stratix_II_GX_And_PM.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_PHY);

    public static final MessageItem MSG_TI_PHY_DDR_SDR =
        new MessageItem(getResourceString("PCIE_TI_PHY_DDR_SDR.Message"),
            getResourceString("PCIE_TI_PHY_DDR_SDR.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_PHY_INTERFACE);

    public static final MessageItem MSG_NEP_AND_PCI_BAR_TYPE =
        new MessageItem(getResourceString("PCIE_NEP_And_PCI_BAR_Type.Message"),
            getResourceString("PCIE_NEP_And_PCI_BAR_Type.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_PORT_TYPE);

    public static final MessageItem MSG_NFTS_COMMON_AND_SEPARATE_CLOCK =
        new MessageItem(getResourceString("PCIE_NFTS_Common_And_Separate_Clock.Message"),
            getResourceString("PCIE_NFTS_Common_And_Separate_Clock.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_NFTS_SEPARATE_CLOCK);

    public static final MessageItem MSG_L1_EXIT_LATENCY_COMMON_AND_SEPARATE_CLOCK =
        new MessageItem(getResourceString("PCIE_L1_Exit_Latency_Common_And_Separate_Clock.Message"),
            getResourceString("PCIE_L1_Exit_Latency_Common_And_Separate_Clock.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_L1_EXIT_LATENCY_SEPARATE_CLOCK);

    public static final MessageItem MSG_EXTERNAL_PHY_AND_MSI_64BITS =
        new MessageItem(getResourceString("PCIE_External_PHY_And_MSI_64bits.Message"),
            getResourceString("PCIE_External_PHY_And_MSI_64bits.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_MSI_MESSAGE_64BITS_ADDRESS_CAPABLE);

    public static final MessageItem MSG_STRATIX_II_GX_AER =
        new MessageItem(getResourceString("PCIE_STRATIX_II_GX_AER.Message"),
            getResourceString("PCIE_STRATIX_II_GX_AER.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_NUMBER_OF_LANES);

    /**
     * Specific ordering code for megacore according
     * to the number of lanes
     */
    public static final String x1_ORDERING_CODE = "IP-PCIE/1";

    public static final String x4_ORDERING_CODE = "IP-PCIE/4";

    public static final String x8_ORDERING_CODE = "IP-PCIE/8";


    /**
     * Unlike most parameter names here, this one has no p_pcie_ prefix.
     */
    public static final String PARAM_ORDERING_CODE =
        "ordering_code";


    public static final MessageItem MSG_x1_ORDERING_CODE =
        new MessageItem(getResourceString("PCIE_x1_ORDERING_CODE.Message"),
            getResourceString("PCIE_x1_ORDERING_CODE.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_ORDERING_CODE);

    public static final MessageItem MSG_x4_ORDERING_CODE =
        new MessageItem(getResourceString("PCIE_x4_ORDERING_CODE.Message"),
            getResourceString("PCIE_x4_ORDERING_CODE.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_ORDERING_CODE);

    public static final MessageItem MSG_x8_ORDERING_CODE =
        new MessageItem(getResourceString("PCIE_x8_ORDERING_CODE.Message"),
            getResourceString("PCIE_x8_ORDERING_CODE.Description"),
            FlowConstants.INFO_MESSAGE,
            PARAM_ORDERING_CODE);

    public static final String PARAM_INFO = "INFO";
}
