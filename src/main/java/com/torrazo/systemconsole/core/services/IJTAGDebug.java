package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemObject;
import com.torrazo.systemconsole.core.ISystemPlugin;

import java.nio.ByteBuffer;

/**
 * The JTAG debug service of a JTAG-to-Avalon bridge: loop bytes back, sample the clock and reset.
 */
@ISystemPlugin.Service(name = "jtag_debug")
public interface IJTAGDebug extends IChannelService, ISystemObject {
	ByteBuffer loop(ByteBuffer data);

	int sampleClock();

	int sampleReset();

	boolean isClockRunning() throws Exception;

	void resetSystem();
}
