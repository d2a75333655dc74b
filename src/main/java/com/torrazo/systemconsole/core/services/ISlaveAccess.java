package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemNode;

import java.math.BigInteger;
import java.util.List;

/**
 * The masters through which a slave can be reached, and where it sits in their address spaces.
 */
public interface ISlaveAccess {

	interface ISlaveMapping {
		ISystemNode getMasterNode();

		BigInteger getBaseAddress();

		BigInteger getSpan();
	}

	List<ISlaveMapping> getMappings();
}
