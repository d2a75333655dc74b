/*
 * Two-way mapping between DWARF inline codes and constants.
 */
package com.torrazo.systemconsole.program.model;

public enum Inline {

	DW_INL_not_inlined(0), DW_INL_inlined(1), DW_INL_declared_not_inlined(
			2), DW_INL_declared_inlined(3);

	private final int ufileValue;

	private Inline(int id) {
		ufileValue = id;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * Returns null for codes outside 0 to 3, e.g. fromFileValue(4).
	 */
	public static Inline fromFileValue(int id) {
		for (Inline vbl : Inline.values()) {
			if (vbl.getFileValue() == id) { return vbl; }
		}
		return null;
	}
}
