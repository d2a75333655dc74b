/*
 * String keys shared by the shift module's GUI and model extension: boolean property identifiers
 * for shift type, direction mode, width mode and pipelining, the LPM parameter names, the
 * persisted direction key and two integer property keys.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

/**
 * This interface defines constant strings for the LPM_CLSHIFT megafunction.
 */
public interface LPM_CLSHIFT_Constants {
    // Boolean properties identifiers
    String LOGICAL_TYPE = "LOGICAL_TYPE";
    String ARITHMETIC_TYPE = "ARITHMETIC_TYPE";
    String ROTATE_TYPE = "ROTATE_TYPE";
    /**
     * The *_VALUE strings are what validation writes into LPM_SHIFTTYPE and what data retrieval
     * matches against, ignoring case.
     */
    String LOGICAL_VALUE = "LOGICAL";    
    String ARITHMETIC_VALUE = "ARITHMETIC";
    String ROTATE_VALUE = "ROTATE";

    String LEFT_MODE = "LEFT_MODE";
    String RIGHT_MODE = "RIGHT_MODE";
    String DIRECTION_MODE = "DIRECTION_MODE";

    String AUTO_WIDTH = "AUTO_WIDTH";
    String RESTRICT_WIDTH = "RESTRICT_WIDTH";
    
    String WIDTH_RANGE = "WIDTH_RANGE";

    String NOPIPE = "NOPIPE";
    String YESPIPE = "YESPIPE";

    // Parameter names
    String LPM_PIPELINE = "LPM_PIPELINE"; 
    String LPM_SHIFTTYPE = "LPM_SHIFTTYPE";
    String LPM_WIDTH = "LPM_WIDTH";     
    String LPM_WIDTHDIST = "LPM_WIDTHDIST"; 

    /**
     * Holds the name of one of the three direction mode constants above rather than a value of its
     * own.
     */
    String DIR_PRIVATE = "DIR_PRIVATE";    

    // Integer properties identifiers
    String LATENCY_CYCLE = "LATENCY_CYCLE";
    String WIDTH_SHIFT_RANGE = "WIDTH_SHIFT_RANGE";
}
