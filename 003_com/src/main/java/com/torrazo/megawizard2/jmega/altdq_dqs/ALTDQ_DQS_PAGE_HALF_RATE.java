package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 6 of the ALTDQ_DQS wizard. */
public class ALTDQ_DQS_PAGE_HALF_RATE extends JRPanelGroup {

    public ALTDQ_DQS_PAGE_HALF_RATE() {
        super("USE_DQ_IPA_INTERNAL",
              "DQ_RESYNC_REG_MODE_INTERNAL",
              "DQ_HALF_RATE_USE_DATAOUTBYPASS_INTERNAL",
              "DQ_INPUT_REG_MODE_NONE_INTERNAL",
              "DQ_INPUT_REG_MODE_FF_INTERNAL",
              "DQ_INPUT_REG_MODE_DDIO_INTERNAL");
    }
}
