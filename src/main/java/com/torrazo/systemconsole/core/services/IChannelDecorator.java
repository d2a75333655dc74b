package com.torrazo.systemconsole.core.services;

/**
 * Adds Tcl commands to a channel; made for each claimed channel.
 */
public interface IChannelDecorator<T extends IChannel> {
	void wrapChannel(T channel) throws Exception;
}
