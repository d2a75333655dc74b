/*
 * Declares the parameters and ports of the ALTDLL module as getter and setter pairs, which the GUI
 * and the module extension use to read and write its settings. The string parameters carry text
 * values such as "true", "false" or a period like "3333 ps", and the ports are read as on/off
 * flags and resized through setCurWidth.
 */
package com.torrazo.megawizard2.jmega.altdll;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTDLL_MegawizardModel extends JRIMegaWizardModel
{
	abstract public JRStringParameter getINTENDED_DEVICE_FAMILY();		
	
	/**
	 * Validation writes "true" or "false" into both USE parameters from the offsetctrlout port
	 * state, and empties the static offset whenever the dynamic offset port is enabled; control B
	 * below works the same way.
	 */
	abstract public JRStringParameter getUSE_DLL_OFFSET_CTRL_A();	
	abstract public JRStringParameter getDLL_OFFSET_CTRL_A_USE_OFFSET();
	abstract public JRStringParameter getDLL_OFFSET_CTRL_A_STATIC_OFFSET();
	
	abstract public JRStringParameter getUSE_DLL_OFFSET_CTRL_B();
	abstract public JRStringParameter getDLL_OFFSET_CTRL_B_USE_OFFSET();
	abstract public JRStringParameter getDLL_OFFSET_CTRL_B_STATIC_OFFSET();

	/**
	 * Validation stores the clock period here, rounded to whole picoseconds, not the frequency as
	 * entered.
	 */
	abstract public JRStringParameter getINPUT_FREQUENCY();		
	abstract public JRIntegerParameter getDELAY_CHAIN_LENGTH();
	abstract public JRStringParameter getDELAY_BUFFER_MODE();
	abstract public JRStringParameter getJITTER_REDUCTION();
	/**
	 * Set to 7 for four listed device families and 6 otherwise, then copied to the widths of the
	 * delay-code ports.
	 */
	abstract public JRIntegerParameter getDELAYCTRLOUT_WIDTH();
	
	abstract public JRPort getDll_clk();
	abstract public JRPort getDll_aload();	
	abstract public JRPort getDll_dqsupdate();
	abstract public JRPort getDll_delayctrlout();

	//DLL_OFFSET_CTRL A
	abstract public JRPort getDll_offset_ctrl_a_addnsub();
	/**
	 * Enabling this port is what selects dynamic offset mode for control A, while the enabled
	 * state of offsetctrlout marks the control as instantiated.
	 */
	abstract public JRPort getDll_offset_ctrl_a_offset();
	abstract public JRPort getDll_offset_ctrl_a_offsetctrlout();
	
	//DLL_OFFSET_CTRL B
	abstract public JRPort getDll_offset_ctrl_b_addnsub();
	abstract public JRPort getDll_offset_ctrl_b_offset();
	abstract public JRPort getDll_offset_ctrl_b_offsetctrlout();
	
	/**
	 * Each setter replaces the parameter or port object that the matching getter returns.
	 */
	abstract public void setINTENDED_DEVICE_FAMILY(JRStringParameter intendedDeviceFamily);
	
	abstract public void setUSE_DLL_OFFSET_CTRL_A(JRStringParameter dll_use_offset_ctrl_a);
	abstract public void setDLL_OFFSET_CTRL_A_USE_OFFSET(JRStringParameter dll_ctrl_a_use_offset);
	abstract public void setDLL_OFFSET_CTRL_A_STATIC_OFFSET(JRStringParameter dll_ctrl_a_static_offset);
	  
	abstract public void setUSE_DLL_OFFSET_CTRL_B(JRStringParameter dll_use_offset_ctrl_b);
	abstract public void setDLL_OFFSET_CTRL_B_USE_OFFSET(JRStringParameter dll_ctrl_b_use_offset);
	abstract public void setDLL_OFFSET_CTRL_B_STATIC_OFFSET(JRStringParameter dll_ctrl_b_static_offset);

	abstract public void setINPUT_FREQUENCY(JRStringParameter input_frequency);
	abstract public void setDELAY_CHAIN_LENGTH(JRIntegerParameter delay_chain_length);
	abstract public void setDELAY_BUFFER_MODE(JRStringParameter delay_buffer_mode);
	abstract public void setJITTER_REDUCTION(JRStringParameter jitter_reduction);
	abstract public void setDELAYCTRLOUT_WIDTH(JRIntegerParameter width);
	
	abstract public void setDll_clk(JRPort dll_clk);
	abstract public void setDll_aload(JRPort dll_aload);
	abstract public void setDll_dqsupdate(JRPort dll_dqsupdate);
	abstract public void setDll_delayctrlout(JRPort dll_delayctrlout);
	
	//DLL_OFFSET_CTRL A
	abstract public void setDll_offset_ctrl_a_addnsub(JRPort dll_offset_ctrl_a_addnsub);
	abstract public void setDll_offset_ctrl_a_offset(JRPort dll_offset_ctrl_a_offset);
	abstract public void setDll_offset_ctrl_a_offsetctrlout(JRPort dll_offset_ctrl_a_offsetctrlout); 
	
	//DLL_OFFSET_CTRL B
	abstract public void setDll_offset_ctrl_b_addnsub(JRPort dll_offset_ctrl_b_addnsub);
	abstract public void setDll_offset_ctrl_b_offset(JRPort dll_offset_ctrl_b_offset);
	abstract public void setDll_offset_ctrl_b_offsetctrlout(JRPort dll_offset_ctrl_b_offsetctrlout);
}
