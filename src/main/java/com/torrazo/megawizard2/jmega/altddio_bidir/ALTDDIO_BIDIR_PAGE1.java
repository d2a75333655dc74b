/*
 * Declares the ALTDDIO_BIDIR parameter page as a JRPanelGroup over fourteen literal parameter
 * names.
 */
package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTDDIO_BIDIR wizard ("General"). */
public class ALTDDIO_BIDIR_PAGE1 extends JRPanelGroup {

    public ALTDDIO_BIDIR_PAGE1() {
        // ALTDDIO_BIDIR_PORTS_PARAMS_API.isImplementInputInLC reads
        // IMPLEMENT_INPUT_IN_LCELL_INTERNAL as a boolean, but it treats Cyclone and Cyclone II as
        // true whatever that value is.
        super("WIDTH_INTERNAL",
              "ACLR_INTERNAL",
              "ASET_INTERNAL",
              "NO_ASYNC_INTERNAL",
              "POWER_UP_HIGH_INTERNAL",
              "SCLR_INTERNAL",
              "SSET_INTERNAL",
              "NO_SSYNC_INTERNAL",
              "CLKEN_INTERNAL",
              "INVERT_OUTPUT_INTERNAL",
              "OE_REG_INTERNAL",
              "EXTEND_OE_DISABLE_INTERNAL",
              "DATAOUT_H_L_INTERNAL",
              "IMPLEMENT_INPUT_IN_LCELL_INTERNAL");
    }
}
