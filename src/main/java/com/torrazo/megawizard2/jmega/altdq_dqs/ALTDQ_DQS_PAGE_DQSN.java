/*
 * Declares the DQSn page as a JRPanelGroup over seven literal names, with all three OCT_REG_MODE
 * settings (NONE, FF and DDIO) kept together.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 8 of the ALTDQ_DQS wizard ("DQSn I/O"). */
public class ALTDQ_DQS_PAGE_DQSN extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_DQSN() {
        super("USE_IO_CLOCK_DIVIDER_MASTERIN_INTERNAL",
              "USE_IO_CLOCK_DIVIDER_SLAVEOUT_INTERNAL",
              "USE_OCT_DELAY_CHAIN1_INTERNAL",
              "USE_OCT_DELAY_CHAIN2_INTERNAL",
              "OCT_REG_MODE_NONE_INTERNAL",
              "OCT_REG_MODE_FF_INTERNAL",
              "OCT_REG_MODE_DDIO_INTERNAL");
    }
}
