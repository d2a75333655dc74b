/*
 * Defines page 4 of the receiver wizard as a JRPanelGroup built from 18 fixed names passed to its
 * superclass.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the ALTLVDS_RX wizard ("DPA settings 2"). */
public class ALTLVDS_RX_PAGE4 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE4() {
        // ALTLVDS_UTILITIES reads DES_FACTOR_COMBO as an integer (missing gives 0; only 1 or 2 are
        // basic factors) and USE_LE_MODE as the LE-mode flag.
        super("USE_PLL_RESET_MODE",
              "Use_Pll_Areset",
              "CLOCK_PIN_MODE",
              "CV_USES_SIDE_BANK",
              "DIVIDE_FACTOR_COMBO",
              "m_data_rate_read_pg2",
              "CLK_FREQ_COMBO",
              "CLK_PRD_COMBO",
              "INCLK_PHASE_COMBO",
              "NUM_CHAN_COMBO",
              "DES_FACTOR_COMBO",
              "USE_LE_MODE",
              "TXIN_CLK_COMBO",
              "ALIGN_CLK_MODE",
              "RESET_LOSS_MODE",
              "SHARE_PLL_MODE",
              "OUTCLK_DUTY_COMBO",
              "SET_TX_PHASE_MODE");
    }
}
