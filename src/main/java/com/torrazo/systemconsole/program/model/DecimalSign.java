/*
 * Maps the decimal-sign codes of a debug file to constants; fromFileValue reverses getFileValue
 * for codes 1 to 5.
 */
package com.torrazo.systemconsole.program.model;

public enum DecimalSign {
	DW_DS_unsigned(0x01),
	DW_DS_leading_overpunch(0x02),
	DW_DS_trailing_overpunch(0x03),
	DW_DS_leading_separate(0x04),
	DW_DS_trailing_separate(0x05)
	;
	
	private final int fileValue;

	private DecimalSign(final int id) {
		this.fileValue = id;
	}
	
	public int getFileValue() {
		return fileValue;
	}
	
	public static DecimalSign fromFileValue(final int fileValue) {
		for (DecimalSign sign : DecimalSign.values()) {
			if (sign.getFileValue() == fileValue)
				return sign;
		}
		// Any other code returns null.
		return null;
	}
}
