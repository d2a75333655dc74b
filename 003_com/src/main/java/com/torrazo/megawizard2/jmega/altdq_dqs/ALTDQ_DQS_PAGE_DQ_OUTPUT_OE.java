package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 5 of the ALTDQ_DQS wizard. */
public class ALTDQ_DQS_PAGE_DQ_OUTPUT_OE extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_DQ_OUTPUT_OE() {
        super("USE_DQS_OE_DELAY_CHAIN1_INTERNAL",
              "USE_DQS_OE_DELAY_CHAIN2_INTERNAL",
              "DQS_OE_REG_MODE_NONE_INTERNAL",
              "DQS_OE_REG_MODE_FF_INTERNAL",
              "DQS_OE_REG_MODE_DDIO_INTERNAL",
              "DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL");
    }
}
