/*
 * Maps DWARF 2 attribute form codes to constants and looks a constant up by its numeric code.
 */
package com.torrazo.systemconsole.dwarf;

public enum Form {
	/* DWARF 2.  */
	DW_FORM_addr(0x01),
	DW_FORM_block2(0x03),
	DW_FORM_block4(0x04),
	DW_FORM_data2(0x05),
	DW_FORM_data4(0x06),
	DW_FORM_data8(0x07),
	DW_FORM_string(0x08),
	DW_FORM_block(0x09),
	DW_FORM_block1(0x0a),
	DW_FORM_data1(0x0b),
	DW_FORM_flag(0x0c),
	DW_FORM_sdata(0x0d),
	DW_FORM_strp(0x0e),
	DW_FORM_udata(0x0f),
	DW_FORM_ref_addr(0x10),
	DW_FORM_ref1(0x11),
	DW_FORM_ref2(0x12),
	DW_FORM_ref4(0x13),
	DW_FORM_ref8(0x14),
	DW_FORM_ref_udata(0x15),
	DW_FORM_indirect(0x16),;
	private final int id;

	private Form(final int id) {
		this.id = id;
	}

	/**
	 * Scans values() in declaration order and returns the constant whose id matches; unlisted
	 * codes such as 0x02 give null.
	 */
	public static Form getForm(final int id) {
		for (final Form form : values()) {
			if (form.id == id) {
				return form;
			}
		}
		return null;
	}
}
