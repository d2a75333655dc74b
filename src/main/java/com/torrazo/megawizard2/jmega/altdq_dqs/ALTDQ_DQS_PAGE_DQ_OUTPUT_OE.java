/*
 * Declares this ALTDQ_DQS page as a JRPanelGroup over seven literal names. It starts with the DQS
 * OE FF and DDIO modes and ends with DQ_INPUT_REG_MODE_NONE, whose FF and DDIO partners are on
 * ALTDQ_DQS_PAGE_HALF_RATE.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 5 of the ALTDQ_DQS wizard ("DQ OUT/OE"). */
public class ALTDQ_DQS_PAGE_DQ_OUTPUT_OE extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_DQ_OUTPUT_OE() {
        super("DQS_OE_REG_MODE_FF_INTERNAL",
              "DQS_OE_REG_MODE_DDIO_INTERNAL",
              "DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL",
              "USE_DQ_IPA_INTERNAL",
              "DQ_RESYNC_REG_MODE_INTERNAL",
              "DQ_HALF_RATE_USE_DATAOUTBYPASS_INTERNAL",
              "DQ_INPUT_REG_MODE_NONE_INTERNAL");
    }
}
