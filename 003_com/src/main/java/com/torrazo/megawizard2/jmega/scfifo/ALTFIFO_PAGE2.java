package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the SCFIFO wizard. */
public class ALTFIFO_PAGE2 extends JRPanelGroup {

    public ALTFIFO_PAGE2() {
        super("ALMOST_EMPTY_INTERNAL",
              "ALMOST_EMPTY_VALUE_INTERNAL",
              "ALMOST_FULL_INTERNAL",
              "ALMOST_FULL_VALUE_INTERNAL",
              "LPM_NUMWORDS_INTERNAL",
              "SHOW_AHEAD_MODE_INTERNAL",
              "NORMAL_MODE_INTERNAL",
              "LPM_WIDTH_INTERNAL",
              "LPM_WIDTHU_INTERNAL",
              "OPTIMIZE_FOR_SPEED_INTERNAL",
              "OVERFLOW_CHECKING_INTERNAL");
    }
}
