/*
 * Maps a range of channel numbers onto a parent packet channel factory. Local channel n becomes
 * parent channel offset + (n << shift), and n must lie in [0, count). create translates each
 * claim's channel and asks the parent for a channel, then wraps the result in OffsetChannel.
 * OffsetChannel forwards every call to the parent's channel, translating the channel number
 * through toParent on the way.
 */
package com.torrazo.systemconsole.packetmux;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IPacketChannel;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * A part of a packet stream's channels: channel n here is channel offset + (n << shift) of the
 * parent stream, for n below count.
 */
public class OffsetPacketChannelFactory implements IPacketChannelFactory {
	private final IPacketChannelFactory parent;
	private final int offset;
	private final int count;
	private final int shift;

	public OffsetPacketChannelFactory(IPacketChannelFactory parent, int offset, int count, int shift) {
		this.parent = parent;
		this.offset = offset;
		this.count = count;
		this.shift = shift;
	}

	/**
	 * Example with offset 4, count 3 and shift 1: channel 2 maps to 4 + (2 << 1) = 8, while
	 * channel 3 or -1 throws ChannelException before anything reaches the parent.
	 */
	int toParent(int channel) throws ChannelException {
		if (channel < 0 || channel >= count) {
			throw new ChannelException("Channel " + channel + " is out of range");
		}
		return offset + (channel << shift);
	}

	@Override
	public Class<? extends IPacketChannel> getFlavour() {
		return IPacketChannel.class;
	}

	@Override
	public IPacketChannel create(List<PacketClaim> claims) throws Exception {
		// Null claims are passed to the parent as null. Otherwise every claim is translated first,
		// so one out-of-range claim throws and no parent channel is created.
		List<PacketClaim> parentClaims = null;
		if (claims != null) {
			parentClaims = new ArrayList<PacketClaim>();
			for (PacketClaim c : claims) {
				parentClaims.add(new PacketClaim(toParent(c.getChannel()), c.getInnerClaims()));
			}
		}
		return new OffsetChannel(parent.create(parentClaims));
	}

	/**
	 * Holds the parent's channel both here and in BaseChannel. Calls that lock or close it affect
	 * the parent channel directly.
	 */
	private class OffsetChannel extends BaseChannel implements IPacketChannel {
		private final IPacketChannel pc;

		OffsetChannel(IPacketChannel pc) {
			super(pc);
			this.pc = pc;
		}

		/**
		 * Returns the offset factory, not the parent, so callers keep seeing local channel
		 * numbers.
		 */
		@Override
		public IPacketChannelFactory getFactory() {
			return OffsetPacketChannelFactory.this;
		}

		public void lock(boolean lock) throws ChannelException {
			pc.lock(lock);
		}

		public Future<ByteBuffer> receivePacket(int channel, int expectSize) throws ChannelException {
			return pc.receivePacket(toParent(channel), expectSize);
		}

		public void sendPacket(Future<ByteBuffer> response, ByteBuffer data, int channel, boolean hardwareWontBlock)
				throws ChannelException {
			pc.sendPacket(response, data, toParent(channel), hardwareWontBlock);
		}

		public void acceptAsync(int channel, int expectSize, int pollIntervalMs, int queueDepth) throws ChannelException {
			pc.acceptAsync(toParent(channel), expectSize, pollIntervalMs, queueDepth);
		}

		public void acceptAsync(int channel, int expectSize, int pollIntervalMs, IPacketAsyncHandler handler)
				throws ChannelException {
			pc.acceptAsync(toParent(channel), expectSize, pollIntervalMs, handler);
		}

		/**
		 * Closing this wrapper closes the parent's channel; the exception argument is not passed
		 * on.
		 */
		@Override
		protected void doClose(Exception exception) {
			pc.close();
		}
	}
}
