/*
 * Declares this ALTDQ_DQS page as a JRPanelGroup over seven literal names, with DQSN_USAGE_ERROR
 * listed among the DQS and DQSn usage flags.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 2 of the ALTDQ_DQS wizard ("DQS IN"). */
public class ALTDQ_DQS_PAGE_DQS_INPUT extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_DQS_INPUT() {
        super("USE_DQS_INTERNAL",
              "USE_DQS_INPUT_PATH_INTERNAL",
              "USE_DQS_OUTPUT_PATH_INTERNAL",
              "USE_DQSN_IO_INTERNAL",
              "DQSN_USAGE_ERROR",
              "DQS_DQSN_DIFFERENTIAL_INTERNAL",
              "DQS_DQSN_COMPLEMENTARY_INTERNAL");
    }
}
