/*
 * Gives PHY register access by scanning overlays on a JTAG channel made from the SLD node's
 * channel factory. openDrAccess must run first, and every register or data access goes through
 * channel(), which throws if the channel is missing or shut. A locked flag makes the channel lock
 * be taken once and released once, and closeDrAccess releases it before closing. initDrAccess
 * caches the FIFO sizes and offset for the getters. Data scans send a header plus payload and
 * slice the upstream bytes out of what was captured, either at once or through a wrapping Future.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The data registers of a JTAG PHY over the JTAG channel of its SLD node. A data scan is a 16-bit
 * header (scan length at bit 0, read length at bit 10, write length at bit 13, each a length code:
 * 0 for none, k for 128 &lt;&lt; k bytes), then the scan's bytes; what comes back after the header
 * holds the upstream bytes.
 */
public class JtagPhyDrAccess implements IJtagPhyDrAccess {
	/**
	 * Timeouts handed to the channel's lock; the two-argument constructor picks the short one.
	 */
	static final int LOCK_TIMEOUT = 5000;
	static final int SHORT_LOCK_TIMEOUT = 500;
	static final int HEADER_BITS = 16;

	private final ISystemNode sldNode;
	private final int lockTimeout;
	/**
	 * Null until openDrAccess and again after closeDrAccess.
	 */
	private IJtagChannel channel;
	/**
	 * Guarded by this object's monitor.
	 */
	private boolean locked;
	private int downstreamFifoSize;
	private int upstreamFifoSize;
	private int offset;

	public JtagPhyDrAccess(ISystemNode sldNode) {
		this(sldNode, false);
	}

	public JtagPhyDrAccess(ISystemNode sldNode, boolean shortTimeout) {
		this.sldNode = sldNode;
		this.lockTimeout = shortTimeout ? SHORT_LOCK_TIMEOUT : LOCK_TIMEOUT;
	}

	/** The code of the smallest length code that holds length bytes (at most 7). */
	static int lengthCode(int length) {
		// Codes start at 256 bytes (code 1). For example, length 300: 256 < 300 moves k to 2, and
		// 512 is not below 300, so 2 is returned. Lengths above 16384 still get 7.
		if (length <= 0) {
			return 0;
		}
		int k = 1;
		while ((128 << k) < length && k < 7) {
			k++;
		}
		return k;
	}

	static int codeLength(int code) {
		return code == 0 ? 0 : 128 << code;
	}

	public static int constructHeader(int scanLength, int readLength, int writeLength) {
		// Each length is rounded up to its code, so constructHeader(300, 0, 0) gives 2. The read
		// and write codes are later decoded through a 3-bit mask.
		return lengthCode(scanLength) | (lengthCode(readLength) << JtagPhy2.READ_DATA_LENGTH_OFFSET)
				| (lengthCode(writeLength) << JtagPhy2.WRITE_DATA_LENGTH_OFFSET);
	}

	public static int decodeScanLength(int header) {
		// The scan field is masked to 10 bits, though lengthCode never yields more than 7.
		return codeLength(header & 0x3ff);
	}

	public static int decodeReadDataLength(int header) {
		return codeLength((header >> JtagPhy2.READ_DATA_LENGTH_OFFSET) & 0x7);
	}

	public static int decodeWriteDataLength(int header) {
		return codeLength((header >> JtagPhy2.WRITE_DATA_LENGTH_OFFSET) & 0x7);
	}

	/**
	 * DATA_MODE is always claimed; debug adds the debug, info and control overlays, and management
	 * adds the management overlay.
	 */
	public synchronized void openDrAccess(boolean management, boolean debug) throws Exception {
		IJtagChannelFactory factory = sldNode.getInterface(IJtagChannelFactory.class);
		if (factory == null) {
			throw new Exception("Node did not support IJtagChannelFactory");
		}
		List<IJtagChannelFactory.JtagClaim> claims = new ArrayList<IJtagChannelFactory.JtagClaim>();
		claims.add(new IJtagChannelFactory.JtagClaim(JtagPhy2.DATA_MODE, false));
		if (debug) {
			claims.add(new IJtagChannelFactory.JtagClaim(JtagPhy2.DEBUG_MODE, true));
			claims.add(new IJtagChannelFactory.JtagClaim(JtagPhy2.INFO_MODE, true));
			claims.add(new IJtagChannelFactory.JtagClaim(JtagPhy2.CONTROL_MODE, true));
		}
		if (management) {
			claims.add(new IJtagChannelFactory.JtagClaim(JtagPhy2.MGMT_MODE, false));
		}
		channel = factory.create(claims);
	}

