/*
 * Maps byte-order codes from a debug file to constants; getEndianity returns the constant whose
 * stored code equals its argument.
 */
package com.torrazo.systemconsole.program.model;

public enum Endianity {
	
	DW_END_default(0x00),
	DW_END_big(0x01),
	DW_END_little(0x02),
	DW_END_lo_user(0x40),
	DW_END_hi_user(0xff),
	;
	
	private final int fileValue;

	private Endianity(final int id) {
		this.fileValue = id;
	}
	
	public int getFileValue() {
		return fileValue;
	}
	
	public static Endianity getEndianity(final int fileValue) {
		for (Endianity endianity : values()) {
			if (endianity.getFileValue() == fileValue)
				return endianity;
		}
		// Codes between the two user bounds, such as 0x41, give null.
		return null;
	}
}
