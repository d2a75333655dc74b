/*
 * Maps DWARF source language codes to constants, each storing its code for two-way lookup.
 */
package com.torrazo.systemconsole.program.model;

public enum Language {

	DW_LANG_C89(0x0001), DW_LANG_C(0x0002), DW_LANG_Ada83(0x0003), DW_LANG_C_plus_plus(
			0x0004), DW_LANG_Cobol74(0x0005), DW_LANG_Cobol85(0x0006), DW_LANG_Fortran77(
			0x0007), DW_LANG_Fortran90(0x0008), DW_LANG_Pascal83(0x0009), DW_LANG_Modula2(
			0x000a),
	DW_LANG_Java(0x000b), DW_LANG_C99(0x000c), DW_LANG_Ada95(0x000d), DW_LANG_Fortran95(
			0x000e), DW_LANG_PLI(0x000f), DW_LANG_ObjC(0x0010), DW_LANG_ObjC_plus_plus(
			0x0011), DW_LANG_UPC(0x0012), DW_LANG_D(0x0013), DW_LANG_Mips_Assembler(
			0x8001), DW_LANG_Upc(0x8765);

	private final int ufileValue;

	private Language(int id) {
		this.ufileValue = id;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * Codes are unique, so at most one match: fromFileValue(0x000b) gives DW_LANG_Java, while 0 or
	 * any unlisted code gives null.
	 */
	public static Language fromFileValue(int id) {
		for (Language lang : values()) {
			if (lang.getFileValue() == id) { return lang; }
		}
		return null;
	}
}
