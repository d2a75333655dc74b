package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTLVDS_TX wizard. */
public class ALTLVDS_TX_PAGE2 extends JRPanelGroup {

    public ALTLVDS_TX_PAGE2() {
        super("CLK_FREQ_COMBO",
              "CLK_PRD_COMBO",
              "INCLK_PHASE_COMBO",
              "OUTCLK_PHASE_COMBO",
              "NUM_CHAN_COMBO",
              "DES_FACTOR_COMBO",
              "USE_LE_MODE",
              "TXIN_CLK_COMBO",
              "ALIGN_CLK_MODE",
              "RESET_LOSS_MODE",
              "SHARE_PLL_MODE",
              "REG_TXIN_MODE",
              "OUTCLK_DUTY_COMBO",
              "SET_TX_PHASE_MODE",
              "CORECLK_SRC_COMBO",
              "TX_DATA_RESET_MODE",
              "pCNX_OUTCLK_ALIGN");
    }
}
