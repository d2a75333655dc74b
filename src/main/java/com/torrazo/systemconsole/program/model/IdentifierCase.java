/*
 * Maps DWARF identifier case codes 0 to 3 to constants and back.
 */
package com.torrazo.systemconsole.program.model;

public enum IdentifierCase {

	DW_ID_case_sensitive(0), DW_ID_up_case(1), DW_ID_down_case(2), DW_ID_case_insensitive(
			3);

	private final int ufileValue;

	private IdentifierCase(int pid) {
		ufileValue = pid;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * Linear scan over values(); an unknown code such as 4 returns null, so callers must check.
	 */
	public static IdentifierCase fromFileValue(int pid) {
		for (IdentifierCase que : values()) {
			if (que.getFileValue() == pid) { return que; }
		}
		return null;
	}
}
