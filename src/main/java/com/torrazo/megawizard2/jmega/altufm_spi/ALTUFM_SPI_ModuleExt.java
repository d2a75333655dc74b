package com.torrazo.megawizard2.jmega.altufm_spi;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

/**
 * ALTUFM_SPI_ModuleExt implements the extension for the ALTUFM_SPI model used
 * in the megawizard. It performs the following:
 * <p/>
 * 1. create the internal megawizard properties on initialization
 * <p/>
 * 2. translate entity parameters to internal megawizard properties when the
 * module data is retrieved
 * <p/>
 * 3. validation of MegawizardModel (translates parameter values from megawizard
 * to entity)
 */
public class ALTUFM_SPI_ModuleExt<T extends ALTUFM_SPI_MegawizardModel> implements JRIProxyModuleExtension<T> {

    public ALTUFM_SPI_ModuleExt() {
    }

    /**
     * Invoked when ALTUFM_SPI model is created and initialized. It is used
     * for creating the internal module properties.
     * <p/>
     *
     * @param t module that is being initialized
     * @return true always
     */
    @Override
    public boolean onModuleInitialized(T t) {

        //setting internal properties that are needed for data retrieving
        t.setBoolProperty(ALTUFM_SPI_Constants.READ_WRITE_INTERNAL, true);
        t.setBoolProperty(ALTUFM_SPI_Constants.READ_ONLY_INTERNAL);
        t.setBoolProperty(ALTUFM_SPI_Constants.BLANK_MEMORY_INTERNAL, true);
        t.setBoolProperty(ALTUFM_SPI_Constants.INIT_MEMORY_INTERNAL);
        t.setStringProperty(ALTUFM_SPI_Constants.INIT_FILE_INTERNAL);
        t.setStringProperty(ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL);
        // Limits the frequency choice to the two strings that onModuleValidate maps back to entity
        // values.
        t.getStringProperty(ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL)
                .setAltValue(ALTUFM_SPI_Constants.OSC_FREQUENCY_ALT_VALUES);
        t.setIntProperty(ALTUFM_SPI_Constants.ERASE_TIME_INTERNAL);
        t.setIntProperty(ALTUFM_SPI_Constants.PROGRAM_TIME_INTERNAL);
        // Starts as "ON" and is marked serializable. onModuleDataRetrieved takes the osc port
        // state from this property, not from an entity parameter.
        t.setStringProperty(ALTUFM_SPI_Constants.OSC_PORT, "ON");
        ((JRGenericProperty) t.getStringProperty(ALTUFM_SPI_Constants.OSC_PORT)).setSerializable(true);
        return true;
    }

    /**
     * Transfer entity parameters to internal megawizard properties. Invoked
     * after ALTUFM_SPI is retrieved and before showing it to the user.
     *
     * @param t
     * @return true always
     */
    @Override
    public boolean onModuleDataRetrieved(T t) {

        //get entity parameters values
        String accessMode = t.getACCESS_MODE().get();
        String fileLPM = t.getLPM_FILE().get();
        // Unboxing throws NullPointerException if OSC_FREQUENCY holds no value.
        int oscFreq = t.getOSC_FREQUENCY().get();

        //map them to internal values
        boolean isRW = accessMode.equalsIgnoreCase(ALTUFM_SPI_Constants.READ_WRITE_STRING);
        // Both flags come from one test, so exactly one of read-write and read-only is true.
        t.getBooleanProperty(ALTUFM_SPI_Constants.READ_WRITE_INTERNAL).set(isRW);
        t.getBooleanProperty(ALTUFM_SPI_Constants.READ_ONLY_INTERNAL).set(!isRW);

        //set value for init_file internal property
        if (!fileLPM.isEmpty()
                && !fileLPM.equalsIgnoreCase(ALTUFM_SPI_Constants.UNUSED_STRING)) {
            // Reached only for a non-empty name other than UNUSED. Otherwise these three
            // properties keep their earlier values, which start with blank memory selected.
            t.getBooleanProperty(ALTUFM_SPI_Constants.BLANK_MEMORY_INTERNAL).set(false);
            t.getBooleanProperty(ALTUFM_SPI_Constants.INIT_MEMORY_INTERNAL).set(true);
            t.getStringProperty(ALTUFM_SPI_Constants.INIT_FILE_INTERNAL).set(fileLPM);
        }
        //set value of OSC_FREQ internal property
        if (oscFreq == ALTUFM_SPI_Constants.OSC_FREQ_FIVE_FIVE_SIX_NS) {
            // Only an exact 180000 selects 5.56. Every other value, including unexpected ones,
            // shows as 3.33.
            t.getStringProperty(ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL)
                    .set(ALTUFM_SPI_Constants.FIVE_FIVE_SIX_MHZ);
        } else {
            t.getStringProperty(ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL)
                    .set(ALTUFM_SPI_Constants.THREE_THREE_THREE_MHZ);
        }
        //to go from entity ERASE_TIME to megawizard divide by 1000
        t.getIntProperty(ALTUFM_SPI_Constants.ERASE_TIME_INTERNAL)
                .set(t.getERASE_TIME().get() / 1000);
        //to go from entity PROGRAM_TIME to megawizard divide by 1000
        t.getIntProperty(ALTUFM_SPI_Constants.PROGRAM_TIME_INTERNAL)
                .set(t.getPROGRAM_TIME().get() / 1000);
        //set value OSC_PORT 
        String oscPort = t.getStringProperty(ALTUFM_SPI_Constants.OSC_PORT).get();
        // Compared case-insensitively. Any value other than "ON" turns the osc port off.
        t.getOsc().set(oscPort.equalsIgnoreCase("ON"));
        
        return true;
    }

