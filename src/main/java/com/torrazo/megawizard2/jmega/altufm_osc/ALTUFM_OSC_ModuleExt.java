/*
 * Keeps a string property holding the displayed MHz label in step with the integer OSC_FREQUENCY
 * parameter. onModuleInitialized registers that property, and the other callbacks read it.
 * onModuleDataRetrieved maps a loaded period back to its label. onModuleValidate chooses the label
 * list for the current family, writes the matching period and enables both ports.
 */
package com.torrazo.megawizard2.jmega.altufm_osc;

import static com.torrazo.megawizard2.jmega.altufm_osc.ALTUFM_OSC_Constants.*;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleInfoProvider;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

public class ALTUFM_OSC_ModuleExt<T extends ALTUFM_OSC_MegawizardModel> implements JRIProxyModuleExtension<T> {

    public boolean onModuleDataRetrieved(T module) {
        // Map the stored oscillator period back to the displayed frequency
        int oscFrequencyInt = module.getOSC_FREQUENCY().get().intValue();
        // A period that matches none of the four constants leaves the label as it was.
        if (oscFrequencyInt == OSC_FREQ_FIVE_FIVE_SIX_NS) {
            module.getStringProperty(OSC_FREQUENCY_INTERNAL).set(FIVE_FIVE_SIX_MHZ);
        } else if (oscFrequencyInt == OSC_FREQ_THREE_THREE_THREE_NS) {
            module.getStringProperty(OSC_FREQUENCY_INTERNAL).set(THREE_THREE_THREE_MHZ);
        } else if (oscFrequencyInt == OSC_FREQ_FIVE_THREE_NS) {
            module.getStringProperty(OSC_FREQUENCY_INTERNAL).set(FIVE_THREE_MHZ);
        } else if (oscFrequencyInt == OSC_FREQ_THREE_NINE_NS) {
            module.getStringProperty(OSC_FREQUENCY_INTERNAL).set(THREE_NINE_MHZ);
        }            
        return true;
    }

    public boolean onModuleInitialized(T module) {
        module.setStringProperty(OSC_FREQUENCY_INTERNAL);
        return true;
    }

    public boolean onModuleShutdown(T module) {
        return true;
    }

    public boolean onModuleValidate(T module, IMessageLogger messageLogger) {
   	// If there is no context, isMaxV stays false and the non-MAX V list and periods are used. If
   	// there is a context but no family, "Max II" is the name that gets evaluated.
   	String device_name = "Max II";
   	boolean isMaxV = false;
   	JRIModuleContext ctx = module.getExtension(JRIModuleContext.class);
   	if(null != ctx) {
	    IDeviceFamily deviceFamily = ctx.getCurDevicefamily();
	    if(null != deviceFamily) {
                device_name = deviceFamily.getDisplayName();
            }
	    JRIModuleInfoProvider mip = module.getExtension(JRIModuleInfoProvider.class);
	    // A true result from the mfam_family_maxv macro selects the MAXV label list and periods
	    // below.
	    isMaxV = mip.evaluateBooleanFunctionMacro("mfam_family_maxv", device_name);        
	}
        if(isMaxV){
            	module.getStringProperty(OSC_FREQUENCY_INTERNAL).setAltValue(MAXV_OSC_FREQUENCY_ALT_VALUES);
        }else{
            	module.getStringProperty(OSC_FREQUENCY_INTERNAL).setAltValue(OSC_FREQUENCY_ALT_VALUES);
        }

        // oscFreq must not be null, because equals is called on it below.
        String oscFreq = module.getStringProperty(OSC_FREQUENCY_INTERNAL).get();
        if(isMaxV){
            	// On MAX V the period defaults to 188679 (5.3 MHz), and only an exact "3.9" label
            	// switches it to 256410, so a leftover "5.56" also gives 188679.
            	module.getOSC_FREQUENCY().set(OSC_FREQ_FIVE_THREE_NS);
        	if (oscFreq.equals(THREE_NINE_MHZ)) {
        		module.getOSC_FREQUENCY().set(OSC_FREQ_THREE_NINE_NS);
        	}
        }else{
                // Only "5.56" gives 180000, and any other label, even a MAX V one like "3.9",
                // falls through to 300000.
                if (oscFreq.equals(FIVE_FIVE_SIX_MHZ)){
                        module.getOSC_FREQUENCY().set(OSC_FREQ_FIVE_FIVE_SIX_NS);
                }
                else{
                        module.getOSC_FREQUENCY().set(OSC_FREQ_THREE_THREE_THREE_NS);
                }
        }
        // Both ports are enabled on every validation, whatever the family or frequency.
        module.getOsc().set(true);
 	module.getOscena().set(true);
        return true;
    }

    public void onModuleDataModelChange(T module) {
    }

}
