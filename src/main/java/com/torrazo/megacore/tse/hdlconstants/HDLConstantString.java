package com.torrazo.megacore.tse.hdlconstants;

/**
 * Fixed HDL constant values that do not come from the parameters.
 */
public enum HDLConstantString {
	/** The customer version written into the core's version register. */
	CUST_VERSION("0");

	private final String value;

	HDLConstantString(String value) {
		this.value = value;
	}

	public int toInteger() {
		return Integer.parseInt(value);
	}

	@Override
	public String toString() {
		return value;
	}
}
