/*
 * Lists the ALTDQ_DQS configuration names. createPanel fills CURRENT_PRESET's choices from the
 * module's PresetsHandler extension before calling super.createPanel, and onEdit hands each new
 * CURRENT_PRESET value to that handler to set the preset's parameters.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRPanelGroup;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

import javax.swing.JPanel;

/**
 * Page 1 of the ALTDQ_DQS wizard ("Configuration"). The preset is picked from the presets list
 * and applied to the module.
 */
public class ALTDQ_DQS_PAGE1 extends JRPanelGroup {

    /**
     * One constant serves the page list, the choice list and the edit check, so those three always
     * refer to the same property.
     */
    private static final String CURRENT_PRESET = "CURRENT_PRESET_INTERNAL";

    public ALTDQ_DQS_PAGE1() {
        super(CURRENT_PRESET,
              "DQS_INPUT_FREQUENCY_INTERNAL",
              "ADD_MEM_FITTER_GROUP_ASSIGNMENTS_INTERNAL",
              "USE_HALF_RATE_INTERNAL",
              "USE_DYNAMIC_OCT_INTERNAL",
              "DYNAMIC_OCT_USAGE_ERROR");
    }

    @Override
    public JPanel createPanel(JRMegaWizardGUI gui) {
        JRIModule module = gui.getModule();
        module.getStringProperty(CURRENT_PRESET).setAltValue(presets(module).getPresetsList());
        return super.createPanel(gui);
    }

    @Override
    protected void onEdit(JRIModule module, JRPropertyImpl<?> property) {
        if (property.getName().equals(CURRENT_PRESET)) {
            // Because of the cast, onEdit works only for ALTDQ_DQS_MegawizardModel modules. Any
            // other module type throws ClassCastException here.
            presets(module).setPresetParams((ALTDQ_DQS_MegawizardModel) module, property.getValueString());
        }
    }

    private static ALTDQ_DQS_ModuleExt.PresetsHandler presets(JRIModule module) {
        return module.getExtension(ALTDQ_DQS_ModuleExt.PresetsHandler.class);
    }
}
