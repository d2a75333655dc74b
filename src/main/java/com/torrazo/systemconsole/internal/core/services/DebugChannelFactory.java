/*
 * Builds debug channels on top of packet channels. create claims a packet channel from the wrapped
 * factory and wraps it in a DebugChannel. Each command registers a receive on its channel number
 * before sending, and the receive's future is returned as the command's response. Closing a debug
 * channel closes its packet channel.
 */
package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IDebugChannel;
import com.torrazo.systemconsole.core.services.IDebugChannelFactory;
import com.torrazo.systemconsole.core.services.IPacketChannel;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Debug channels over a packet stream: a command is one packet out, its response one packet in
 * on the same channel number.
 */
public class DebugChannelFactory implements IDebugChannelFactory {
	private final IPacketChannelFactory packets;

	public DebugChannelFactory(IPacketChannelFactory packets) {
		this.packets = packets;
	}

	@Override
	public IDebugChannel create(List<IPacketChannelFactory.PacketClaim> claims) throws Exception {
		final IPacketChannel pc = packets.create(claims);
		return new DebugChannel(pc);
	}

	@Override
	public Class<? extends IDebugChannel> getFlavour() {
		return IDebugChannel.class;
	}

	private class DebugChannel extends BaseChannel implements IDebugChannel {
		private final IPacketChannel pc;

		DebugChannel(IPacketChannel pc) {
			super(pc);
			this.pc = pc;
		}

		@Override
		public IDebugChannelFactory getFactory() {
			return DebugChannelFactory.this;
		}

		/**
		 * Synchronized so that the receive/send pairs of concurrent callers do not interleave on
		 * the shared packet channel. After close, every command is refused with a
		 * ChannelException.
		 */
		@Override
		public synchronized Future<ByteBuffer> executeCommand(ByteBuffer command, int channel, boolean hardwareWontBlock,
				int expectSize) throws ChannelException {
			if (!isOpen()) {
				throw new ChannelException("Channel closed");
			}
			// The receive is registered before the packet goes out, so a response on this channel
			// cannot arrive before a receive is waiting for it. The same future is handed to
			// sendPacket along with the command.
			Future<ByteBuffer> response = pc.receivePacket(channel, expectSize);
			pc.sendPacket(response, command, channel, hardwareWontBlock);
			return response;
		}

		@Override
		protected void doClose(Exception exception) {
			pc.close();
		}
	}

}
