/*
 * Gathers the parameter names, hidden default values, display labels and panel titles shared by
 * the RapidIO parameter screens, plus two lookup maps between device family display names and
 * short service names. Most parameter names such as P_DATA_RATE pair by name with a P_..._VALUE
 * default and a p_..._LABEL text. The two maps are filled by the static block when the class is
 * first initialized. The hidden trigger names at the end take most of their defaults from
 * TriggerValues.
 */
package altera.ipbu.rio;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter constants.
 */
public class ParameterConstants {

//------------------------------------------------------------
//    Trigger/top level
//------------------------------------------------------------
    public static final String P_IPTB_TOP = "p_iptb_top";
    public static final String P_IPTB_TOP_VALUE = "rio";
    /**
     * Name of the device family parameter; the q-prefixed strings that follow are family display
     * names and are the keys of deviceFamilyMap.
     */
    public static final String P_FAMILY_ID = "p_family_id";

    /**
     * Lookups in both maps are exact, case-sensitive string matches, so "stratix ii" would not
     * find qSTRATIX_II.
     */
    public static final String qSTRATIX_II = "Stratix II";
    public static final String qSTRATIX_III = "Stratix III";
    public static final String qSTRATIX_IV = "Stratix IV";
    public static final String qSTRATIX_GX = "Stratix GX";
    public static final String qSTRATIX_II_GX = "Stratix II GX";
    /**
     * qSTRATIX_II_GX_LITE holds "Arria GX" and is paired with CS_STRATIXIIGXLITE in both maps.
     */
    public static final String qSTRATIX_II_GX_LITE = "Arria GX";
    public static final String qARRIA_II = "Arria II GX";
    public static final String qTARPON = "Cyclone III LS";
    public static final String qSTRATIX = "Stratix";
    public static final String qCYCLONE_II = "Cyclone II";
    public static final String qCYCLONE_III = "Cyclone III";
    public static final String qHARDCOPY_II = "HardCopy II";
    public static final String qHARDCOPY_III = "HardCopy III";
    public static final String qHARDCOPY_IV = "HardCopy IV";
    public static final String qHARDCOPY = "HardCopy Stratix";

    /**
     * Short service names, each paired one-to-one with a display name above through the two maps.
     */
    public static final String CS_STRATIX = "df_stratix";
    public static final String CS_STRATIXGX = "df_stratixGX";
    public static final String CS_STRATIXIIGX = "df_stratixIIGX";
    public static final String CS_STRATIXIIGXLITE = "df_stratixIIGXlite";
    public static final String CS_STRATIXII = "df_stratixII";
    public static final String CS_STRATIXIII = "df_stratixIII";
    public static final String CS_STRATIXIV = "df_stratixIV";
    public static final String CS_HARDCOPYIII = "df_hardcopy3";
    public static final String CS_HARDCOPYIV = "df_hardcopy4";
    public static final String CS_HARDCOPYII = "df_hardcopy2";
    public static final String CS_HARDCOPY = "df_hardcopy";
    public static final String CS_CYCLONEII = "df_cycloneII";
    public static final String CS_CYCLONEIII = "df_cycloneIII";
    /**
     * These two strings do not spell out their families; they are paired with qARRIA_II and
     * qTARPON only through the maps.
     */
    public static final String CS_ARRIAII = "df_piranha";
    public static final String CS_TARPON = "df_tarpon";

    /**
     * Message keys for warnings and notices; each is a short code string, not display text.
     */
    public static final String X1_WARNING_MSG = "X1WARN";
    public static final String X4_WARNING_MSG = "X4WARN";
    public static final String X4XGMII_WARNING_MSG = "X4XGMIIWARN";
    public static final String PARALLEL_WARNING_MSG = "PARALLELWARN";
    public static final String CLK_FREQ_MSG = "CLKFREQ";
    public static final String DEVICE_INCOMPATIBLE_MSG = "DEVICE_INCOMPATIBLEWARN";
    public static final String BAUD_RATE_MSG = "BAUDRATEWARN";
    public static final String TRANSPORT_MSG = "TRANSPORTMSG";

    /**
     * Message identifiers: one for each of the three receive priorities, then three more for
     * transceiver, width and baud/width checks.
     */
    public static final String PRIORITY0_MSGID = "Priority0MsgID";
    public static final String PRIORITY1_MSGID = "Priority1MsgID";
    public static final String PRIORITY2_MSGID = "Priority2MsgID";
    public static final String INVALIDTCVR_MSGID = "InvalidTcvrMsgid";
    public static final String INVALIDWIDTH_MSGID = "InvalidWidthMsgid";
    public static final String INVALIDBAUDWIDTH_MSGID = "InvalidBaudWidthMsgid";

