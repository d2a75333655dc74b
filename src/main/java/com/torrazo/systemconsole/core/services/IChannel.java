package com.torrazo.systemconsole.core.services;

/**
 * An open, claimed use of a service. Closing it frees the claim.
 */
public interface IChannel {

	interface Listener {
		/** The channel closed; exception tells why when it closed on an error. */
		void channelClosed(IChannel channel, Exception exception);
	}

	/** The factory that made the channel; null when it does not tell. */
	default IChannelFactory<?, ?> getFactory() {
		return null;
	}

	boolean isOpen();

	void close();

	void addListener(Listener l);

	void removeListener(Listener l);
}
