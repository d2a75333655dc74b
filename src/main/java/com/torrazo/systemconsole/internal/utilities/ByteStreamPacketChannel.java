/*
 * Adapts a byte-stream service into the packet driver that PhyPacketHelper drives; create wires
 * the two together and hands back the helper as the packet service. openDriver opens one
 * byte-stream channel and starts two daemon threads: a writer that takes packets from the helper,
 * encodes them and writes them out, and a reader that feeds received bytes to the decoder, which
 * calls back into the helper with each response. closeDriver interrupts both threads and then
 * closes the stream. Both methods are synchronized on the driver, so an open and a close never
 * interleave.
 */
package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.services.IByteStreamChannel;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.phyhelper.IPacketDriver;
import com.torrazo.systemconsole.internal.core.phyhelper.ISendPacket;
import com.torrazo.systemconsole.internal.core.phyhelper.PacketStreamEncoder;
import com.torrazo.systemconsole.internal.core.phyhelper.PhyPacketHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Packets over a byte stream: packets to send are encoded into the stream, and the stream coming
 * back is decoded into the packets received (PacketStreamEncoder, without idle escaping, as the
 * byte stream carries every byte as it is).
 */
public class ByteStreamPacketChannel implements IPacketDriver {
	private final IByteStreamChannelFactory bytes;
	private PhyPacketHelper helper;
	private final PacketStreamEncoder encoder = new PacketStreamEncoder(false);
	private IByteStreamChannel stream;
	private ExecutorService threads;

	private ByteStreamPacketChannel(IByteStreamChannelFactory bytes) {
		this.bytes = bytes;
	}

	/** The packet service over the byte stream service. */
	public static IPacketChannelFactory create(IByteStreamChannelFactory bytes) {
		ByteStreamPacketChannel driver = new ByteStreamPacketChannel(bytes);
		// The helper needs the driver and the driver needs the helper, so the field is filled in
		// after construction; create is the only way to build one.
		driver.helper = new PhyPacketHelper(driver);
		return driver.helper;
	}

	public synchronized void openDriver() throws Exception {
		stream = bytes.create(Collections.<IClaim>emptyList());
		// Resetting here keeps the new stream from being decoded with state left over from an
		// earlier open.
		encoder.reset();
		final InputStream in = stream.getInput();
		final OutputStream out = stream.getOutput();
		// One thread per direction; being daemons, they do not keep the JVM alive.
		threads = java.util.concurrent.Executors.newFixedThreadPool(2, r -> {
			Thread t = new Thread(r, "Byte stream packets");
			t.setDaemon(true);
			return t;
		});
		threads.submit(() -> {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					// An interrupt from closeDriver surfaces here as InterruptedException and ends
					// the writer without reporting a failure.
					ISendPacket p = helper.getSendPacket(true);
					ByteBuffer enc = encoder.encode(p.getChannel(), p.getData());
					// Offsetting by arrayOffset and position writes exactly the buffer's remaining
					// bytes, even when the buffer is a slice of a larger array.
					out.write(enc.array(), enc.arrayOffset() + enc.position(), enc.remaining());
					out.flush();
				}
			} catch (InterruptedException e) {
				// closed
			} catch (Exception e) {
				// Any other error, such as a failed write, is reported to the helper and ends the
				// writer.
				helper.failed(e);
			}
			return null;
		});
		threads.submit(() -> {
			byte[] buf = new byte[4096];
			final PacketStreamEncoder.IDecodeCallbacks callbacks = new PacketStreamEncoder.IDecodeCallbacks() {
				public int getExpectedReceiveSize(int channel) {
					return helper.getExpectedReceiveSize(channel);
				}

				// Each decoded response is stamped with the time it was decoded, not the time its
				// bytes arrived.
				public void processResponsePacket(int channel, ByteBuffer data) {
					helper.processResponsePacket(data, channel, System.currentTimeMillis());
				}
			};
			try {
				while (!Thread.currentThread().isInterrupted()) {
					int n = in.read(buf, 0, buf.length);
					// End of stream counts as a failure and is reported below, unless the driver
					// is closing.
					if (n < 0) {
						throw new java.io.IOException("The byte stream ended");
					}
					encoder.decode(buf, 0, n, callbacks);
				}
			} catch (Exception e) {
				// closeDriver interrupts this thread before closing the stream, so errors caused
				// by the close are not reported as failures.
				if (!Thread.currentThread().isInterrupted()) {
					helper.failed(e);
				}
			}
			return null;
		});
	}

	public synchronized void closeDriver() {
		if (threads != null) {
			// shutdownNow comes first so both threads are already marked interrupted when closing
			// the stream breaks their reads and writes.
			threads.shutdownNow();
			threads = null;
		}
		if (stream != null) {
			// Both fields are nulled, so a second closeDriver does nothing.
			stream.close();
			stream = null;
		}
	}

	/** A byte stream has no channels to switch on: all are always on. */
	public Future<Void> enableChannels(List<Integer> channels, boolean enable) {
		// Hands back a future that is already complete with null.
		return new SimpleFuture<Void>(null);
	}

	public void lock(boolean lock) {
	}
}
