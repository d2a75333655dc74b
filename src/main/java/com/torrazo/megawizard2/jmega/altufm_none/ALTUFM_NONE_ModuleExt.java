/*
 * Keeps the wizard's internal properties and the module's stored parameters in step.
 * onModuleInitialized registers the internal properties by name, onModuleDataRetrieved copies the
 * stored parameters into them for editing, and onModuleValidate writes them back. Both of the
 * later hooks look the properties up by name, so initialisation has to run first. The conversions
 * pair a file name with the init-memory flags, an oscillator integer with a display string, and
 * the stored times with GUI values divided by 1000.
 */
package com.torrazo.megawizard2.jmega.altufm_none;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

public class ALTUFM_NONE_ModuleExt<T extends ALTUFM_NONE_MegawizardModel> implements JRIProxyModuleExtension<T> {
    public void onModuleDataModelChange(T module) {
    }

    @Override
    public boolean onModuleInitialized(T module) {
        // Only the blank-memory flag gets an explicit value here; the other properties are
        // registered without one.
        module.setBoolProperty("BLANK_MEMORY_INTERNAL", true);
        module.setBoolProperty(ALTUFM_NONE_Constants.INIT_MEMORY_INTERNAL);
        module.setStringProperty(ALTUFM_NONE_Constants.INIT_FILE_INTERNAL);
        module.setStringProperty(ALTUFM_NONE_Constants.OSC_FREQUENCY_INTERNAL);
        // Attaches the two oscillator strings as the alternative values of the frequency property.
        module.getStringProperty(ALTUFM_NONE_Constants.OSC_FREQUENCY_INTERNAL).setAltValue(ALTUFM_NONE_Constants.OSC_FREQUENCY_ALT_VALUES);
        module.setIntProperty(ALTUFM_NONE_Constants.ERASE_TIME_INTERNAL);
        module.setIntProperty(ALTUFM_NONE_Constants.PROGRAM_TIME_INTERNAL);
        return true;
    }

    @Override
    public boolean onModuleDataRetrieved(T module) {
        String lpmFileString = module.getLPM_FILE().get();
        int oscFrequencyInt = module.getOSC_FREQUENCY().get();
        // A file counts as set when it is non-empty and not "UNUSED" in any letter case, so
        // "unused" leaves all three properties as initialised.
        if (!lpmFileString.isEmpty() && !lpmFileString.equalsIgnoreCase("UNUSED")) {
            module.getBooleanProperty("BLANK_MEMORY_INTERNAL").set(false);
            module.getBooleanProperty(ALTUFM_NONE_Constants.INIT_MEMORY_INTERNAL).set(true);
            module.getStringProperty(ALTUFM_NONE_Constants.INIT_FILE_INTERNAL).set(lpmFileString);
        }

        // Only exactly 180000 maps to "5.56"; 300000, 0 or any other value becomes "3.33".
        if (oscFrequencyInt == ALTUFM_NONE_Constants.OSC_FREQ_FIVE_FIVE_SIX_NS) {
            module.getStringProperty(ALTUFM_NONE_Constants.OSC_FREQUENCY_INTERNAL).set("5.56");
        } else {
            module.getStringProperty(ALTUFM_NONE_Constants.OSC_FREQUENCY_INTERNAL).set("3.33");
        }

        // the GUI shows erase/program times scaled down by 1000 from the stored parameters
        module.getIntProperty(ALTUFM_NONE_Constants.ERASE_TIME_INTERNAL).set(module.getERASE_TIME().get() / 1000);
        // Integer division truncates, so a stored 500500 shows as 500 and is written back as
        // 500000 on validation.
        module.getIntProperty(ALTUFM_NONE_Constants.PROGRAM_TIME_INTERNAL).set(module.getPROGRAM_TIME().get() / 1000);
        return true;
    }

    @Override
    public boolean onModuleShutdown(T module) {
        return true;
    }

    @Override
    public boolean onModuleValidate(T module, IMessageLogger logger) {
        JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
        // curDeviceFamily stays null without a module context, and the guard below then leaves the
        // intended family unchanged.
        IDeviceFamily curDeviceFamily = moduleContext != null ? moduleContext.getCurDevicefamily() : null;
        String oscFreq = module.getStringProperty(ALTUFM_NONE_Constants.OSC_FREQUENCY_INTERNAL).get();
        if (moduleContext != null) {
            module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
        }

        // With the init-memory flag cleared, LPM_FILE becomes "UNUSED", which
        // onModuleDataRetrieved again reads as no file.
        if (module.getBooleanProperty(ALTUFM_NONE_Constants.INIT_MEMORY_INTERNAL).get()) {
            module.getLPM_FILE().set(module.getStringProperty(ALTUFM_NONE_Constants.INIT_FILE_INTERNAL).get());
        } else {
            module.getLPM_FILE().set("UNUSED");
        }

        // The comparison is exact and case-sensitive; any string other than "5.56" stores 300000.
        if (oscFreq.equals("5.56")) {
            module.getOSC_FREQUENCY().set(ALTUFM_NONE_Constants.OSC_FREQ_FIVE_FIVE_SIX_NS);
        } else {
            module.getOSC_FREQUENCY().set(ALTUFM_NONE_Constants.OSC_FREQ_THREE_THREE_THREE_NS);
        }

        // The boolean value of each clock-enable port chooses the PORT_USED or PORT_UNUSED string
        // for its parameter.
        if (module.getArclkena().get()) {
            module.getPORT_ARCLKENA().set("PORT_USED");
        } else {
            module.getPORT_ARCLKENA().set("PORT_UNUSED");
        }

        if (module.getDrclkena().get()) {
            module.getPORT_DRCLKENA().set("PORT_USED");
        } else {
            module.getPORT_DRCLKENA().set("PORT_UNUSED");
        }

        // Multiplying by 1000 reverses the division in onModuleDataRetrieved; int arithmetic wraps
        // for GUI values above 2147483.
        module.getERASE_TIME().set(module.getIntProperty(ALTUFM_NONE_Constants.ERASE_TIME_INTERNAL).get() * 1000);
        module.getPROGRAM_TIME().set(module.getIntProperty(ALTUFM_NONE_Constants.PROGRAM_TIME_INTERNAL).get() * 1000);
        return true;
    }
}