    /**
     * Raw-typed HashMap from family display name to service name, so values come back as Object
     * and need a cast, and get returns null for a family not listed. The field is neither final
     * nor wrapped, so any code can reassign it or change its entries.
     */
    public static Map deviceFamilyMap = new HashMap();
    /**
     * Reverse of deviceFamilyMap, keyed by service name; it is only assigned in the static block
     * below.
     */
    public static Map deviceNameMap;

    static {
        // built map of device family name properties to simple service names.
        deviceFamilyMap.put(qSTRATIX_II_GX, CS_STRATIXIIGX);
        // Fifteen entries in all; each display name is a distinct key, so no later put overwrites
        // an earlier one.
        deviceFamilyMap.put(qSTRATIX_II_GX_LITE, CS_STRATIXIIGXLITE);
        deviceFamilyMap.put(qSTRATIX_II, CS_STRATIXII);
        deviceFamilyMap.put(qSTRATIX_III, CS_STRATIXIII);
        deviceFamilyMap.put(qSTRATIX_IV, CS_STRATIXIV);
        deviceFamilyMap.put(qSTRATIX_GX, CS_STRATIXGX);

        deviceFamilyMap.put(qSTRATIX, CS_STRATIX);
        deviceFamilyMap.put(qCYCLONE_II, CS_CYCLONEII);
        deviceFamilyMap.put(qCYCLONE_III, CS_CYCLONEIII);
        deviceFamilyMap.put(qHARDCOPY_II, CS_HARDCOPYII);
        deviceFamilyMap.put(qHARDCOPY_III, CS_HARDCOPYIII);
        deviceFamilyMap.put(qHARDCOPY_IV, CS_HARDCOPYIV);
        deviceFamilyMap.put(qHARDCOPY, CS_HARDCOPY);
        deviceFamilyMap.put(qARRIA_II, CS_ARRIAII);
        deviceFamilyMap.put(qTARPON, CS_TARPON);

        // Built as the exact inverse of deviceFamilyMap, with the same fifteen pairs and key and
        // value swapped, so a round trip returns the starting string: "Arria GX" gives
        // "df_stratixIIGXlite", which gives "Arria GX" again. A new family has to go into both
        // maps to keep that round trip.
        deviceNameMap = new HashMap();
        deviceNameMap.put(CS_STRATIX, qSTRATIX);
        deviceNameMap.put(CS_STRATIXGX, qSTRATIX_GX);
        deviceNameMap.put(CS_STRATIXII, qSTRATIX_II);
        deviceNameMap.put(CS_STRATIXIII, qSTRATIX_III);
        deviceNameMap.put(CS_STRATIXIV, qSTRATIX_IV);
        deviceNameMap.put(CS_STRATIXIIGX, qSTRATIX_II_GX);
        deviceNameMap.put(CS_STRATIXIIGXLITE, qSTRATIX_II_GX_LITE);

        // HardCopy names
        deviceNameMap.put(CS_HARDCOPY, qHARDCOPY);
        deviceNameMap.put(CS_HARDCOPYII, qHARDCOPY_II);
        deviceNameMap.put(CS_HARDCOPYIII, qHARDCOPY_III);
        deviceNameMap.put(CS_HARDCOPYIV, qHARDCOPY_IV);

        // Cyclone II and III
        deviceNameMap.put(CS_CYCLONEII, qCYCLONE_II);
        deviceNameMap.put(CS_CYCLONEIII, qCYCLONE_III);

        // Arria II GX
        deviceNameMap.put(CS_ARRIAII, qARRIA_II);

        // Cyclone III LS
        deviceNameMap.put(CS_TARPON, qTARPON);
    }

//------------------------------------------------------------
//    Logical layer tab parameters
//------------------------------------------------------------
    public static final String P_TRANSPORT = "p_TRANSPORT";
    public static final String P_GENERIC_LOGICAL = "p_GENERIC_LOGICAL";
    public static final String P_MAINTENANCE_SLAVE = "p_MAINTENANCE_SLAVE";
    public static final String P_MAINTENANCE_MASTER = "p_MAINTENANCE_MASTER";
    public static final String P_MAINTENANCE_ADDRESS_WIDTH = "p_MAINTENANCE_ADDRESS_WIDTH";
    public static final String P_MAINTENANCE_WINDOWS = "p_MAINTENANCE_WINDOWS";
    public static final String P_MAINTENANCE_PENDING_RW = "p_MAINTENANCE_PENDING_RW";
    public static final String P_IO_MASTER = "p_IO_MASTER";
    public static final String P_IO_MASTER_WINDOWS = "p_IO_MASTER_WINDOWS";
    public static final String P_IO_MASTER_PENDING_READS = "p_IO_MASTER_PENDING_READS";
    public static final String P_IO_SLAVE = "p_IO_SLAVE";
    public static final String P_IO_SLAVE_WINDOWS = "p_IO_SLAVE_WINDOWS";
    public static final String P_IO_SLAVE_OUTSTANDING_NREADS = "p_IO_SLAVE_OUTSTANDING_NREADS";
    public static final String P_IO_SLAVE_OUTSTANDING_NWRITE_RS = "p_IO_SLAVE_OUTSTANDING_NWRITE_RS";
    public static final String P_DEVICE_ID = "p_DEVICE_ID";
    public static final String P_DEVICE_VENDOR_ID = "p_DEVICE_VENDOR_ID";
    public static final String P_DEVICE_REV = "p_DEVICE_REV";
    public static final String P_ASSEMBLY_ID = "p_ASSEMBLY_ID";
    public static final String P_ASSEMBLY_VENDOR_ID = "p_ASSEMBLY_VENDOR_ID";
    public static final String P_ASSEMBLY_REVISION = "p_ASSEMBLY_REVISION";
    public static final String P_FIRST_EF_PTR = "p_FIRST_EF_PTR";
    public static final String P_BRIDGE = "p_BRIDGE";
    public static final String P_MEMORY = "p_MEMORY";
    public static final String P_PROCESSOR = "p_PROCESSOR";
    public static final String P_SWITCH = "p_SWITCH";
    public static final String P_PORT_TOTAL = "p_PORT_TOTAL";
    public static final String P_PORT_NUMBER = "p_PORT_NUMBER";
    public static final String P_SERIAL = "p_serial";
    public static final String P_XGMII = "p_xgmii";
    public static final String P_DATA_RATE = "p_data_rate";
    public static final String P_PORT_WIDTH = "p_port_width";
    public static final String P_ADAT = "p_ADAT";
    public static final String P_RXBUFRSIZE = "p_RXBUFRSIZE";
    public static final String P_TXBUFRSIZE = "p_TXBUFRSIZE";
    public static final String P_DPA = "p_DPA";
    public static final String P_X4_MODE = "p_x4_mode";
    public static final String P_RX_THRESHOLD_2 = "p_rx_threshold_2";
    public static final String P_RX_THRESHOLD_1 = "p_rx_threshold_1";
    public static final String P_RX_THRESHOLD_0 = "p_rx_threshold_0";

