/*
 * Declares this ALTFP_CONVERT page as a JRPanelGroup over the three OFP mode names and three width
 * names, all plain literals.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_CONVERT wizard ("Floating point"). */
public class ALTFP_CONVERT_PAGE2 extends JRPanelGroup {

    public ALTFP_CONVERT_PAGE2() {
        super("OFP32_MODE",
              "OFP64_MODE",
              "OFP_EXTENDED_MODE",
              "IFP_DATA_WIDTH",
              "OFP_RESULT_WIDTH",
              "WIDTH_FRACTIONAL_INTERNAL");
    }
}
