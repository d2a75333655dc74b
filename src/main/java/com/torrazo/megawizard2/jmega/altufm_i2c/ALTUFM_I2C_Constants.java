/*
 * Names shared by this package's wizard code, all as compile-time constants. The *_INTERNAL names
 * are keys of editor properties that the module extension creates on the module. The other strings
 * are literal values written into, or compared against, the exported parameters. The two
 * oscillator pairs tie each display value to the integer stored in OSC_FREQUENCY.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

public interface ALTUFM_I2C_Constants {
	
	/**
	 * Each key's value equals its own name. The module extension looks up boolean, string and
	 * integer properties by these exact keys, so renaming a value cuts the link to properties
	 * already created under the old key.
	 */
	public final static String READ_WRITE_INTERNAL= "READ_WRITE_INTERNAL";
	public final static String READ_ONLY_INTERNAL = "READ_ONLY_INTERNAL";
	public final static String FIXED_DEVICE_ADD_INTERNAL = "FIXED_DEVICE_ADD_INTERNAL";
	public final static String OSC_INTERNAL = "OSC_INTERNAL";
	public final static String SINGLE_BYTE_INTERNAL = "SINGLE_BYTE_INTERNAL";
	public final static String PAGE_WRITE_INTERNAL = "PAGE_WRITE_INTERNAL";
	public final static String DEV_ADD_111_INTERNAL = "DEV_ADD_111_INTERNAL";
	public final static String MEM_ADD_INTERNAL = "MEM_ADD_INTERNAL";
	public final static String A2_ERASE_INTERNAL = "A2_ERASE_INTERNAL";
	public final static String NO_ERASE_INTERNAL = "NO_ERASE_INTERNAL";
	public final static String MEM_ADD_ERASE0_INTERNAL = "MEM_ADD_ERASE0_INTERNAL";
	/**
	 * These seven-digit binary defaults replace an erase address that is empty or UNUSED. On
	 * export, validation pads or prunes them to 6 to 9 digits. For example, with a width of 6,
	 * "1000000" becomes "000000".
	 */
	public final static String MEM_ADD_ERASE0_DEFAULT = "0000000";
	public final static String MEM_ADD_ERASE1_INTERNAL = "MEM_ADD_ERASE1_INTERNAL";
	public final static String MEM_ADD_ERASE1_DEFAULT = "1000000";
	public final static String BLANK_MEMORY_INTERNAL = "BLANK_MEMORY_INTERNAL";
	public final static String INIT_MEMORY_INTERNAL = "INIT_MEMORY_INTERNAL";
	public final static String INIT_FILE_INTERNAL = "INIT_FILE_INTERNAL";
	public final static String OSC_FREQUENCY_INTERNAL = "OSC_FREQUENCY_INTERNAL";
	public final static String ERASE_TIME_INTERNAL = "ERASE_TIME_INTERNAL";
	public final static String PROGRAM_TIME_INTERNAL = "PROGRAM_TIME_INTERNAL";
	
	/**
	 * These values are written into ACCESS_MODE and ERASE_METHOD and are compared
	 * case-insensitively when read back. Any access mode other than READ_WRITE is treated as
	 * read-only.
	 */
	public final static String READ_WRITE_STRING = "READ_WRITE";
	public final static String READ_ONLY_STRING = "READ_ONLY";
	public final static String SINGLE_BYTE_STRING = "SINGLE_BYTE";
	/**
	 * Validation compares WRITE_MODE against "PAGE", ignoring case, to detect page-write mode.
	 */
	public final static String PAGE_WRITE_STRING = "PAGE";
	
	
	public final static String MEM_ADD_STRING = "MEM_ADD";
	public final static String DEV_ADD_111_STRING = "DEV_ADD_111";
	public final static String A2_ERASE_STRING = "A2_ERASE";
	public final static String NO_ERASE_STRING = "NO_ERASE";
	
	/**
	 * Validation matches MEMORY_SIZE against these values to decide which of the A0 and A1 ports
	 * are used and how wide the erase addresses are.
	 */
	public final static String MEM_SIZE_8K_STRING = "8K";
	public final static String MEM_SIZE_4K_STRING = "4K";
	public final static String MEM_SIZE_2K_STRING = "2K";
	public final static String MEM_SIZE_1K_STRING = "1K";
	
	public final static String FULL_STRING = "FULL";
	public final static String UPPER_HALF_STRING = "UPPER_HALF";
	
	/**
	 * The module extension maps the integer 180000 to "5.56". Any other integer in OSC_FREQUENCY
	 * maps to "3.33", and validation writes back 180000 or 300000 respectively.
	 */
	public final static String FIVE_FIVE_SIX_MHZ = "5.56";
	public final static int OSC_FREQ_FIVE_FIVE_SIX_NS = 180000;
	
	public final static String THREE_THREE_THREE_MHZ = "3.33";
	public final static int OSC_FREQ_THREE_THREE_THREE_NS = 300000;
	
	/**
	 * This array is offered as the alternative values of the OSC_FREQUENCY_INTERNAL property.
	 */
	public final static String[] OSC_FREQUENCY_ALT_VALUES =
		{FIVE_FIVE_SIX_MHZ, THREE_THREE_THREE_MHZ};


	
	//General constants
	public final static String USED_STRING = "USED";
	/**
	 * UNUSED is written into parameters that do not apply to the current configuration. On
	 * retrieval it is treated like an empty value.
	 */
	public final static String UNUSED_STRING = "UNUSED";
	public final static String MHZ_STRING = "MHz";
	public final static String NS_STRING = "ns";
	/**
	 * The key of a serializable string property holding "ON" or "OFF". It carries the
	 * oscillator-port choice between sessions.
	 */
	public final static String OSC_PORT = "OSC_PORT";
}
