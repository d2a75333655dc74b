/*
 * Declares the ALTFP_MATRIX_INV page as a JRPanelGroup over five names from
 * ALTFP_MATRIX_INV_Constants followed by nine lower-case names, so one page lists both settings
 * and ports.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_inv;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTFP_MATRIX_INV wizard ("General"). */
public class ALTFP_MATRIX_INV_PAGE1 extends JRPanelGroup {

    public ALTFP_MATRIX_INV_PAGE1() {
        // The three precision names come first, then DIMENSION and BLOCKS.
        super(ALTFP_MATRIX_INV_Constants.SINGLE_PRECISION_INTERNAL,
              ALTFP_MATRIX_INV_Constants.DOUBLE_PRECISION_INTERNAL,
              ALTFP_MATRIX_INV_Constants.SINGLE_EXTENDED_PRECISION_INTERNAL,
              ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL,
              ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL,
              "busy",
              "datain",
              "dataout",
              "done",
              "enable",
              "load",
              "outvalid",
              "reset",
              "sysclk");
    }
}
