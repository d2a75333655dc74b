/*
 * Declares the model that the wizard reads and writes. It holds string parameters for device
 * family, operation and rounding, integer parameters for data, exponent, mantissa, integer and
 * result widths, and eight ports. Each getter pairs with a setter that replaces the whole
 * parameter or port object.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * 
 * Defines the parameters and ports of the ALTFP_CONVERT model
 *
 */
public interface ALTFP_CONVERT_MegawizardModel extends JRIMegaWizardModel {
  public JRStringParameter  getINTENDED_DEVICE_FAMILY();
  /**
   * The GUI compares this value case-insensitively against the mode values in
   * ALTFP_CONVERT_Constants to choose the symbol memo.
   */
  public JRStringParameter  getOPERATION();
  public JRStringParameter  getROUNDING();
  public JRIntegerParameter  getWIDTH_DATA();
  public JRIntegerParameter  getWIDTH_EXP_INPUT();
  public JRIntegerParameter  getWIDTH_EXP_OUTPUT();
  public JRIntegerParameter  getWIDTH_MAN_INPUT();
  public JRIntegerParameter  getWIDTH_MAN_OUTPUT();
  public JRIntegerParameter  getWIDTH_INT();
  public JRIntegerParameter  getWIDTH_RESULT();
  /**
   * The GUI reads the name of each of these eight ports to order the symbol pins, so each getter
   * must return a non-null port whenever a symbol outline is present.
   */
  public JRPort getAclr();
  public JRPort getClk_en();
  public JRPort getNan();
  public JRPort getOverflow();
  public JRPort getUnderflow();
  public JRPort getClock();
  public JRPort getDataa();
  public JRPort getResult();

  public void setINTENDED_DEVICE_FAMILY(JRStringParameter parameter);
  public void setOPERATION(JRStringParameter parameter);
  public void setROUNDING(JRStringParameter parameter);
  public void setWIDTH_DATA(JRIntegerParameter parameter);
  public void setWIDTH_EXP_INPUT(JRIntegerParameter parameter);
  public void setWIDTH_EXP_OUTPUT(JRIntegerParameter parameter);
  public void setWIDTH_MAN_INPUT(JRIntegerParameter parameter);
  public void setWIDTH_MAN_OUTPUT(JRIntegerParameter parameter);
  public void setWIDTH_INT(JRIntegerParameter parameter);
  public void setWIDTH_RESULT(JRIntegerParameter parameter);
  /**
   * Replacing a port later does not re-run the GUI's port ordering, which happens only once, in
   * initMegaWizardGUI.
   */
  public void setAclr(JRPort aclr);
  public void setClk_en(JRPort clk_en);
  public void setNan(JRPort nan);
  public void setOverflow(JRPort overflow);
  public void setUnderflow(JRPort underflow);
  public void setClock(JRPort clock);
  public void setDataa(JRPort dataa);
  public void setResult(JRPort result);

}
