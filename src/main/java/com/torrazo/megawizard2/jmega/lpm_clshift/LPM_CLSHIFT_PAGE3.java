/*
 * Groups the shifter's nine signal names on the third page, from aclr and clock through data,
 * result, distance and direction.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the LPM_CLSHIFT wizard ("Pipeline"). */
public class LPM_CLSHIFT_PAGE3 extends JRPanelGroup {

    public LPM_CLSHIFT_PAGE3() {
        super("aclr",
              "clken",
              "clock",
              "data",
              "result",
              "underflow",
              "overflow",
              "distance",
              "direction");
    }
}
