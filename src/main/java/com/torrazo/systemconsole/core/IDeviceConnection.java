package com.torrazo.systemconsole.core;

/**
 * One way into a device, through a cable.
 */
@ISystemPlugin.Service(name = "device_connection")
public interface IDeviceConnection extends ISystemObject {

	enum Type {
		JTAG,
		USB,
		OTHER
	}

	Type getType();

	IDevice getDevice();

	ICablePart getCable();
}
