package com.torrazo.systemconsole.core;

import java.util.Collection;

/**
 * A device (FPGA) found on a connection.
 */
@ISystemPlugin.Service(name = "device", isScriptable = true)
public interface IDevice extends ISystemObject {

	enum DeviceProperty {
		JTAG_DEVICE_ID,
		JTAG_USERCODE,
		DESIGN_HASH
	}

	String getDeviceName();

	/** The property's value as clazz, or null when the device does not know it. */
	<T> T getProperty(DeviceProperty property, Class<T> clazz);

	IDeviceConnection getConnection(IDeviceConnection.Type type);

	Collection<IDeviceConnection> getConnections();
}
