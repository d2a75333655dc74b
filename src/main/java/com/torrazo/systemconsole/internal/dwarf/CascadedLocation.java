/*
 * Chains two locations. Every operation runs on the second location, using a PartialResultContext
 * that wraps the caller's context together with the first location, so the second location works
 * in a context that carries the first.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.program.model.ILocation;

import java.nio.ByteBuffer;
import java.util.List;

public class CascadedLocation implements ILocation {

	private final ILocation first;
	private final ILocation second;
	public CascadedLocation(ILocation first, ILocation second) {
		this.first = first;
		this.second = second;
	}
	
	@Override
	public List<IRegion> locations(ILocationContext context) throws Exception {
		// A new wrapper context is built on every call, and nothing is kept between calls.
		return second.locations(new PartialResultContext(context,first));
	}

	@Override
	public void read(ByteBuffer b, ILocationContext context) throws Exception {
		second.read(b,new PartialResultContext(context,first));
	}

	@Override
	public void write(ByteBuffer b, ILocationContext context) throws Exception {
		second.write(b,new PartialResultContext(context,first));
	}

	@Override
	public ByteBuffer getValue(ILocationContext context) throws Exception {
		return second.getValue(new PartialResultContext(context,first));
	}
}
