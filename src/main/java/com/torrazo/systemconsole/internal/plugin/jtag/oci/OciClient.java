/*
 * Reference-counts one native Nios2Debug handle shared by the channels of a processor. The first
 * open builds it from the node's JTAG device, cable server and debug-marker instance, and the last
 * close releases it. getClient returns null while the count is zero.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.plugin.jtag.JNILock;
import com.torrazo.systemconsole.internal.plugin.jtag.aji.AJICable;
import com.torrazo.systemconsole.internal.plugin.jtag.aji.AJIDevice;
import com.torrazo.systemconsole.jtag.IJtagDevice;

import java.util.concurrent.atomic.AtomicInteger;

class OciClient {
	private final AtomicInteger opens = new AtomicInteger();
	private final ISystemNode node;
	private final boolean internalNios2;
	/**
	 * Set by the first open and cleared by the last close, always while holding JNILock.
	 */
	private Nios2Debug oci;

	OciClient(ISystemNode node, boolean internalNios2) {
		this.node = node;
		this.internalNios2 = internalNios2;
	}

	protected void close() {
		int current;
		// Decrements only when the count is above zero, so an extra close at zero does nothing.
		do {
			current = opens.get();
			if (current == 0) return;
		} while (!opens.compareAndSet(current, current-1));

		// For example, after two opens the first close leaves 1 and returns here, and the second
		// drops it to 0 and closes the handle.
		if (current > 1) return; // Someone else still using it

		synchronized (JNILock.getInstance()) {
			oci.close();
			oci = null;
		}
	}

	protected void open() throws Exception {
		if (opens.getAndIncrement() != 0) return; // Already open

		try {
			IJtagDevice device = node.getInterface(IJtagDevice.class);
			AJICable cable = (device instanceof AJIDevice) ? ((AJIDevice)device).getCable() : null;
			String server = (cable instanceof AJICable) ? cable.getServerName() : null;

			IDebugMarker marker = node.getInterface(IDebugMarker.class);
			// A missing or non-numeric SLD_INSTANCE value throws here and is handled by the
			// rollback below.
			int instance = Integer.parseInt(marker.getDebugInformation().get(IDebugMarker.InfoKey.SLD_INSTANCE));

			synchronized (JNILock.getInstance()) {
				oci = Nios2Debug.open(server, device.getCableName(), device.getTapPosition()+1, instance, internalNios2);
			}
		} catch (Exception t) {
			// Undoes this call's increment so a failed open leaves the count as it was and a later
			// open tries again.
			opens.decrementAndGet();
			throw t;
		}
	}

	public final Nios2Debug getClient() {
		return oci;
	}
}
