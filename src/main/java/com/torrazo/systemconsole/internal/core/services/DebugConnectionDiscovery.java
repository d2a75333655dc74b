package com.torrazo.systemconsole.internal.core.services;

/**
 * What a debug connection (a JTAG PHY) is used for, as it reports it.
 */
public class DebugConnectionDiscovery {
	private DebugConnectionDiscovery() {
	}

	public enum ConnectionUsage {
		/**
		 * A host connection: packets to a packets-to-master (transacto) on channel 0, as in a JTAG
		 * to Avalon master; the JTAG node listener gives such a node its master.
		 */
		DEBUG(0, "altera_avalon_packets_to_master.in_stream"),
		/** A configuration ROM. */
		CONFIGROM(1, "configrom"),
		UNKNOWN(-1, null);

		private final int purpose;
		private final String typeName;

		ConnectionUsage(int purpose, String typeName) {
			this.purpose = purpose;
			this.typeName = typeName;
		}

		/** The debug type name of a connection of this use; null when unknown. */
		public String getTypeName() {
			return typeName;
		}

		/** The use of the purpose number a connection reports; UNKNOWN for others. */
		public static ConnectionUsage valueOfPurpose(int purpose) {
			for (ConnectionUsage u : values()) {
				if (u.purpose == purpose) {
					return u;
				}
			}
			return UNKNOWN;
		}
	}
}
