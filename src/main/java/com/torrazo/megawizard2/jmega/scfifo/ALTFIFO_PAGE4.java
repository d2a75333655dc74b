/*
 * Groups ten port names of the dual-clock FIFO: sclr, usedw and the rd- and wr-side clocks, flags
 * and used-word counts.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the SCFIFO wizard ("DCFIFO Ports"). */
public class ALTFIFO_PAGE4 extends JRPanelGroup {

    public ALTFIFO_PAGE4() {
        super("sclr",
              "usedw",
              "rdclk",
              "rdempty",
              "rdfull",
              "rdusedw",
              "wrclk",
              "wrempty",
              "wrfull",
              "wrusedw");
    }
}
