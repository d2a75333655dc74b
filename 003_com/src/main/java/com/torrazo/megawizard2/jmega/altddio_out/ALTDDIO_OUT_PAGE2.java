package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDDIO_OUT wizard. */
public class ALTDDIO_OUT_PAGE2 extends JRPanelGroup {

    public ALTDDIO_OUT_PAGE2() {
        super(ALTDDIO_OUT_Constants.SCLR_INTERNAL,
              ALTDDIO_OUT_Constants.SSET_INTERNAL,
              ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL,
              ALTDDIO_OUT_Constants.INVERT_OUTPUT_INTERNAL,
              ALTDDIO_OUT_Constants.OE_REG_INTERNAL,
              ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL);
    }
}
