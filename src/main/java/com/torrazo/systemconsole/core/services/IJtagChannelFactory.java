package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * The JTAG access of a device or of a virtual JTAG node.
 */
@ISystemPlugin.Service(name = "jtag", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { IJtagChannel.class, IJtagChannelFactory.JtagClaim.class })
public interface IJtagChannelFactory extends IChannelFactory<IJtagChannel, IJtagChannelFactory.JtagClaim> {

	/** A claim on an instruction (IR) or a virtual node's overlay value, shared or exclusive. */
	class JtagClaim implements IClaim {
		public enum ClaimType {
			IR,
			OVERLAY
		}

		private final ClaimType type;
		private final int number;
		private final boolean shared;

		public JtagClaim(ClaimType type, int number, boolean shared) {
			this.type = type;
			this.number = number;
			this.shared = shared;
		}

		/** An overlay claim. */
		public JtagClaim(int number, boolean shared) {
			this(ClaimType.OVERLAY, number, shared);
		}

		public ClaimType getType() {
			return type;
		}

		public int getNumber() {
			return number;
		}

		public boolean isShared() {
			return shared;
		}

		@Override
		public String toString() {
			return String.format("%s 0x%x%s", type, number, shared ? " shared" : "");
		}
	}
}
