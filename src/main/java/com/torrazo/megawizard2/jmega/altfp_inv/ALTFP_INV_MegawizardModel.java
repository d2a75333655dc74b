/*
 * Typed accessors for the parameters and ports of the module. The exponent and mantissa widths
 * plus one sign bit give the total width, and PIPELINE holds the latency in clock cycles.
 */
package com.torrazo.megawizard2.jmega.altfp_inv;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTFP_INV_MegawizardModel extends JRIMegaWizardModel {
 /**
  * ALTFP_INV_ModuleExt adds these two widths plus one to get the data and result width. For
  * example, 8 + 23 + 1 = 32.
  */
 public JRIntegerParameter getWIDTH_EXP();
 public JRIntegerParameter getWIDTH_MAN();
 public JRIntegerParameter getPIPELINE();

 /**
  * The GUI places the clear, clock enable, clock and data ports on the left of the symbol and the
  * rest on the right.
  */
 public JRPort getAclr();
 public JRPort getClk_en();
 public JRPort getNan();

 public JRPort getClock();
 public JRPort getData();
 public JRPort getResult();
 public JRPort getZero();
 public JRPort getDivision_by_zero();
 public JRPort getUnderflow();


 public  void setWIDTH_EXP(JRIntegerParameter element);
 public  void setWIDTH_MAN(JRIntegerParameter element);
 public  void setPIPELINE(JRIntegerParameter element);
 public  void setAclr(JRPort element);
 public  void setClk_en(JRPort element);
 public  void setNan(JRPort element);
 public  void setClock(JRPort element);
 public  void setData(JRPort element);
 public  void setResult(JRPort element);
 public  void setZero(JRPort element);
 public  void setDivision_by_Zero(JRPort element);
 public  void setUnderflow(JRPort element);
}
