package com.torrazo.megawizard2.jmega.altfp_mult;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_MULT wizard. */
public class ALTFP_MULT_PAGE2 extends JRPanelGroup {

    public ALTFP_MULT_PAGE2() {
        super(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL,
              ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL,
              ALTFP_MULT_Constants.WIDTH_MAN_INTERNAL,
              ALTFP_MULT_Constants.DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL);
    }
}
