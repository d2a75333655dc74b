/*
 * Attaches a context menu to each device node added under a watched node, so devices in the
 * console tree get design-linking and programming commands. A virtual device's menu offers to link
 * it to a physical device or to delete it. Any other device gets two submenus: one links it to a
 * design or to a virtual device, and the other programs a design's SOF file. Submenu items are
 * built again each time the outer popup opens, from the children of the virtual filesystem's
 * devices and designs locations. Clicking an item hands the work to DeviceLinker or to the JTAG
 * connection's IDeviceProgram.
 */
package com.torrazo.systemconsole.designs.internal.gui;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDeviceProgram;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceTreeBuilder;
import com.torrazo.systemconsole.designs.internal.hybrid.VirtualDevice;
import com.torrazo.systemconsole.designs.internal.quartus_designs.DesignDeviceInfo;
import com.torrazo.systemconsole.designs.internal.quartus_designs.DeviceMatch;
import com.torrazo.systemconsole.designs.internal.quartus_designs.SOFFile;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class DeviceLinkMenu implements ISystemNode.INodeListener
{

	@Override
	public void childrenAdded(ISystemNode node, List<ISystemNode> added)
	{
		// The console is taken from the parent node once, and every menu and action built for this
		// batch of added nodes uses it.
		ISystemConsole sys = node.getInterface(ISystemConsole.class);
		
		for (ISystemNode instanceNode : added)
		{
			final IDevice device = instanceNode.getInterface(IDevice.class);
			// Added nodes without an IDevice get no menu.
			if (device == null)
				continue;
			
			// Each device node gets its own popup, which is stored on the node as its JPopupMenu
			// interface below.
			JPopupMenu outer = new JPopupMenu();
			
			boolean virtual = device instanceof VirtualDevice;
			
			if (virtual)
			{
				// ...link instance
				SystemConsolePopupMenuListener linkPopupMenu = new SystemConsolePopupMenuListener(sys, DesignMenuStrings.LINK_FROM_DEVICE.toString())
				{
					
					@Override
					List<JMenuItem> getItems()
					{
						return makeVirtualDeviceMenu(sys, device);
					}
				};
				outer.add(linkPopupMenu.getMenu());
				// The submenu's listener is registered on the outer popup, not on the submenu
				// itself, so its items are rebuilt as the outer popup is about to show.
				outer.addPopupMenuListener(linkPopupMenu);
				
				// delete instance
				outer.add(new SystemConsoleAction(sys, DesignMenuStrings.DELETE_VIRTUAL.toString(), false)
				{
					@Override
					protected void runAction()
					{
						// This cast holds because the branch is only taken when the device is a
						// VirtualDevice.
						DeviceLinker.deleteInstance((VirtualDevice) device);
					}
				});
			}
			else
			{
				// Link device -> ...
				SystemConsolePopupMenuListener linkPopupMenu = new SystemConsolePopupMenuListener(sys, DesignMenuStrings.LINK_DEVICE_TO.toString())
				{
					@Override
					List<JMenuItem> getItems()
					{
						return makeDeviceMenu(sys, device);
					}
				};
				outer.add(linkPopupMenu.getMenu());
				outer.addPopupMenuListener(linkPopupMenu);
				
				// Program device...
				SystemConsolePopupMenuListener programPopupMenu = new SystemConsolePopupMenuListener(sys, DesignMenuStrings.PROGRAM_DEVICE.toString())
				{
					@Override
					List<JMenuItem> getItems()
					{
						return makeProgramDeviceMenu(sys, device);
					}
				};
				outer.add(programPopupMenu.getMenu());
				outer.addPopupMenuListener(programPopupMenu);
			}
			
			instanceNode.putInterface(JPopupMenu.class, outer);
		}
	}
	
	/**
	 * Removal does nothing, so the popups stay attached to the removed nodes.
	 */
	@Override
	public void childrenRemoved(ISystemNode node, List<ISystemNode> removed)
	{
	}
	
	/**
	 * Builds the radio items for linking a physical device: an optional auto-link entry, then each
	 * design that does not report NEVER followed by that design's virtual devices, then Unlink. A
	 * device without a JTAG connection gets an empty list.
	 */
	List<JMenuItem> makeDeviceMenu(ISystemConsole sys, IDevice device)
	{
		if (!isLinkableDevice(device))
			return Collections.emptyList();
		
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		
		List<JMenuItem> result = new ArrayList<JMenuItem>();
		// Groups every virtual device under the devices location by its design, so each design's
		// instances can be listed right after that design.
		Map<IDesign, List<VirtualDevice>> virtualDevices = 
				new HashMap<IDesign, List<VirtualDevice>>();
		
		List<ISystemNode> deviceNodes = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices)
				.getChildren();
		for (ISystemNode node : deviceNodes) {
			IDevice dev = node.getInterface(IDevice.class, IInterfaceContext.Route.THIS);
			if (dev instanceof VirtualDevice) {
				VirtualDevice vdev = (VirtualDevice) dev;
				IDesign design = vdev.getDesign();
				List<VirtualDevice> v = virtualDevices.get(design);
				if (v==null) {
					v = new ArrayList<VirtualDevice>();
					virtualDevices.put(design,v);
				}
				v.add(vdev);
			}
		}
		
		final DeviceTreeBuilder.DeviceLinkState dls = device.getNode()
				.getInterface(DeviceTreeBuilder.DeviceLinkState.class, IInterfaceContext.Route.THIS);
		// With no link state, linkedDesign is null and autoLinked is false, so only Unlink starts
		// selected.
		IDesign linkedDesign = (dls != null) ? dls.getLinkedDesign() : null;
		boolean autoLinked = (dls != null) ? dls.isAutoLinked() : false;
		
		// auto-link
		final IDesign autoLinkDesign = (dls != null) ? dls.getAutoLinkDesign() : null;
		// The auto-link item appears only when the link state names an auto-link design, and it is
		// selected while the device is auto-linked.
		if (autoLinkDesign != null) {
			final String autoLinkMessage = String.format(DesignMenuStrings.AUTO_LINK.toString(), autoLinkDesign.getNode().getName());
			result.add(new JRadioButtonMenuItem(new SystemConsoleAction(sys, autoLinkMessage, autoLinked)
			{
				protected void runAction()
				{
					// set linked design to null, auto-linker will fill in
					DeviceLinker.link(device, null);
				}
			}));
		}
		
		Collection<ISystemNode> designNodes = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs)
				.getChildren();
		for (ISystemNode designNode : designNodes)
		{
			IDesign design = designNode.getInterface(
					IDesign.class,
					IInterfaceContext.Route.THIS);
			// Designs whose match is MAYBE or YES are both listed; only NEVER is skipped.
			if (design == null || design.checkCompatibility(device,false).getDeviceMatch() == IDesign.MatchResult.NEVER)
				continue;
			// A design is marked selected only if it is the same linked object and the link was
			// made by hand rather than by the auto-linker.
			result.add(new JRadioButtonMenuItem(new SystemConsoleAction(sys, design.getNode().getName(), linkedDesign == design && !autoLinked)
			{
				public void runAction()
				{
					DeviceLinker.link(device, design);
				}
			}));
			
			List<VirtualDevice> deviceList = virtualDevices.get(design);
			
			if (deviceList!=null) {
				// Instance items always start unselected.
				for (final VirtualDevice vdev : deviceList) {
					result.add(new JRadioButtonMenuItem(new SystemConsoleAction(sys, vdev.getNode().getName(), false)
					{
						public void runAction()
						{
							DeviceLinker.linkInstance(device, vdev);
						}
					}));
				}
			}
		}

		final boolean hasAutoLinkDesign = autoLinkDesign != null;
		// Unlink is selected when nothing is linked, or a BlankDesign is linked, and the device is
		// not auto-linked.
		result.add(new JRadioButtonMenuItem(new SystemConsoleAction(sys, DesignMenuStrings.UNLINK.toString(), (linkedDesign == null || linkedDesign instanceof BlankDesign) && !autoLinked)
		{
			protected void runAction()
			{
				// Linking null is what the auto-link item does, so when an auto-link design
				// exists, Unlink links a BlankDesign to keep the two choices distinct. Without
				// one, null is enough.
				IDesign newDesign = hasAutoLinkDesign ? new BlankDesign() : null;
				DeviceLinker.link(device, newDesign);
			}
		}));
		
		return result;
	}
	
	/**
	 * Placeholder design that marks a device as deliberately unlinked. It has an empty-named node,
	 * reports MAYBE for any device, and cannot be instantiated.
	 */
	static public class BlankDesign implements IDesign {

		private final ISystemNode node = new SystemNode("");
		
		@Override
		public ISystemNode getNode() {
			return node;
		}

		@Override
		public com.torrazo.systemconsole.designs.core.IDesign.IDeviceMatch checkCompatibility(
				IDevice device, boolean hopeful) {
			return new DeviceMatch(MatchResult.MAYBE);
		}

		@Override
		public ISystemNode instantiate(ISystemNode parent, String instanceName)
				throws Exception {
			throw new UnsupportedOperationException();
		}

		@Override
		public com.torrazo.systemconsole.designs.core.IDesign.IDesignDeviceInfo getDeviceInfo() {
			return new DesignDeviceInfo(null);
		}
		
	}
	
	/**
	 * A null node passes null as the format argument instead of failing.
	 */
	static String makeName(DesignMenuStrings format, ISystemNode node)
	{
		final String nodeName = (node != null) ? node.getName() : null;
		return String.format(format.toString(), nodeName);
	}

	static boolean isLinkableDevice(IDevice device)
	{
		// A device counts as linkable only if it has a JTAG connection.
		return device != null && device.getConnection(IDeviceConnection.Type.JTAG) != null;
	}
	
	static boolean isProgrammableDevice(IDevice device)
	{
		// Uses the same JTAG test as isLinkableDevice.
		return device != null && device.getConnection(IDeviceConnection.Type.JTAG) != null;
	}

	/**
	 * Builds one radio item per design that is not NEVER and has exactly one SOF file. Clicking an
	 * item programs that file over the device's JTAG connection.
	 */
	List<JMenuItem> makeProgramDeviceMenu(ISystemConsole sys, IDevice device)
	{
		if (!isProgrammableDevice(device))
			return Collections.emptyList();
		
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		
		List<JMenuItem> result = new ArrayList<JMenuItem>();
		
		boolean hasSuitableDesigns = false;
		
		Collection<ISystemNode> designNodes = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs)
				.getChildren();
		for (ISystemNode designNode : designNodes)
		{
			IDesign design = designNode.getInterface(
					IDesign.class,
					IInterfaceContext.Route.THIS);
			// A node without an IDesign is treated as NEVER and skipped.
			IDesign.MatchResult compat = (design != null)
					? design.checkCompatibility(device,false).getDeviceMatch() : IDesign.MatchResult.NEVER;
			
			if (compat == IDesign.MatchResult.NEVER)
				continue;
			
			final SOFFile sofFileNode = getSofFileNode(design);
			if (sofFileNode == null)
				continue;
			
			final File sofFile = sofFileNode.getFile();
			// The item starts selected only when the design reports a YES match. MAYBE designs are
			// listed but not selected.
			result.add(new JRadioButtonMenuItem(new SystemConsoleAction(sys, design.getNode().getName(), compat == IDesign.MatchResult.YES)
			{
				public void runAction()
				{
					// The JTAG connection and its program service are looked up again at click
					// time, not when the menu is built.
					IDeviceConnection jtagConn = device.getConnection(IDeviceConnection.Type.JTAG);
					IDeviceProgram deviceProgram = jtagConn.getNode().getInterface(IDeviceProgram.class,IInterfaceContext.Route.THIS);
					try {
						deviceProgram.programDevice(sofFile);
					} catch (Exception e) {
						// Programming failures are printed here and not rethrown, so
						// SystemConsoleAction's severe logging never sees them.
						e.printStackTrace();
					}
				}
			}));
			hasSuitableDesigns = true;
		}
		
		// Shown both when there are no designs and when every design was skipped, so the submenu
		// is never empty.
		if (!hasSuitableDesigns)
		{
			JRadioButtonMenuItem noDesignsItem = new JRadioButtonMenuItem(DesignMenuStrings.NO_COMPATIBLE_DESIGNS.toString());
			noDesignsItem.setEnabled(false);
			result.add(noDesignsItem);
		}
		
		return result;
	}

	/**
	 * Returns the single SOF child of the design node. With zero SOF children, or with two or
	 * more, it returns null, and the design is left out of the menu.
	 */
	private SOFFile getSofFileNode(IDesign design)
	{
		List<SOFFile> sofFiles = new ArrayList<SOFFile>();
		List<ISystemNode> children = design.getNode().getChildren();
		for (ISystemNode child : children)
		{
			SOFFile sofFile = child.getInterface(SOFFile.class, IInterfaceContext.Route.THIS);
			if (sofFile != null)
				sofFiles.add(sofFile);
		}
		
		return (sofFiles.size() == 1) ? sofFiles.get(0) : null;
	}
	
	/**
	 * Lists one plain item per linkable device under the devices location that the virtual
	 * device's design does not report as NEVER. Clicking an item links that device to the virtual
	 * device.
	 */
	List<JMenuItem> makeVirtualDeviceMenu(ISystemConsole sys, IDevice vdevice) {

		ISystemFilesystem fs = sys.getVirtualFilesystem();
		
		List<JMenuItem> result = new ArrayList<JMenuItem>();
		
		List<ISystemNode> deviceNodes = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices)
				.getChildren();
		for (ISystemNode node : deviceNodes) {
			IDevice device = node.getInterface(IDevice.class,IInterfaceContext.Route.THIS);
			if (!isLinkableDevice(device)) continue;
			// This cast needs vdevice to be a VirtualDevice, which childrenAdded ensures by only
			// calling this from its virtual branch.
			final VirtualDevice vdev = (VirtualDevice)vdevice;
			if (vdev.getDesign().checkCompatibility(device, false).getDeviceMatch() == IDesign.MatchResult.NEVER)
				continue;
			
			result.add(new JMenuItem(new SystemConsoleAction(sys, device.getDeviceName(), false)
			{
				public void runAction()
				{
					DeviceLinker.linkInstance(device, vdev);
				}
			}));
			
		}
		
		return result;
		
	}
	
}
