/*
 * Gathers the shared keys and values for the floating-point multiplier wizard: the names of the
 * internal properties the module extension registers on the module, the format strings it stores,
 * the fixed and custom bit-width limits, and the allowed pipeline depths.
 */
package com.torrazo.megawizard2.jmega.altfp_mult;

public interface ALTFP_MULT_Constants
{
    //Private properties
    public static final String SINGLE_PRECISION_INTERNAL = "SINGLE_PRECISION_INTERNAL";
    public static final String DOUBLE_PRECISION_INTERNAL = "DOUBLE_PRECISION_INTERNAL";
    public static final String SINGLE_EXTENDED_PRECISION_INTERNAL = "SINGLE_EXTENDED_PRECISION_INTERNAL";
    public static final String DATA_WIDTH_INTERNAL = "DATA_WIDTH_INTERNAL";
    public static final String WIDTH_EXP_INTERNAL = "WIDTH_EXP_INTERNAL";
    public static final String WIDTH_MAN_INTERNAL = "WIDTH_MAN_INTERNAL";
    public static final String DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL = "DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL";
    /**
     * Key of the stored format string, which holds one of the three precision values below.
     */
    public static final String FPM_FORMAT_PRIVATE_ID = "FPM_FORMAT";
    
    //Constants
    public static final String SINGLE_PRECISION_VALUE = "Single";
    public static final String DOUBLE_PRECISION_VALUE = "Double";
    public static final String EXTENDED_PRECISION_VALUE = "Extended";
    
    /**
     * Data width is exponent plus mantissa plus one bit, so 32 with an 8-bit exponent leaves a
     * 23-bit mantissa, and 64 with 11 leaves 52.
     */
    public static final int SINGLE_PRECISION_WIDTH = 32;
    public static final int SINGLE_PRECISION_WIDTH_EXP = 8;
    public static final int DOUBLE_PRECISION_WIDTH = 64;
    public static final int DOUBLE_PRECISION_WIDTH_EXP = 11;
    public static final int WIDTH_CUSTOM_MIN = 43;
    public static final int WIDTH_CUSTOM_MAX = 64;
    public static final int WIDTH_EXP_MIN = 11;
    public static final int WIDTH_EXP_MAX = 31;
    public static final int WIDTH_MAN_MIN  = 31;
    
    public static final String YES_VALUE = "YES";
    public static final String NO_VALUE = "NO";
    
    // valid pipeline values for current implementation
    public static final String PIPELINE_ALT_VALUES = "5|6|10|11";
}
