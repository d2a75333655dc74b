package com.torrazo.megawizard2.jmega.altotp;

import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * Typed parameters and ports of the one-time-programmable memory. INIT_DATA holds the initial
 * contents as a "0x"-prefixed hex string.
 */
public interface ALTOTP_MegawizardModel extends JRIMegaWizardModel {

    public JRStringParameter getINIT_DATA();

    public void setINIT_DATA(JRStringParameter initData);

    public JRPort getOtp_clk();

    public void setOtp_clk(JRPort otpClk);

    public JRPort getOtp_clken();

    public void setOtp_clken(JRPort otpClken);

    public JRPort getOtp_shiftnld();

    public void setOtp_shiftnld(JRPort otpShiftnld);

    public JRPort getOtp_dout();

    public void setOtp_dout(JRPort otpDout);
}
