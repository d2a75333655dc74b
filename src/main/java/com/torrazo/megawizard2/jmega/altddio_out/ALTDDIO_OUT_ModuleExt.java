/*
 * Keeps the DDIO output module's public parameters and ports consistent through a set of internal
 * integer and boolean properties. On initialization the internal properties get defaults and an
 * HDL generator for migration is attached. When data is retrieved, the public width, port enables
 * and texts are copied into the internal properties. On validation the internal values are written
 * back, port widths and usage states are set, and errors or info go to the logger. A custom width
 * outside the default list is merged into the offered alternative values.
 */
package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * Works with any model type that extends ALTDDIO_OUT_MegawizardModel; every callback returns true.
 */
public class ALTDDIO_OUT_ModuleExt<T extends ALTDDIO_OUT_MegawizardModel> implements JRIProxyModuleExtension<T>
{
    /**
     * Width choices passed to setAltValue during validation. Holds the default array until a
     * custom width replaces it with a longer copy.
     */
    private Integer [] m_widthAltValues;

	public boolean onModuleInitialized(T module)
	{
		// Defaults are width 8 with asynchronous clear on, and with synchronous clear and set off,
		// so NO_SSYNC is true. NO_ASYNC stays false because ACLR is on.
		module.setIntProperty (ALTDDIO_OUT_Constants.WIDTH_INTERNAL, 8);
		module.setBoolProperty(ALTDDIO_OUT_Constants.ACLR_INTERNAL, true);
		module.setBoolProperty(ALTDDIO_OUT_Constants.ASET_INTERNAL, false);
		module.setBoolProperty(ALTDDIO_OUT_Constants.NO_ASYNC_INTERNAL, false);
		module.setBoolProperty(ALTDDIO_OUT_Constants.POWER_UP_HIGH_INTERNAL, false);
		module.setBoolProperty(ALTDDIO_OUT_Constants.SCLR_INTERNAL, false);
        module.setBoolProperty(ALTDDIO_OUT_Constants.SSET_INTERNAL, false);
        module.setBoolProperty(ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL, true);
        module.setBoolProperty(ALTDDIO_OUT_Constants.INVERT_OUTPUT_INTERNAL, false);
        module.setBoolProperty(ALTDDIO_OUT_Constants.OE_REG_INTERNAL, false);
        module.setBoolProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL, false);
        m_widthAltValues = ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
		// The generator targets the Arria 10 family with a migration map file. It is registered as
		// the module's IModuleGenerateHDL extension, which matches the Arria 10 message at the end
		// of onModuleValidate.
		JRMigratableHDLGenerator generator = new JRMigratableHDLGenerator("altera_gpio", "Altera Gpio", "/altera/altera_gpio/altera_gpio_core20", "migration_map_ddio_out.csv", "Arria 10");
        generator.init(module);
        module.addExtension(generator, IModuleGenerateHDL.class);
		return true;
	}

    public boolean onModuleShutdown(T module) {
        return true;
    }

    /**
     * Copies the public width, port enables and texts into the internal properties; a new
     * variation always gets asynchronous clear.
     */
    public boolean onModuleDataRetrieved(T module) {

        // With no module context, the variation counts as existing and the stored aclr value is
        // kept.
        JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
        boolean isNewVariation = false;
        int width = module.getWIDTH().get();
        boolean aclr = module.getAclr().get();
        boolean aset = module.getAset().get();
        boolean sclr = module.getSclr().get();
        boolean sset = module.getSset().get();

        if (moduleContext != null) {
            isNewVariation = moduleContext.isNewVariation();
            if(isNewVariation) {
                //new variations use ACLR
                aclr = true;
            }
        }

        // A zero width falls back to the default 8. Negative widths pass through and are flagged
        // in onModuleValidate.
        if(width == 0) {
            width = 8;
        }

        //Set the 'internal' variables, using a default width if none is set
        module.getIntProperty(ALTDDIO_OUT_Constants.WIDTH_INTERNAL).set(width);
        module.getBooleanProperty(ALTDDIO_OUT_Constants.ACLR_INTERNAL).set(aclr);
        module.getBooleanProperty(ALTDDIO_OUT_Constants.ASET_INTERNAL).set(aset);
        // NO_ASYNC and NO_SSYNC are derived, not stored. With aclr=false and aset=false, NO_ASYNC
        // becomes true; either flag true makes it false.
        module.getBooleanProperty(ALTDDIO_OUT_Constants.NO_ASYNC_INTERNAL).set(!aclr && !aset);
        module.getBooleanProperty(ALTDDIO_OUT_Constants.SCLR_INTERNAL).set(sclr);
        module.getBooleanProperty(ALTDDIO_OUT_Constants.SSET_INTERNAL).set(sset);
        module.getBooleanProperty(ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL).set(!sclr && !sset);
        // The comparisons ignore case, so "on" sets the flag, while any other text, such as "OFF",
        // clears it.
        module.getBooleanProperty(ALTDDIO_OUT_Constants.INVERT_OUTPUT_INTERNAL).
            set(module.getINVERT_OUTPUT().get().equalsIgnoreCase(ALTDDIO_OUT_Constants.ON_VALUE));
        module.getBooleanProperty(ALTDDIO_OUT_Constants.POWER_UP_HIGH_INTERNAL).
            set(module.getPOWER_UP_HIGH().get().equalsIgnoreCase(ALTDDIO_OUT_Constants.ON_VALUE));
        module.getBooleanProperty(ALTDDIO_OUT_Constants.OE_REG_INTERNAL).
            set(module.getOE_REG().get().equalsIgnoreCase(ALTDDIO_OUT_Constants.REGISTERED_VALUE));
        module.getBooleanProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL).
            set(module.getEXTEND_OE_DISABLE().get().equalsIgnoreCase(ALTDDIO_OUT_Constants.ON_VALUE));

        return true;
    }

    /**
     * Writes the internal properties back to the public parameters and ports. Failed checks mark
     * the related properties and post errors, but the method still returns true.
     */
    public boolean onModuleValidate(final T module, IMessageLogger logger) {

        int width = module.getIntProperty (ALTDDIO_OUT_Constants.WIDTH_INTERNAL).get();
        JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
        // Both capability checks are made once, before anything is changed.
        boolean sclrSset = ALTDDIO_OUT_PORTS_PARAMS_API.enableSclrSset(module);
        boolean oeOut = ALTDDIO_OUT_PORTS_PARAMS_API.enableOeOut(module);
        // curDeviceFamily is null when there is no module context; the sync error message then
        // falls back to the stored INTENDED_DEVICE_FAMILY parameter.
        IDeviceFamily curDeviceFamily = (moduleContext != null) ? moduleContext.getCurDevicefamily() : null;
        String errorMessage = "";

        if(moduleContext != null) {
            module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
        }

        // Each check also clears the error mark when it passes, so a mark from an earlier pass
        // goes away once the value is fixed.
        if(width < 1) {
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.WIDTH_INTERNAL)).setRelatedToError(true);
            postErrorMessage(logger, "Data width must be greater than 0");
        } else {
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.WIDTH_INTERNAL)).setRelatedToError(false);
        }

        // Fails when the device does not allow synchronous clear or set but sclr or sset is
        // selected, which leaves NO_SSYNC false.
        if ((!sclrSset && !module.getBooleanProperty(ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL).get())) {
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.SCLR_INTERNAL)).setRelatedToError(true);
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.SSET_INTERNAL)).setRelatedToError(true);
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL)).setRelatedToError(true);
            errorMessage = "Synchrous clear and synchronous set on input registers is not supported in " + (curDeviceFamily != null ? curDeviceFamily.getDisplayName() : module.getINTENDED_DEVICE_FAMILY()); 
            postErrorMessage(logger, errorMessage);
        } else {
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.SCLR_INTERNAL)).setRelatedToError(false);
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.SSET_INTERNAL)).setRelatedToError(false);
            ((JRPropertyImpl)module.getIntProperty(ALTDDIO_OUT_Constants.NO_SSYNC_INTERNAL)).setRelatedToError(false);
        }


        //Use default values unless width value is not found in the altValue list
        if(ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES.indexOf(ALTDDIO_OUT_Constants.DELIM_CHAR + Integer.toString(width) + ALTDDIO_OUT_Constants.DELIM_CHAR) == -1) {
            // For a width not in the default list, such as 17, getWidthAltValues builds a list
            // with 17 inserted between 16 and 18.
            m_widthAltValues = getWidthAltValues(width);
        } else {
            m_widthAltValues = ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
        }

        //Set these based on the internal data
        module.getWIDTH().set(module.getIntProperty (ALTDDIO_OUT_Constants.WIDTH_INTERNAL).get());
        // The alternative values now include any custom width, so the current width stays
        // selectable.
        module.getIntProperty(ALTDDIO_OUT_Constants.WIDTH_INTERNAL).setAltValue(m_widthAltValues);
        // The data ports and oe_out take the chosen width; the clock, enable and control ports are
        // set to width 0.
        module.getDatain_h().setCurWidth(width);
        module.getDatain_l().setCurWidth(width);
        module.getDataout().setCurWidth(width);
        module.getOutclock().setCurWidth(0);
        // The output clock is typed as an external clock input.
        module.getOutclock().setPortType(JRPort.PortType.INPUT_CLK_EXT);
        module.getOutclocken().setCurWidth(0);
        module.getOe().setCurWidth(0);
        module.getOe_out().setCurWidth(width);
        module.getAclr().set(module.getBooleanProperty(ALTDDIO_OUT_Constants.ACLR_INTERNAL).get());
        module.getAclr().setCurWidth(0);
        module.getAset().set(module.getBooleanProperty(ALTDDIO_OUT_Constants.ASET_INTERNAL).get());
        module.getAset().setCurWidth(0);
        // POWER_UP_HIGH is used only when neither asynchronous clear nor set is enabled; otherwise
        // it is marked unused and its text is left unchanged.
        if(module.getAclr().get() || module.getAset().get()) {
            module.getPOWER_UP_HIGH().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
        } else {
            module.getPOWER_UP_HIGH().setCurUsageState(JRPropertyImpl.UsageState.USED);
            if(module.getBooleanProperty(ALTDDIO_OUT_Constants.POWER_UP_HIGH_INTERNAL).get()) {
                module.getPOWER_UP_HIGH().set(ALTDDIO_OUT_Constants.ON_VALUE);
            } else {
                module.getPOWER_UP_HIGH().set(ALTDDIO_OUT_Constants.OFF_VALUE);
            }
        }

        module.getSclr().set(module.getBooleanProperty(ALTDDIO_OUT_Constants.SCLR_INTERNAL).get());
        module.getSclr().setCurWidth(0);
        module.getSset().set(module.getBooleanProperty(ALTDDIO_OUT_Constants.SSET_INTERNAL).get());
        module.getSset().setCurWidth(0);

        // INVERT_OUTPUT is ON only when it is requested and enableInvertOutput allows it;
        // otherwise it is forced OFF.
        if(module.getBooleanProperty(ALTDDIO_OUT_Constants.INVERT_OUTPUT_INTERNAL).get() && ALTDDIO_OUT_PORTS_PARAMS_API.enableInvertOutput(module)) {
            module.getINVERT_OUTPUT().set(ALTDDIO_OUT_Constants.ON_VALUE);
        } else {
            module.getINVERT_OUTPUT().set(ALTDDIO_OUT_Constants.OFF_VALUE);
        }

        // OE_REG is used only when the oe port is enabled, and EXTEND_OE_DISABLE only when OE is
        // also registered.
        if(module.getOe().get()) {
            module.getOE_REG().setCurUsageState(JRPropertyImpl.UsageState.USED);
            if(module.getBooleanProperty(ALTDDIO_OUT_Constants.OE_REG_INTERNAL).get()) {
                module.getOE_REG().set(ALTDDIO_OUT_Constants.REGISTERED_VALUE);
                module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.USED);
                if(module.getBooleanProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL).get()) {
                    module.getEXTEND_OE_DISABLE().set(ALTDDIO_OUT_Constants.ON_VALUE);
                } else {
                    module.getEXTEND_OE_DISABLE().set(ALTDDIO_OUT_Constants.OFF_VALUE);
                }
            } else {
                //OE_REG = UNREGISTERED
                module.getOE_REG().set(ALTDDIO_OUT_Constants.UNREGISTERED_VALUE);
                // A leftover extend request with an unregistered OE is turned OFF and its internal
                // flag is cleared. The usage state is not changed in this pass; a later pass, with
                // the flag now false, takes the else branch and marks it unused.
                if (module.getBooleanProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL).get()) {
                    module.getEXTEND_OE_DISABLE().set(ALTDDIO_OUT_Constants.OFF_VALUE);
                    module.getBooleanProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL).set(false);
                }
                else {
                    module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
                }
            }
        } else {
            //OE not active
            if(module.getBooleanProperty(ALTDDIO_OUT_Constants.OE_REG_INTERNAL).get()) {
                //reset 'internal register'
                module.getBooleanProperty(ALTDDIO_OUT_Constants.OE_REG_INTERNAL).set(false);
                // With oe disabled, a registered OE setting is reset to UNREGISTERED and its flag
                // is cleared; if OE was not registered, OE_REG is marked unused instead.
                module.getOE_REG().set(ALTDDIO_OUT_Constants.UNREGISTERED_VALUE);
            } else {
                module.getOE_REG().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            }
                if (module.getBooleanProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL).get()) {
                    module.getEXTEND_OE_DISABLE().set(ALTDDIO_OUT_Constants.OFF_VALUE);
                    module.getBooleanProperty(ALTDDIO_OUT_Constants.EXTEND_OE_DISABLE_INTERNAL).set(false);
                }
                else {
                    module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
                }
        }
        // oe_out is turned off whenever enableOeOut reports the port as unavailable.
        if(!oeOut && module.getOe_out().get()) {
            //Disable OE_OUT selection if port is invisible
            module.getOe_out().set(false);
        }

        // For Arria 10, a new variation is an error, while an existing one only gets an info
        // message about migrating on Finish.
        if(module.getINTENDED_DEVICE_FAMILY().toString().equalsIgnoreCase("Arria 10")){
            if(moduleContext != null && moduleContext.isNewVariation()) {
                postErrorMessage(logger, "ALTDDIO_OUT is not supported for Arria 10. Please use Altera GPIO.");
            } else {
                postInfoMessage(logger, "ALTDDIO_OUT is not supported for Arria 10. Click Finish to migrate over to the new version of the IP.");
            }
        }

        return true;
    }

    /**
     * Returns the default array itself when the width is already listed. Otherwise it returns a
     * copy with the width merged in ascending order, 28 entries against the default 27.
     */
    public Integer[] getWidthAltValues (int width) {

        int arraySize = 0;
        int iter = 1;
        int arrayIter = 0;
        int widthValueWordsSize = ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length;
        Integer widthValues [] = null;
        boolean found = false;
        arraySize = widthValueWordsSize;

        // Linear scan; found stays false for any width not in the list.
        for (iter=0; iter < arraySize; iter++) {
            if (ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[iter] == width) {
                found = true;
                break;
            }
        }

        if (!found) {
            //add custom width value
            widthValues = new Integer[++arraySize];
            iter = 0;
            arrayIter = 0;

            //does width value lower than default value
            if (width < ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[0]) {
                widthValues[0] = width;
                iter++;
            }

            while (arrayIter < ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length) {
                widthValues[iter] = ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter];
                // Inserts the width right after the entry just below it, when the next entry is
                // larger; the index check keeps the last entry from reading past the end. For
                // width 17, 16 is copied to slot 15, 17 goes to slot 16 and 18 to slot 17.
                if ((width > ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter])
                        && ((arrayIter + 1) != widthValueWordsSize) && ((width < ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter + 1]))) {
                    iter++;
                    widthValues[iter] = width;
                }
                arrayIter++;
                iter++;
            }

            // A width above 256, such as 300, goes into the last free slot, index 27, after all 27
            // defaults are copied.
            if (width > ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length - 1]) {
                widthValues[iter] = width;
            }
        }
        else {
            widthValues = ALTDDIO_OUT_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
        }
        return widthValues;
    }

    /**
     * Both helpers wrap the text in a Message with ID Other and the given level, then hand it to
     * the logger.
     */
    void postErrorMessage(IMessageLogger logger, String messageString) {
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Error);
        m.setProblemDescription(messageString);
        logger.receiveMessage(m);
    } 

    void postInfoMessage(IMessageLogger logger, String messageString) {  
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Info);
        m.setProblemDescription(messageString);
        logger.receiveMessage(m);
    }
}
