/*
 * Builds the second ALTLVDS_TX wizard page as a JRPanelGroup from a fixed list of names passed to
 * the superclass, with no state or behaviour of its own.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTLVDS_TX wizard ("Frequency/PLL settings"). */
public class ALTLVDS_TX_PAGE2 extends JRPanelGroup {

    public ALTLVDS_TX_PAGE2() {
        // Names are passed exactly as written, including the lower-case p prefix on three of them.
        // They are plain literals, so a mismatch with a renamed property is not caught at compile
        // time.
        super("RESET_LOSS_MODE",
              "SHARE_PLL_MODE",
              "REG_TXIN_MODE",
              "OUTCLK_DUTY_COMBO",
              "SET_TX_PHASE_MODE",
              "CORECLK_SRC_COMBO",
              "TX_DATA_RESET_MODE",
              "pCNX_OUTCLK_ALIGN",
              "pOUTCLOCK_PHASE_SHIFT",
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
