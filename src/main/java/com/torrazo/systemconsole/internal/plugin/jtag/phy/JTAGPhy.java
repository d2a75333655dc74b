package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import com.torrazo.systemconsole.core.ISystemNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The JTAG PHY of node version 0: a byte stream carried in data register scans. Scans are always
 * full; where no byte is to be sent, the idle character fills them, and a data byte equal to the
 * idle or the escape character is sent as the escape character followed by the byte XOR 0x20.
 */
public class JTAGPhy extends JtagByteStreamService {
	public static final byte IDLE_CHARACTER = 0x4a;
	public static final byte ESCAPE_CHARACTER = 0x4d;
	static final int ESCAPE_XOR = 0x20;

	public JTAGPhy(ISystemNode sldNode, ISystemNode phyNode) {
		super(sldNode, phyNode);
	}

	/** A bounded queue of bytes between a writer and a reader; a failure injected reaches both. */
	static class BytePipe {
		private final byte[] data;
		private int head;
		private int count;
		private IOException failure;
		private boolean closed;

		BytePipe(int capacity) {
			data = new byte[capacity];
		}

		synchronized int space() {
			return data.length - count;
		}

		synchronized int available() throws IOException {
			if (failure != null) {
				throw failure;
			}
			return count;
		}

		/** Adds one byte, waiting for room. */
		synchronized void put(byte b) throws IOException {
			while (count == data.length && failure == null && !closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					throw new IOException("Interrupted while blocked waiting to output");
				}
			}
			if (failure != null) {
				throw failure;
			}
			if (count == data.length) {
				throw new IOException("Pipe closed while blocked waiting to output");
			}
			data[(head + count) % data.length] = b;
			count++;
			notifyAll();
		}

		/** Takes one byte without waiting, or -1 when none is there. */
		synchronized int poll() {
			if (count == 0) {
				return -1;
			}
			int b = data[head] & 0xff;
			head = (head + 1) % data.length;
			count--;
			notifyAll();
			return b;
		}

		/** Takes up to len bytes, waiting for the first one. */
		synchronized int take(byte[] b, int off, int len) throws IOException {
			while (count == 0 && failure == null && !closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					throw new IOException("Interrupted while blocked waiting for input");
				}
			}
			if (failure != null) {
				throw failure;
			}
			if (count == 0) {
				return -1;
			}
			int n = Math.min(len, count);
			for (int i = 0; i < n; i++) {
				b[off + i] = (byte) poll();
			}
			return n;
		}

		synchronized void fail(IOException e) {
			failure = e;
			notifyAll();
		}

		synchronized void close() {
			closed = true;
			notifyAll();
		}
	}

	/**
	 * Debugger to target: bytes written to the source are escaped and wait to be put into scan
	 * buffers by fillOutboundBuffer.
	 */
	public static class IdleEncoderPipe {
		private final BytePipe pipe;
		private final boolean dropWhenFull;
		private int pendingEscaped = -1;

		/**
		 * @param buffSize the scan buffer size
		 * @param maxBuff how many scan buffers of bytes may wait
		 * @param dropWhenFull whether bytes written while full are dropped rather than waited for
		 */
		public IdleEncoderPipe(int buffSize, int maxBuff, boolean dropWhenFull) {
			this.pipe = new BytePipe(buffSize * maxBuff);
			this.dropWhenFull = dropWhenFull;
		}

		private final OutputStream source = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				if (dropWhenFull && pipe.space() == 0) {
					return;
				}
				pipe.put((byte) b);
			}

			@Override
			public void close() {
				pipe.close();
			}
		};

		private final InputStream sink = new InputStream() {
			@Override
			public int read() {
				return pipe.poll();
			}

			@Override
			public int available() throws IOException {
				return pipe.available() + (pendingEscaped >= 0 ? 1 : 0);
			}
		};

		public OutputStream getSource() {
			return source;
		}

		/** The bytes not yet put into a scan buffer. */
		public InputStream getSink() {
			return sink;
		}

		/** Fills buff with waiting bytes (escaped), then idles; returns the encoded bytes put in. */
		public synchronized int fillOutboundBuffer(byte[] buff) {
			int n = 0;
			while (n < buff.length) {
				if (pendingEscaped >= 0) {
					buff[n++] = (byte) pendingEscaped;
					pendingEscaped = -1;
					continue;
				}
				int b = pipe.poll();
				if (b < 0) {
					break;
				}
				if (b == (IDLE_CHARACTER & 0xff) || b == (ESCAPE_CHARACTER & 0xff)) {
					buff[n++] = ESCAPE_CHARACTER;
					pendingEscaped = b ^ ESCAPE_XOR;
				} else {
					buff[n++] = (byte) b;
				}
			}
			int encoded = n;
			while (n < buff.length) {
				buff[n++] = IDLE_CHARACTER;
			}
			return encoded;
		}

		public void injectException(IOException e) {
			pipe.fail(e);
		}
	}

	/** Target to debugger: scan buffers lose their idles and escapes, and the bytes can be read from the sink. */
	public static class IdleDecoderPipe {
		private final BytePipe pipe;
		private boolean escaped;

		public IdleDecoderPipe(int buffSize, int maxBuff) {
			this.pipe = new BytePipe(buffSize * maxBuff);
		}

		private final InputStream sink = new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return pipe.take(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (len == 0) {
					return 0;
				}
				return pipe.take(b, off, len);
			}

			@Override
			public int available() throws IOException {
				return pipe.available();
			}

			@Override
			public void close() {
				pipe.close();
			}
		};

		public InputStream getSink() {
			return sink;
		}

		/** Decodes a scan buffer; returns the data bytes found. */
		public synchronized int receiveInboundBuffer(byte[] buff) throws IOException {
			int n = 0;
			for (byte b : buff) {
				if (escaped) {
					pipe.put((byte) (b ^ ESCAPE_XOR));
					escaped = false;
					n++;
				} else if (b == ESCAPE_CHARACTER) {
					escaped = true;
				} else if (b != IDLE_CHARACTER) {
					pipe.put(b);
					n++;
				}
			}
			return n;
		}

		public void injectException(IOException e) {
			pipe.fail(e);
		}
	}
}