	public synchronized void closeDrAccess(Exception reason) throws Exception {
		// Unlocking comes first, because unlockDrAccess only releases the lock on a channel that
		// is still open.
		unlockDrAccess();
		if (channel != null) {
			IJtagChannel c = channel;
			// The field is cleared before close, so channel() fails afterwards even if close
			// throws.
			channel = null;
			c.close();
		}
	}

	private IJtagChannel channel() {
		IJtagChannel c = channel;
		if (c == null || !c.isOpen()) {
			throw new ChannelException("JTAG PHY access is not open");
		}
		return c;
	}

	/** Takes the JTAG lock unless this access holds it already. */
	public void lockDrAccess() throws Exception {
		// The monitor is let go before the channel lock is waited on, so other calls on this
		// object are not held up by that wait.
		synchronized (this) {
			if (locked) {
				return;
			}
		}
		channel().lock(lockTimeout);
		synchronized (this) {
			locked = true;
		}
	}

	public void unlockDrAccess() {
		IJtagChannel c;
		synchronized (this) {
			if (!locked) {
				return;
			}
			locked = false;
			// The channel is captured under the monitor, and the unlock itself runs outside it.
			c = channel;
		}
		if (c != null && c.isOpen()) {
			c.unlock();
		}
	}

	public void initDrAccess() throws Exception {
		// The info and control overlays are only claimed when openDrAccess was asked for debug.
		InfoDr info = accessInfoDr();
		downstreamFifoSize = info.getDownstreamFifoSize();
		upstreamFifoSize = info.getUpstreamFifoSize();
		offset = (int) readRegister(JtagPhy2.CONTROL_MODE, JtagPhy2.CONTROL_MODE_DR_LENGTH, 0);
		offset = field(offset, JtagPhy2.OFFSET_OFFSET, JtagPhy2.OFFSET_LENGTH);
	}

	private static int field(long value, int offset, int length) {
		// For example, value 0x1234, offset 4 and length 8 give 0x23.
		return (int) ((value >> offset) & ((1L << length) - 1));
	}

	/** Scans the overlay's register, writing value, and gives the bits captured. */
	private long readRegister(int overlay, int length, long value) {
		IJtagChannel c = channel();
		c.accessOverlay(overlay, false);
		// The value is laid out little-endian, so its bit 0 is scanned first; at most 64 bits fit.
		// Bits captured beyond length are masked off.
		ByteBuffer write = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		write.putLong(0, value);
		ByteBuffer read = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		c.accessDr(length, write, read);
		return read.getLong(0) & ((1L << length) - 1);
	}

	/** A FIFO size field holds log2 of the size in bytes (0: no FIFO). */
	private static int fifoSize(int code) {
		// For example, code 10 gives 1024 bytes.
		return code == 0 ? 0 : 1 << code;
	}

	public InfoDr accessInfoDr() throws Exception {
		long v = readRegister(JtagPhy2.INFO_MODE, JtagPhy2.INFO_MODE_DR_LENGTH, 0);
		return new InfoDr(fifoSize(field(v, JtagPhy2.DOWNSTREAM_FIFO_SIZE_OFFSET, JtagPhy2.DOWNSTREAM_FIFO_SIZE_LENGTH)),
				fifoSize(field(v, JtagPhy2.UPSTREAM_FIFO_SIZE_OFFSET, JtagPhy2.UPSTREAM_FIFO_SIZE_LENGTH)),
				field(v, JtagPhy2.PURPOSE_OFFSET, JtagPhy2.PURPOSE_LENGTH));
	}

	public DebugDr accessDebugDr() throws Exception {
		long v = readRegister(JtagPhy2.DEBUG_MODE, JtagPhy2.DEBUG_MODE_DR_LENGTH, 0);
		return new DebugDr(field(v, JtagPhy2.RESET_TO_SAMPLE_OFFSET, JtagPhy2.RESET_TO_SAMPLE_LENGTH) != 0,
				field(v, JtagPhy2.CLOCK_TO_SAMPLE_OFFSET, JtagPhy2.CLOCK_TO_SAMPLE_LENGTH) != 0,
				field(v, JtagPhy2.CLOCK_SENSOR_OFFSET, JtagPhy2.CLOCK_SENSOR_LENGTH) != 0);
	}

