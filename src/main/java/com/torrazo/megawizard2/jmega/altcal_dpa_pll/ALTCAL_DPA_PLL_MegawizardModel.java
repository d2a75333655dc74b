/*
 * Typed accessors for the wizard's parameters and ports. ALTCAL_DPA_PLL_ModuleExt sets defaults
 * and derives values through these getters. It also relies on the boolean-property methods that
 * this interface inherits from JRIMegaWizardModel.
 */
package com.torrazo.megawizard2.jmega.altcal_dpa_pll;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTCAL_DPA_PLL_MegawizardModel extends JRIMegaWizardModel
{
	public JRStringParameter getINTENDED_DEVICE_FAMILY();	
	/**
	 * Holds "ON" or "OFF". Validation rewrites it from the CAL_ALL_CHL boolean property, so a
	 * value set directly does not survive.
	 */
	public JRStringParameter getCALIBRATE_FOR_ALL_CHANNELS();
	public JRIntegerParameter getCALIBRATION_START_THRESHOLD();
	public JRIntegerParameter getCALIBRATION_WAIT_TIMER();
	/**
	 * Sets the bus width of the five dpa_ ports during validation; recalibrate is not resized.
	 */
	public JRIntegerParameter getNUMBER_OF_CHANNELS();
	public JRPort getRecalibrate();
	public JRPort getDpa_reset();
	public JRPort getDpa_fifo_reset();
	public JRPort getDpa_lock_out();
	public JRPort getDpa_lock_reset();
	public JRPort getDpa_locked();

	public void setINTENDED_DEVICE_FAMILY(JRStringParameter value);
	public void getCALIBRATE_FOR_ALL_CHANNELS(JRStringParameter value);
	public void getCALIBRATION_START_THRESHOLD(JRIntegerParameter value);
	public void getCALIBRATION_WAIT_TIMER(JRIntegerParameter value);
	public void setNUMBER_OF_CHANNELS(JRIntegerParameter value);
	public void setRecalibrate(JRPort value);
	public void setDpa_reset(JRPort value);
	public void setDpa_fifo_reset(JRPort value);
	public void setDpa_lock_out(JRPort value);
	public void setDpa_lock_reset(JRPort value);
	public void setDpa_locked(JRPort value);
	
}
