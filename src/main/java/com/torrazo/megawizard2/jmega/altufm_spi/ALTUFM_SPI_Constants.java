/*
 * Holds the property names and fixed values that the module extension uses to map the entity's
 * ALTUFM_SPI parameters to and from the wizard's internal properties.
 */
package com.torrazo.megawizard2.jmega.altufm_spi;

public interface ALTUFM_SPI_Constants {

    /**
     * Names of the internal wizard properties, created when the module is initialized and filled
     * from the entity parameters after retrieval.
     */
    public static final String READ_WRITE_INTERNAL = "READ_WRITE_INTERNAL";
    public static final String READ_ONLY_INTERNAL = "READ_ONLY_INTERNAL";
    public static final String BLANK_MEMORY_INTERNAL = "BLANK_MEMORY_INTERNAL";
    public static final String INIT_MEMORY_INTERNAL = "INIT_MEMORY_INTERNAL";
    public static final String INIT_FILE_INTERNAL = "INIT_FILE_INTERNAL";
    public static final String OSC_FREQUENCY_INTERNAL = "OSC_FREQUENCY_INTERNAL";
    public static final String ERASE_TIME_INTERNAL = "ERASE_TIME_INTERNAL";
    public static final String PROGRAM_TIME_INTERNAL = "PROGRAM_TIME_INTERNAL";
    
    public static final String READ_WRITE_STRING = "READ_WRITE";
    public static final String READ_ONLY_STRING = "READ_ONLY";
    public static final String FIVE_FIVE_SIX_MHZ = "5.56";
    /**
     * The entity stores OSC_FREQUENCY as 180000 for "5.56"; any entity value other than 180000 is
     * read back as "3.33".
     */
    public static final int OSC_FREQ_FIVE_FIVE_SIX_NS = 180000;
    public static final String THREE_THREE_THREE_MHZ = "3.33";
    public static final int OSC_FREQ_THREE_THREE_THREE_NS = 300000;
    public static final String[] OSC_FREQUENCY_ALT_VALUES = new String[]{FIVE_FIVE_SIX_MHZ, THREE_THREE_THREE_MHZ};
    /**
     * Written to LPM_FILE when memory initialization is off; an empty LPM_FILE or this value
     * leaves blank memory selected.
     */
    public static final String UNUSED_STRING = "UNUSED";
    public static final String MHZ_STRING = "MHz";
    public static final String NS_STRING = "ns";
    public static final String BASE_STRING = "BASE";
    public static final String EXTENDED_STRING = "EXTENDED";
    
    /**
     * A serializable property holding "ON" or "OFF", kept in step with the osc port's enabled
     * state.
     */
    public static final String OSC_PORT = "OSC_PORT";
    
}
