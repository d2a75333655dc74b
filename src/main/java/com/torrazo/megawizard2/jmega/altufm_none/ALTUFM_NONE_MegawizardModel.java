/*
 * Typed access to the UFM module's ports and its generated parameters. The GUI reads the ports'
 * names to place them on the symbol. The module extension reads the clock-enable ports as boolean
 * flags and moves values between these parameters and its own internal properties.
 */
package com.torrazo.megawizard2.jmega.altufm_none;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTUFM_NONE_MegawizardModel extends JRIMegaWizardModel {
    /**
     * Ports are JRPort objects; the module extension reads the value of arclkena and drclkena to
     * decide whether the matching PORT_ parameter says PORT_USED or PORT_UNUSED.
     */
    JRPort getArclk();

    void setArclk(JRPort port);

    JRPort getArclkena();

    void setArclkena(JRPort port);

    JRPort getArdin();

    void setArdin(JRPort port);

    JRPort getArshft();

    void setArshft(JRPort port);

    JRPort getBusy();

    void setBusy(JRPort port);

    JRPort getDrclk();

    void setDrclk(JRPort port);

    JRPort getDrclkena();

    void setDrclkena(JRPort port);

    JRPort getDrdin();

    void setDrdin(JRPort port);

    JRPort getDrdout();

    void setDrdout(JRPort port);

    JRPort getDrshft();

    void setDrshft(JRPort port);

    JRPort getErase();

    void setErase(JRPort port);

    JRPort getOsc();

    void setOsc(JRPort port);

    JRPort getOscena();

    void setOscena(JRPort port);

    JRPort getProgram();

    void setProgram(JRPort port);

    JRPort getRtpbusy();

    void setRtpbusy(JRPort port);

    JRStringParameter getINTENDED_DEVICE_FAMILY();

    void setINTENDED_DEVICE_FAMILY(JRStringParameter param);

    /**
     * Holds 1000 times the integer the GUI edits, so a GUI value of 500 is stored as 500000.
     */
    JRIntegerParameter getERASE_TIME();

    void setERASE_TIME(JRIntegerParameter param);

    /**
     * Holds either the memory initialisation file name or the string "UNUSED".
     */
    JRStringParameter getLPM_FILE();

    void setLPM_FILE(JRStringParameter param);

    /**
     * The module extension writes only 180000 or 300000 here, paired with the display strings
     * "5.56" and "3.33".
     */
    JRIntegerParameter getOSC_FREQUENCY();

    void setOSC_FREQUENCY(JRIntegerParameter param);

    JRStringParameter getPORT_ARCLKENA();

    void setPORT_ARCLKENA(JRStringParameter param);

    JRStringParameter getPORT_DRCLKENA();

    void setPORT_DRCLKENA(JRStringParameter param);

    JRIntegerParameter getPROGRAM_TIME();

    void setPROGRAM_TIME(JRIntegerParameter param);

    JRIntegerParameter getWIDTH_UFM_ADDRESS();

    void setWIDTH_UFM_ADDRESS(JRIntegerParameter param);
}
