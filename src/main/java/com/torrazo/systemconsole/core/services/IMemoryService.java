package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ISystemPlugin;

import java.nio.ByteBuffer;

/**
 * The old-style memory service of a master: read and write memory through it.
 */
@ISystemPlugin.Service(name = "memory")
public interface IMemoryService extends IChannelService {

	enum TransferSize {
		TRANSFER_8(1),
		TRANSFER_16(2),
		TRANSFER_32(4),
		TRANSFER_64(8);

		private final int bytes;

		TransferSize(int bytes) {
			this.bytes = bytes;
		}

		public int getSizeInBytes() {
			return bytes;
		}

		/** The size in bits. */
		public int getSize() {
			return bytes * 8;
		}
	}

	TransferSize maximumPeekSize();

	TransferSize maximumPokeSize();

	/** Reads one access of the size into data. */
	void peek(IAddress address, ByteBuffer data, TransferSize size);

	/** Reads n bytes into data; returns how many were read. */
	int readMemory(IAddress address, ByteBuffer data, int n);

	/** Writes n bytes from data at the address. */
	void writeMemory(IAddress address, ByteBuffer data, int n);

	/** The address offset bytes past start, in the memory's address space. */
	IAddress createRelativeAddressInBytes(IAddress start, int offset);
}
