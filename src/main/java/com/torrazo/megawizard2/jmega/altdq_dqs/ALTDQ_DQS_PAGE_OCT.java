/*
 * Declares this ALTDQ_DQS page as a JRPanelGroup over seven literal names: the DQ output DDIO
 * mode, then the DQ OE path, its two delay chains and its three register modes.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 7 of the ALTDQ_DQS wizard ("OCT Path"). */
public class ALTDQ_DQS_PAGE_OCT extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_OCT() {
        super("DQ_OUTPUT_REG_MODE_DDIO_INTERNAL",
              "USE_DQ_OE_PATH_INTERNAL",
              "USE_DQ_OE_DELAY_CHAIN1_INTERNAL",
              "USE_DQ_OE_DELAY_CHAIN2_INTERNAL",
              "DQ_OE_REG_MODE_NONE_INTERNAL",
              "DQ_OE_REG_MODE_FF_INTERNAL",
              "DQ_OE_REG_MODE_DDIO_INTERNAL");
    }
}
