/*
 * Module lifecycle hooks for the calibration wizard model. Initialization writes default parameter
 * values and sets the CAL_ALL_CHL boolean property to false. Each validation sizes the per-channel
 * ports from NUMBER_OF_CHANNELS and copies that boolean into the ON/OFF string parameter. Every
 * hook returns true.
 */
package com.torrazo.megawizard2.jmega.altcal_dpa_pll;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

public class ALTCAL_DPA_PLL_ModuleExt<T extends ALTCAL_DPA_PLL_MegawizardModel> implements JRIProxyModuleExtension<T> {
	
	
	public ALTCAL_DPA_PLL_ModuleExt(){
		
		
	}
	
	
	public boolean onModuleInitialized(T module) {
		
		
		//Initialize values of default parameter settings
		module.getINTENDED_DEVICE_FAMILY().set("Stratix III");
		module.getCALIBRATE_FOR_ALL_CHANNELS().set("OFF");
		module.getCALIBRATION_START_THRESHOLD().set(256);
		module.getCALIBRATION_WAIT_TIMER().set(1024);
		module.getRecalibrate().set(false);
		module.getDpa_reset().set(false);
		// This boolean is the state that validation reads, and false matches the "OFF" written
		// above.
		module.setBoolProperty(ALTCAL_DPA_PLL_Constants.CAL_ALL_CHL_MODE, false);
		

		return true;
	}

	
	public boolean onModuleShutdown(T module) {
		
		
		return true;
	}

	
	public boolean onModuleDataRetrieved(T module) {
		
		
		return true;
	}
	
	
	public boolean onModuleValidate(T module, IMessageLogger logger) {
		
		
		//Figure out the width of each port based on number of channels
		int num_chl = module.getNUMBER_OF_CHANNELS().get();
		module.getDpa_reset().setCurWidth(num_chl);
		module.getDpa_fifo_reset().setCurWidth(num_chl);
		module.getDpa_lock_out().setCurWidth(num_chl);
		module.getDpa_lock_reset().setCurWidth(num_chl);
		module.getDpa_locked().setCurWidth(num_chl);

		
		//Selected mode of calibration for all channels
		boolean is_all_chl_mode = module.getBooleanProperty(ALTCAL_DPA_PLL_Constants.CAL_ALL_CHL_MODE).get();
		// A true property yields "ON"; false yields "OFF".
		module.getCALIBRATE_FOR_ALL_CHANNELS().set(is_all_chl_mode ? ALTCAL_DPA_PLL_Constants.ON_VAL : ALTCAL_DPA_PLL_Constants.OFF_VAL);

		
		return true;
	}
	
	
}
