package com.torrazo.systemconsole.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A register of a processor: read into and written from byte buffers in the register's byte order.
 */
public interface IRegister {
	String getName();

	ByteOrder getByteOrder();

	/** Fills b with the register's value. */
	void getValue(ByteBuffer b) throws Exception;

	/** Writes the value held in b to the register. */
	void setValue(ByteBuffer b) throws Exception;

	int sizeInBits();

	int sizeInBytes();
}
