/*
 * Builds the third ALTLVDS_TX wizard page as a JRPanelGroup from a fixed list of names.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTLVDS_TX wizard ("Transmitter settings"). */
public class ALTLVDS_TX_PAGE3 extends JRPanelGroup {

    public ALTLVDS_TX_PAGE3() {
        // Twelve lower-case names, passed to the superclass in this order.
        super("pll_areset",
              "sync_inclock",
              "tx_coreclock",
              "tx_enable",
              "tx_in",
              "tx_inclock",
              "tx_locked",
              "tx_out",
              "tx_outclock",
              "tx_pll_enable",
              "tx_syncclock",
              "tx_data_reset");
    }
}