	/** The management register: bit 0 resets the PHY's FIFOs and encoder while set. */
	public void accessMgmtDr(boolean reset) {
		// The register has 33 bits, the reset bit plus 32 channel bits; this form writes every
		// channel bit as zero.
		readRegister(JtagPhy2.MGMT_MODE, 1 + 32, reset ? 1 : 0);
	}

	/** The management register's channel-enable bits (1 to 32, one per channel) follow the reset bit. */
	public void accessMgmtDr(List<Integer> channels, int data) {
		// Channel 3 sets bit 4. With data 0 no bit is set, so all channel bits are written clear,
		// listed or not.
		long bits = 0;
		for (int ch : channels) {
			if (data != 0) {
				bits |= 1L << (1 + ch);
			}
		}
		readRegister(JtagPhy2.MGMT_MODE, 1 + 32, bits);
	}

	private ByteBuffer[] dataScan(DataDr downstream, boolean keep) {
		int header = downstream.getHeader();
		int scan = decodeScanLength(header);
		// The buffer is sized by the scan length code, not by the data: a shorter payload leaves
		// zeros behind it, and a longer one is cut to the scan length. The header goes low byte
		// first.
		ByteBuffer write = ByteBuffer.allocate(JtagPhy2.HEADER_SIZE + scan);
		write.put((byte) header).put((byte) (header >> 8));
		// A downstream that holds a future sends no payload, only the header and zeros.
		ByteBuffer data = downstream.getFuture() == null ? downstream.data() : null;
		if (data != null) {
			// A duplicate is used so the caller's buffer position does not move.
			ByteBuffer d = data.duplicate();
			if (d.remaining() > scan) {
				d.limit(d.position() + scan);
			}
			write.put(d);
		}
		// The buffer is rewound so the channel reads it from the header.
		write.rewind();
		ByteBuffer read = ByteBuffer.allocate(JtagPhy2.HEADER_SIZE + scan);
		IJtagChannel c = channel();
		c.accessOverlay(JtagPhy2.DATA_MODE, keep);
		return new ByteBuffer[] { write, read };
	}

	private static ByteBuffer upstream(ByteBuffer read, int header) {
		ByteBuffer up = read.duplicate();
		up.position(JtagPhy2.HEADER_SIZE);
		// For example, a read code of 1 gives the 256 bytes following the header.
		up.limit(JtagPhy2.HEADER_SIZE + decodeReadDataLength(header));
		return up.slice();
	}

	public DataDr accessDataDr(DataDr downstream, boolean keep) throws Exception {
		ByteBuffer[] wr = dataScan(downstream, keep);
		// The scan covers the whole buffer, header plus scan length, in bits.
		channel().accessDr(wr[0].capacity() * 8, wr[0], wr[1]);
		return new DataDr(downstream.getHeader(), upstream(wr[1], downstream.getHeader()));
	}

	public DataDr accessDataDrAsync(DataDr downstream, boolean keep) throws Exception {
		final ByteBuffer[] wr = dataScan(downstream, keep);
		final int header = downstream.getHeader();
		// wr[1] is filled by the asynchronous scan; the wrapper slices it only after scan.get
		// returns, which also passes on the scan's failures.
		final Future<ByteBuffer> scan = channel().accessDrAsync(wr[0].capacity() * 8, wr[0], wr[1]);
		Future<ByteBuffer> up = new Future<ByteBuffer>() {
			public boolean cancel(boolean mayInterruptIfRunning) {
				return scan.cancel(mayInterruptIfRunning);
			}

			public boolean isCancelled() {
				return scan.isCancelled();
			}

			public boolean isDone() {
				return scan.isDone();
			}

			public ByteBuffer get() throws InterruptedException, java.util.concurrent.ExecutionException {
				scan.get();
				return upstream(wr[1], header);
			}

			public ByteBuffer get(long timeout, java.util.concurrent.TimeUnit unit)
					throws InterruptedException, java.util.concurrent.ExecutionException,
					java.util.concurrent.TimeoutException {
				scan.get(timeout, unit);
				return upstream(wr[1], header);
			}
		};
		return new DataDr(header, up);
	}

	public int getDownstreamFifoSize() {
		return downstreamFifoSize;
	}

	public int getUpstreamFifoSize() {
		return upstreamFifoSize;
	}

	public int getOffset() {
		return offset;
	}
}
