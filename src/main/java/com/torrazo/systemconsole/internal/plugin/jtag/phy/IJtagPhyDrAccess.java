package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Access to the data registers of a JTAG PHY node, one per overlay (see the mode constants and
 * register layouts in JtagPhy2): data, loopback, debug (clock and reset sense), info (FIFO sizes
 * and purpose), control and management.
 */
public interface IJtagPhyDrAccess {

	/** A data register scan: its header and its data (downstream), or what came back (upstream). */
	class DataDr {
		private final int header;
		private final ByteBuffer data;
		private final Future<ByteBuffer> future;

		public DataDr(int header, ByteBuffer data) {
			this.header = header;
			this.data = data;
			this.future = null;
		}

		public DataDr(int header, Future<ByteBuffer> future) {
			this.header = header;
			this.data = null;
			this.future = future;
		}

		public int getHeader() {
			return header;
		}

		/** The data; for a scan still running, waits for it. */
		public ByteBuffer getData() throws InterruptedException, ExecutionException {
			return future != null ? future.get() : data;
		}

		public Future<ByteBuffer> getFuture() {
			return future;
		}

		ByteBuffer data() {
			return data;
		}
	}

	/** The info register: FIFO sizes in bytes and the purpose code of the PHY. */
	class InfoDr {
		private final int downstreamFifoSize;
		private final int upstreamFifoSize;
		private final int purpose;

		public InfoDr(int downstreamFifoSize, int upstreamFifoSize, int purpose) {
			this.downstreamFifoSize = downstreamFifoSize;
			this.upstreamFifoSize = upstreamFifoSize;
			this.purpose = purpose;
		}

		public int getDownstreamFifoSize() {
			return downstreamFifoSize;
		}

		public int getUpstreamFifoSize() {
			return upstreamFifoSize;
		}

		public int getPurpose() {
			return purpose;
		}
	}

	/** The debug register: reset and clock as sampled, and whether the clock runs. */
	class DebugDr {
		private final boolean resetToSample;
		private final boolean clockToSample;
		private final boolean clockSense;

		public DebugDr(boolean resetToSample, boolean clockToSample, boolean clockSense) {
			this.resetToSample = resetToSample;
			this.clockToSample = clockToSample;
			this.clockSense = clockSense;
		}

		public boolean getResetToSample() {
			return resetToSample;
		}

		public boolean getClockToSample() {
			return clockToSample;
		}

		public boolean getClockSense() {
			return clockSense;
		}
	}

	/** Opens the JTAG channel, claiming the management overlay and the debug/info overlays as asked. */
	void openDrAccess(boolean management, boolean debug) throws Exception;

	void closeDrAccess(Exception reason) throws Exception;

	void lockDrAccess() throws Exception;

	void unlockDrAccess();

	/** Reads the FIFO sizes and the offset; the lock must be held. */
	void initDrAccess() throws Exception;

	InfoDr accessInfoDr() throws Exception;

	DebugDr accessDebugDr() throws Exception;

	/** Sets the management register's reset bit. */
	void accessMgmtDr(boolean reset);

	/** Enables (data 1) or disables (data 0) the packet channels. */
	void accessMgmtDr(List<Integer> channels, int data);

	DataDr accessDataDr(DataDr downstream, boolean keep) throws Exception;

	DataDr accessDataDrAsync(DataDr downstream, boolean keep) throws Exception;

	int getDownstreamFifoSize();

	int getUpstreamFifoSize();

	int getOffset();
}
