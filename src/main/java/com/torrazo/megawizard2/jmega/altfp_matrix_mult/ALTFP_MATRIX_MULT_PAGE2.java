/*
 * Declares this ALTFP_MATRIX_MULT page as a JRPanelGroup over fifteen lower-case names. The real
 * and imaginary loaddata and outdata names come last, after the plain loaddata and outdata.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_MATRIX_MULT wizard ("Optional Ports"). */
public class ALTFP_MATRIX_MULT_PAGE2 extends JRPanelGroup {

    public ALTFP_MATRIX_MULT_PAGE2() {
        super("sysclk",
              "enable",
              "reset",
              "calcmatrix",
              "loadaa",
              "loadbb",
              "loaddata",
              "ready",
              "outdata",
              "outvalid",
              "done",
              "loaddatareal",
              "loaddataimag",
              "outdatareal",
              "outdataimag");
    }
}
