/*
 * Declares the typed view of the DDIO output module that the GUI and the module extension work
 * through: getter and setter pairs for five string parameters, one integer width parameter and
 * eleven ports.
 */
package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTDDIO_OUT_MegawizardModel extends JRIMegaWizardModel {

    /**
     * Filled from the current device family's display name during validation when a module context
     * exists.
     */
    public JRStringParameter getINTENDED_DEVICE_FAMILY();
    public void setINTENDED_DEVICE_FAMILY(JRStringParameter val);
    /**
     * These string parameters hold ON/OFF text, or REGISTERED/UNREGISTERED for OE_REG, which the
     * module extension compares ignoring case.
     */
    public JRStringParameter getEXTEND_OE_DISABLE();
    public void setEXTEND_OE_DISABLE(JRStringParameter val);
    public JRStringParameter getINVERT_OUTPUT();
    public void setINVERT_OUTPUT(JRStringParameter val);
    public JRStringParameter getOE_REG();
    public void setOE_REG(JRStringParameter val);
    public JRStringParameter getPOWER_UP_HIGH();
    public void setPOWER_UP_HIGH(JRStringParameter val);
    public JRIntegerParameter getWIDTH();
    public void setWIDTH(JRIntegerParameter val);
    
	/**
	 * Each port carries a boolean enable, read with get(), and a width that validation sets with
	 * setCurWidth.
	 */
	public JRPort getAclr();
	public void setAclr(JRPort val);
	public JRPort getAset();
	public void setAset(JRPort val);
	public JRPort getDatain_h();
	public void setDatain_h(JRPort val);
	public JRPort getDatain_l();
	public void setDatain_l(JRPort val);
	public JRPort getDataout();
	public void setDataout(JRPort val);
	public JRPort getOe();
	public void setOe(JRPort val);
	public JRPort getOe_out();
	public void setOe_out(JRPort val);
	public JRPort getOutclock();
	public void setOutclock(JRPort val);
	public JRPort getOutclocken();
	public void setOutclocken(JRPort val);
	public JRPort getSclr();
	public void setSclr(JRPort val);
	public JRPort getSset();
	public void setSset(JRPort val);
 
}
