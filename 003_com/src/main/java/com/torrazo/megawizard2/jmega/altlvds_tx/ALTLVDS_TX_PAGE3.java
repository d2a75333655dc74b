package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTLVDS_TX wizard. */
public class ALTLVDS_TX_PAGE3 extends JRPanelGroup {

    public ALTLVDS_TX_PAGE3() {
        super("pOUTCLOCK_PHASE_SHIFT",
              "CNX_EXT_PLL",
              "CNX_NUM_CHANNEL",
              "CNX_DESER_FACTOR",
              "CNX_LE_SERDES",
              "CNX_REG_INOUT",
              "CNX_PLL_FREQ",
              "CNX_PLL_PERIOD",
              "CNX_CLOCK_MODE",
              "CNX_DATA_RATE",
              "pINCLOCK_PHASE_SHIFT",
              "CNX_USE_PLL_ENABLE",
              "CNX_COMMON_PLL",
              "CNX_CLOCK_CHOICES",
              "CNX_OUTCLOCK_DIVIDE_BY",
              "CNX_USE_TX_OUT_PHASE",
              "CNX_USE_CLOCK_RESC");
    }
}
