package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the ALTLVDS_RX wizard. */
public class ALTLVDS_RX_PAGE4 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE4() {
        super("Dpll_Lock_Count",
              "RX_DATA_RESET_MODE",
              "Bitslip",
              "Use_Cda_Reset",
              "Use_Data_Align",
              "CLK_FREQ_MODE",
              "CLK_PRD_MODE",
              "EXT_PLL_MODE",
              "USE_RX_PLL_ENABLE_MODE",
              "USE_PLL_RESET_MODE",
              "Use_Pll_Areset",
              "CLOCK_PIN_MODE",
              "CV_USES_SIDE_BANK",
              "DIVIDE_FACTOR_COMBO",
              "m_data_rate_read_pg2");
    }
}
