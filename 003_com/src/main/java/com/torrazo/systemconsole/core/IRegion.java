package com.torrazo.systemconsole.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A range of memory that can be read and written.
 */
public interface IRegion {
	String getName();

	IAddress getStart();

	long getSize();

	ByteOrder getByteOrder();

	/** Fills b (its remaining bytes) from address a. */
	void read(IAddress a, ByteBuffer b) throws Exception;

	/** Writes the remaining bytes of b at address a. */
	void write(IAddress a, ByteBuffer b) throws Exception;
}
