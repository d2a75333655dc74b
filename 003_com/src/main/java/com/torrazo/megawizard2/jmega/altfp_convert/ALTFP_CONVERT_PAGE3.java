package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTFP_CONVERT wizard. */
public class ALTFP_CONVERT_PAGE3 extends JRPanelGroup {

    public ALTFP_CONVERT_PAGE3() {
        super("OFP_EXTENDED_MODE",
              "IFP_DATA_WIDTH",
              "OFP_RESULT_WIDTH",
              "WIDTH_FRACTIONAL_INTERNAL");
    }
}