    // hidden values
    public static final String P_TRANSPORT_VALUE = "1";
    public static final String P_GENERIC_LOGICAL_VALUE = "0";
    public static final String P_MAINTENANCE_VALUE = "0";
    public static final int P_MAINTENANCE_ADDRESS_WIDTH_VALUE = 28;
    public static final int P_MAINTENANCE_WINDOWS_VALUE = 1;
    public static final int P_MAINTENANCE_PENDING_RW_VALUE = 64;
    public static final String P_IO_MASTER_VALUE = "0";
    public static final int P_IO_MASTER_WINDOWS_VALUE = 1;
    public static final int P_IO_MASTER_PENDING_READS_VALUE = 8;
    public static final String P_IO_SLAVE_VALUE = "0";
    public static final int P_IO_SLAVE_WINDOWS_VALUE = 1;
    public static final int P_IO_SLAVE_OUTSTANDING_NREADS_VALUE = 2;
    public static final int P_IO_SLAVE_OUTSTANDING_NWRITE_RS_VALUE = 2;
    /**
     * Hex IDs are kept as text with a fixed digit count: four hex digits (16 bits) for each ID,
     * eight (32 bits) for the device revision.
     */
    public static final String P_DEVICE_ID_VALUE = "0x0000";
    public static final String P_DEVICE_VENDOR_ID_VALUE = "0x0000";
    public static final String P_DEVICE_REV_VALUE = "0x00000000";
    public static final String P_ASSEMBLY_ID_VALUE = "0x0000";
    public static final String P_ASSEMBLY_VENDOR_ID_VALUE = "0x0000";
    public static final String P_ASSEMBLY_REVISION_VALUE = "0x0000";
    public static final String P_FIRST_EF_PTR_VALUE = "0x0000";
    public static final String P_BRIDGE_VALUE = "0";
    public static final String P_MEMORY_VALUE = "0";
    public static final String P_PROCESSOR_VALUE = "0";
    public static final String P_SWITCH_VALUE = "0";
    public static final int P_PORT_TOTAL_VALUE = 1;
    /**
     * Only two hex digits here, unlike the four-digit IDs above.
     */
    public static final String P_PORT_NUMBER_VALUE = "0x00";
    public static final String P_SERIAL_VALUE = "1";
    public static final String P_XGMII_VALUE = "1";
    /**
     * 2500 lies inside both serial baud ranges in RIORangeConstants, 1250 to 3125 for 1x and 1250
     * to 2500 for 4x, and meets the 4x upper value exactly.
     */
    public static final int P_DATA_RATE_VALUE = 2500;
    public static final int P_PORT_WIDTH_VALUE = 8;
    /**
     * "32" is a member of both ADAT_RANGE and ADAT_1x_RANGE.
     */
    public static final String P_ADAT_VALUE = "32";
    /**
     * Buffer sizes are strings in the same form as the RX/TX range lists and the m_rxBufWidthMap
     * keys; the receive default "4" maps to width "6".
     */
    public static final String P_RXBUFRSIZE_VALUE = "4";
    public static final String P_TXBUFRSIZE_VALUE = "8";
    public static final String P_DPA_VALUE = "0";
    public static final String P_X4_MODE_VALUE = "0";
    /**
     * Retry thresholds rise as the priority number falls: 10 for priority 2, 15 for priority 1, 20
     * for priority 0.
     */
    public static final int P_RX_THRESHOLD_2_VALUE = 10;
    public static final int P_RX_THRESHOLD_1_VALUE = 15;
    public static final int P_RX_THRESHOLD_0_VALUE = 20;

