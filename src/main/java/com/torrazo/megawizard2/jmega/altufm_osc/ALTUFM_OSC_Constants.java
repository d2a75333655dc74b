/*
 * Pairs each oscillator frequency label offered to the user with the integer period stored in the
 * OSC_FREQUENCY parameter, and groups the labels into two choice lists: one used for the MAX V
 * family and one for every other family.
 */
package com.torrazo.megawizard2.jmega.altufm_osc;

public interface ALTUFM_OSC_Constants 
{
    public static final String  OSC_FREQUENCY_INTERNAL = "OSC_FREQUENCY_INTERNAL";

    public static final String FIVE_FIVE_SIX_MHZ = "5.56";
    /**
     * Each integer is roughly 1,000,000 divided by its MHz label, for example 1,000,000 / 5.3 ≈
     * 188679.
     */
    public static final int OSC_FREQ_FIVE_FIVE_SIX_NS = 180000;
    public static final String THREE_THREE_THREE_MHZ = "3.33";
    public static final int OSC_FREQ_THREE_THREE_THREE_NS = 300000;
    public static final String[] OSC_FREQUENCY_ALT_VALUES = new String[] {FIVE_FIVE_SIX_MHZ, THREE_THREE_THREE_MHZ};

    public static final String FIVE_THREE_MHZ = "5.3";
    public static final int OSC_FREQ_FIVE_THREE_NS = 188679;
    public static final String THREE_NINE_MHZ = "3.9";
    public static final int OSC_FREQ_THREE_NINE_NS = 256410;
    public static final String[] MAXV_OSC_FREQUENCY_ALT_VALUES = new String[] {FIVE_THREE_MHZ,  THREE_NINE_MHZ};
    public static final String MHZ_STRING = "MHz";
    
}
