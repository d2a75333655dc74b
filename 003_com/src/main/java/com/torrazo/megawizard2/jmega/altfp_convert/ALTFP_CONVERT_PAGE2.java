package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTFP_CONVERT wizard. */
public class ALTFP_CONVERT_PAGE2 extends JRPanelGroup {

    public ALTFP_CONVERT_PAGE2() {
        super("IFP64_MODE",
              "IFP_EXTENDED_MODE",
              "OFP32_MODE",
              "OFP64_MODE");
    }
}
