package com.torrazo.systemconsole.internal.core;

import java.nio.ByteBuffer;

/**
 * Reads and writes unsigned fields at the position of a byte buffer, in its byte order.
 */
public class BinaryBuffer {
	protected final ByteBuffer buff;

	public BinaryBuffer(ByteBuffer buff) {
		this.buff = buff;
	}

	public long get1u() {
		return buff.get() & 0xffL;
	}

	public long get2u() {
		return buff.getShort() & 0xffffL;
	}

	public long get4u() {
		return buff.getInt() & 0xffffffffL;
	}

	public void put1u(long value) {
		buff.put((byte) value);
	}

	public void put2u(long value) {
		buff.putShort((short) value);
	}

	public void put4u(long value) {
		buff.putInt((int) value);
	}
}
