package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * The JTAG loopback test of a device.
 */
@ISystemPlugin.Service(name = "loopback", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { ILoopbackChannel.class })
public interface ILoopbackChannelFactory extends IChannelFactory<ILoopbackChannel, ILoopbackChannelFactory.LoopbackClaim> {
	/** The loopback test takes no claims. */
	class LoopbackClaim implements IClaim {
	}
}
