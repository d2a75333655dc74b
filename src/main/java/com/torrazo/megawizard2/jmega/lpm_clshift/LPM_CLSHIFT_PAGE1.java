/*
 * Groups seven ids from LPM_CLSHIFT_Constants on the shifter wizard's first page: three type
 * choices, two width choices and the NOPIPE/YESPIPE pair.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the LPM_CLSHIFT wizard ("General"). */
public class LPM_CLSHIFT_PAGE1 extends JRPanelGroup {

    public LPM_CLSHIFT_PAGE1() {
        super(LPM_CLSHIFT_Constants.LOGICAL_TYPE,
              LPM_CLSHIFT_Constants.ARITHMETIC_TYPE,
              LPM_CLSHIFT_Constants.ROTATE_TYPE,
              LPM_CLSHIFT_Constants.AUTO_WIDTH,
              LPM_CLSHIFT_Constants.RESTRICT_WIDTH,
              LPM_CLSHIFT_Constants.NOPIPE,
              LPM_CLSHIFT_Constants.YESPIPE);
    }
}
