/*
 * Gives each newly added design node a popup menu whose link-from-device submenu lists the devices
 * this design could attach to, plus an entry that creates a new virtual device from it. The items
 * are produced by makeLinkFromMenu via the getItems override, so the device list and link state
 * are read again on each call. The designs node must resolve an ISystemConsole; otherwise
 * childrenAdded throws IllegalStateException.
 */
package com.torrazo.systemconsole.designs.internal.gui;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceTreeBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DesignInstantiateMenu implements ISystemNode.INodeListener {
	@Override
	public void childrenAdded(ISystemNode designsNode, List<ISystemNode> added) {
		ISystemConsole sys = designsNode.getInterface(ISystemConsole.class);
		if (sys == null)
			throw new IllegalStateException("expecting to resolve an executor"); //$NON-NLS-1$

		for (ISystemNode designNode : added) {
			final IDesign design = designNode.getInterface(IDesign.class);
			if (design != null) {
				JPopupMenu outer = new JPopupMenu();
				SystemConsolePopupMenuListener linkPopupMenu = new SystemConsolePopupMenuListener(sys, DesignMenuStrings.LINK_FROM_DEVICE.toString()) {
					@Override
					List<JMenuItem> getItems() {
						return makeLinkFromMenu(this.sys, design);
					}
				};
				outer.add(linkPopupMenu.getMenu());
				outer.addPopupMenuListener(linkPopupMenu);
				designNode.putInterface(JPopupMenu.class, outer);
			}
		}
	}

	@Override
	public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
	}

	/**
	 * Considers only direct children of the devices connection point, each asked for its IDevice
	 * with Route.THIS, and skips unlinkable devices and those the design rates NEVER. The list
	 * always ends with the new-virtual-device entry, so it is never empty.
	 */
	private List<JMenuItem> makeLinkFromMenu(ISystemConsole sys, final IDesign design) {
		ISystemFilesystem fs = sys.getVirtualFilesystem();

		List<ISystemNode> deviceNodes = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices).getChildren();
		List<JMenuItem> result = new ArrayList<JMenuItem>();
		for (ISystemNode deviceNode : deviceNodes) {
			final IDevice device = deviceNode.getInterface(IDevice.class, IInterfaceContext.Route.THIS);

			if (!DeviceLinkMenu.isLinkableDevice(device))
				continue;

			if (design.checkCompatibility(device, false).getDeviceMatch() == IDesign.MatchResult.NEVER) {
				continue;
			}

			DeviceTreeBuilder.DeviceLinkState dls = deviceNode.getInterface(DeviceTreeBuilder.DeviceLinkState.class);
			// The item is ticked only when the node's link state names this exact design object; a
			// node without link state shows unticked.
			boolean linked = (dls != null) ? dls.getLinkedDesign() == design : false;
			result.add(new JCheckBoxMenuItem(new SystemConsoleAction(sys, device.getDeviceName(), linked) {
				@Override
				public void runAction() {
					DeviceLinker.link(device, design);
				}
			}));
		}

		// Add "New" entry
		result.add(new JCheckBoxMenuItem(new SystemConsoleAction(sys, DesignMenuStrings.NEW_VIRTUAL_DEVICE.toString(), false) {
			@Override
			public void runAction() {
				// Here DeviceLinker.instantiate receives null as its second argument.
				DeviceLinker.instantiate(design, null);
			}
		}));
		return result;
	}
}
