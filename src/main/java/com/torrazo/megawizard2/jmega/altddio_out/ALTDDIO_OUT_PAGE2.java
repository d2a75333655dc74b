/*
 * Declares the ALTDDIO_OUT port page as a JRPanelGroup over eleven lower-case names, including
 * oe_out, sclr and sset, which have family checks.
 */
package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDDIO_OUT wizard ("General 2"). */
public class ALTDDIO_OUT_PAGE2 extends JRPanelGroup {

    public ALTDDIO_OUT_PAGE2() {
        super("aclr",
              "aset",
              "datain_h",
              "datain_l",
              "dataout",
              "oe",
              "oe_out",
              "outclock",
              "outclocken",
              "sclr",
              "sset");
    }
}
