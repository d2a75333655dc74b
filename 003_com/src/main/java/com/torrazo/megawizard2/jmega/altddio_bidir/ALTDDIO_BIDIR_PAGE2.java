package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDDIO_BIDIR wizard. */
public class ALTDDIO_BIDIR_PAGE2 extends JRPanelGroup {

    public ALTDDIO_BIDIR_PAGE2() {
        super("NO_SSYNC_INTERNAL",
              "CLKEN_INTERNAL",
              "INVERT_OUTPUT_INTERNAL",
              "OE_REG_INTERNAL",
              "EXTEND_OE_DISABLE_INTERNAL",
              "DATAOUT_H_L_INTERNAL",
              "IMPLEMENT_INPUT_IN_LCELL_INTERNAL");
    }
}
