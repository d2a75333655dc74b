/*
 * Shared string constants for the transceiver settings: parameter keys, default values, lists of
 * allowed values, and the CONTROL/FIXED trigger strings. It also holds two static maps that turn
 * bandwidth setting names into lower-case names, each paired with an array that fixes the order of
 * the keys. Other classes look parameters up by these key strings, for example ALTGXBDialog and
 * RioAltGXBPanel.
 */
package com.torrazo.megacore.rio.ui.gxb;

import java.util.HashMap;
import java.util.Map;

public class GXBConstants {
	
	//tx bandwidth range
	public static final String[] tx_bandwidth_range = {"LOW", "HIGH"};
	
	//rx bandwidth range
	public static final String[] rx_bandwidth_range = {"NEW", "MEDIUM", "HIGH"};
	
	//vod range
	public static final String[] vod_range = {"0", "1", "2", "3", "4", "5"};
	
	//pre_emphasis range
	public static final String[] preemp_range = {"0", "1", "2", "3", "4", "5"};
	
	//equalizer range
	public static final String[] eq_range = {"0", "1", "2", "3", "4"};

    // Feature selections
	public static final String P_TX_PLL_BW = "p_TX_PLL_BW";

	public static final String P_RX_PLL_BW = "p_RX_PLL_BW";
    
    public static final String P_SLPB = "p_SLPB";
    
    public static final String P_RSLPB = "p_RSLPB";
    
    /**
     * Code uses the key string, "p_TX_PREEMPH", not the field name, so a lookup must pass this
     * constant and not a literal built from the field name.
     */
    public static final String P_PREEMPH = "p_TX_PREEMPH";
    
    public static final String P_VOD = "p_VOD";
    
    public static final String P_RXEQ = "p_RXEQ";
    
    //default parameter setting
    public static final String P_TX_PLL_BW_VALUE = "LOW";
    
    /**
     * The receiver default has the NEW_-prefixed form used as a key in rx_bandwidth_map and as the
     * first entry in rx_bandwidth_order, not the unprefixed form in rx_bandwidth_range.
     */
    public static final String P_RX_PLL_BW_VALUE = "NEW_LOW";
	 
    public static final String P_SLPB_VALUE = "0";

    public static final String P_RSLPB_VALUE = "0";
    
    public static final String P_PREEMPH_VALUE = "0";
    
    public static final String P_VOD_VALUE = "0";
    
    public static final String P_RXEQ_VALUE = "0";
 
    
    //EQ control and VOD control
    //EQ control
    public static final String EQ_CONTROL_TRIGGER = "CONTROL";
    
    /**
     * The VOD and pre-emphasis triggers below use the same two strings, "CONTROL" and "FIXED", so
     * a trigger from one group compares equal to the matching trigger from another.
     */
    public static final String EQ_FIXED_TRIGGER = "FIXED";
    
    public static final String P_RXEQ_CONFIG = "p_RXEX_CONFIG";
    
    public static final String P_RXEQ_CONFIG_VALUE = EQ_CONTROL_TRIGGER;
    
    //VOD control
    public static final String VOD_CONTROL_TRIGGER = "CONTROL";
    
    public static final String VOD_FIXED_TRIGGER = "FIXED";

    public static final String P_VOD_CONFIG = "p_VOD_CONFIG";
    
    public static final String P_VOD_CONFIG_VALUE = VOD_CONTROL_TRIGGER;

    //preemp control
    public static final String PREEMP_CONTROL_TRIGGER = "CONTROL";
    
    public static final String PREEMP_FIXED_TRIGGER = "FIXED";

    public static final String P_PREEMP_CONFIG = "p_PREEMP_CONFIG";
    
    public static final String P_PREEMP_CONFIG_VALUE = PREEMP_CONTROL_TRIGGER;

	// bandwidth setting to lower-case bandwidth name
	public static Map rx_bandwidth_map = new HashMap();

    static{
        // Filled once, when the class loads. A lookup of "NEW_MEDIUM" returns "medium". The map is
        // raw, so callers must cast the value they get back.
        rx_bandwidth_map.put("NEW_LOW", "low");
        rx_bandwidth_map.put("NEW_MEDIUM", "medium");
        rx_bandwidth_map.put("NEW_HIGH", "high");
    };

    /**
     * HashMap keeps no iteration order, so code that needs the bandwidth keys in a fixed
     * low-to-high order takes them from this array.
     */
    public static final String rx_bandwidth_order[] = {"NEW_LOW", "NEW_MEDIUM", "NEW_HIGH"};

	public static Map tx_bandwidth_map = new HashMap();
    
    static{
    	tx_bandwidth_map.put("LOW", "low");
    	tx_bandwidth_map.put("HIGH", "high");        
    }

    /**
     * Holds the same keys as tx_bandwidth_map, low first.
     */
    public static final String tx_bandwidth_order[] = {"LOW", "HIGH"};

    
}
