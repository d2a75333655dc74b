/*
 * Declares this ALTFP_INV page as a JRPanelGroup over six names from ALTFP_INV_Constants: three FP
 * mode names, the result width, OF_CHKBOX and the exponent width.
 */
package com.torrazo.megawizard2.jmega.altfp_inv;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTFP_INV wizard ("General"). */
public class ALTFP_INV_PAGE1 extends JRPanelGroup {

    public ALTFP_INV_PAGE1() {
        super(ALTFP_INV_Constants.FP32_MODE,
              ALTFP_INV_Constants.FP64_MODE,
              ALTFP_INV_Constants.FP_EXTENDED_MODE,
              ALTFP_INV_Constants.FP_RESULT_WIDTH,
              ALTFP_INV_Constants.OF_CHKBOX,
              ALTFP_INV_Constants.WIDTH_EXP_INTERNAL);
    }
}
