package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the ALTSYNCRAM wizard. */
public class ALTRAM_PAGE4 extends JRPanelGroup {

    public ALTRAM_PAGE4() {
        super("DATA_B_ACLR_INTERNAL",
              "RDCONTROL_REG_INTERNAL",
              "RDEN_ACLR_INTERNAL",
              "Q_A_ACLR_INTERNAL",
              "WRCONTROL_REG_INTERNAL",
              "WREN_A_ACLR_INTERNAL",
              "WREN_B_ACLR_INTERNAL",
              "Q_B_REG_INTERNAL",
              "ADDR_A_REG_INTERNAL",
              "ADDR_A_ACLR_INTERNAL",
              "ADDR_B_REG_INTERNAL",
              "ADDR_B_ACLR_INTERNAL",
              "Q_B_ACLR_INTERNAL",
              "BYTEENA_A_ACLR_INTERNAL");
    }
}
