/*
 * Declares the parameters and ports of the temperature-sense wizard model, which the module
 * extension reads and writes while initializing and validating a configuration.
 */
package com.torrazo.megawizard2.jmega.alttemp_sense;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * Declaration of megwizard's ports and parameters.
 */
public interface ALTTEMP_SENSE_MegawizardModel extends JRIMegaWizardModel {
	
	/**
	 * Validation sets this to the current family's display name; "Arria 10" raises the migration
	 * message.
	 */
	public JRStringParameter getINTENDED_DEVICE_FAMILY();
	
    /**
     * Parsed as a float in MHz; 1 or less sets the divider enable to OFF.
     */
    public JRStringParameter getCLK_FREQUENCY();
    public JRStringParameter getCLOCK_DIVIDER_ENABLE();
    /**
     * Validation errors when input frequency divided by this exceeds 1, e.g. 5 / 4 = 1.25.
     */
    public JRIntegerParameter getCLOCK_DIVIDER_VALUE();

    public JRPort getAclr();
    public JRPort getClr();
	public JRPort getClk();
    public JRPort getCe();
    public JRPort getEoc();
    public JRPort getTempout();
    
    public void setINTENDED_DEVICE_FAMILY(JRStringParameter i);
    
    public void setCLK_FREQUENCY(JRIntegerParameter s);
    public void setCLOCK_DIVIDER_ENABLE(JRStringParameter s);
    public JRIntegerParameter setCLOCK_DIVIDER_VALUE();
    
    public void setAclr(JRPort p);
    public void setClr(JRPort p);
    public void setClk(JRPort p);
    public void setCe(JRPort p);
    public void setEoc(JRPort p);
    public void setTempout(JRPort p);
}
