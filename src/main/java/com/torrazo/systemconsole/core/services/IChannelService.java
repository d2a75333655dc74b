package com.torrazo.systemconsole.core.services;

/**
 * An old-style service that is opened and closed in place.
 */
public interface IChannelService {
	void open() throws Exception;

	void close();

	boolean isOpen();
}
