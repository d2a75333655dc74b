/*
 * Holds the string values that trigger parameters take: logical layer roles, a maintenance
 * setting, physical mode names, transceiver interface names and transport layer states. The
 * numeric groups reuse the same strings, so "0" is both MASTER_AND_SLAVE and TRANSPORT_OFF, and a
 * value only has meaning next to the parameter it was read from. ParameterConstants takes four of
 * its hidden trigger defaults from here.
 */
package altera.ipbu.rio;

/**
 * Trigger values.
 */
public class TriggerValues {

//------------------------------------------------------------
//    Logic and transport layer
//------------------------------------------------------------

    // Input/output logical layer settings
    public static final String MASTER_AND_SLAVE = "0";
    public static final String SLAVE_ONLY = "1";
    public static final String MASTER_ONLY = "2";

    // Maintenance layer settings
    public static final String NO_AVALON = "3";

//------------------------------------------------------------
//    Mode selection (physical layer)
//------------------------------------------------------------
    public static final String SERIAL_1X = "SERIAL_1X";
    public static final String SERIAL_4X = "SERIAL_4X";
    public static final String PARALLEL  = "PARALLEL";

//------------------------------------------------------------
//    Physical interface selection
//------------------------------------------------------------
    public static final String STRATIXGX = "stratixgx";
    public static final String XGMII = "xgmii";
    public static final String STRATIXIIGX = "stratixiigx";
    public static final String STRATIXIIGXLITE = "stratixiigxlite";
    public static final String STRATIXIVGX = "stratixivgx";

//------------------------------------------------------------
//    Logical layer tab 
//------------------------------------------------------------

    public static final String TRANSPORT_OFF = "0";
    public static final String TRANSPORT_ON = "1";
    public static final String PASSTHROUGH = "2";
}
