package com.torrazo.megawizard2.jmega.altfp_inv;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_INV wizard. */
public class ALTFP_INV_PAGE2 extends JRPanelGroup {

    public ALTFP_INV_PAGE2() {
        super(ALTFP_INV_Constants.FP_RESULT_WIDTH,
              ALTFP_INV_Constants.OF_CHKBOX,
              ALTFP_INV_Constants.WIDTH_EXP_INTERNAL);
    }
}
