package com.torrazo.systemconsole.core.services;

import java.nio.ByteBuffer;

/**
 * Receives packets that arrive on a channel without being asked for.
 */
public interface IPacketAsyncHandler {
	void packetReceived(int channel, ByteBuffer packet);
}
