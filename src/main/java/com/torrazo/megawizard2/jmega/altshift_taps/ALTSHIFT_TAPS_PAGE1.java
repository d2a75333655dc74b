/*
 * Builds the first ALTSHIFT_TAPS wizard page as a JRPanelGroup from a fixed list of names, with no
 * state of its own.
 */
package com.torrazo.megawizard2.jmega.altshift_taps;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTSHIFT_TAPS wizard ("General"). */
public class ALTSHIFT_TAPS_PAGE1 extends JRPanelGroup {

    public ALTSHIFT_TAPS_PAGE1() {
        // The first eight entries come from ALTSHIFT_TAPS_Constants, so they follow any change
        // there. The last seven are literals, including myLocalLPM_HINT and the lower-case shiftin
        // … taps names.
        super(ALTSHIFT_TAPS_Constants.WIDTH_INTERNAL,
              ALTSHIFT_TAPS_Constants.NUMBER_OF_TAPS_INTERNAL,
              ALTSHIFT_TAPS_Constants.TAP_DISTANCE_INTERNAL,
              ALTSHIFT_TAPS_Constants.AUTO_BLOCK_INTERNAL,
              ALTSHIFT_TAPS_Constants.MLAB_BLOCK_INTERNAL,
              ALTSHIFT_TAPS_Constants.M9K_BLOCK_INTERNAL,
              ALTSHIFT_TAPS_Constants.M20K_BLOCK_INTERNAL,
              ALTSHIFT_TAPS_Constants.M144K_BLOCK_INTERNAL,
              "myLocalLPM_HINT",
              "shiftin",
              "clock",
              "clken",
              "aclr",
              "shiftout",
              "taps");
    }
}
