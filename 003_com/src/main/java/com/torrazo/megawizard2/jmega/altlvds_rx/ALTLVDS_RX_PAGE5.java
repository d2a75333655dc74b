package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 5 of the ALTLVDS_RX wizard. */
public class ALTLVDS_RX_PAGE5 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE5() {
        super("CLK_FREQ_COMBO",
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
              "SET_TX_PHASE_MODE",
              "m_use_clock_resc",
              "pCNX_OUTCLK_ALIGN",
              "pOUTCLOCK_PHASE_SHIFT");
    }
}
