/*
 * An unchecked channel error for using a channel after it has closed.
 */
package com.torrazo.systemconsole.core.services;

/**
 * The channel was used after it closed.
 */
public class ChannelClosedException extends ChannelException {
	private static final long serialVersionUID = 1L;

	public ChannelClosedException() {
		super("Channel closed");
	}

	public ChannelClosedException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying error as the cause, so it shows in stack traces.
	 */
	public ChannelClosedException(String message, Throwable cause) {
		super(message, cause);
	}
}
