package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_MATRIX_MULT wizard. */
public class ALTFP_MATRIX_MULT_PAGE2 extends JRPanelGroup {

    public ALTFP_MATRIX_MULT_PAGE2() {
        super(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL,
              ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL);
    }
}
