/*
 * A SubRegion with its ancestor's name, start and size, whose contents are split into descendants.
 * A subclass builds the descendants in createDescendants, which runs on first request, and the
 * result is kept.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A region made of descendant regions, which a subclass creates on first use.
 */
public abstract class CompositeRegion extends SubRegion {
	/**
	 * Null until the first getDescendants call.
	 */
	private List<IRegion> descendants;

	protected CompositeRegion(IRegion ancestor) {
		// A null ancestor gives a null name, start 0 and size 0.
		super(ancestor != null ? ancestor.getName() : null, ancestor,
				ancestor != null ? ancestor.getStart().getLowerValue() : 0,
				ancestor != null ? ancestor.getSize() : 0);
	}

	protected abstract List<IRegion> createDescendants();

	@Override
	public List<IRegion> getDescendants() {
		// If createDescendants returns null, it is called again on the next request.
		if (descendants == null) {
			descendants = createDescendants();
		}
		return descendants;
	}

	@Override
	public boolean containsAddress(IAddress a) {
		for (IRegion r : getDescendants()) {
			// Null entries are skipped, and only descendants are checked, not this region's own
			// range.
			if (r != null && r.containsAddress(a)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void read(IAddress a, ByteBuffer b) throws Exception {
		for (IRegion r : getDescendants()) {
			if (r != null && r.containsAddress(a)) {
				r.read(a, b);
				return;
			}
		}
		// An address that no descendant holds falls back to SubRegion's own read.
		super.read(a, b);
	}
}
