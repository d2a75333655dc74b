/*
 * Maps DWARF array ordering codes 0 and 1 to row-major and column-major constants.
 */
package com.torrazo.systemconsole.program.model;

public enum Ordering {

	// Column Order
	DW_ORD_row_major(0),
	DW_ORD_col_major(1);

	private final int ufileValue;

	private Ordering(int id) {
		ufileValue = id;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * Any code other than 0 or 1 yields null.
	 */
	public static Ordering fromFileValue(int id) {
		for (Ordering vbl : values()) {
			if (vbl.getFileValue() == id) { return vbl; }
		}
		return null;
	}
}
