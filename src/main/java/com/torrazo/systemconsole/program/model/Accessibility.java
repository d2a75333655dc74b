/*
 * Translates numeric access codes from a debug file into constants, each keeping its code so that
 * fromFileValue can find it again.
 */
package com.torrazo.systemconsole.program.model;

public enum Accessibility {
	
	DW_ACCESS_public(0x01),
	DW_ACCESS_protected(0x02),
	DW_ACCESS_private(0x03),
	;
	
	private final int fileValue;

	private Accessibility(int fileValue) {
		this.fileValue = fileValue;
	}
	
	public int getFileValue() {
		return fileValue;
	}
	
	public static Accessibility fromFileValue(int fileValue) {
		for (Accessibility accessability : Accessibility.values()) {
			if (fileValue == accessability.getFileValue())
				return accessability;
		}
		// Unknown codes, such as 0, give null.
		return null;
	}
}
