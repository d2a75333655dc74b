/*
 * Declares this ALTFP_INV page as a JRPanelGroup over nine lower-case names, with clock, data and
 * result listed among nan, zero, division_by_zero and underflow.
 */
package com.torrazo.megawizard2.jmega.altfp_inv;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_INV wizard ("Optional Input/Exception Ports"). */
public class ALTFP_INV_PAGE2 extends JRPanelGroup {

    public ALTFP_INV_PAGE2() {
        super("aclr",
              "clk_en",
              "nan",
              "clock",
              "data",
              "result",
              "zero",
              "division_by_zero",
              "underflow");
    }
}
