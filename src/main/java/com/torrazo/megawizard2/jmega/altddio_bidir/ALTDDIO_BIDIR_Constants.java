/*
 * Holds the shared string constants for the ALTDDIO_BIDIR wizard: internal parameter keys, the
 * allowed data widths, a list delimiter, and the ON/OFF and REGISTERED/UNREGISTERED option values.
 * The interface declares only constants, so any class can implement it to use these names without
 * qualification.
 */
package com.torrazo.megawizard2.jmega.altddio_bidir;

public interface ALTDDIO_BIDIR_Constants {

    /**
     * Each key's text is exactly its constant's name, so the key and the identifier stay identical
     * if either is searched for.
     */
    static final String WIDTH_INTERNAL                    = "WIDTH_INTERNAL";
    static final String ACLR_INTERNAL                     = "ACLR_INTERNAL";
    static final String ASET_INTERNAL                     = "ASET_INTERNAL";
    static final String NO_ASYNC_INTERNAL                 = "NO_ASYNC_INTERNAL";
    static final String POWER_UP_HIGH_INTERNAL            = "POWER_UP_HIGH_INTERNAL";
    static final String SCLR_INTERNAL                     = "SCLR_INTERNAL";
    static final String SSET_INTERNAL                     = "SSET_INTERNAL";
    static final String NO_SSYNC_INTERNAL                 = "NO_SSYNC_INTERNAL";
    static final String INVERT_OUTPUT_INTERNAL            = "INVERT_OUTPUT_INTERNAL";
    static final String CLKEN_INTERNAL                    = "CLKEN_INTERNAL";
    static final String OE_REG_INTERNAL                   = "OE_REG_INTERNAL";
    static final String EXTEND_OE_DISABLE_INTERNAL        = "EXTEND_OE_DISABLE_INTERNAL";
    static final String DATAOUT_H_L_INTERNAL               = "DATAOUT_H_L_INTERNAL";
    static final String IMPLEMENT_INPUT_IN_LCELL_INTERNAL = "IMPLEMENT_INPUT_IN_LCELL_INTERNAL";

    /**
     * The same 27 widths as the integer array below, joined with DELIM_CHAR; the two lists must be
     * edited together, and widths skip values above 16 (16, 18, 20, 24 ... 256).
     */
    static final String WIDTH_DEFAULT_ALT_VALUES = "1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|18|20|24|28|32|48|64|96|128|192|256";
    static final Integer[] WIDTH_DEFAULT_ALT_VALUES_INTS = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,18,20,24,28,32,48,64,96,128,192,256};
    
    /**
     * Separator used between entries in the alternative-value string above.
     */
    static final String DELIM_CHAR = "|";
    static final String ON_VALUE = "ON";
    static final String OFF_VALUE = "OFF";
    static final String REGISTERED_VALUE = "REGISTERED";
    static final String UNREGISTERED_VALUE = "UNREGISTERED";
    
}
