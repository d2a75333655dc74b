/*
 * Represents a bit-vector constant as a digit string, a declared bit width and a radix code. The
 * Long constructor renders the number in the chosen radix, but the width is only kept as a
 * separate field and is never applied to the string.
 */
package com.torrazo.megacore.tse.hdlconstants;

public class HDLConstantVectorType implements IHDLConstantWithWidth{
	private String value;
	private int width;
	private ERadix radix;
	
	/**
	 * Each radix carries a numeric code, and getRadix exposes that code in place of the enum
	 * itself.
	 */
	public enum ERadix {
		HEX(1),
		DECIMAL(2),
		BINARY(3);
		
		private int radix;
		
		ERadix(int radix) {
			this.radix = radix;
		}
		
		public int getRadix() {
			return radix;
		}
	}
	
	public HDLConstantVectorType(String value, ERadix radix, int width) {
		super();
		this.value = value;
		this.radix = radix;
		this.width = width;
	}
	
	public HDLConstantVectorType(Long value, ERadix radix, int width) {
		super();
		this.radix = radix;
		this.width = width;
		// Radix and value must be non-null, because equals is called on the radix and the Long is
		// unboxed for conversion. Hex uses Long.toHexString, so 255 becomes "ff" in lowercase with
		// no padding to the width.
		if (this.radix.equals(ERadix.DECIMAL)) {
			this.value = value.toString();
		} else if (this.radix.equals(ERadix.BINARY)) {
			this.value = Long.toBinaryString(value);
		} else if (this.radix.equals(ERadix.HEX)) {
			this.value = Long.toHexString(value);
		} else {
			this.value = String.valueOf(value);
		}
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getRadix() {
		return radix.getRadix();
	}
	
	@Override
	public String toString() {
		return getValue();
	}
}
