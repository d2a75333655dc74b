/*
 * Names the string keys under which the ALTDLL wizard stores its private module properties, plus
 * the frequency unit labels; the module extension and the GUI import them statically so both read
 * and write the same entries.
 */
package com.torrazo.megawizard2.jmega.altdll;

public interface ALTDLL_Constants
{
	final public static String SET_STATICALLY_OFFSET_A_MODE = "SET_STATICALLY_OFFSET_A_MODE";
	final public static String SET_DYNAMICALLY_OFFSET_A_MODE = "SET_DYNAMICALLY_OFFSET_A_MODE";
	final public static String SET_STATICALLY_OFFSET_B_MODE = "SET_STATICALLY_OFFSET_B_MODE";
	final public static String SET_DYNAMICALLY_OFFSET_B_MODE = "SET_DYNAMICALLY_OFFSET_B_MODE";

	/**
	 * The INTERNAL keys hold boolean pairs that mark each offset control as static or dynamic, and
	 * the module extension always sets the two keys of a pair to opposite values.
	 */
	final public static String SET_STATICALLY_OFFSET_A_MODE_INTERNAL = "SET_STATICALLY_OFFSET_A_MODE_INTERNAL";
	final public static String SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL = "SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL";
	final public static String SET_STATICALLY_OFFSET_B_MODE_INTERNAL = "SET_STATICALLY_OFFSET_B_MODE_INTERNAL";
	final public static String SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL = "SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL";
	
	final public static String INPUT_FREQUENCY_PRIVATE_ID = "INPUT_FREQUENCY_PRIVATE_ID";
	final public static String JITTER_REDUCTION_MODE_ID = "JITTER_REDUCTION_MODE_ID";
	final public static String USE_DLL_CTRL_A_OFFSET_ID = "USE_DLL_CTRL_A_OFFSET_ID";
	final public static String USE_DLL_CTRL_B_OFFSET_ID = "USE_DLL_CTRL_B_OFFSET_ID";
	
	final public static String DLL_CTRL_A_OFFSET_ID = "DLL_CTRL_A_OFFSET_ID";
	final public static String DLL_CTRL_B_OFFSET_ID = "DLL_CTRL_B_OFFSET_ID";
	
	final public static String FREQUENCY_UNIT_MODE = "FREQUENCY_UNIT_MODE";
	
	/**
	 * These three labels are the choices for FREQUENCY_UNIT_MODE and decide how validation
	 * converts the entered value to picoseconds.
	 */
	final public static String MHZ_UNIT_LABEL = "MHz";
	final public static String PS_UNIT_LABEL = "ps";
	final public static String NS_UNIT_LABEL = "ns";
}
