/*
 * Groups the ten port names of the single-clock FIFO, from aclr and data to empty and full.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the SCFIFO wizard ("SCFIFO Ports"). */
public class ALTFIFO_PAGE2 extends JRPanelGroup {

    public ALTFIFO_PAGE2() {
        super("aclr",
              "data",
              "q",
              "rdreq",
              "wrreq",
              "almost_empty",
              "almost_full",
              "clock",
              "empty",
              "full");
    }
}
