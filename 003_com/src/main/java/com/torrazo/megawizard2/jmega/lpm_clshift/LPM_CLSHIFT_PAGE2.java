package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the LPM_CLSHIFT wizard. */
public class LPM_CLSHIFT_PAGE2 extends JRPanelGroup {

    public LPM_CLSHIFT_PAGE2() {
        super(LPM_CLSHIFT_Constants.RESTRICT_WIDTH,
              LPM_CLSHIFT_Constants.NOPIPE,
              LPM_CLSHIFT_Constants.YESPIPE,
              LPM_CLSHIFT_Constants.WIDTH_RANGE,
              LPM_CLSHIFT_Constants.LEFT_MODE);
    }
}
