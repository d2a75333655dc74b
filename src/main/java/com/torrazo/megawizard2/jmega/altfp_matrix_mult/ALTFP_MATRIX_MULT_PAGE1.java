/*
 * Declares this ALTFP_MATRIX_MULT page as a JRPanelGroup over six names from
 * ALTFP_MATRIX_MULT_Constants: three precision settings, one of them complex single precision, and
 * three matrix size settings.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTFP_MATRIX_MULT wizard ("General"). */
public class ALTFP_MATRIX_MULT_PAGE1 extends JRPanelGroup {

    public ALTFP_MATRIX_MULT_PAGE1() {
        super(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_COMPLEX_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL);
    }
}
