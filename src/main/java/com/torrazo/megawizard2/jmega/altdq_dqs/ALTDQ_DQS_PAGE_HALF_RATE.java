/*
 * Declares this ALTDQ_DQS page as a JRPanelGroup over seven literal names. The DQ output register
 * modes are split: NONE and FF are here, and DDIO is on ALTDQ_DQS_PAGE_OCT.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 6 of the ALTDQ_DQS wizard ("Half-rate"). */
public class ALTDQ_DQS_PAGE_HALF_RATE extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_HALF_RATE() {
        super("DQ_INPUT_REG_MODE_FF_INTERNAL",
              "DQ_INPUT_REG_MODE_DDIO_INTERNAL",
              "USE_DQ_INPUT_DELAY_CHAIN_INTERNAL",
              "USE_DQ_OUTPUT_DELAY_CHAIN1_INTERNAL",
              "USE_DQ_OUTPUT_DELAY_CHAIN2_INTERNAL",
              "DQ_OUTPUT_REG_MODE_NONE_INTERNAL",
              "DQ_OUTPUT_REG_MODE_FF_INTERNAL");
    }
}
