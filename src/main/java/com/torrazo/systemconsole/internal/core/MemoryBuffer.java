/*
 * Maps addresses 0 to capacity-1 onto a ByteBuffer's bytes, copying in and out at each address's
 * lower value in the buffer's own byte order.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A region over a byte buffer: address n is byte n of the buffer.
 */
public class MemoryBuffer extends AddressSpace32 {
	private final ByteBuffer storage;

	public MemoryBuffer(String name, ByteBuffer storage) {
		super(name, 0, storage.capacity());
		this.storage = storage;
	}

	public ByteBuffer getUnderlyingStorage() {
		return storage;
	}

	@Override
	public ByteOrder getByteOrder() {
		return storage.order();
	}

	@Override
	public void read(IAddress a, ByteBuffer b) throws Exception {
		// A duplicate leaves the shared buffer's position untouched; reading four bytes at address
		// 8 copies bytes 8 to 11.
		ByteBuffer src = storage.duplicate();
		src.position((int) a.getLowerValue());
		src.limit(src.position() + b.remaining());
		b.put(src);
	}

	@Override
	public void write(IAddress a, ByteBuffer b) throws Exception {
		ByteBuffer dst = storage.duplicate();
		dst.position((int) a.getLowerValue());
		dst.put(b);
	}
}