    // GUI labels
    public static final String p_TRANSPORT_LABEL = "Transport layer";
    public static final String p_GENERIC_LOGICAL_LABEL = "Pass-through Atlantic port";
    public static final String p_MAINTENANCE_LABEL = "Enable input/output maintenance logical layer module";
    public static final String p_MAINTENANCE_ADDRESS_WIDTH_LABEL = "Maintenance Avalon slave address width";
    public static final String p_MAINTENANCE_WINDOWS_LABEL = "Number of transmit address translation windows:";
    public static final String p_MAINTENANCE_PENDING_RW_LABEL = "Maximum outstanding read/write requests:";
    public static final String p_IO_MASTER_LABEL = "";
    public static final String p_IO_MASTER_WINDOWS_LABEL = "Number of RX address translation windows:";
    public static final String p_IO_SLAVE_LABEL = "";
    public static final String p_IO_SLAVE_WINDOWS_LABEL = "Number of TX address translation windows:";
    public static final String P_IO_SLAVE_OUTSTANDING_NREADS_LABEL = "Number of outstanding NREAD requests:";
    public static final String P_IO_SLAVE_OUTSTANDING_NWRITE_RS_LABEL = "Number of outstanding NWRITE_R requests:";
    public static final String p_DEVICE_ID_LABEL = "Device ID:";
    public static final String p_DEVICE_VENDOR_ID_LABEL = "Vendor ID:";
    public static final String p_DEVICE_REV_LABEL = "Revision ID:";
    public static final String p_ASSEMBLY_ID_LABEL = "Assembly ID:";
    public static final String p_ASSEMBLY_VENDOR_ID_LABEL = "Vendor ID:";
    public static final String p_ASSEMBLY_REVISION_LABEL = "Revision ID:";
    public static final String p_FIRST_EF_PTR_LABEL = "Extended features pointer:";
    public static final String p_BRIDGE_LABEL = "Bridge support";
    public static final String p_MEMORY_LABEL = "Memory access";
    public static final String p_PROCESSOR_LABEL = "Processor present";
    public static final String p_SWITCH_LABEL = "Enable switch support";
    public static final String p_PORT_TOTAL_LABEL = "Number of ports:";
    public static final String p_PORT_NUMBER_LABEL = "Port number:";
    public static final String p_serial_LABEL = "Serial";
    public static final String p_xgmii_LABEL = "XGMII";
    public static final String p_data_rate_LABEL = "Data rate:";
    public static final String p_port_width_LABEL = "LVDS port width";
    public static final String p_ADAT_LABEL = "Internal data path width:";
    public static final String p_RXBUFRSIZE_LABEL = "Receive buffer:";
    public static final String p_TXBUFRSIZE_LABEL = "Transmit buffer:";
    public static final String p_DPA_LABEL = "Enable dynamic phase alignment";
    public static final String p_x4_mode_LABEL = "Set to one for x4 Serial RapidIO.";
    public static final String p_rx_threshold_2_LABEL = "Priority 2:";
    public static final String p_rx_threshold_1_LABEL = "Priority 1:";
    public static final String p_rx_threshold_0_LABEL = "Priority 0:";
    /**
     * A parameter name rather than a label, paired with P_MAINTENANCE_VALUE in the hidden values.
     */
    public static final String P_MAINTENANCE = "p_MAINTENANCE";
    public static final String IO_DROPDOWN_LABEL = "Input/Output logical layer interface(s):";
    public static final String IO_MTCE_DROPDOWN_LABEL = "Maintenance logical layer interface(s):";
    public static final String NO_TRANSPORT_LAYER_LABEL = "No transport layer";
    public static final String MODE_SELECTION_LABEL = "Mode selection:";
    public static final String PHY_SELECTION_LABEL = "Transceiver selection:";
    public static final String CONFIG_BTN_LABEL = "Configure Transceiver...";

