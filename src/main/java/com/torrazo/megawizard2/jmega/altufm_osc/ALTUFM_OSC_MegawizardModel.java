/*
 * Declares the typed accessors that the oscillator's wizard model exposes, namely the
 * device-family and frequency parameters plus the osc and oscena ports, which ALTUFM_OSC_ModuleExt
 * reads and writes while loading and validating.
 */
package com.torrazo.megawizard2.jmega.altufm_osc;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTUFM_OSC_MegawizardModel extends JRIMegaWizardModel {
    public JRStringParameter getINTENDED_DEVICE_FAMILY();

    public void setINTENDED_DEVICE_FAMILY(JRStringParameter intendedDeviceFamily);

    /**
     * Holds an integer period from ALTUFM_OSC_Constants, not the MHz label shown to the user.
     */
    public JRIntegerParameter getOSC_FREQUENCY();

    public void setOSC_FREQUENCY(JRIntegerParameter oscFrequency);

    public JRPort getOsc();

    public void setOsc(JRPort osc);

    public JRPort getOscena();

    public void setOscena(JRPort oscena);
    
}
