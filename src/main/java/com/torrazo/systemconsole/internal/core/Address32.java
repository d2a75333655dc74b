/*
 * Stores a 32-bit address as an unsigned long, with an optional region it belongs to. Comparison,
 * equality and hashing use only the numeric value.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

import java.nio.ByteBuffer;

/**
 * A 32-bit address; the value is kept unsigned.
 */
public class Address32 implements IAddress {
	private final long value;
	private final IRegion space;

	public Address32(long value) {
		this(null, value);
	}

	public Address32(IRegion space, long value) {
		this.space = space;
		// Masking keeps the low 32 bits: -1 becomes 0xffffffff and 0x100000000 becomes 0.
		this.value = value & 0xffffffffL;
	}

	@Override
	public long getLowerValue() {
		return value;
	}

	@Override
	public int sizeInBytes() {
		return 4;
	}

	@Override
	public void getValue(ByteBuffer b) {
		// The cast writes the same 32-bit pattern in the buffer's byte order, even for values
		// above 0x7fffffff.
		b.putInt((int) value);
	}

	@Override
	public IRegion getAddressSpace() {
		return space;
	}

	@Override
	public int compareTo(IAddress o) {
		return Long.compare(value, o.getLowerValue());
	}

	@Override
	public boolean equals(Object o) {
		// The address space is ignored, so equal values in different regions are equal. hashCode
		// agrees because it also uses only the value.
		return o instanceof IAddress && ((IAddress) o).getLowerValue() == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public String toString() {
		// Zero-padded to eight hex digits, for example 0x0000abcd.
		return String.format("0x%08x", value);
	}
}
