package com.torrazo.systemconsole.core;

/**
 * An address in a memory space.
 */
public interface IAddress extends Comparable<IAddress> {
	/** The address as a number (the low 64 bits of wider addresses). */
	long getLowerValue();

	/** The address as an unbounded number. */
	default java.math.BigInteger getValue() {
		return new java.math.BigInteger(Long.toUnsignedString(getLowerValue()));
	}

	/** The width of the address in bytes. */
	int sizeInBytes();

	/** Puts the address into b (sizeInBytes bytes, in b's byte order). */
	void getValue(java.nio.ByteBuffer b);

	/** The region whose addresses this belongs to, or null when not known. */
	default IRegion getAddressSpace() {
		return null;
	}
}
