/*
 * Gives each newly added design-instance node that exposes a VirtualDevice a popup menu. The menu
 * holds one link-from-device submenu whose items come from makeLinkMenu through the getItems
 * override, so the device list is rebuilt on every call rather than fixed when the node appears.
 * Choosing an item links that device to the instance through DeviceLinker.linkInstance.
 */
package com.torrazo.systemconsole.designs.internal.gui;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.designs.internal.hybrid.VirtualDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DesignInstanceLinkMenu implements ISystemNode.INodeListener {
 
	@Override
	public void childrenAdded(ISystemNode instancesNode, List<ISystemNode> added) {
		ISystemConsole sys = instancesNode.getInterface(ISystemConsole.class);
		for (ISystemNode instanceNode : added) {
			final VirtualDevice vdev = instanceNode.getInterface(VirtualDevice.class);
			if (vdev != null) {
				JPopupMenu outer = new JPopupMenu();
				SystemConsolePopupMenuListener linkPopupMenu = new SystemConsolePopupMenuListener(sys, DesignMenuStrings.LINK_FROM_DEVICE.toString()) {
					@Override
					List<JMenuItem> getItems() {
						return makeLinkMenu(this.sys, vdev);
					}
				};
				outer.add(linkPopupMenu.getMenu());
				outer.addPopupMenuListener(linkPopupMenu);
				instanceNode.putInterface(JPopupMenu.class, outer);
			}
		}
	}

	/**
	 * Nothing is detached from instance nodes when they are removed.
	 */
	@Override
	public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
	}

	/**
	 * Lists every IDevice found anywhere below the devices connection point, not only its direct
	 * children. It skips devices that DeviceLinkMenu deems unlinkable and those the instance's
	 * design reports as never compatible.
	 */
	List<JMenuItem> makeLinkMenu(ISystemConsole sys, final VirtualDevice vdev) {
		List<JMenuItem> result = new ArrayList<JMenuItem>();
		
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		ISystemNode devicesNode = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices);
		
		// The loop iterates a separate copy of the search result.
		Collection<ISystemNode> deviceNodes = new ArrayList<ISystemNode>(fs.findDescendantsByType(devicesNode, IDevice.class));
		for (ISystemNode deviceNode : deviceNodes) {
			final IDevice device = deviceNode.getInterface(IDevice.class);
			
			if (!DeviceLinkMenu.isLinkableDevice(device))
				continue;
			
			if (vdev.getDesign().checkCompatibility(device, false).getDeviceMatch() == IDesign.MatchResult.NEVER) {
				continue;
			}
				
			result.add(new JMenuItem(new SystemConsoleAction(sys, device.getDeviceName(), false) {
				@Override
				protected void runAction() {
					DeviceLinker.linkInstance(device, vdev);
				}
			}));
		}
		
		return result;
	}



}
