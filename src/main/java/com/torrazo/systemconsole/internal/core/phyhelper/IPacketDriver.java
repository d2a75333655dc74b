package com.torrazo.systemconsole.internal.core.phyhelper;

import java.util.List;
import java.util.concurrent.Future;

/**
 * The link a PhyPacketHelper sends its packets over: opened with the first channel, closed with
 * the last.
 */
public interface IPacketDriver {
	void openDriver() throws Exception;

	void closeDriver();

	/** Enables or disables the packet channels at the far end. */
	Future<Void> enableChannels(List<Integer> channels, boolean enable);

	void lock(boolean lock);
}
