/*
 * Shared keys and values for the UFM wizard: the names of the internal properties the module
 * extension registers and looks up, and the pairing of the two oscillator display strings with the
 * integers stored in the OSC_FREQUENCY parameter.
 */
package com.torrazo.megawizard2.jmega.altufm_none;

public interface ALTUFM_NONE_Constants {
   public static final String BLANK_MEMORY_INTERNAL = "BLANK_MEMORY_INTERNAL";
   public static final String INIT_MEMORY_INTERNAL = "INIT_MEMORY_INTERNAL";
   public static final String INIT_FILE_INTERNAL = "INIT_FILE_INTERNAL";
   public static final String OSC_FREQUENCY_INTERNAL = "OSC_FREQUENCY_INTERNAL";
   public static final String ERASE_TIME_INTERNAL = "ERASE_TIME_INTERNAL";
   public static final String PROGRAM_TIME_INTERNAL = "PROGRAM_TIME_INTERNAL";
   public static final String FIVE_FIVE_SIX_MHZ = "5.56";
   public static final int OSC_FREQ_FIVE_FIVE_SIX_NS = 180000;
   public static final String THREE_THREE_THREE_MHZ = "3.33";
   public static final int OSC_FREQ_THREE_THREE_THREE_NS = 300000;
   /**
    * Only these two strings are offered; the module extension turns "5.56" into 180000 and every
    * other string into 300000.
    */
   public static final String[] OSC_FREQUENCY_ALT_VALUES = new String[]{"5.56", "3.33"};
   public static final String UNUSED_STRING = "UNUSED";
   public static final String MHZ_STRING = "MHz";
   public static final String NS_STRING = "ns";
   public static final String PORT_USED_STRING = "PORT_USED";
   public static final String PORT_UNUSED_STRING = "PORT_UNUSED";
}
