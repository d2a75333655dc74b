package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTSYNCRAM wizard. */
public class ALTRAM_PAGE2 extends JRPanelGroup {

    public ALTRAM_PAGE2() {
        super("MEM_IN_BITS",
              "WIDTH_OR_BITS_INTERNAL",
              "SIZE_INTERNAL",
              "DIFF_WIDTHS_INTERNAL",
              "A_WIDTH_INTERNAL",
              "B_WIDTH_INTERNAL",
              "BYTEENA_A_INTERNAL",
              "BYTEENA_B_INTERNAL",
              "BYTE_SIZE_INTERNAL",
              "USE_RDEN_INTERNAL",
              "Clock",
              "SINGLE_CLOCK_INTERNAL",
              "RDWR_CLOCK_INTERNAL",
              "INOUT_CLOCK_INTERNAL");
    }
}
