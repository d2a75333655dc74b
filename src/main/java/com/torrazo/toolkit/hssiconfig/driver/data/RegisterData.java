/*
 * Holds one register's name, address, bit width and one string value per channel, seeded with the
 * UNKNOWN string for channels 0 to channelNum - 1. dataCheck accepts only hexadecimal numbers that
 * fit the register width, and reports any other value by throwing an exception that names the
 * register and states the legal range.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;
import com.torrazo.toolkit.hssiconfig.driver.utilities.NumericInputVerifier;

import java.util.HashMap;
import java.util.Map;

public class RegisterData {
	private String name;
	private int address;
	private int width;
	/**
	 * Register values are always checked as hexadecimal.
	 */
	private final int radix = 16;
	private Map<Integer, String> valueMap;
	
	public RegisterData(String name, int address, int width, int channelNum) {
		this.name = name;
		this.address = address;
		this.width = width;
		valueMap = new HashMap<Integer, String>();
		for (int i = 0; i < channelNum; i++) {
			valueMap.put(i, EHssiConfigStrings.UNKNOWN.toString());
		}
	}

	public String getName() {
		return name;
	}

	public int getAddress() {
		return address;
	}

	public int getWidth() {
		return width;
	}
	
	/**
	 * Accepts any channel index, adding it if absent; values are stored as given, without running
	 * dataCheck.
	 */
	public void setValue(int num, String value) {
		valueMap.put(num, value);
	}

	/**
	 * Throws RuntimeException when the channel index was never seeded or set.
	 */
	public String getValue(int num) throws Exception {
		if (valueMap.containsKey(num)) {
			return valueMap.get(num);
		} else {
			throw new RuntimeException("Key " + num + " does not exist in map");
		}
	}
	
	public boolean dataCheck(Object arg) throws IllegalNumericDataFormatException {
		String newPattern = (String) arg;
		// Trimming and lowercasing let " Unknown " and hex digits in either case be handled the
		// same way.
		newPattern = newPattern.trim().toLowerCase();
		if (newPattern.equalsIgnoreCase("Unknown")) {
			return false;
		} else {
			// A value that fails verification throws instead of returning false; only the UNKNOWN
			// placeholder returns false.
			if (NumericInputVerifier.verify(newPattern, this.getWidth(), this.radix)) {
				return true;
			}
			throw new IllegalNumericDataFormatException("The value entered for address "
					+ name 
					+ " is illegal. "
					+ "The legal range is (Hex)[0:"
					+ BitUtilities.getNumericString(this.getWidth(), this.radix)
					+ "].");
		}
	}
}
