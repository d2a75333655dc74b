package com.torrazo.systemconsole.core.services;

import java.util.List;

/**
 * A register of a slave peripheral.
 */
public interface ISlaveRegister {
	String getName();

	/** Byte offset from the slave's base; -1 for a register that is not in the slave. */
	int getOffset();

	List<ISlaveField> getFields();
}
