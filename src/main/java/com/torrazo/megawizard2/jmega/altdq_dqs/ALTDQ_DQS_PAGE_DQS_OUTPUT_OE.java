/*
 * Declares this ALTDQ_DQS page as a JRPanelGroup over seven literal names: the DQS delay-chain and
 * DQS enable settings, plus DQS_OFFSET_CTRL_ENABLE_INTERNAL.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 3 of the ALTDQ_DQS wizard ("DQS OUT/OE"). */
public class ALTDQ_DQS_PAGE_DQS_OUTPUT_OE extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_DQS_OUTPUT_OE() {
        super("USE_DQS_INPUT_DELAY_CHAIN_INTERNAL",
              "USE_DQS_DELAY_CHAIN_INTERNAL",
              "USE_DQS_BUSOUT_DELAY_CHAIN_INTERNAL",
              "USE_DQS_ENABLE_INTERNAL",
              "USE_DQS_ENABLE_CTRL_INTERNAL",
              "USE_DQS_ENABLE_DELAY_CHAIN_INTERNAL",
              "DQS_OFFSET_CTRL_ENABLE_INTERNAL");
    }
}
