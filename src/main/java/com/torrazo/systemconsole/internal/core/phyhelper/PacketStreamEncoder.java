package com.torrazo.systemconsole.internal.core.phyhelper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Packets in a byte stream: a channel marker and the channel number, a start-of-packet marker
 * before the first byte and an end-of-packet marker before the last; a byte equal to a marker or
 * the escape is sent as the escape followed by the byte XOR 0x20. With idle escaping (for streams
 * a JTAG PHY pads with idle characters) the JTAG idle and its escape are escaped too, and idles
 * in the stream are skipped.
 */
public class PacketStreamEncoder {
	public static final int SOP = 0x7a;
	public static final int EOP = 0x7b;
	public static final int CHANNEL = 0x7c;
	public static final int ESCAPE = 0x7d;
	public static final int IDLE = 0x4a;
	public static final int IDLE_ESCAPE = 0x4d;
	static final int XOR = 0x20;

	/** Where decoded packets go. */
	public interface IDecodeCallbacks {
		/** The size of the packet the channel expects next (a hint for its buffer). */
		int getExpectedReceiveSize(int channel);

		void processResponsePacket(int channel, ByteBuffer data);
	}

	private final boolean idleEscaping;
	private int channel;
	private boolean escaped;
	private boolean idleEscaped;
	private boolean channelNext;
	private boolean inPacket;
	private boolean lastByteNext;
	private ByteArrayOutputStream packet = new ByteArrayOutputStream();

	public PacketStreamEncoder(boolean idleEscaping) {
		this.idleEscaping = idleEscaping;
	}

	/** Forgets a packet half decoded. */
	public synchronized void reset() {
		channel = 0;
		escaped = idleEscaped = channelNext = inPacket = lastByteNext = false;
		packet = new ByteArrayOutputStream();
	}

	private boolean special(int b) {
		return (b >= SOP && b <= ESCAPE) || (idleEscaping && (b == IDLE || b == IDLE_ESCAPE));
	}

	private void putByte(ByteArrayOutputStream out, int b) {
		if (special(b)) {
			out.write(ESCAPE);
			out.write(b ^ XOR);
		} else {
			out.write(b);
		}
	}

	/** The encoded packet, ready to read. */
	public ByteBuffer encode(int channel, ByteBuffer data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.remaining() + 8);
		out.write(CHANNEL);
		putByte(out, channel & 0xff);
		out.write(SOP);
		ByteBuffer d = data.duplicate();
		int n = d.remaining();
		for (int i = 0; i < n; i++) {
			if (i == n - 1) {
				out.write(EOP);
			}
			putByte(out, d.get() & 0xff);
		}
		return ByteBuffer.wrap(out.toByteArray());
	}

	/** Decodes stream bytes; each packet completed goes to the callbacks. */
	public synchronized void decode(byte[] buf, int off, int len, IDecodeCallbacks callbacks) {
		for (int i = off; i < off + len; i++) {
			int b = buf[i] & 0xff;
			if (idleEscaping) {
				if (idleEscaped) {
					idleEscaped = false;
					b ^= XOR;
				} else if (b == IDLE) {
					continue;
				} else if (b == IDLE_ESCAPE) {
					idleEscaped = true;
					continue;
				}
			}
			if (escaped) {
				escaped = false;
				dataByte(b ^ XOR, callbacks);
				continue;
			}
			switch (b) {
			case ESCAPE:
				escaped = true;
				break;
			case CHANNEL:
				channelNext = true;
				break;
			case SOP:
				inPacket = true;
				lastByteNext = false;
				packet = new ByteArrayOutputStream(Math.max(16, callbacks.getExpectedReceiveSize(channel)));
				break;
			case EOP:
				lastByteNext = true;
				break;
			default:
				dataByte(b, callbacks);
			}
		}
	}

	private void dataByte(int b, IDecodeCallbacks callbacks) {
		if (channelNext) {
			channelNext = false;
			channel = b;
			return;
		}
		if (!inPacket) {
			return;
		}
		packet.write(b);
		if (lastByteNext) {
			inPacket = false;
			lastByteNext = false;
			callbacks.processResponsePacket(channel, ByteBuffer.wrap(packet.toByteArray()));
		}
	}
}
