package com.torrazo.systemconsole.core;

import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.SubRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

/**
 * A range of memory that can be read and written.
 */
public interface IRegion {
	String getName();

	IAddress getStart();

	long getSize();

	ByteOrder getByteOrder();

	/** Fills b (its remaining bytes) from address a. */
	void read(IAddress a, ByteBuffer b) throws Exception;

	/** Writes the remaining bytes of b at address a. */
	void write(IAddress a, ByteBuffer b) throws Exception;

	/** An address of this region's space. */
	default IAddress createAddress(long value) {
		return new Address32(this, value);
	}

	/** The first address past the region. */
	default IAddress getEnd() {
		return createAddress(getStart().getLowerValue() + getSize());
	}

	default long getLength() {
		return getSize();
	}

	default long getLengthInBytes() {
		return getLength();
	}

	default boolean containsAddress(IAddress a) {
		long off = a.getLowerValue() - getStart().getLowerValue();
		return off >= 0 && off < getSize();
	}

	/** The part of this region from start up to (not including) end. */
	default IRegion createSubRegion(String name, IAddress start, IAddress end) {
		return new SubRegion(name, this, start, end);
	}

	default IRegion createSubRegionInBytes(String name, IAddress start, int length) {
		return new SubRegion(name, this, start, createAddress(start.getLowerValue() + length));
	}

	/** The regions this one is made of (none for a plain region). */
	default List<IRegion> getDescendants() {
		return Collections.emptyList();
	}

	/** A buffer of the region's byte order. */
	default ByteBuffer createBuffer(int length) {
		return ByteBuffer.allocate(length).order(getByteOrder());
	}

	/** The region's bytes, rewound. */
	default ByteBuffer getValue() throws Exception {
		ByteBuffer b = createBuffer((int) getLengthInBytes());
		read(getStart(), b);
		b.rewind();
		return b;
	}

	default void setValue(ByteBuffer b) throws Exception {
		write(getStart(), b);
	}

	/** The region's bytes (1, 2, 4 or 8) as an unsigned number in its byte order. */
	default long getPrimitiveUnsignedValue() throws Exception {
		ByteBuffer b = getValue();
		switch (b.remaining()) {
		case 1:
			return b.get() & 0xffL;
		case 2:
			return b.getShort() & 0xffffL;
		case 4:
			return b.getInt() & 0xffffffffL;
		case 8:
			return b.getLong();
		default:
			throw new Exception("Not a primitive value: " + b.remaining() + " bytes");
		}
	}
}
