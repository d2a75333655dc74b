/*
 * Collects the fixed string values the ALTASMI_PARALLEL wizard code shares: device type names,
 * data width choices, internal keys, and the used/unused and on/off markers. Every member is a
 * public static final String or String array, so the class holds no mutable state.
 */
package com.torrazo.megawizard2.jmega.altasmi_parallel;

public class ALTASMI_PARALLEL_Constants {
        public static final String EPCS1_STRING = "EPCS1";
        public static final String EPCS4_STRING = "EPCS4";
        public static final String EPCS16_STRING = "EPCS16";
        public static final String EPCS64_STRING = "EPCS64";
        public static final String EPCS128_STRING = "EPCS128";
        public static final String EPCQ16_STRING = "EPCQ16";
        public static final String EPCQ32_STRING = "EPCQ32";
        public static final String EPCQ64_STRING = "EPCQ64";
        public static final String EPCQ128_STRING = "EPCQ128";
        public static final String EPCQ256_STRING = "EPCQ256";
        public static final String EPCQ512_STRING = "EPCQ512";
        public static final String N25Q512_STRING = "N25Q512";
        public static final String S25FL127S_STRING = "S25FL127S";
        /**
         * Lists the EPCS and EPCQ names in declaration order. N25Q512_STRING and S25FL127S_STRING
         * are not included, so code that walks this array sees eleven of the thirteen names above.
         */
        public static final String[] EPCS_ALT_VALUES = new String[]{EPCS1_STRING, EPCS4_STRING, EPCS16_STRING, EPCS64_STRING, EPCS128_STRING, EPCQ16_STRING, EPCQ32_STRING, EPCQ64_STRING, EPCQ128_STRING, EPCQ256_STRING, EPCQ512_STRING};

        // DATA_WIDTH
        public static final String STANDARD_STRING = "STANDARD";
        public static final String DUAL_STRING = "DUAL";
        public static final String QUAD_STRING = "QUAD";
        /**
         * The order is STANDARD, DUAL, QUAD, and any code that indexes this array depends on that
         * order.
         */
        public static final String[] DATA_WIDTH_ALT_VALUES = new String[]{STANDARD_STRING, DUAL_STRING, QUAD_STRING};

	// Internal use
    	public static final String EPCS_TYPE_INTERNAL = "EPCS_TYPE_INTERNAL";
    	/**
    	 * Unlike the other keys in this group, this value and the next one drop the _INTERNAL
    	 * suffix. Compare against the constant itself, not a string built from its field name.
    	 */
    	public static final String SINGLE_BYTE_WRITE_MODE_INTERNAL = "SINGLE_BYTE_WRITE_MODE";
    	public static final String PAGE_WRITE_MODE_INTERNAL = "PAGE_WRITE_MODE";
    	public static final String BULK_ERASE_INTERNAL = "BULK_ERASE_INTERNAL";
    	public static final String DIE_ERASE_INTERNAL = "DIE_ERASE_INTERNAL";
    	public static final String FAST_READ_INTERNAL = "FAST_READ_INTERNAL";
    	public static final String READ_SID_INTERNAL = "READ_SID_INTERNAL";
    	public static final String READ_RDID_INTERNAL = "READ_RDID_INTERNAL";
    	public static final String WREN_INTERNAL = "WREN_INTERNAL";
    	public static final String USE_EAB_INTERNAL = "USE_EAB_INTERNAL";
    	public static final String READ_DUMMY_CLK_INTERNAL = "READ_DUMMY_CLK_INTERNAL";
    	public static final String DATA_WIDTH_INTERNAL = "DATA_WIDTH_INTERNAL";
    	public static final String USE_ASMIBLOCK_INTERNAL = "USE_ASMIBLOCK_INTERNAL";

        // PORT strings
        public static final String PORT_USED_STRING = "PORT_USED";
        public static final String PORT_UNUSED_STRING = "PORT_UNUSED";

	public static final String OFF_STRING = "OFF";
	public static final String ON_STRING = "ON";
	
}
