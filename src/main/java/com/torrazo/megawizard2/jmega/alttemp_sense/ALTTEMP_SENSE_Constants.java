package com.torrazo.megawizard2.jmega.alttemp_sense;

/**
 * Defines custom constants.
 */
public interface ALTTEMP_SENSE_Constants {

	//A private Id for input frequency
	public static final String INPUT_FREQUENCY_PRIVATE_ID = "INPUT_FREQUENCY_PRIVATE_ID";
}
