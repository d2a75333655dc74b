/*
 * Declares the typed parameters and ports the wizard works on: three integers (WIDTH,
 * NUMBER_OF_TAPS, TAP_DISTANCE), several string parameters, and six ports. The module extension
 * copies the integers into internal dialog properties on retrieval and writes them back during
 * validation, where it also sets the port widths.
 */
package com.torrazo.megawizard2.jmega.altshift_taps;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTSHIFT_TAPS_MegawizardModel extends JRIMegaWizardModel {

  // The naming convention is:
  // <PropertyName> get<PropertyName>() - getter and
  // set<PropertyName>(value) - setter

  public JRIntegerParameter getWIDTH();

  /**
   * Validation sets shiftin and shiftout to this width.
   */
  public void setWIDTH(JRIntegerParameter width);

  /*
   * Number of taps
   */
  public JRIntegerParameter getNUMBER_OF_TAPS();

  public void setNUMBER_OF_TAPS(JRIntegerParameter numbertaps);

  /*
   * Tap distance
   */
  public JRIntegerParameter getTAP_DISTANCE();

  /**
   * Values below 3 are reported as a validation error.
   */
  public void setTAP_DISTANCE(JRIntegerParameter tapdistance);

  /*
   * Properties - parameters
   */

  public JRStringParameter getLPM_HINT();

  /**
   * Read on data retrieval to pick the block selection. Written by validation and again by the GUI
   * when the wizard finishes.
   */
  public void setLPM_HINT(JRStringParameter hint_string);
  
  /**
   * Getter only; the module extension deactivates this parameter at initialization.
   */
  public JRStringParameter getACF_DISABLE_MLAB_RAM_USE();

  public JRStringParameter getINTENDED_DEVICE_FAMILY();

  /**
   * Validation sets this to the current family's display name, or to an empty string when no
   * module context exists.
   */
  public void setINTENDED_DEVICE_FAMILY(JRStringParameter family);

  public JRStringParameter getPOWER_UP_STATE();

  public void setPOWER_UP_STATE(JRStringParameter state);

  /**
   * Deactivated when data is retrieved; the block selection travels through LPM_HINT.
   */
  public JRStringParameter getRAM_BLOCK_TYPE();

  public void setRAM_BLOCK_TYPE(JRStringParameter blocktype);

  /*
   * Properties - ports
   */

  public JRPort getShiftin();

  public void setShiftin(JRPort shiftin);

  public JRPort getClock();

  public void setClock(JRPort clock);

  public JRPort getClken();

  public void setClken(JRPort clkn);

  public JRPort getAclr();

  public void setAclr(JRPort aclr);

  public JRPort getShiftout();

  public void setShiftout(JRPort shiftout);

  /**
   * Its width is width times number of taps, so 8 × 32 gives 256.
   */
  public JRPort getTaps();

  public void setTaps(JRPort taps);
}
