/*
 * Defines page 2 of the receiver wizard as a JRPanelGroup whose only behaviour is its constructor
 * passing 18 fixed names to the superclass.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTLVDS_RX wizard ("Frequency/PLL settings"). */
public class ALTLVDS_RX_PAGE2 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE2() {
        // The list is mostly m_-prefixed names, with ALIGN_PULSE_COMBO in thirteenth place; none
        // of these strings is read by ALTLVDS_UTILITIES.
        super("m_reset_fifo_button",
              "m_no_reset_fifo_button",
              "m_lose_lock_one_change_button",
              "m_lose_lock_two_changes_button",
              "m_use_pll_calibration",
              "m_use_pll_recalibrate",
              "m_data_rate_read_pg3b",
              "m_normal_pll_mode",
              "m_use_rawperror",
              "m_dpa_lock_cnt",
              "m_dpa_lock_win",
              "m_enable_fifo",
              "ALIGN_PULSE_COMBO",
              "m_register_data_align",
              "m_ram_button",
              "m_mux_button",
              "m_le_button",
              "m_use_bitslip_chl");
    }
}
