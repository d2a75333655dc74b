/*
 * Models count 32-bit registers at consecutive addresses from start, each backed by four bytes of
 * one shared buffer in the file's byte order. The file routes an access to the Register picked by
 * the address's offset from start, and that Register copies its own slice of storage.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of registers: register n is at address n of the file and its value is kept in storage.
 */
public class RegisterFile extends AddressSpace32 {
	protected final List<IRegion> registers = new ArrayList<IRegion>();
	protected ByteBuffer storage;
	private final ByteOrder order;

	/** count registers of bytes each, starting at address start. */
	public RegisterFile(String name, long start, int count, ByteOrder order) {
		super(name, start, count);
		this.order = order;
		// Four bytes per register, so eight registers need a 32-byte buffer.
		storage = ByteBuffer.allocate(count * 4).order(order);
		for (int i = 0; i < count; i++) {
			registers.add(new Register(this, i));
		}
	}

	@Override
	public ByteOrder getByteOrder() {
		return order;
	}

	@Override
	public List<IRegion> getDescendants() {
		return registers;
	}

	@Override
	public void read(IAddress a, ByteBuffer b) throws Exception {
		// The offset picks the register: with start 0x10, address 0x12 reaches r2, which holds
		// storage bytes 8 to 11.
		registers.get((int) (a.getLowerValue() - getStart().getLowerValue())).read(a, b);
	}

	@Override
	public void write(IAddress a, ByteBuffer b) throws Exception {
		registers.get((int) (a.getLowerValue() - getStart().getLowerValue())).write(a, b);
	}

	/** A 32-bit register. */
	public static class Register extends SubRegion {
		private final RegisterFile file;
		private final int id;

		public Register(RegisterFile file, int id) {
			// The register spans one address in the file even though it holds four bytes.
			super("r" + id, file, file.getStart().getLowerValue() + id, 1);
			this.file = file;
			this.id = id;
		}

		@Override
		public long getLengthInBytes() {
			return 4;
		}

		@Override
		public void read(IAddress a, ByteBuffer b) throws Exception {
			// Copies exactly four bytes, so b needs at least four remaining or put throws
			// BufferOverflowException.
			ByteBuffer src = file.storage.duplicate();
			src.position(id * 4).limit(id * 4 + 4);
			b.put(src);
		}

		@Override
		public void write(IAddress a, ByteBuffer b) throws Exception {
			ByteBuffer dst = file.storage.duplicate();
			dst.position(id * 4);
			dst.put(b);
		}
	}
}
