package com.torrazo.systemconsole.driver.internal;

import com.torrazo.systemconsole.core.services.IChannel;

/**
 * Base class for driver providers; the channel lifecycle methods are not
 * supported.
 */
public abstract class BaseDriverProvider implements IChannel{
	/**
	 * Providers are not channels themselves, so every lifecycle and listener method throws
	 * UnsupportedOperationException.
	 */
	@Override
	public void close() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addListener(Listener l) {
		throw new UnsupportedOperationException();
		}

	@Override
	public void removeListener(Listener l) {
		throw new UnsupportedOperationException();

	}
}
