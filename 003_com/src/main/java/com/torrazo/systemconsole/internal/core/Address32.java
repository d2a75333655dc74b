package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;

/**
 * A 32-bit address; the value is kept unsigned.
 */
public class Address32 implements IAddress {
	private final long value;

	public Address32(long value) {
		this.value = value & 0xffffffffL;
	}

	@Override
	public long getLowerValue() {
		return value;
	}

	@Override
	public int compareTo(IAddress o) {
		return Long.compare(value, o.getLowerValue());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IAddress && ((IAddress) o).getLowerValue() == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public String toString() {
		return String.format("0x%08x", value);
	}
}
