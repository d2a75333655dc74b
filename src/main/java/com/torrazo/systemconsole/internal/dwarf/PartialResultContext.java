package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.program.model.ILocation;

import java.util.List;

/**
 * A location context whose partial results are the locations of another location, evaluated in the
 * wrapped context. Memory and registers are those of the wrapped context.
 */
public class PartialResultContext implements ILocation.ILocationContext {
	private final ILocation.ILocationContext context;
	private final ILocation first;

	public PartialResultContext(ILocation.ILocationContext context, ILocation first) {
		this.context = context;
		this.first = first;
	}

	@Override
	public IRegion getMemory() {
		return context.getMemory();
	}

	@Override
	public IRegion getRegisters() {
		return context.getRegisters();
	}

	@Override
	public List<IRegion> getPartialResults() throws Exception {
		return first.locations(context);
	}
}
