/*
 * Treats the regions returned by getDescendants as one space. The start is the lowest descendant
 * start, the size runs to the furthest descendant end, and reads and writes go to the first
 * descendant that contains the address.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

import java.nio.ByteBuffer;

/**
 * An address space made of its descendant regions: it spans them, and a read or write goes to the
 * descendant holding the address.
 */
public abstract class CompositeAddressSpace implements IRegion {

	@Override
	public IAddress getStart() {
		// With no descendants the loop never runs, so the start stays 0.
		long start = 0;
		boolean first = true;
		for (IRegion r : getDescendants()) {
			long s = r.getStart().getLowerValue();
			if (first || s < start) {
				start = s;
			}
			first = false;
		}
		return createAddress(start);
	}

	@Override
	public long getSize() {
		// Example: descendants at 0x1000 of size 0x100 and at 0x3000 of size 0x200 give end 0x3200
		// and size 0x2200, so the gap between them counts.
		long start = getStart().getLowerValue();
		long end = start;
		for (IRegion r : getDescendants()) {
			end = Math.max(end, r.getStart().getLowerValue() + r.getSize());
		}
		return end - start;
	}

	@Override
	public void read(IAddress a, ByteBuffer b) throws Exception {
		descendantAt(a).read(a, b);
	}

	@Override
	public void write(IAddress a, ByteBuffer b) throws Exception {
		descendantAt(a).write(a, b);
	}

	/**
	 * Overlapping descendants resolve to the first one in list order.
	 */
	private IRegion descendantAt(IAddress a) throws Exception {
		for (IRegion r : getDescendants()) {
			if (r.containsAddress(a)) {
				return r;
			}
		}
		// An address in no descendant, including one in a gap, throws instead of being read.
		throw new Exception("No region at " + a);
	}
}
