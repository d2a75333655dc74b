/*
 * Holds the shared names and values for the ALTDQ wizard. There are the keys of the internal
 * properties that mirror the model's parameters, the standard DQ widths as a pipe-delimited string
 * and as an integer array, and the text values that the string parameters take. ALTDQ_ModuleExt
 * seeds and reads the internal keys and writes the text values back during validation.
 */
package com.torrazo.megawizard2.jmega.altdq;

/**
 * Constants definitions file
 */
public interface ALTDQ_Constants {

    // -----------------------------------------------------------
    // Program Constants
    // -----------------------------------------------------------

    public static final String NUMBER_OF_DQ_INTERNAL             = "NUMBER_OF_DQ_INTERNAL"           ;
    public static final String ACLR_INTERNAL                     = "ACLR_INTERNAL"                   ;
    public static final String ASET_INTERNAL                     = "ASET_INTERNAL"                   ;
    public static final String NO_ASYNC_INTERNAL                 = "NO_ASYNC_INTERNAL"               ;
    public static final String POWER_UP_HIGH_INTERNAL            = "POWER_UP_HIGH_INTERNAL"          ;
    public static final String INVERT_INPUT_CLKS_INTERNAL        = "INVERT_INPUT_CLKS_INTERNAL"      ;
    public static final String CLKEN_INTERNAL                    = "CLKEN_INTERNAL"                  ;
    public static final String OE_REG_INTERNAL                   = "OE_REG_INTERNAL"                 ;
    public static final String EXTEND_OE_DISABLE_INTERNAL        = "EXTEND_OE_DISABLE_INTERNAL"      ;
    public static final String DATAOUT_H_L_INTERNAL              = "DATAOUT_H_L_INTERNAL"            ;
    /**
     * The string and the array below list the same 27 widths in the same ascending order.
     * Validation searches this string for a width wrapped in DELIM_CHAR on both sides.
     */
    public static final String WIDTH_DEFAULT_ALT_VALUES          = "1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|18|20|24|28|32|48|64|96|128|192|256";
    /**
     * Must stay sorted ascending: getWidthAltValues inserts a width that is not listed by
     * comparing each entry with the next one.
     */
    public static final Integer[] WIDTH_DEFAULT_ALT_VALUES_INTS  = new Integer[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 
                                                                           		11, 12, 13, 14, 15, 16, 18, 20, 24, 28, 
                                                                           		32, 48, 64, 96, 128, 192, 256};
    
    /**
     * Wrapped around a width, e.g. "|10|", so that a search for 1 cannot match inside "10" or
     * "128".
     */
    public static final String DELIM_CHAR                        = "|";

    /**
     * Text form of the boolean parameters; the module extension compares against it ignoring case.
     */
    public static final String ON_VALUE                          = "ON";
    public static final String OFF_VALUE                         = "OFF";

    /**
     * Values of OE_REG; only REGISTERED reads as a registered output enable.
     */
    public static final String REGISTERED_VALUE                  = "REGISTERED";
    public static final String UNREGISTERED_VALUE                = "UNREGISTERED";

    /**
     * Values of DDIOINCLK_INPUT: DQSB_BUS when the ddioinclk port is used, NEGATED_INCLK
     * otherwise.
     */
    public static final String DQSB_BUS_VALUE                    = "DQSB_BUS";
    public static final String NEGATED_INCLK_VALUE               = "NEGATED_INCLK";

    
}
