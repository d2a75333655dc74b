/*
 * Declares the packet endpoint service, whose channels are made from PacketClaim lists. A
 * PacketClaim names one channel number of the packet stream and can carry further claims that
 * belong to what travels inside that channel's packets.
 */
package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

import java.util.List;

/**
 * A packet stream endpoint.
 */
@ISystemPlugin.Service(name = "packet", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { IPacketChannel.class, IPacketChannelFactory.PacketClaim.class })
public interface IPacketChannelFactory extends IChannelFactory<IPacketChannel, IPacketChannelFactory.PacketClaim> {

	/** A claim on a packet channel number, with the claims the packets carry further. */
	class PacketClaim implements IClaim {
		private final int channel;
		/**
		 * May be null: the one-argument constructor passes null, so callers of getInnerClaims must
		 * handle null as well as an empty list.
		 */
		private final List<? extends IClaim> inner;

		public PacketClaim(int channel, List<? extends IClaim> inner) {
			this.channel = channel;
			this.inner = inner;
		}

		public PacketClaim(int channel) {
			this(channel, null);
		}

		public int getChannel() {
			return channel;
		}

		public List<? extends IClaim> getInnerClaims() {
			return inner;
		}

		@Override
		public String toString() {
			// Inner claims are left out of the text, so two claims on the same channel print
			// alike.
			return "channel " + channel;
		}
	}
}
