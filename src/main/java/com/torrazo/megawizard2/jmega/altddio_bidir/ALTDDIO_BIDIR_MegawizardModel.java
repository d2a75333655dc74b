/*
 * Declares the ALTDDIO_BIDIR wizard model as paired getters and setters over seven parameters and
 * 17 ports. Six parameters hold strings and WIDTH holds an integer. The GUI reads every port
 * getter to place the ports on the symbol, so each getter must return a non-null port once a
 * symbol outline extension is present.
 */
package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTDDIO_BIDIR_MegawizardModel extends JRIMegaWizardModel {
  
    /**
     * String parameters follow; values such as ON/OFF or REGISTERED/UNREGISTERED are defined in
     * ALTDDIO_BIDIR_Constants.
     */
    public JRStringParameter getINTENDED_DEVICE_FAMILY();
    public void setINTENDED_DEVICE_FAMILY(JRStringParameter p);

    public JRStringParameter getEXTEND_OE_DISABLE();
    public void setEXTEND_OE_DISABLE(JRStringParameter p);

    public JRStringParameter getIMPLEMENT_INPUT_IN_LCELL();
    public void setIMPLEMENT_INPUT_IN_LCELL(JRStringParameter p);

    public JRStringParameter getINVERT_OUTPUT();
    public void setINVERT_OUTPUT(JRStringParameter p);

    public JRStringParameter getOE_REG();
    public void setOE_REG(JRStringParameter p);

    public JRStringParameter getPOWER_UP_HIGH() ;
    public void setPOWER_UP_HIGH(JRStringParameter p);

    /**
     * WIDTH is the only integer parameter, and the widths offered for it are listed in
     * WIDTH_DEFAULT_ALT_VALUES_INTS.
     */
    public JRIntegerParameter getWIDTH();
    public void setWIDTH(JRIntegerParameter p);


    /**
     * Every port below is read by ALTDDIO_BIDIR_MegaWizardGUI.setPortOrder, which calls getName on
     * each one, so a null port there throws NullPointerException.
     */
    public JRPort getAclr();
    public void setAclr(JRPort p);

    public JRPort getAset();
    public void setAset(JRPort p);

    public JRPort getCombout();
    public void setCombout(JRPort p);

    public JRPort getDatain_h();
    public void setDatain_h(JRPort p);

    public JRPort getDatain_l();
    public void setDatain_l(JRPort p);

    public JRPort getDataout_h();
    public void setDataout_h(JRPort p);

    public JRPort getDataout_l();
    public void setDataout_l(JRPort p);

    public JRPort getDqsundelayedout();
    public void setDqsundelayedout(JRPort p);

    public JRPort getInclock();
    public void setInclock(JRPort p);

    public JRPort getInclocken();
    public void setInclocken(JRPort p);

    public JRPort getOe();
    public void setOe(JRPort p);

    public JRPort getOe_out();
    public void setOe_out(JRPort p);

    public JRPort getOutclock();
    public void setOutclock(JRPort p);

    public JRPort getOutclocken();
    public void setOutclocken(JRPort p);

    public JRPort getPadio() ;
    public void setPadio(JRPort p);

    public JRPort getSclr();
    public void setSclr(JRPort p);

    public JRPort getSset() ;
    public void setSset(JRPort p);



}
