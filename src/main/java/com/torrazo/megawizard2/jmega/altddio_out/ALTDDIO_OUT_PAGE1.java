/*
 * Declares the ALTDDIO_OUT parameter page as a JRPanelGroup over eleven names from
 * ALTDDIO_OUT_Constants, so the actual strings live in that class.
 */
package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTDDIO_OUT wizard ("General"). */
public class ALTDDIO_OUT_PAGE1 extends JRPanelGroup {

    public ALTDDIO_OUT_PAGE1() {
        // The family checks for sclr/sset and inverted output in ALTDDIO_OUT_PORTS_PARAMS_API also
        // serve the bidirectional wizard, through delegation.
        super(ALTDDIO_OUT_Constants.WIDTH_INTERNAL,
              ALTDDIO_OUT_Constants.ACLR_INTERNAL,
              ALTDDIO_OUT_Constants.ASET_INTERNAL,
              ALTDDIO_OUT_Constants.NO_ASYNC_INTERNAL,
              ALTDDIO_OUT_Constants.POWER_UP_HIGH_INTERNAL,
              ALTDDIO_OUT_Constants.SCLR_INTERNAL,
              ALTDDIO_OUT_Constants.SSET_INTERNAL,
              ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL,
              ALTDDIO_OUT_Constants.INVERT_OUTPUT_INTERNAL,
              ALTDDIO_OUT_Constants.OE_REG_INTERNAL,
              ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL);
    }
}