    // GUI panel and tab titles
    public static final String MODE_PANEL_TITLE = "Device Options";
    public static final String DATA_PANEL_TITLE = "Data Settings";
    public static final String PRIORITY_PANEL_TITLE = "Receive Priority Retry Thresholds";
    public static final String PARALLEL_GRP_TITLE = "Parallel Mode Options";
    public static final String TRANSPORT_PANEL_TITLE = "Transport Layer";
    public static final String PASS_THROUGH_TITLE = "Pass-Through Atlantic Port";
    public static final String IO_MAINTENANCE_TITLE = "Input/Output Maintenance Logical Layer Module";
    public static final String MASTER_PANEL_TITLE = "Avalon Master";
    public static final String SLAVE_PANEL_TITLE = "Avalon Slave";
    public static final String DEVICE_REG_TITLE = "Device Registers";
    public static final String ASSEMBLY_TITLE = "Assembly Registers";
    public static final String PROC_ELE_TITLE = "Processing Element Features";
    public static final String SWITCH_SUPPORT_TITLE = "Switch Support";

    public static final String PHYSICAL_TAB = "Physical Layer";
    public static final String TRANSPORT_TAB = "Transport and Maintenance";
    public static final String LOGICAL_TAB = "Input/Output";
    public static final String CAPABILITY_TAB = "Capability Registers";

    // hidden trigger parameter variables
    public static final String m_MODE_SELECTION = "mode_selection";
    public static final String m_MODE_SELECTION_VALUE = TriggerValues.SERIAL_1X;
    public static final String m_PHY_SELECTION = "phy_selection";
    public static final String m_PHY_SELECTION_VALUE = TriggerValues.XGMII;
    public static final String m_AUTO_CFG = "auto_cfg_rx";
    /**
     * Reuses the transport group's "1" as the default for auto_cfg_rx.
     */
    public static final String m_AUTO_CFG_VALUE = TriggerValues.TRANSPORT_ON;
    public static final String m_IO_LOGIC_SETTING = "logical_layer_setting";
    public static final String m_IO_LOGIC_SETTING_VALUE = TriggerValues.MASTER_AND_SLAVE;
    public static final String m_MTCE_SETTING = "maintenance_layer_setting";
    /**
     * A literal "2" rather than a TriggerValues constant, so changing the trigger strings leaves
     * this default unchanged.
     */
    public static final String m_MTCE_SETTING_VALUE = "2";

    // GUI parameter identifiers
    public static final String PARAM_DPA_DESC = "dpa_description";
    public static final String PARAM_GXB_BTN = "gxb_button";
    public static final String PARAM_LVDSBAUD = "lvds_baud_label";
    /**
     * Holds the same "Data rate:" text as p_data_rate_LABEL. PARAM_LVDSBAUD_BAUDRATE_LABEL is the
     * alternative caption, and PARAM_LVDSBAUD_MBAUD and PARAM_LVDSBAUD_MBPS are the two unit
     * strings.
     */
    public static final String PARAM_LVDSBAUD_VALUE = "Data rate:";
    public static final String PARAM_LVDSBAUD_BAUDRATE_LABEL = "Baud rate:";
    public static final String PARAM_LVDSBAUD_UNIT = "param_rate_unit";
    public static final String PARAM_LVDSBAUD_MBAUD = "Mbaud";
    public static final String PARAM_LVDSBAUD_MBPS = "Mbps";
    public static final String PARAM_PARALLEL_MODE_PANEL = "parallel_mode_panel";
    public static final String PARAM_PASS_THROUGH_DESC = "passthrough_desc";
}
