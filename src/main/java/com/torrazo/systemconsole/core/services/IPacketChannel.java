package com.torrazo.systemconsole.core.services;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * Sends packets to, and receives packets from, the numbered channels of a packet stream.
 */
public interface IPacketChannel extends IChannel {

	/** Receives packets that arrive on a channel without being asked for. */
	interface IPacketAsyncHandler {
		void packetReceived(int channel, ByteBuffer packet);
	}
	void lock(boolean lock) throws ChannelException;

	/** The future of the next packet on the channel; ask for it before sending the request. */
	Future<ByteBuffer> receivePacket(int channel, int expectSize) throws ChannelException;

	void sendPacket(Future<ByteBuffer> response, ByteBuffer data, int channel, boolean hardwareWontBlock)
			throws ChannelException;

	void acceptAsync(int channel, int expectSize, int pollIntervalMs, int queueDepth) throws ChannelException;

	void acceptAsync(int channel, int expectSize, int pollIntervalMs, IPacketAsyncHandler handler)
			throws ChannelException;
}
