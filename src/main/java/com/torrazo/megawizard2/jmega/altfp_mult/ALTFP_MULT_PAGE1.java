/*
 * Declares this ALTFP_MULT page as a JRPanelGroup over eight names from ALTFP_MULT_Constants.
 */
package com.torrazo.megawizard2.jmega.altfp_mult;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTFP_MULT wizard ("General"). */
public class ALTFP_MULT_PAGE1 extends JRPanelGroup {

    public ALTFP_MULT_PAGE1() {
        // FPM_FORMAT_PRIVATE_ID comes first, ahead of the three precision names, the data,
        // exponent and mantissa widths, and the dedicated multiplier setting.
        super(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID,
              ALTFP_MULT_Constants.SINGLE_PRECISION_INTERNAL,
              ALTFP_MULT_Constants.DOUBLE_PRECISION_INTERNAL,
              ALTFP_MULT_Constants.SINGLE_EXTENDED_PRECISION_INTERNAL,
              ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL,
              ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL,
              ALTFP_MULT_Constants.WIDTH_MAN_INTERNAL,
              ALTFP_MULT_Constants.DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL);
    }
}
