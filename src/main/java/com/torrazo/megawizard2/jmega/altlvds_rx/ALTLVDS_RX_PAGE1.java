/*
 * Defines page 1 of the receiver wizard as a JRPanelGroup that only passes 18 fixed names to its
 * superclass constructor.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTLVDS_RX wizard ("General"). */
public class ALTLVDS_RX_PAGE1 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE1() {
        // USE_DPA_MODE is also read by ALTLVDS_UTILITIES as a boolean property; absent or null
        // counts as false, which keeps include_ARM_RX_PAGE3A false.
        super("USE_DPA_MODE",
              "USE_RX_LOCKED_MODE",
              "REG_OUTPUTS_MODE",
              "BASIC_REG_INOUT_MODE",
              "RX_DATA_ALIGN_MODE",
              "RX_CDA_RESET_MODE",
              "RX_CDA_MAX_MODE",
              "ALIGN_RISE_MODE",
              "m_use_dpll_enable_gui",
              "m_use_dpll_hold",
              "m_use_divfwdclk",
              "m_use_fifo_reset",
              "m_ppm_drift",
              "m_use_dpll_reset",
              "m_use_dpa_locked",
              "m_use_dpa_lock_reset",
              "m_ena_dpa_init_phase",
              "m_dpa_align_to_rising_edge");
    }
}
