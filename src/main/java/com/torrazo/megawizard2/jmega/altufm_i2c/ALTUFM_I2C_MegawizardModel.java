/*
 * Declares the typed accessors of the wizard's data model on top of JRIMegaWizardModel. Every
 * value is exposed as a getter and setter pair holding a JRStringParameter, JRIntegerParameter or
 * JRPort object. The module extension reads these objects on retrieval and writes new values into
 * them during validation. The GUI uses the ports' names to lay out the symbol.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public abstract interface ALTUFM_I2C_MegawizardModel extends JRIMegaWizardModel {
	/**
	 * Validation sets this to READ_WRITE or READ_ONLY. On retrieval, READ_WRITE in any letter case
	 * means read-write.
	 */
	public abstract JRStringParameter getACCESS_MODE();

	public abstract void setACCESS_MODE(JRStringParameter paramJRStringParameter);

	/**
	 * When a module context exists, validation fills this with the current device family's display
	 * name.
	 */
	public abstract JRStringParameter getINTENDED_DEVICE_FAMILY();

	public abstract void setINTENDED_DEVICE_FAMILY(JRStringParameter paramJRStringParameter);

	/**
	 * Holds DEV_ADD_111, MEM_ADD, A2_ERASE or NO_ERASE in read-write mode, and UNUSED in read-only
	 * mode.
	 */
	public abstract JRStringParameter getERASE_METHOD();

	public abstract void setERASE_METHOD(JRStringParameter paramJRStringParameter);

	/**
	 * Stored as 1000 times the internal erase-time property. Retrieval divides by 1000 with
	 * integer division.
	 */
	public abstract JRIntegerParameter getERASE_TIME();

	public abstract void setERASE_TIME(JRIntegerParameter paramJRIntegerParameter);

	/**
	 * Validation writes a four-character binary string here, padded or pruned from the internal
	 * value.
	 */
	public abstract JRStringParameter getFIXED_DEVICE_ADD();

	public abstract void setFIXED_DEVICE_ADD(JRStringParameter paramJRStringParameter);

	/**
	 * Holds the initialization file name, or UNUSED when memory initialization is off.
	 */
	public abstract JRStringParameter getLPM_FILE();

	public abstract void setLPM_FILE(JRStringParameter paramJRStringParameter);

	/**
	 * Each holds an erase address padded to the memory-size width, or UNUSED unless read-write,
	 * single-byte and MEM_ADD erase all apply.
	 */
	public abstract JRStringParameter getMEM_ADD_ERASE0();

	public abstract void setMEM_ADD_ERASE0(JRStringParameter paramJRStringParameter);

	public abstract JRStringParameter getMEM_ADD_ERASE1();

	public abstract void setMEM_ADD_ERASE1(JRStringParameter paramJRStringParameter);

	public abstract JRStringParameter getMEM_PROTECT();

	public abstract void setMEM_PROTECT(JRStringParameter paramJRStringParameter);

	/**
	 * Compared against 8K, 4K and 2K. Any other value gets the narrowest erase address width of 6.
	 */
	public abstract JRStringParameter getMEMORY_SIZE();

	public abstract void setMEMORY_SIZE(JRStringParameter paramJRStringParameter);

	/**
	 * Holds 180000 or 300000, which map to the "5.56" and "3.33" oscillator choices.
	 */
	public abstract JRIntegerParameter getOSC_FREQUENCY();

	public abstract void setOSC_FREQUENCY(JRIntegerParameter paramJRIntegerParameter);

	public abstract JRIntegerParameter getPAGE_WRITE_SIZE();

	public abstract void setPAGE_WRITE_SIZE(JRIntegerParameter paramJRIntegerParameter);

	/**
	 * Set to USED or UNUSED from the Global_reset port's state.
	 */
	public abstract JRStringParameter getPORT_GLOBAL_RESET();

	public abstract void setPORT_GLOBAL_RESET(JRStringParameter paramJRStringParameter);

	/**
	 * Like ERASE_TIME, stored as 1000 times the internal value.
	 */
	public abstract JRIntegerParameter getPROGRAM_TIME();

	public abstract void setPROGRAM_TIME(JRIntegerParameter paramJRIntegerParameter);

	/**
	 * Compared case-insensitively against "PAGE" during validation.
	 */
	public abstract JRStringParameter getWRITE_MODE();

	public abstract void setWRITE_MODE(JRStringParameter paramJRStringParameter);

	/**
	 * Validation sets A0, A1 and A2 to used or unused from memory size, access mode and erase
	 * method.
	 */
	public abstract JRPort getA0();

	public abstract void setA0(JRPort paramJRPort);

	public abstract JRPort getA1();

	public abstract void setA1(JRPort paramJRPort);

	public abstract JRPort getA2();

	public abstract void setA2(JRPort paramJRPort);

	public abstract JRPort getGlobal_reset();

	public abstract void setGlobal_reset(JRPort paramJRPort);

	/**
	 * Validation enables Osc exactly when OSC_INTERNAL is true.
	 */
	public abstract JRPort getOsc();

	public abstract void setOsc(JRPort paramJRPort);

	public abstract JRPort getOscena();

	public abstract void setOscena(JRPort paramJRPort);

	public abstract JRPort getScl();

	public abstract void setScl(JRPort paramJRPort);

	public abstract JRPort getSda();

	public abstract void setSda(JRPort paramJRPort);

	public abstract JRPort getWp();

	public abstract void setWp(JRPort paramJRPort);
}