    /**
     * Method does nothing.
     *
     * @param t
     * @return true always
     */
    @Override
    public boolean onModuleShutdown(T t) {
        return true;
    }

    /**
     * Sets values for entity parameters based on their internal megawizard
     * counterparts.
     *
     * @param t
     * @param logger
     * @return true always
     */
    @Override
    public boolean onModuleValidate(T t, IMessageLogger logger) {

        // The context may be absent, so the device is looked up only when it is present.
        JRIModuleContext ctx = t.getExtension(JRIModuleContext.class);
        IDeviceFamily device = ctx != null ? ctx.getCurDevicefamily() : null;
        String oscFreq = t.getStringProperty(ALTUFM_SPI_Constants.OSC_FREQUENCY_INTERNAL).get();

        // Unboxing throws NullPointerException if the property holds no value.
        boolean isRW = t.getBooleanProperty(ALTUFM_SPI_Constants.READ_WRITE_INTERNAL).get();

        //Set the value for INTENDED_DEVICE_FAMILY
        if (ctx != null) {
            t.getINTENDED_DEVICE_FAMILY().set(device.getDisplayName());
        }

        //set values for ACCESS_MODE param based on radio button values
        if (isRW) {
            t.getACCESS_MODE().set(ALTUFM_SPI_Constants.READ_WRITE_STRING);
        } else {
            t.getACCESS_MODE().set(ALTUFM_SPI_Constants.READ_ONLY_STRING);
        }

        //set value for lpm_file parameter
        if (t.getBooleanProperty(ALTUFM_SPI_Constants.INIT_MEMORY_INTERNAL).get()) {
            // Only INIT_MEMORY_INTERNAL decides this. The file name is copied as it is, even when
            // empty, and BLANK_MEMORY_INTERNAL is not consulted.
            t.getLPM_FILE().set(t.getStringProperty(ALTUFM_SPI_Constants.INIT_FILE_INTERNAL).get());
        } else {
            t.getLPM_FILE().set(ALTUFM_SPI_Constants.UNUSED_STRING);
        }

        //set value of entity parameter for OSC_FREQUENCY
        if (oscFreq.equals(ALTUFM_SPI_Constants.FIVE_FIVE_SIX_MHZ)) {
            // An exact, case-sensitive match. Any other string writes 300000.
            t.getOSC_FREQUENCY().set(ALTUFM_SPI_Constants.OSC_FREQ_FIVE_FIVE_SIX_NS);
        } else {
            t.getOSC_FREQUENCY().set(ALTUFM_SPI_Constants.OSC_FREQ_THREE_THREE_THREE_NS);
        }

        //to go from megawizard ERASE_TIME to entity multiply it by 1000
        t.getERASE_TIME().set(t.getIntProperty(ALTUFM_SPI_Constants.ERASE_TIME_INTERNAL).get() * 1000);
        //to go from megawizard PROGRAM_TIME to entity multiply it by 1000
        t.getPROGRAM_TIME().set(t.getIntProperty(ALTUFM_SPI_Constants.PROGRAM_TIME_INTERNAL).get() * 1000);
        
        //osc port value
        if(t.getOsc().get()){
            // Saving the osc state here lets onModuleDataRetrieved restore the port the next time
            // the module is loaded.
            t.getStringProperty(ALTUFM_SPI_Constants.OSC_PORT).set("ON");
        }else{
            t.getStringProperty(ALTUFM_SPI_Constants.OSC_PORT).set("OFF");
        }

        
        return true;
    }

    /**
     * Method does nothing.
     *
     * @param t
     */
    public void onModuleDataModelChange(T t) {
    }
}
