/*
 * Property key and ON/OFF values for the calibrate-all-channels setting.
 */
package com.torrazo.megawizard2.jmega.altcal_dpa_pll;

public interface ALTCAL_DPA_PLL_Constants {
	
	public final String CAL_ALL_CHL_MODE = "CAL_ALL_CHL";
	public final String ON_VAL = "ON";
	public final String OFF_VAL = "OFF";

}
