/*
 * Holds the parameter names, defaults and choice lists for the GXB dialog. Each P_ key string is
 * paired with a _VALUE default, and the config keys default to the CONTROL trigger string. The two
 * bandwidth maps pair stored parameter values with lowercase labels. HashMap keeps no order, so
 * the matching _order arrays are the only fixed sequence of those keys.
 */
package altera.ipbu.gxb;

import java.util.HashMap;
import java.util.Map;

public class GXBConstants {

    /**
     * Choice lists are kept as strings: VOD and pre-emphasis have six levels (0 to 5) and the
     * equalizer has five (0 to 4).
     */
    public static final String[] tx_bandwidth_range = {
        "LOW", "HIGH"
    };
    public static final String[] rx_bandwidth_range = {
        "NEW", "MEDIUM", "HIGH"
    };
    public static final String[] vod_range = {
        "0", "1", "2", "3", "4", "5"
    };
    public static final String[] preemp_range = {
        "0", "1", "2", "3", "4", "5"
    };
    public static final String[] eq_range = {
        "0", "1", "2", "3", "4"
    };

    // Tx PLL bandwidth
    public static final String P_TX_PLL_BW = "p_TX_PLL_BW";
    /**
     * These are the model key strings that the panels bind their combos to.
     */
    public static final String P_RX_PLL_BW = "p_RX_PLL_BW";
    public static final String P_SLPB = "p_SLPB";
    public static final String P_RSLPB = "p_RSLPB";
    public static final String P_PREEMPH = "p_TX_PREEMPH";
    public static final String P_VOD = "p_VOD";
    public static final String P_RXEQ = "p_RXEQ";
    /**
     * "LOW" is a key of tx_bandwidth_map and "NEW_LOW" a key of rx_bandwidth_map. The
     * pre-emphasis, VOD and equalizer defaults of "0" are each the first entry of their range.
     */
    public static final String P_TX_PLL_BW_VALUE = "LOW";
    public static final String P_RX_PLL_BW_VALUE = "NEW_LOW";
    public static final String P_SLPB_VALUE = "0";
    public static final String P_RSLPB_VALUE = "0";
    public static final String P_PREEMPH_VALUE = "0";
    public static final String P_VOD_VALUE = "0";
    public static final String P_RXEQ_VALUE = "0";
    
    // Switching
    public static final String EQ_CONTROL_TRIGGER = "CONTROL";
    public static final String EQ_FIXED_TRIGGER = "FIXED";

    public static final String P_RXEQ_CONFIG = "p_RXEX_CONFIG"; // fixed or control
    /**
     * The default is the same text as EQ_CONTROL_TRIGGER. Compare these strings with equals rather
     * than ==.
     */
    public static final String P_RXEQ_CONFIG_VALUE = "CONTROL"; // fixed or control

    public static final String VOD_CONTROL_TRIGGER = "CONTROL";
    public static final String VOD_FIXED_TRIGGER = "FIXED";

    public static final String P_VOD_CONFIG = "p_VOD_CONFIG"; // fixed or control
    public static final String P_VOD_CONFIG_VALUE = "CONTROL"; // fixed or control

    public static final String PREEMP_CONTROL_TRIGGER = "CONTROL";
    public static final String PREEMP_FIXED_TRIGGER = "FIXED";

    public static final String P_PREEMP_CONFIG = "p_PREEMP_CONFIG"; // fixed or control
    public static final String P_PREEMP_CONFIG_VALUE = "CONTROL"; // fixed or control

    /*
     * Miscellaneous combo/field related declarations
     */
    
    public static Map rx_bandwidth_map = new HashMap();
    /**
     * Lists the keys of rx_bandwidth_map in ascending order, which the map alone cannot give.
     */
    public static final String[] rx_bandwidth_order = {
        "NEW_LOW", "NEW_MEDIUM", "NEW_HIGH"
    };

    static {
        // Static initializers run when the class loads, so both maps are filled before any code
        // can read them.
        rx_bandwidth_map.put("NEW_LOW", "low");
        rx_bandwidth_map.put("NEW_MEDIUM", "medium");
        rx_bandwidth_map.put("NEW_HIGH", "high");
    }

    public static Map tx_bandwidth_map = new HashMap();
    /**
     * Lists the keys of tx_bandwidth_map in a fixed order.
     */
    public static final String[] tx_bandwidth_order = {
        "LOW", "HIGH"
    };

    static {
        tx_bandwidth_map.put("LOW", "low");
        tx_bandwidth_map.put("HIGH", "high");
    }
}
