/*
 * Groups eighteen private-property names given as literals. DCFIFO_INTERNAL, DIFF_WIDTHS_INTERNAL,
 * DCFIFO_ACLR_INTERNAL, ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL, ALMOST_EMPTY_INTERNAL and
 * ALMOST_FULL_INTERNAL are also looked up by the same strings in ALTFIFO_PORTS_PARAMS_API, so a
 * rename must change both places.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the SCFIFO wizard ("FIFO 1"). */
public class ALTFIFO_PAGE1 extends JRPanelGroup {

    public ALTFIFO_PAGE1() {
        super("SCFIFO_INTERNAL",
              "DCFIFO_INTERNAL",
              "DIFF_WIDTHS_INTERNAL",
              "SIZE_INTERNAL",
              "SCFIFO_ACLR_INTERNAL",
              "DCFIFO_ACLR_INTERNAL",
              "SCLR_INTERNAL",
              "ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL",
              "ADD_RAM_OUTPUT_REGISTER_OFF_INTERNAL",
              "EMPTY_INTERNAL",
              "FULL_INTERNAL",
              "ALMOST_EMPTY_INTERNAL",
              "ALMOST_EMPTY_VALUE_INTERNAL",
              "ALMOST_FULL_INTERNAL",
              "ALMOST_FULL_VALUE_INTERNAL",
              "LPM_NUMWORDS_INTERNAL",
              "SHOW_AHEAD_MODE_INTERNAL",
              "NORMAL_MODE_INTERNAL");
    }
}
