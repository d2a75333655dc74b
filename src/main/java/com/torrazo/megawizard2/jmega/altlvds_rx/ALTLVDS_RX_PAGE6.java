/*
 * Defines page 6 of the receiver wizard as a JRPanelGroup that only passes 34 fixed lower-case
 * names, prefixed pll_, dpa_pll_ or rx_, to its superclass constructor.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 6 of the ALTLVDS_RX wizard ("Receiver settings"). */
public class ALTLVDS_RX_PAGE6 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE6() {
        // The rx_ names from rx_cda_max to rx_syncclock run in alphabetical order; rx_data_reset
        // and rx_dpaclock follow them at the end, so sorting the list would change the argument
        // order the superclass receives.
        super("pll_areset",
              "dpa_pll_cal_busy",
              "dpa_pll_recal",
              "pll_phasecounterselect",
              "pll_phasedone",
              "pll_phasestep",
              "pll_phaseupdown",
              "pll_scanclk",
              "rx_cda_max",
              "rx_cda_reset",
              "rx_channel_data_align",
              "rx_coreclk",
              "rx_data_align",
              "rx_data_align_reset",
              "rx_deskew",
              "rx_divfwdclk",
              "rx_dpa_lock_reset",
              "rx_dpa_locked",
              "rx_dpll_enable",
              "rx_dpll_hold",
              "rx_dpll_reset",
              "rx_enable",
              "rx_fifo_reset",
              "rx_in",
              "rx_inclock",
              "rx_locked",
              "rx_out",
              "rx_outclock",
              "rx_pll_enable",
              "rx_readclock",
              "rx_reset",
              "rx_syncclock",
              "rx_data_reset",
              "rx_dpaclock");
    }
}
