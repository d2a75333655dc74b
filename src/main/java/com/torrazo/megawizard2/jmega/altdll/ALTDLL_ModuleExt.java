/*
 * Lifecycle hooks for the ALTDLL module that translate between private wizard properties and the
 * module parameters. Initialization seeds defaults, loading saved data rebuilds the private jitter
 * and offset-mode flags from the stored parameters, and validation writes everything back: the
 * input period, jitter text, offset control settings and the delay-code width chosen by device
 * family. Validation also enables or disables dependent ports so each offset control's ports agree
 * with its mode.
 */
package com.torrazo.megawizard2.jmega.altdll;

import static com.torrazo.megawizard2.jmega.altdll.ALTDLL_Constants.*;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

public class ALTDLL_ModuleExt<T extends ALTDLL_MegawizardModel> implements JRIProxyModuleExtension<T>
{
	/*private field*/
	final String DEFAULT_DELAY_CHAIN_LENGTH = "12";
	/**
	 * Text forms written into the string parameters that hold boolean settings.
	 */
	final String TRUE = "true";
	final String FALSE = "false";
	final String UNUSED = "unused";
	
	/*public method*/
	@Override
	public boolean onModuleInitialized(T module)
	{
		// By default only the clock input and the delayctrlout output are enabled, with jitter
		// reduction off, a 300 MHz input and static offset mode for both controls.
		module.getDll_clk().set(true);
		module.getDll_delayctrlout().set(true);

		module.setBoolProperty(JITTER_REDUCTION_MODE_ID, false);
		module.setStringProperty(INPUT_FREQUENCY_PRIVATE_ID, "300");
		((JRGenericProperty)module.getStringProperty(INPUT_FREQUENCY_PRIVATE_ID)).setSerializable(true);
		
		module.setStringProperty(FREQUENCY_UNIT_MODE, MHZ_UNIT_LABEL);
		module.getStringProperty(FREQUENCY_UNIT_MODE).setAltValue(new String[] {MHZ_UNIT_LABEL, NS_UNIT_LABEL, PS_UNIT_LABEL});
		((JRGenericProperty)module.getStringProperty(FREQUENCY_UNIT_MODE)).setSerializable(true);
		
		module.setBoolProperty(SET_STATICALLY_OFFSET_A_MODE_INTERNAL, true);
		module.setBoolProperty(SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL, false);
		
		module.setBoolProperty(SET_STATICALLY_OFFSET_B_MODE_INTERNAL,true);
		module.setBoolProperty(SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL,false);
				
		return true;
	}

	@Override
	public boolean onModuleShutdown(T module)
	{
		return true;
	}

