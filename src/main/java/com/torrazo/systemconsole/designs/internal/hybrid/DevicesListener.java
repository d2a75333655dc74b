/*
 * Listens on the devices connection point so that each device node added there gets its own
 * DeviceTreeBuilder; removals need no handling here. createAndInstall returns the listener so that
 * uninstall can detach it later.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemFilesystem.WellKnownLocation;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNode.INodeListener;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;

import java.util.List;

public class DevicesListener implements INodeListener {
	private final ISystemNode devices;
	
	public static DevicesListener createAndInstall(ISystemConsole sys) {
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		ISystemNode devices = fs.getConnectionPoint(WellKnownLocation.devices);
		DevicesListener dl = new DevicesListener(devices);
		AbstractNodeListener.attach(devices, dl);
		return dl;
	}
	public void uninstall() {
		devices.removeNodeListener(this);
	}
	private DevicesListener(ISystemNode target) {
		devices = target;
	}
	public void childrenAdded(ISystemNode devicesNode, List<ISystemNode> added) {
		Utility.assertRunningInEventThread(devicesNode);
		// Each added node is handed to deviceAdded separately, which builds its subtree and
		// announces it.
		for (ISystemNode deviceNode : added) {
			DeviceTreeBuilder.deviceAdded(deviceNode);
		}
	}
	public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
		// nothing to do
	}
}
