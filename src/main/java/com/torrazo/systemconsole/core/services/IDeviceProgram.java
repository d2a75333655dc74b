package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

import java.io.File;

/**
 * Programs a device with a programming file (.sof).
 */
@ISystemPlugin.Service(name = "device_program")
public interface IDeviceProgram extends IChannelService {
	void programDevice(File file) throws Exception;
}
