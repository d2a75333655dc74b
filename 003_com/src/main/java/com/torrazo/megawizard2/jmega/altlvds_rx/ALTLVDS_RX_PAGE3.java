package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTLVDS_RX wizard. */
public class ALTLVDS_RX_PAGE3 extends JRPanelGroup {

    public ALTLVDS_RX_PAGE3() {
        super("ALIGN_PULSE_COMBO",
              "m_register_data_align",
              "m_ram_button",
              "m_mux_button",
              "m_le_button",
              "m_use_bitslip_chl",
              "m_use_bitslip_reset",
              "m_use_coreclock",
              "RXIN_PHASE_COMBO",
              "m_dpa_init_phase_combo",
              "Enable_DPA_Mode",
              "Use_Lock",
              "Enable_FIFO_DPA_Channels",
              "Use_Rawperror",
              "Dpll_Lock_Window");
    }
}
