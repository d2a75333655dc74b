package com.torrazo.systemconsole.core.services;

import java.math.BigInteger;
import java.util.List;

/**
 * The registers of a memory-mapped slave, as its description (e.g. CMSIS-SVD) tells.
 */
public interface ISlavePeripheral {
	String getName();

	List<String> getRegisterNames();

	/** The register of the name (any case), or null. */
	ISlaveRegister getRegister(String name);

	/** The size of the register block in bytes. */
	BigInteger getRegistersSize();
}
