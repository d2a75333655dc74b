/*
 * Declares this ALTFP_CONVERT page as a JRPanelGroup over six literal mode names: three INT modes
 * and three IFP modes.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTFP_CONVERT wizard ("Operation/Integer"). */
public class ALTFP_CONVERT_PAGE1 extends JRPanelGroup {

    public ALTFP_CONVERT_PAGE1() {
        super("INT32_MODE",
              "INT64_MODE",
              "INT_CUSTOM_MODE",
              "IFP32_MODE",
              "IFP64_MODE",
              "IFP_EXTENDED_MODE");
    }
}
