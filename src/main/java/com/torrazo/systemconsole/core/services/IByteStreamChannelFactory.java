package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * Opens byte streams on a node.
 */
@ISystemPlugin.Service(name = "bytestream", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { IByteStreamChannel.class })
public interface IByteStreamChannelFactory extends IChannelFactory<IByteStreamChannel, IClaim> {
}
