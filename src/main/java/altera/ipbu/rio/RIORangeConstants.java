/*
 * Supplies the numeric limits and list choices that parameter settings are checked against, plus
 * two resource paths and a map from receive buffer size to buffer width. Bounds come as LOW/HIGH
 * pairs for each setting. List choices are strings in the same form as the ParameterConstants
 * defaults.
 */
package altera.ipbu.rio;

import java.util.HashMap;
import java.util.Map;

/**
 * Range constants.
 */

public class RIORangeConstants {

//------------------------------------------------------------
//    Resource constants
//------------------------------------------------------------
    public static final String LABEL_RESOURCE = "altera/ipbu/rio/resources/labels";
    public static final String DESC_RESOURCE = "altera/ipbu/rio/resources/ui_text";

//------------------------------------------------------------
//    IO tab parameters
//------------------------------------------------------------
    public static final int IO_MASTER_WINDOW_LOW = 1;
    public static final int IO_MASTER_WINDOW_HIGH = 16;
    public static final int IO_MASTER_PENDING_READS_LOW = 1;
    public static final int IO_MASTER_PENDING_READS_HIGH = 8;
    public static final int IO_SLAVE_WINDOW_LOW = 1;
    public static final int IO_SLAVE_WINDOW_HIGH = 16;
    public static final int IO_SLAVE_NREADS_LOW = 2;
    public static final int IO_SLAVE_NREADS_HIGH = 16;
    public static final int IO_SLAVE_NWRITES_LOW = 2;
    public static final int IO_SLAVE_NWRITES_HIGH = 16;

    public static final String[] ADAT_RANGE = {"32", "64"};
    public static final String[] ADAT_1x_RANGE = {"32"};
    public static final String[] RX_BUFFER_RANGE = {"4", "8", "16", "32"};
    /**
     * The trailing comma adds no element, so each parallel list holds three sizes and leaves out
     * "32".
     */
    public static final String[] RX_BUFFER_PARALLEL_RANGE = {"4", "8", "16",};
    public static final String[] TX_BUFFER_RANGE = {"4", "8", "16", "32"};
    public static final String[] TX_BUFFER_PARALLEL_RANGE = {"4", "8", "16",};

    /**
     * Raw-typed, publicly mutable map from receive buffer size to width, both as strings. Each
     * doubling of the size adds one, so "4" gives "6" and "32" gives "9", and any size outside the
     * four keys returns null.
     */
    public static Map m_rxBufWidthMap = new HashMap();

    static {
        // build map to compute rx buffer widths from selection values
        m_rxBufWidthMap.put("4", "6");
        m_rxBufWidthMap.put("8", "7");
        m_rxBufWidthMap.put("16", "8");
        m_rxBufWidthMap.put("32", "9");
    }

//------------------------------------------------------------
//    Transport layer tab parameters
//------------------------------------------------------------
    public static final int IO_MAINTENANCE_WINDOW_LOW = 1;
    public static final int IO_MAINTENANCE_WINDOW_HIGH = 16;
    public static final int IO_MAINTENANCE_READWRITE_LOW = 1;
    public static final int IO_MAINTENANCE_READWRITE_HIGH = 4;


//------------------------------------------------------------
//    Physical Layer tab parameters
//------------------------------------------------------------
    public static final int NUMBER_OF_PORTS_LOW = 1;
    public static final int NUMBER_OF_PORTS_HIGH = 255;
    /**
     * The serial 1x and 4x baud ranges share the 1250 low end; the 4x high is 2500, with a
     * separate 3125 upper value for XGMII.
     */
    public static final int BAUD_RATE_1x_LOW = 1250;
    public static final int BAUD_RATE_1x_HIGH = 3125;
    public static final int BAUD_RATE_4x_LOW = 1250;
    public static final int BAUD_RATE_4x_HIGH = 2500;
    public static final int BAUD_RATE_4x_XGMII_HIGH = 3125;
    public static final int DATA_RATE_LOW = 300;
    public static final int DATA_RATE_HIGH = 1000;
    public static final int BAUD_RATE_HARD_LOW = 1000;
    public static final int BAUD_RATE_HARD_HIGH = 4000;
    public static final int DATA_RATE_HARD_LOW = 100;
    public static final int DATA_RATE_HARD_HIGH = 1200;
    public static final int STRATIXIIGXBAUD = 3125;
    /**
     * Equal to the 4x low end of 1250.
     */
    public static final int BAUD_RATE_4x_32bit_MAX = 1250;
}
