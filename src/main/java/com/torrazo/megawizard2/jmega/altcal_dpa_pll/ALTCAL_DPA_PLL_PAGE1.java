/*
 * Declares the ALTCAL_DPA_PLL page as a JRPanelGroup over one mode parameter constant and six
 * lower-case names, with no behavior beyond its constructor.
 */
package com.torrazo.megawizard2.jmega.altcal_dpa_pll;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTCAL_DPA_PLL wizard ("General"). */
public class ALTCAL_DPA_PLL_PAGE1 extends JRPanelGroup {

    public ALTCAL_DPA_PLL_PAGE1() {
        super(ALTCAL_DPA_PLL_Constants.CAL_ALL_CHL_MODE,
              "recalibrate",
              "dpa_reset",
              "dpa_fifo_reset",
              "dpa_lock_out",
              "dpa_lock_reset",
              "dpa_locked");
    }
}
