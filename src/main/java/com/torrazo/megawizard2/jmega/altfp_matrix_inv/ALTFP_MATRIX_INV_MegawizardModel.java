/*
 * Lists the typed parameters and ports that the wizard reads and writes through get/set pairs. The
 * module extension copies DIMENSION and BLOCKS to and from internal properties and fixes the width
 * parameters during validation. The GUI uses the port getters to lay out the symbol.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_inv;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTFP_MATRIX_INV_MegawizardModel extends JRIMegaWizardModel {

	public JRIntegerParameter getBLOCKS();
	public void setBLOCKS(JRIntegerParameter value_);

	public JRIntegerParameter getCLUSTER();
	public void setCLUSTER(JRIntegerParameter value_);

	public JRStringParameter getINTENDED_DEVICE_FAMILY();
	public void setINTENDED_DEVICE_FAMILY(JRStringParameter value_);

	public JRIntegerParameter getDIMENSION();
	public void setDIMENSION(JRIntegerParameter value_);

	/**
	 * Validation always sets this to 8.
	 */
	public JRIntegerParameter getWIDTH_EXP();
	public void setWIDTH_EXP(JRIntegerParameter value_);

	/**
	 * Validation always sets this to 23.
	 */
	public JRIntegerParameter getWIDTH_MAN();
	public void setWIDTH_MAN(JRIntegerParameter value_);

	public JRPort getBusy();
	public void setBusy(JRPort value_);

	/**
	 * Validation sizes both data ports to exponent width plus mantissa width plus one, so 8 + 23 +
	 * 1 = 32 bits.
	 */
	public JRPort getDatain();
	public void setDatain(JRPort value_);

	public JRPort getDataout();
	public void setDataout(JRPort value_);

	public JRPort getDone();
	public void setDone(JRPort value_);

	public JRPort getEnable();
	public void setEnable(JRPort value_);

	public JRPort getLoad();
	public void setLoad(JRPort value_);

	public JRPort getOutvalid();
	public void setOutvalid(JRPort value_);

	public JRPort getReset();
	public void setReset(JRPort value_);

	public JRPort getSysclk();
	public void setSysclk(JRPort value_);

}
