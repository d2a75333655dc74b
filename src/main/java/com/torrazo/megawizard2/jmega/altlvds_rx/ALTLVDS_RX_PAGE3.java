/*
 * Defines page 3 of the receiver wizard as a JRPanelGroup that hands 18 fixed names to its
 * superclass and adds nothing else.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTLVDS_RX wizard ("DPA settings 1"). */
public class ALTLVDS_RX_PAGE3 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE3() {
        // EXT_PLL_MODE is the boolean that ALTLVDS_UTILITIES.using_external_pll reads; when it is
        // true, include_STX_TX_PAGE2 returns false and include_ARM_RX_PAGE3B can return true.
        super("m_use_bitslip_reset",
              "m_use_coreclock",
              "RXIN_PHASE_COMBO",
              "m_dpa_init_phase_combo",
              "Enable_DPA_Mode",
              "Use_Lock",
              "Enable_FIFO_DPA_Channels",
              "Use_Rawperror",
              "Dpll_Lock_Window",
              "Dpll_Lock_Count",
              "RX_DATA_RESET_MODE",
              "Bitslip",
              "Use_Cda_Reset",
              "Use_Data_Align",
              "CLK_FREQ_MODE",
              "CLK_PRD_MODE",
              "EXT_PLL_MODE",
              "USE_RX_PLL_ENABLE_MODE");
    }
}
