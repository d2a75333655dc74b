/*
 * Maps DWARF visibility codes 1 to 3 to constants and back.
 */
package com.torrazo.systemconsole.program.model;

public enum Visibility {

	// Visibility
	DW_VIS_local(1),
	DW_VIS_exported(2),
	DW_VIS_qualified(3);

	private final int ufileValue;

	Visibility(int pid) {
		ufileValue = pid;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * Codes start at 1, so fromFileValue(0) returns null just like any unlisted code.
	 */
	public static Visibility fromFileValue(int pid) {
		Visibility[] vals = Visibility.values();
		for (Visibility que : vals) {
			if (que.getFileValue() == pid) { return que; }
		}
		return null;
	}
}
