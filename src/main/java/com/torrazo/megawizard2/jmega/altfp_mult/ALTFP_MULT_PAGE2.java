/*
 * Declares this ALTFP_MULT page as a JRPanelGroup over twelve lower-case names: aclr, clk_en,
 * clock, dataa, datab and result, plus the six flags denormal, indefinite, nan, overflow,
 * underflow and zero.
 */
package com.torrazo.megawizard2.jmega.altfp_mult;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_MULT wizard ("Optional Ports"). */
public class ALTFP_MULT_PAGE2 extends JRPanelGroup {

    public ALTFP_MULT_PAGE2() {
        super("aclr",
              "clk_en",
              "clock",
              "dataa",
              "datab",
              "denormal",
              "indefinite",
              "nan",
              "overflow",
              "result",
              "underflow",
              "zero");
    }
}
