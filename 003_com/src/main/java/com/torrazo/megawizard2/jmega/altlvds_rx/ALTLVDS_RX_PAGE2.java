package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTLVDS_RX wizard. */
public class ALTLVDS_RX_PAGE2 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE2() {
        super("m_use_dpa_lock_reset",
              "m_ena_dpa_init_phase",
              "m_dpa_align_to_rising_edge",
              "m_reset_fifo_button",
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
              "m_enable_fifo");
    }
}
