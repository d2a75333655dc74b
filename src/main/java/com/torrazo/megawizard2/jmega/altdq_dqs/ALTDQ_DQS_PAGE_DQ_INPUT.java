/*
 * Declares this ALTDQ_DQS page as a JRPanelGroup over seven literal names. It ends with
 * DQS_OE_REG_MODE_NONE_INTERNAL, while the FF and DDIO modes of that group are on
 * ALTDQ_DQS_PAGE_DQ_OUTPUT_OE.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 4 of the ALTDQ_DQS wizard ("DQ IN"). */
public class ALTDQ_DQS_PAGE_DQ_INPUT extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_DQ_INPUT() {
        super("DQS_CTRL_LATCHES_ENABLE_INTERNAL",
              "USE_DQS_OUTPUT_DELAY_CHAIN1_INTERNAL",
              "USE_DQS_OUTPUT_DELAY_CHAIN2_INTERNAL",
              "USE_DQS_OE_PATH_INTERNAL",
              "USE_DQS_OE_DELAY_CHAIN1_INTERNAL",
              "USE_DQS_OE_DELAY_CHAIN2_INTERNAL",
              "DQS_OE_REG_MODE_NONE_INTERNAL");
    }
}
