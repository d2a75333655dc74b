/*
 * Defines page 5 of the receiver wizard as a JRPanelGroup whose constructor passes 19 fixed names
 * to the superclass.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 5 of the ALTLVDS_RX wizard ("DPA settings 3"). */
public class ALTLVDS_RX_PAGE5 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE5() {
        // Ext_PLL differs from the EXT_PLL_MODE string that using_external_pll reads, and
        // m_use_clock_resc and Use_Clock_Resc are two distinct strings.
        super("m_use_clock_resc",
              "pCNX_OUTCLK_ALIGN",
              "pOUTCLOCK_PHASE_SHIFT",
              "Ext_PLL",
              "Num_Channel",
              "Deser_Factor",
              "Le_Serdes",
              "Reg_InOut",
              "PLL_Freq",
              "PLL_Period",
              "Clock_Mode",
              "Data_rate",
              "pINCLOCK_PHASE_SHIFT",
              "PLL_Enable",
              "Use_Common_Rx_Tx_Plls",
              "Clock_Choices",
              "Outclock_Divide_By",
              "Use_Tx_Out_Phase",
              "Use_Clock_Resc");
    }
}
