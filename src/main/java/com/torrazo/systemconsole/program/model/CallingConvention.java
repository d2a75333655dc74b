/*
 * Maps calling-convention codes from a debug file to constants; fromFileValue checks each
 * constant's stored code in declaration order.
 */
package com.torrazo.systemconsole.program.model;

public enum CallingConvention {
	DW_CC_normal(0x01),
	DW_CC_program(0x02),
	DW_CC_nocall(0x03)
	;
	
	private final int fileValue;

	private CallingConvention(final int id) {
		this.fileValue = id;
	}
	
	public int getFileValue() {
		return fileValue;
	}
	
	public static CallingConvention fromFileValue(final int fileValue) {
		for (CallingConvention convention : CallingConvention.values()) {
			if (convention.getFileValue() == fileValue)
				return convention;
		}
		// A code with no match, such as 4, returns null.
		return null;
	}
}
