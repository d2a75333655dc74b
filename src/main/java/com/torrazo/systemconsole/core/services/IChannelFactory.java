package com.torrazo.systemconsole.core.services;

import java.util.List;

/**
 * Makes channels of a service on the node that offers it.
 */
public interface IChannelFactory<C extends IChannel, L extends IClaim> {
	C create(List<L> claims) throws Exception;

	/** The channel interface the factory makes; null when it does not tell. */
	default Class<? extends C> getFlavour() {
		return null;
	}
}
