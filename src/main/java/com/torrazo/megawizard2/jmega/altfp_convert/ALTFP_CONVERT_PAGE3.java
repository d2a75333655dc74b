/*
 * Declares this ALTFP_CONVERT page as a JRPanelGroup over eight lower-case names: clock, dataa and
 * result, along with aclr, clk_en, nan, overflow and underflow.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTFP_CONVERT wizard ("Optional ports"). */
public class ALTFP_CONVERT_PAGE3 extends JRPanelGroup {

    public ALTFP_CONVERT_PAGE3() {
        super("aclr",
              "clk_en",
              "nan",
              "overflow",
              "underflow",
              "clock",
              "dataa",
              "result");
    }
}
