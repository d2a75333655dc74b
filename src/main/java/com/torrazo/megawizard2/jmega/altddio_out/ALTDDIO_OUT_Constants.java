/*
 * Shared keys and fixed values for the DDIO output module. The *_INTERNAL names key the module's
 * internal integer and boolean properties, the width lists supply selectable widths, and the
 * ON/OFF and REGISTERED/UNREGISTERED texts are what the string parameters are compared with and
 * set to.
 */
package com.torrazo.megawizard2.jmega.altddio_out;

public interface ALTDDIO_OUT_Constants {

	final static String WIDTH_INTERNAL = "WIDTH_INTERNAL";
	final static String ACLR_INTERNAL = "ACLR_INTERNAL";
	final static String ASET_INTERNAL = "ASET_INTERNAL";
	final static String NO_ASYNC_INTERNAL = "NO_ASYNC_INTERNAL";
	final static String POWER_UP_HIGH_INTERNAL = "POWER_UP_HIGH_INTERNAL";
	final static String SCLR_INTERNAL = "SCLR_INTERNAL";
	final static String SSET_INTERNAL = "SSET_INTERNAL";
	final static String NO_SSYNC_INTERNAL = "NO_SSYNC_INTERNAL";
	final static String INVERT_OUTPUT_INTERNAL = "INVERT_OUTPUT_INTERNAL";
	final static String OE_REG_INTERNAL = "OE_REG_INTERNAL";
	final static String EXTEND_OE_DISABLE_INTERNAL = "EXTEND_OE_DISABLE_INTERNAL";
	/**
	 * Holds the same widths in the same order as the array below. The first and last entries have
	 * no delimiter on both sides, so a search for "|1|" or "|256|" misses them; getWidthAltValues
	 * then finds them in the array and returns the default list anyway.
	 */
	final static String WIDTH_DEFAULT_ALT_VALUES = "1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|18|20|24|28|32|48|64|96|128|192|256";
	/**
	 * Must stay ascending, because getWidthAltValues places a custom width by comparing adjacent
	 * entries.
	 */
	final static Integer [] WIDTH_DEFAULT_ALT_VALUES_INTS = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,18,20,24,28,32,48,64,96,128,192,256};
	final static String DELIM_CHAR = "|";
	final static String ON_VALUE = "ON";
	final static String OFF_VALUE = "OFF";
	final static String REGISTERED_VALUE = "REGISTERED";
	final static String UNREGISTERED_VALUE = "UNREGISTERED";
}
