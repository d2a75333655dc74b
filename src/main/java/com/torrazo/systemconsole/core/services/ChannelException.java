package com.torrazo.systemconsole.core.services;

/**
 * A channel could not be made or used. Unchecked: channel methods may fail at any call.
 */
public class ChannelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ChannelException(String message) {
		super(message);
	}

	public ChannelException(String message, Throwable cause) {
		super(message, cause);
	}

	public ChannelException(Throwable cause) {
		super(cause);
	}
}
