/*
 * Holds the string codes that the core's settings are compared against, grouped by setting. Lane
 * type, transport and data transport use numeric strings, so the same text can stand for different
 * settings: "0" is both MASTER_AND_SLAVE and TRANSPORT_OFF, and "2" is both MASTER_ONLY and
 * PASSTHROUGH. Mode and PHY values are readable names.
 */
package altera.ipbu.rio;

public class TriggerValues {
    // Lane type
    public final static String MASTER_AND_SLAVE = "0";
    public final static String SLAVE_ONLY       = "1";
    public final static String MASTER_ONLY      = "2";
    public final static String NO_AVALON        = "3";

    // Mode Selection
    public final static String SERIAL_1X        = "SERIAL_1X";
    public final static String SERIAL_2X        = "SERIAL_2X";
    public final static String SERIAL_4X        = "SERIAL_4X";
    public final static String PARALLEL         = "PARALLEL";

    // Phy IP selection    
    public static final String STRATIXGX        = "stratixgx";
    public static final String XGMII            = "xgmii";
    public static final String STRATIXIIGX      = "stratixiigx";
    public static final String STRATIXIIGXLITE  = "stratixiigxlite";
    public static final String STRATIXIVGX      = "stratixivgx";
    public static final String HARDCOPYIVGX		= "hardcopyivgx";
    public static final String ARRIAII			= "arriaiigx";
    
     // Transport Selection
    public static final String TRANSPORT_OFF = "0";
    public static final String TRANSPORT_ON  = "1";
        
    // Data Transport Selection 
    public final static String PASSTHROUGH = "2";
        

}
