package com.torrazo.systemconsole.core.services;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * Runs request/response commands over a packet channel.
 */
public interface IDebugChannel extends IChannel {
	/** Sends the command on the packet channel; the future gives the response of expectSize bytes. */
	Future<ByteBuffer> executeCommand(ByteBuffer command, int channel, boolean hardwareWontBlock, int expectSize)
			throws ChannelException;
}
