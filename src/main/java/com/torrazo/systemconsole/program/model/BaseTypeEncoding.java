/*
 * Lists the DWARF base type encoding codes as enum constants. fromFileValue maps a code back by
 * scanning all constants in order.
 */
package com.torrazo.systemconsole.program.model;

/**
 * Base type encodings (DW_AT_encoding values).
 */
public enum BaseTypeEncoding {

	DW_ATE_address(0x01), DW_ATE_boolean(0x02), DW_ATE_complex_float(0x03), DW_ATE_float(0x04),
	DW_ATE_signed(0x05), DW_ATE_signed_char(0x06), DW_ATE_unsigned(0x07), DW_ATE_unsigned_char(0x08),
	DW_ATE_imaginary_float(0x09), DW_ATE_packed_decimal(0x0a), DW_ATE_numeric_string(0x0b),
	DW_ATE_edited(0x0c), DW_ATE_signed_fixed(0x0d), DW_ATE_unsigned_fixed(0x0e),
	/**
	 * Only the two range bounds, 0x80 and 0xff, are listed. Any vendor code between them gets null
	 * from fromFileValue.
	 */
	DW_ATE_decimal_float(0x0f), DW_ATE_lo_user(0x80), DW_ATE_hi_user(0xff);

	private final int ufileValue;

	private BaseTypeEncoding(int id) {
		this.ufileValue = id;
	}

	public int getFileValue() {
		return ufileValue;
	}

	/**
	 * Returns null for any unlisted code.
	 */
	public static BaseTypeEncoding fromFileValue(int id) {
		for (BaseTypeEncoding e : values()) {
			if (e.getFileValue() == id) { return e; }
		}
		return null;
	}
}
