/*
 * Declares the parameters and ports of the floating-point multiplier that the wizard GUI and the
 * module extension read and write. The extension derives internal format flags and widths from
 * WIDTH_EXP, WIDTH_MAN and DEDICATED_MULTIPLIER_CIRCUITRY. On validation it writes them back and
 * sizes the data and result ports, while the GUI places ports on the symbol and shows PIPELINE and
 * the widths in its memo.
 */
package com.torrazo.megawizard2.jmega.altfp_mult;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTFP_MULT_MegawizardModel extends JRIMegaWizardModel {

	/**
	 * Holds YES or NO. Validation sets it from the internal dedicated-circuitry flag, and data
	 * retrieval treats any value other than YES, ignoring case, as off.
	 */
	public JRStringParameter getDEDICATED_MULTIPLIER_CIRCUITRY();
	public void setDEDICATED_MULITPLIER_CIRCUITRY(JRStringParameter dEDICATED_MULTIPLIER_CIRCUITRY);
	
	/**
	 * Validation always sets this to NO.
	 */
	public JRStringParameter getDENORMAL_SUPPORT();
	public void setDENORMAL_SUPPORT(JRStringParameter dENORMAL_SUPPORT);
	
	public JRStringParameter getINTENDED_DEVICE_FAMILY();
	public void setINTENDED_DEVICE_FAMILY(JRStringParameter intended_DEVICE_FAMILY);
	
	public JRStringParameter getEXCEPTION_HANDLING();
	public void setEXCEPTION_HANDLING(JRStringParameter exception_HANDLING);
	
	/**
	 * Initialization limits PIPELINE to the alternatives 5, 6, 10 and 11, and the GUI memo shows
	 * its value string as the clock-cycle count.
	 */
	public JRIntegerParameter getPIPELINE();
	public void setPIPELINE(JRIntegerParameter pIPELINE);
	
	public JRStringParameter getREDUCED_FUNCTIONALITY();
	public void setREDUCED_FUNCTIONALITY(JRStringParameter reduced_FUNCTIONALITY);
	
	public JRStringParameter getROUNDING();
	public void setROUNDING(JRStringParameter rOUNDING);
	
	/**
	 * Validation rewrites WIDTH_EXP and WIDTH_MAN so that exponent plus mantissa plus one equals
	 * the chosen data width.
	 */
	public JRIntegerParameter getWIDTH_EXP();
	public void setWIDTH_EXP(JRIntegerParameter wIDTH_EXP);
	
	public JRIntegerParameter getWIDTH_MAN();
	public void setWIDTH_MAN(JRIntegerParameter wIDTH_MAN);
	
	public JRStringParameter getLPM_HINT();
    public void setLPM_HINT(JRStringParameter lPM_HINT);

	public JRPort getAclr();
    public void setAclr(JRPort aclr);

    public JRPort getClk_en();
    public void setClk_en(JRPort clk_en);

    public JRPort getClock();
    public void setClock(JRPort clock);

    public JRPort getDataa();
    public void setDataa(JRPort dataa);

    public JRPort getDatab();
    public void setDatab(JRPort datab);

    /**
     * The GUI's port ordering does not give the denormal and indefinite ports a side.
     */
    public JRPort getDenormal();
    public void setDenormal(JRPort denormal);

    public JRPort getIndefinite();
    public void setIndefinite(JRPort indefinite);

    public JRPort getNan();
    public void setNan(JRPort nan);

    public JRPort getOverflow();
    public void setOverflow(JRPort overflow);

    public JRPort getResult();
    public void setResult(JRPort result);

    public JRPort getUnderflow();
    public void setUnderflow(JRPort underflow);

    public JRPort getZero();
    public void setZero(JRPort zero);
}
