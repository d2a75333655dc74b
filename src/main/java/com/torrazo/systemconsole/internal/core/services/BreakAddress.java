package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.IAddress;

/**
 * A breakpoint of a processor service: the address it stops at.
 */
public class BreakAddress {
	private final IAddress address;

	public BreakAddress(IAddress address) {
		this.address = address;
	}

	public IAddress getAddress() {
		return address;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
