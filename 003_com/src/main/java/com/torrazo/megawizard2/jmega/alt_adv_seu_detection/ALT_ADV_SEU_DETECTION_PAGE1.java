package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

import com.torrazo.megawizard2.jrwizard.JRPanelGroup;

/** Page 1 of the ALT_ADV_SEU_DETECTION wizard ("Advanced SEU Detection Configuration"). */
public class ALT_ADV_SEU_DETECTION_PAGE1 extends JRPanelGroup {

    public ALT_ADV_SEU_DETECTION_PAGE1() {
        super(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.ENABLE_VIRTUAL_JTAG_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY,
              ALT_ADV_SEU_DETECTION_Constants.USE_MEMORY_INTERFACE_PROPERTY,
              "clk",
              "nreset",
              "mem_addr",
              "mem_bytesel",
              "mem_rd",
              "mem_wait",
              "mem_data",
              "mem_critical",
              "critical_error",
              "noncritical_error",
              "crcerror_core",
              "crcerror_pin",
              "cache_comparison_off",
              "emr_cache_ack",
              "emr_cache_int",
              "emr_data",
              "cache_full",
              "cache_fill_level");
    }
}
