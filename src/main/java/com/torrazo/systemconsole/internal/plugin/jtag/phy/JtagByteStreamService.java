/*
 * Streams bytes to and from a JTAG target through a background thread that keeps exchanging one
 * fixed-size buffer through a DR access object. openDriver opens and initialises that access under
 * its lock, records the offset and both FIFO sizes, then starts the Spinner; closeDriver stops the
 * thread and then closes the access. Bytes written to the output stream enter an idle-encoding
 * pipe that the Spinner packs into the buffer, and captured data goes into a decoding pipe that
 * the input stream drains. getOutput and getInput throw unless called between open and close,
 * because both need the spinner field.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.ChannelBusyException;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.internal.utilities.BaseByteStreamChannelFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JtagByteStreamService extends BaseByteStreamChannelFactory
		implements IByteStreamChannelFactory {

	private final ISystemNode sldNode;
	private final ISystemNode phyNode;

	private final JtagPhyDrAccess phyAccess;

	static final int MIN_JTAG_ROUNDTRIP_LENGTH = 1024;
	static final int MAX_CONSECUTIVE_CHANNEL_BUSY_EXCEPTION = 4;
	static final int DEFAULT_POLL_RATE = 20; // milliseconds

	private Spinner spinner;

	private int offset;
	private int downstreamFifoSize;
	private int upstreamFifoSize;

	public JtagByteStreamService(ISystemNode sldNode, ISystemNode phyNode) {
		this.phyNode = phyNode;
		this.sldNode = sldNode;
		this.phyAccess = new JtagPhyDrAccess(sldNode);
	}

	/**
	 * Uses one node for both roles and takes a ready-made DR access instead of building one from
	 * the node.
	 */
	protected JtagByteStreamService(ISystemNode node, JtagPhyDrAccess phyAccess) {
		this.phyNode = node;
		this.sldNode = node;
		this.phyAccess = phyAccess;
	}

	protected class Spinner extends Thread {
		private byte[] buff; // the JTAG roundtrip buffer
		private JTAGPhy.IdleDecoderPipe inbound; // composite pipe: target->debugger
		private JTAGPhy.IdleEncoderPipe outbound; // composite pipe:
													// debugger->target
		private boolean quit = false;

		/**
		 * While false, the buffer still holds data that failed to go out after a busy channel, so
		 * the next roundtrip resends it instead of refilling and losing it.
		 */
		private boolean bufferConsumed = true;
		private int consecutiveChannelBusyCount;

		public Spinner(int buffSize, int maxBuff) throws IOException {
			setName("JTAG Bytestream Service Spinner");
			buff = new byte[buffSize];
			outbound = new JTAGPhy.IdleEncoderPipe(buffSize, maxBuff, false);
			inbound = new JTAGPhy.IdleDecoderPipe(buffSize, maxBuff);
		}

		public OutputStream getOutput() throws Exception {
			return outbound.getSource();
		}

		public InputStream getInput() throws Exception {
			return inbound.getSink();
		}

		JTAGPhy.IdleEncoderPipe getIdleEncoder() {
			return outbound;
		}

		public void run() {
			int remaining = 0;
			// Keeps looping after quit while the outbound sink still reports bytes, so pending
			// writes are flushed before the thread ends.
			while ((quit == false) || (remaining > 0)) {
				try {
					int xfer = doJtagRoundtrip();

					// check outbound buffer for data remaining
					remaining = outbound.getSink().available();

					// A roundtrip that moved nothing waits DEFAULT_POLL_RATE (20 ms) before the
					// next one; any traffic loops again at once.
					int pollDelay = getPollRate(xfer);

					if (pollDelay > 0) {
						Thread.sleep(pollDelay); // don't thrash the jtag chain when
												// there's nothing happening
					}

				} catch (InterruptedException e) {
					break;
				} catch (Throwable e) {
					Logger l = phyNode.getInterface(Logger.class);
					if (l == null) {
						l = Logger.getAnonymousLogger();
					}

					String msg = e.getLocalizedMessage();
					l.log(Level.SEVERE, msg, e);
					// The same exception goes into both pipes so that readers and writers get an
					// IOException instead of waiting forever.
					IOException ioe = new IOException(msg);
					inbound.injectException(ioe);
					outbound.injectException(ioe);

					// if we see an exception, shutdown the channel
					forceClose();
					break;
				}
			}
		}

		protected int getPollRate(int xferSize) {
			return xferSize == 0 ? DEFAULT_POLL_RATE : 0;
		}

		/**
		 * Waits up to one second for the loop to drain and end, then interrupts it, which ends a
		 * pending sleep and the loop.
		 */
		public void shutdown() {
			quit = true;
			try {
				this.join(1000);
				// If a shutdown is pending, only wait for it for this much
				if (this.isAlive()) {
					this.interrupt();
				}
			} catch (InterruptedException ie) {
				this.interrupt();
			}
		}

		protected int doJtagRoundtrip() throws IOException {
			int encodedDataBytes = 0;
			if (bufferConsumed) {
				encodedDataBytes = outbound.fillOutboundBuffer(buff);
				bufferConsumed = false;
			}

			byte[] loopCaptureData = null;
			// Hold the lock while exchanging data with the FIFO
			try {
				phyAccess.lockDrAccess();
				try {
					ByteBuffer write = ByteBuffer.wrap(buff);
					int length = write.remaining();
					// The buffer length (1024 from createSpinner) is passed for all three header
					// fields.
					int header = JtagPhyDrAccess.constructHeader(length,
							length, length);
					IJtagPhyDrAccess.DataDr downstreamDataDr = new IJtagPhyDrAccess.DataDr(
							header, write);
					IJtagPhyDrAccess.DataDr upstreamDataDr = phyAccess
							.accessDataDr(downstreamDataDr, false);
					ByteBuffer read = upstreamDataDr.getData();
					loopCaptureData = new byte[read.remaining()];
					read.get(loopCaptureData);

					bufferConsumed = true;
					consecutiveChannelBusyCount = 0;
				} finally {
					phyAccess.unlockDrAccess();
				}
			} catch (ChannelBusyException e) {
				consecutiveChannelBusyCount++;
				if (consecutiveChannelBusyCount < MAX_CONSECUTIVE_CHANNEL_BUSY_EXCEPTION) {
					return 0;
				}
				throw new IOException("JTAG Phy DR access failure: "
						+ e.getMessage());
			} catch (Exception e) {
				throw new IOException("JTAG Phy DR access failure: "
						+ e.getMessage());
			}

			// read & de-encapsulate any returned data
			encodedDataBytes += inbound.receiveInboundBuffer(loopCaptureData);

			// Sums the outbound bytes encoded in this call (zero on a resend) and the inbound
			// bytes decoded, so zero means an idle roundtrip.
			return encodedDataBytes;
		}
	}

	/**
	 * Subclasses can override this to supply a different Spinner.
	 */
	protected Spinner createSpinner() throws Exception {
		return new Spinner(MIN_JTAG_ROUNDTRIP_LENGTH, 250);
	}

	@Override
	protected void openDriver() throws Exception {
		phyAccess.openDrAccess(false, true);

		// A failed lock or init closes the DR access before the exception is rethrown, so a failed
		// open does not leave it open.
		try {
			phyAccess.lockDrAccess();
			try {
				phyAccess.initDrAccess();
			} finally {
				phyAccess.unlockDrAccess();
			}
		} catch (Exception e) {
			phyAccess.closeDrAccess(null);
			throw e;
		}

		this.setOffset(phyAccess.getOffset());
		downstreamFifoSize = phyAccess.getDownstreamFifoSize();
		upstreamFifoSize = phyAccess.getUpstreamFifoSize();
		spinner = createSpinner();
		spinner.start();

		Logger logger = Logger.getLogger("com.torrazo.debug.core");
		logger.log(Level.INFO, "JTAG PHY: " + phyNode.getName() + " opened. Thread: " +
				Thread.currentThread().getId());
	}

	@Override
	protected void closeDriver() {
		// Shuts the thread down before clearing the field, so that later getOutput and getInput
		// calls throw.
		spinner.shutdown();

		spinner = null;
		try {
			phyAccess.closeDrAccess(null);
		} catch (Exception e) {
			Logger l = sldNode.getInterface(Logger.class);
			l.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public OutputStream getOutput() throws Exception {
		if (spinner == null) {
			throw new Exception("JTAG bytestream service is closed");
		}
		return spinner.getOutput();
	}

	@Override
	public InputStream getInput() throws Exception {
		if (spinner == null) {
			throw new Exception("JTAG bytestream service is closed");
		}
		return spinner.getInput();
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

}
