package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALTDQ_DQS wizard ("Configuration"). */
public class ALTDQ_DQS_PAGE1 extends JRPanelGroup {

    public ALTDQ_DQS_PAGE1() {
        super("CURRENT_PRESET_INTERNAL",
              "DQS_INPUT_FREQUENCY_INTERNAL",
              "ADD_MEM_FITTER_GROUP_ASSIGNMENTS_INTERNAL",
              "USE_HALF_RATE_INTERNAL",
              "USE_DYNAMIC_OCT_INTERNAL",
              "DYNAMIC_OCT_USAGE_ERROR");
    }
}
