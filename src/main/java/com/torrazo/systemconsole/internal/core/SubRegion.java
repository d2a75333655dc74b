/*
 * Describes a window of another region's address space and passes every read and write straight to
 * that space with the caller's address unchanged, so addresses are absolute in the space, not
 * offsets. Without a space, the region acts as its own address space with native byte order.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A part of another region (its address space): reads and writes go to that region.
 */
public class SubRegion implements IRegion {
	private final String name;
	private final IRegion space;
	private final IAddress start;
	private long length;

	/** An empty region at an address of the space. */
	public SubRegion(IRegion space, long address) {
		this(null, space, address, 0);
	}

	public SubRegion(String name, IRegion space, IAddress start, IAddress end) {
		// Length is end minus start: start 0x100 and end 0x140 give 0x40.
		this(name, space, start.getLowerValue(), end.getLowerValue() - start.getLowerValue());
	}

	SubRegion(String name, IRegion space, long start, long length) {
		this.name = name;
		this.space = space;
		// With no space, addresses are bound to this region itself.
		this.start = new Address32(space != null ? space : this, start);
		this.length = length;
	}

	public IRegion getAddressSpace() {
		return space;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IAddress getStart() {
		return start;
	}

	@Override
	public long getSize() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public IAddress createAddress(long value) {
		return new Address32(space != null ? space : this, value);
	}

	@Override
	public ByteOrder getByteOrder() {
		return space != null ? space.getByteOrder() : ByteOrder.nativeOrder();
	}

	@Override
	public void read(IAddress a, ByteBuffer b) throws Exception {
		// Needs a space; the address is not checked against start or length.
		space.read(a, b);
	}

	@Override
	public void write(IAddress a, ByteBuffer b) throws Exception {
		space.write(a, b);
	}

	@Override
	public boolean equals(Object o) {
		// Spaces compare by identity, and hashCode uses only start and length, which stays
		// consistent with this.
		return o instanceof SubRegion && ((SubRegion) o).space == space
				&& ((SubRegion) o).start.equals(start) && ((SubRegion) o).length == length;
	}

	@Override
	public int hashCode() {
		return start.hashCode() ^ Long.hashCode(length);
	}

	@Override
	public String toString() {
		return (name != null ? name : "") + "[" + start + "+" + length + "]";
	}
}
