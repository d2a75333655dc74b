package com.torrazo.systemconsole.core.ident;

import com.torrazo.systemconsole.core.services.IChannel;

/**
 * Opens the channel through which a connection's identity (its design's ident ROM) is read.
 */
public interface IIdentChannelFactory {
	IChannel openIdentChannel() throws Exception;
}
