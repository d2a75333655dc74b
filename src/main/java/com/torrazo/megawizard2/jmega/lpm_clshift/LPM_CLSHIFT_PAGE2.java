/*
 * Groups seven ids from LPM_CLSHIFT_Constants on the shifter wizard's second page, covering width
 * range, shift modes, latency and DIR_PRIVATE.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the LPM_CLSHIFT wizard ("General2"). */
public class LPM_CLSHIFT_PAGE2 extends JRPanelGroup {

    public LPM_CLSHIFT_PAGE2() {
        super(LPM_CLSHIFT_Constants.WIDTH_RANGE,
              LPM_CLSHIFT_Constants.LEFT_MODE,
              LPM_CLSHIFT_Constants.RIGHT_MODE,
              LPM_CLSHIFT_Constants.DIRECTION_MODE,
              LPM_CLSHIFT_Constants.LATENCY_CYCLE,
              LPM_CLSHIFT_Constants.WIDTH_SHIFT_RANGE,
              LPM_CLSHIFT_Constants.DIR_PRIVATE);
    }
}
