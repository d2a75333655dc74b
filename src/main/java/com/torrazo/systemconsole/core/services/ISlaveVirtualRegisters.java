package com.torrazo.systemconsole.core.services;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Registers of a slave worked out by scripts from the real registers' values.
 */
public interface ISlaveVirtualRegisters extends ISlavePeripheral {
	List<ISlaveRegister> getVirtualRegisters();

	/** The virtual registers' values from the current and previous register block contents. */
	Map<ISlaveRegister, BigInteger> getRegisterValues(ByteBuffer current, ByteBuffer prev, int delta);
}
