package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the LPM_CLSHIFT wizard. */
public class LPM_CLSHIFT_PAGE3 extends JRPanelGroup {

    public LPM_CLSHIFT_PAGE3() {
        super(LPM_CLSHIFT_Constants.RIGHT_MODE,
              LPM_CLSHIFT_Constants.DIRECTION_MODE,
              LPM_CLSHIFT_Constants.LATENCY_CYCLE,
              LPM_CLSHIFT_Constants.WIDTH_SHIFT_RANGE,
              LPM_CLSHIFT_Constants.DIR_PRIVATE);
    }
}
