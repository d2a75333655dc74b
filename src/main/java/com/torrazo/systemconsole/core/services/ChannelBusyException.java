package com.torrazo.systemconsole.core.services;

/**
 * The resource is claimed by another channel.
 */
public class ChannelBusyException extends ChannelException {
	private static final long serialVersionUID = 1L;

	public ChannelBusyException() {
		super("Channel busy");
	}

	public ChannelBusyException(String message) {
		super(message);
	}
}
