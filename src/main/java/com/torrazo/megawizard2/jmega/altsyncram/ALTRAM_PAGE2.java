/*
 * Builds the second RAM wizard page as a JRPanelGroup from a fixed list of names passed to the
 * superclass.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTSYNCRAM wizard ("Block Type, Byteena"). */
public class ALTRAM_PAGE2 extends JRPanelGroup {

    public ALTRAM_PAGE2() {
        // Width, byte-enable, read-enable and clock-scheme names come first, then the clock-enable
        // flags. "Clock" is passed with that exact capitalisation, unlike the other entries.
        super("A_WIDTH_INTERNAL",
              "B_WIDTH_INTERNAL",
              "BYTEENA_A_INTERNAL",
              "BYTEENA_B_INTERNAL",
              "BYTE_SIZE_INTERNAL",
              "USE_RDEN_INTERNAL",
              "Clock",
              "SINGLE_CLOCK_INTERNAL",
              "RDWR_CLOCK_INTERNAL",
              "INOUT_CLOCK_INTERNAL",
              "AB_CLOCK_INTERNAL",
              "NO_CLOCK_INTERNAL",
              "CLOCK_ENABLE_INTERNAL",
              "IN_A_CLKEN_INTERNAL",
              "OUT_A_CLKEN_INTERNAL",
              "IN_B_CLKEN_INTERNAL",
              "OUT_B_CLKEN_INTERNAL");
    }
}
