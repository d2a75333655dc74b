/*
 * Collects the string keys that the module extension uses to register, range-limit and reload the
 * wizard's editable properties; each key's value is its own name.
 */
package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

public interface ALT_ADV_SEU_DETECTION_Constants
{
    //ERROR_CLOCK_DIVISOR_PROPERTY values: 2,4,8,16,32,64,128,256
    public static final String ERROR_CLOCK_DIVISOR_PROPERTY = "ERROR_CLOCK_DIVISOR_PROPERTY";

    //ERROR_DELAY_CYCLES_PROPERTY values SIII: 0,...,7
    //ERROR_DELAY_CYCLES_PROPERTY values SV: 0,...,63
    public static final String ERROR_DELAY_CYCLES_PROPERTY = "ERROR_DELAY_CYCLES_PROPERTY";

    /**
     * Registered as a boolean property defaulting to true, unlike the integer-valued keys above.
     */
    public static final String ENABLE_VIRTUAL_JTAG_PROPERTY = "ENABLE_VIRTUAL_JTAG_PROPERTY";

    public static final String CACHE_DEPTH_PROPERTY = "CACHE_DEPTH_PROPERTY";

    public static final String USE_MEMORY_INTERFACE_PROPERTY = "USE_MEMORY_INTERFACE_PROPERTY";
}
