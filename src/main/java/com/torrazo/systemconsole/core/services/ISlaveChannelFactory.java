package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

import java.math.BigInteger;
import java.util.List;

/**
 * A memory-mapped slave: channels on it address the slave from 0, through one of its masters.
 */
@ISystemPlugin.Service(name = "slave", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { ISlaveChannel.class })
public interface ISlaveChannelFactory extends IMasterChannelFactory {
	@Override
	ISlaveChannel create(List<IMasterChannelFactory.MasterClaim> claims) throws Exception;

	/** The size of the slave's address span in bytes. */
	BigInteger getSize();
}
