/*
 * The constructor hands JRPanelGroup the five property constants followed by literal names such as
 * clk and nreset; onEdit keeps the module's parameters in step with those properties after every
 * edit on the page.
 */
package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrwizard.JRPanelGroup;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/**
 * Page 1 of the ALT_ADV_SEU_DETECTION wizard ("Advanced SEU Detection Configuration"). It edits the
 * five *_PROPERTY values (with their choices) and copies them into the parameters the module reads.
 */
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

    /**
     * Ignores which property changed and copies all five every time, so no parameter lags its
     * property. The cast means the module must be an ALT_ADV_SEU_DETECTION_MegawizardModel; any
     * other type throws ClassCastException.
     */
    @Override
    protected void onEdit(JRIModule module, JRPropertyImpl<?> property) {
        final ALT_ADV_SEU_DETECTION_MegawizardModel m = (ALT_ADV_SEU_DETECTION_MegawizardModel) module;
        // The three integer values are copied as they are.
        m.getError_clock_divisor().set(m.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY).get());
        m.getError_delay_cycles().set(m.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY).get());
        m.getCache_depth().set(m.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY).get());
        // Booleans become 1 or 0, e.g. virtual JTAG enabled sets enable_virtual_jtag to 1.
        m.getEnable_virtual_jtag().set(m.getBooleanProperty(ALT_ADV_SEU_DETECTION_Constants.ENABLE_VIRTUAL_JTAG_PROPERTY).get() ? 1 : 0);
        m.getUse_memory_interface().set(m.getBooleanProperty(ALT_ADV_SEU_DETECTION_Constants.USE_MEMORY_INTERFACE_PROPERTY).get() ? 1 : 0);
    }
}