	@Override
	public boolean onModuleDataRetrieved(T module)
	{
		// The text comparison ignores case, so "TRUE" or "True" also turns jitter reduction on.
		module.setBoolProperty(JITTER_REDUCTION_MODE_ID,(module.getJITTER_REDUCTION().get().compareToIgnoreCase(TRUE)==0) );
		// An enabled offset port means dynamic mode, so the static flag gets the opposite value.
		boolean isDynamicOffset = module.getDll_offset_ctrl_a_offset().get();
		module.setBoolProperty(SET_STATICALLY_OFFSET_A_MODE_INTERNAL,!isDynamicOffset);
		module.setBoolProperty(SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL,isDynamicOffset);
		
		isDynamicOffset = module.getDll_offset_ctrl_b_offset().get();
		module.setBoolProperty(SET_STATICALLY_OFFSET_B_MODE_INTERNAL,!isDynamicOffset);
		module.setBoolProperty(SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL,isDynamicOffset);
		
		return true;
	}
	@Override
	public boolean onModuleValidate(T module, IMessageLogger messageLogger)
	{
		String frequencyValueString = module.getStringProperty(INPUT_FREQUENCY_PRIVATE_ID).get();
		// If parsing fails, the entered text is reset to "0" and the value stays 0, so the period
		// below is left as it was; empty or null text takes this path too.
		float freqencyFloatValue = 0;
		try
		{
			freqencyFloatValue = Float.valueOf(frequencyValueString);
		}
		catch (Exception e)
		{
			module.setStringProperty(INPUT_FREQUENCY_PRIVATE_ID, "0");
		}
		// INPUT_FREQUENCY holds the clock period in whole picoseconds: 300 MHz gives "3333 ps". A
		// frequency of 0 or less leaves it unchanged.
		if(freqencyFloatValue > 0)
		{
			String unit = module.getStringProperty(FREQUENCY_UNIT_MODE).get();
			// Any unit other than MHz or ns is treated as picoseconds; for example 2.5 ns gives
			// 2500 ps, and 2500 ps stays 2500.
			float periodPs = unit.equals(MHZ_UNIT_LABEL) ? 1000000 / freqencyFloatValue : unit.equals(NS_UNIT_LABEL) ? freqencyFloatValue * 1000 : freqencyFloatValue;
			module.getINPUT_FREQUENCY().set(Math.round(periodPs) + " ps");
		}
		
		// Writes the Boolean's text form, "true" or "false".
		module.getJITTER_REDUCTION().set(module.getBooleanProperty(JITTER_REDUCTION_MODE_ID).toString());
		
		// Both USE parameters follow whether control A's offsetctrlout port is enabled.
		boolean isCtrlInstantiate = module.getDll_offset_ctrl_a_offsetctrlout().get();
		module.getUSE_DLL_OFFSET_CTRL_A().set(isCtrlInstantiate ? TRUE:FALSE);
		module.getDLL_OFFSET_CTRL_A_USE_OFFSET().set(isCtrlInstantiate ? TRUE:FALSE);
		if(isCtrlInstantiate)
		{
			boolean isUseDllOffset = module.getDll_offset_ctrl_a_offset().get();
			
			// addnsub is enabled exactly when the dynamic offset port is, and a dynamic offset
			// empties the static offset value.
			module.getDll_offset_ctrl_a_addnsub().set(isUseDllOffset);
			if(isUseDllOffset)
			{
				module.getDLL_OFFSET_CTRL_A_STATIC_OFFSET().set("");
			}
		}
		else
		{
			// With the control not instantiated, isCtrlInstantiate is false here, so its offset
			// and addnsub ports are turned off and the mode flags fall back to static.
			module.getDll_offset_ctrl_a_offset().set(isCtrlInstantiate);
			module.getDll_offset_ctrl_a_addnsub().set(isCtrlInstantiate);
			
			module.getBooleanProperty(SET_STATICALLY_OFFSET_A_MODE_INTERNAL).set(!isCtrlInstantiate);
			module.getBooleanProperty(SET_DYNAMICALLY_OFFSET_A_MODE_INTERNAL).set(isCtrlInstantiate);
		}
		
		// Control B is handled the same way as control A.
		isCtrlInstantiate = module.getDll_offset_ctrl_b_offsetctrlout().get();
		module.getUSE_DLL_OFFSET_CTRL_B().set(isCtrlInstantiate ? TRUE:FALSE);
		module.getDLL_OFFSET_CTRL_B_USE_OFFSET().set(isCtrlInstantiate ? TRUE:FALSE);
		if(isCtrlInstantiate)
		{
			boolean isUseDllOffset = module.getDll_offset_ctrl_b_offset().get();
			
			module.getDll_offset_ctrl_b_addnsub().set(isUseDllOffset);
			if(isUseDllOffset)
			{
				module.getDLL_OFFSET_CTRL_B_STATIC_OFFSET().set("");
			}
		}
		else
		{
			module.getDll_offset_ctrl_b_offset().set(isCtrlInstantiate);
			module.getDll_offset_ctrl_b_addnsub().set(isCtrlInstantiate);

			module.getBooleanProperty(SET_STATICALLY_OFFSET_B_MODE_INTERNAL).set(!isCtrlInstantiate);
			module.getBooleanProperty(SET_DYNAMICALLY_OFFSET_B_MODE_INTERNAL).set(isCtrlInstantiate);
		}
		
		// delayctrlout's width
		int delay_width = 6;
		JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
		if(moduleContext != null)
		{
			IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
			module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
			if(curDeviceFamily.getDeviceFamily().equals(EDeviceFamily.STRATIXV) || 
					curDeviceFamily.getDeviceFamily().equals(EDeviceFamily.ARRIAV) || 
					curDeviceFamily.getDeviceFamily().equals(EDeviceFamily.CYCLONEV) || 
					curDeviceFamily.getDeviceFamily().equals(EDeviceFamily.ARRIAVGZ))
				delay_width = 7;
		}
		
		// The same width is applied to the parameter and to all five delay-code ports:
		// delayctrlout, both offsetctrlout outputs and both offset inputs.
		module.getDELAYCTRLOUT_WIDTH().set(delay_width);
		module.getDll_delayctrlout().setCurWidth(delay_width);
		module.getDll_offset_ctrl_b_offsetctrlout().setCurWidth(delay_width);
		module.getDll_offset_ctrl_a_offsetctrlout().setCurWidth(delay_width);
		module.getDll_offset_ctrl_b_offset().setCurWidth(delay_width);
		module.getDll_offset_ctrl_a_offset().setCurWidth(delay_width);
		
		// Validation always reports success and writes nothing to the message logger.
		return true;
	}
}
