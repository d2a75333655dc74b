package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * Loops data through a device's JTAG chain and counts what comes back wrong.
 */
public interface ILoopbackChannel extends IChannel {

	/** The settings and results read with get and changed with set. */
	enum StatusKey {
		/** Seconds to run, 0: until stopped. */
		TIMER,
		/** Bytes a scan. */
		SIZE,
		MODE,
		STATUS,
		BYTES,
		ERRORS,
		SECONDS
	}

	@ISystemPlugin.Command(name = "start", help = "LOOPBACK_START")
	void start();

	@ISystemPlugin.Command(name = "stop", help = "LOOPBACK_STOP")
	void stop();

	@ISystemPlugin.Command(name = "set", help = "LOOPBACK_SET")
	void set(String key, String value);

	@ISystemPlugin.Command(name = "get", help = "LOOPBACK_GET")
	String get(String key);
}
