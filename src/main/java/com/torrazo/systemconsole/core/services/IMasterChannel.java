package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IAddress;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * Reads and writes memory through a master, within the channel's claims.
 */
public interface IMasterChannel extends IChannel {
	@Override
	IMasterChannelFactory getFactory();

	Future<ByteBuffer> readMemory(IAddress address, int size);

	Future<ByteBuffer> readMemory(IAddress address, IMemoryService.TransferSize size);

	Future<Void> writeMemory(IAddress address, ByteBuffer data);

	Future<Void> writeMemory(IAddress address, ByteBuffer data, IMemoryService.TransferSize size);

	/** Whether memory holds the data. */
	Future<Boolean> verifyMemory(IAddress address, ByteBuffer data);
}
