package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

/**
 * A named region of a 32-bit address space, from its start for size bytes.
 */
public abstract class AddressSpace32 implements IRegion {
	private final String name;
	private final IAddress start;
	private final long size;

	protected AddressSpace32(String name, long start, long size) {
		this.name = name;
		this.start = new Address32(start);
		this.size = size;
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
		return size;
	}

	/** Whether the address lies in the region. */
	public boolean contains(IAddress a) {
		long off = a.getLowerValue() - start.getLowerValue();
		return off >= 0 && off < size;
	}

	@Override
	public String toString() {
		return name;
	}
}
