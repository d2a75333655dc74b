/*
 * Declares the ALTDDIO_BIDIR port page as a JRPanelGroup over seventeen lower-case names.
 */
package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDDIO_BIDIR wizard ("Ports"). */
public class ALTDDIO_BIDIR_PAGE2 extends JRPanelGroup {

    public ALTDDIO_BIDIR_PAGE2() {
        // dqsundelayedout, oe_out, sclr and sset have family checks in
        // ALTDDIO_BIDIR_PORTS_PARAMS_API, and all but the first delegate to ALTDDIO_OUT.
        super("aclr",
              "aset",
              "combout",
              "datain_h",
              "datain_l",
              "dataout_h",
              "dataout_l",
              "dqsundelayedout",
              "inclock",
              "inclocken",
              "oe",
              "oe_out",
              "outclock",
              "outclocken",
              "padio",
              "sclr",
              "sset");
    }
}
