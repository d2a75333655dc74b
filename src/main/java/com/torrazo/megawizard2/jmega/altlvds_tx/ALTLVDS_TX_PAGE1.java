/*
 * Builds the first ALTLVDS_TX wizard page as a JRPanelGroup from a fixed list of names passed to
 * the superclass; the class has no state or methods of its own.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTLVDS_TX wizard ("General"). */
public class ALTLVDS_TX_PAGE1 extends JRPanelGroup {

    public ALTLVDS_TX_PAGE1() {
        // The entries mix *_MODE flags, *_COMBO choices and CNX_ names. They are string literals,
        // so if a property is renamed elsewhere the compiler does not catch it here.
        super("CLK_FREQ_MODE",
              "CLK_PRD_MODE",
              "EXT_PLL_MODE",
              "USE_TX_PLL_ENABLE_MODE",
              "USE_PLL_RESET_MODE",
              "CNX_PLL_ARESET",
              "CLOCK_PIN_MODE",
              "CV_USES_SIDE_BANK",
              "USE_TX_OUTCLOCK_MODE",
              "USE_TX_LOCKED_MODE",
              "USE_TX_CORECLOCK_MODE",
              "CNX_TX_LOCKED",
              "CNX_TX_CORECLOCK",
              "CNX_TX_OUTCLOCK",
              "DIVIDE_FACTOR_COMBO",
              "OUT_DATA_RATE",
              "CLK_FREQ_COMBO",
              "CLK_PRD_COMBO",
              "INCLK_PHASE_COMBO",
              "OUTCLK_PHASE_COMBO",
              "NUM_CHAN_COMBO",
              "DES_FACTOR_COMBO",
              "USE_LE_MODE",
              "TXIN_CLK_COMBO",
              "ALIGN_CLK_MODE");
    }
}
