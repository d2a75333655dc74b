package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALT_ADV_SEU_DETECTION wizard. */
public class ALT_ADV_SEU_DETECTION_PAGE1 extends JRPanelGroup {

    public ALT_ADV_SEU_DETECTION_PAGE1() {
        super(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.ENABLE_VIRTUAL_JTAG_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.USE_MEMORY_INTERFACE_PROPERTY);
    }
}
