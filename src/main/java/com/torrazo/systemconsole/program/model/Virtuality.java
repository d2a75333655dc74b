/*
 * Maps DWARF virtuality codes 0 to 2 to constants and back.
 */
package com.torrazo.systemconsole.program.model;

public enum Virtuality {

	// Virtuality
	DW_VIRTUALITY_none(0),
	DW_VIRTUALITY_virtual(1),
	DW_VIRTUALITY_pure_virtual(2);

	private final int ufileValue;

	private Virtuality(int id) {
		ufileValue = id;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * fromFileValue(2) gives DW_VIRTUALITY_pure_virtual; codes outside 0 to 2 give null.
	 */
	public static Virtuality fromFileValue(int id) {
		for (Virtuality vbl : values()) {
			if (id == vbl.getFileValue()) { return vbl; }
		}
		return null;
	}
}
