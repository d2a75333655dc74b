/*
 * Keeps a record of which design, and optionally which design instance, each device has been
 * explicitly linked to, and tells the device nodes when that record changes. There is one
 * DeviceLinker per devices connection point. It is created lazily and stored as an interface on
 * that node, so every static entry point reaches the same instance from whatever node it is given.
 * Links hold devices through weak references. After a link changes, an IDesign.class change goes
 * to every device node, and DeviceTreeBuilder then reads the record back through
 * getDesignAndInstance.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemFilesystem.WellKnownLocation;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.internal.core.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceLinker {
	/**
	 * The devices connection point that owns this linker; its children are the nodes that
	 * fireNodeChanged notifies.
	 */
	private final ISystemNode devicesNode;
	
	/**
	 * Records an explicit link from a device to a design; a null design removes any link the
	 * device has.
	 */
	public static void link(IDevice device, IDesign design) {
		link(device, design, null);
	}
	
	/**
	 * A null vdev unlinks the device. Otherwise the device is linked to vdev's design, with vdev's
	 * name as the instance name, and DeviceTreeBuilder then takes over vdev's existing instance
	 * instead of building a new one.
	 */
	public static void linkInstance(IDevice device, VirtualDevice vdev) {
		if (vdev != null) {
			link(device, vdev.getDesign(), vdev);
		} else {
			link(device, null, null);
		}
	}
	
	/**
	 * Virtual devices are rejected here; instantiateNode links a virtual device to itself by
	 * calling linkNode directly.
	 */
	private static void link(IDevice device, IDesign design, VirtualDevice vdev) {
		ISystemNode deviceNode = device.getNode();
		DeviceLinker dl = getInstance(deviceNode);
		String designName = (design != null) ? design.getNode().getName() : null;
		if (device instanceof VirtualDevice) {
			throw new RuntimeException(deviceNode.getPath() + " is a virtual device and cannot be linked to a design");
		}
		dl.linkNode(device, designName, vdev);
	}

	/**
	 * Creates a VirtualDevice under the devices node, links it to its own design and name, and
	 * returns it; a null instanceName asks for a generated one.
	 */
	public static VirtualDevice instantiate(IDesign design, String instanceName) {
		ISystemNode designNode = design.getNode();
		DeviceLinker dl = getInstance(designNode);
		return dl.instantiateNode(design, instanceName);
	}
	
	/**
	 * Undoes what instantiate and updateDesignNode add: the virtual device node and the
	 * design_instances entry named after its device name.
	 */
	public static void deleteInstance(VirtualDevice vdev) {
		ISystemFilesystem fs = vdev.getInterface(ISystemFilesystem.class);
		
		// remove the instance from the devices node
		ISystemNode parent = vdev.getParent();
		if (parent != null) {
			parent.removeChildren(Collections.singletonList(vdev));
		}
		
		// remove any link to it in design_instances
		ISystemNode instancesNode = fs.getConnectionPoint(WellKnownLocation.design_instances);
		ISystemNode linkNode = instancesNode.getChildByName(vdev.getDeviceName());
		if (linkNode != null) {
			instancesNode.removeChildren(Collections.singletonList(linkNode));
		}
	}
	
	private VirtualDevice instantiateNode(IDesign design, String instanceName) {
		String designName = design.getNode().getName();
		
		if (instanceName != null) {
			// An explicit name is checked only against existing devices, whereas generated names
			// also avoid names already under design_instances.
			if (devicesNode.getChildByName(instanceName) != null) {
				throw new RuntimeException("A device instance named " + instanceName + " already exists under /" + WellKnownLocation.devices.toString());
			}
		} else {
			ISystemFilesystem fs = devicesNode.getInterface(ISystemFilesystem.class);
			instanceName = DeviceTreeBuilder.createInstanceName(devicesNode,
					fs.getConnectionPoint(WellKnownLocation.design_instances), designName);
		}
		
		VirtualDevice device = new VirtualDevice(design, instanceName);
		devicesNode.addChild(device);
		// Passing the new device as vdev records its own name as the instance name, so its builder
		// creates a fresh design instance rather than adopting one.
		linkNode(device, designName, device);
		
		return device;
	}
	
	/**
	 * Makes every device node re-read its link without changing any link.
	 */
	public static void fireDesignChanged(ISystemNode node) {
		DeviceLinker dl = DeviceLinker.getInstance(node);
		dl.fireNodeChanged();
	}
	
	@SuppressWarnings("unchecked")
	static DeviceLinker getInstance(ISystemNode node) {
		ISystemFilesystem fs =
			node.getInterface(ISystemFilesystem.class);
		ISystemNode devicesNode =
			fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices);
		Utility.assertRunningInEventThread(devicesNode);
		if (!devicesNode.getAvailableInterfaces().contains(DeviceLinker.class)) {
			devicesNode.putInterface(DeviceLinker.class, new DeviceLinker(devicesNode));
		}
		return devicesNode.getInterface(DeviceLinker.class);
	}
	
	/**
	 * One entry per explicitly linked device; entries cleared to a null design are removed at
	 * once, and entries whose device has been collected are pruned on the next lookup.
	 */
	private final List<ManualLink> manualLinks = new ArrayList<ManualLink>();
	/**
	 * When set, DeviceTreeBuilder retries auto-linking with hopeful compatibility checks if the
	 * strict checks find no single design.
	 */
	private boolean hopefulLink;
	
	private DeviceLinker(ISystemNode devicesNode) {
		this.devicesNode = devicesNode;
	}
	
	private void linkNode(IDevice device, String designName, VirtualDevice vdev) {
		// An entry is created only when a design is being set, so unlinking a device that has no
		// entry returns without firing anything.
		ManualLink link = findLink(device, designName != null);
		if (link == null)
			return;
		String instanceName;
		// An instance name is kept only when both a design and a virtual device are given.
		if (designName == null || vdev == null) {
			instanceName = null;
		} else { 
			instanceName = vdev.getName();
		}
		// An unchanged link returns without notifying, so no device subtree is rebuilt.
		if (safeStringEqual(designName, link.getDesignName()) &&
				safeStringEqual(instanceName, link.getInstanceName())) {
			// already had that link
			return;
		}
		link.setDesignName(designName);
		link.setInstanceName(instanceName);
		if (designName == null) {
			// this is just a random device that we're ensuring that
			// we don't have any links to, so get rid of it
			manualLinks.remove(link);
			/* fall through to fireNodeChanged() */
		}
		fireNodeChanged();
	}
	
	private void fireNodeChanged() {
		// tell all the device nodes that their design links may have changed
		List<ISystemNode> deviceNodes = devicesNode.getChildren();
		for (ISystemNode deviceNode : deviceNodes) {
			// Only children that are still attached to a parent are notified.
			if (deviceNode.getParent() != null) {
				deviceNode.fireNodeChanged(IDesign.class);
			}
		}
	}
	
	/**
	 * Null-tolerant equality: two nulls are equal, and null never equals a non-null string.
	 */
	private boolean safeStringEqual(String first, String second) {
		if (first == null)
			return second == null;
		return first.equals(second);
	}

	String getDesign(IDevice device) {
		return getDesignAndInstance(device, false).getDesignName();
	}
	String getInstanceName(IDevice device) {
		return getDesignAndInstance(device, false).getInstanceName();
	}

	public static String getDesignName(IDevice device) {
		ISystemNode deviceNode = device.getNode();
		DeviceLinker dl = getInstance(deviceNode);
		return dl.getDesign(device);
	}
	
	/**
	 * With clear set, the instance name is handed out once: it is returned, then blanked on the
	 * link, while the design name stays. For a link of design "top" and instance "top_inst0", the
	 * first call returns both and the next returns "top" with a null instance. DeviceTreeBuilder
	 * passes true.
	 */
	DesignAndInstance getDesignAndInstance(IDevice device, boolean clear) {
		ManualLink link = findLink(device, false);
		if (link == null)
			return new DesignAndInstance();
		DesignAndInstance result = new DesignAndInstance(link);
		if (clear) {
			link.setInstanceName(null);
		}
		return result;
	}
	
	/**
	 * Links are matched by identity of the device object, after dead entries are pruned.
	 */
	private ManualLink findLink(IDevice device, boolean create) {
		// tidy up the list
		List<ManualLink> tidy = new ArrayList<ManualLink>();
		for (ManualLink link : manualLinks) {
			if (link.isDead()) {
				tidy.add(link);
			}
		}
		manualLinks.removeAll(tidy);
		
		// find a match if we have one
		for (ManualLink link : manualLinks) {
			if (link.matches(device)) {
				return link;
			}
		}
		if (create) {
			ManualLink link = new ManualLink(device);
			manualLinks.add(link);
			return link;
		}
		return null;
	}
	
	/**
	 * Immutable snapshot of a link; the no-argument form gives two nulls for a device with no
	 * link.
	 */
	static class DesignAndInstance {
		private final String designName;
		private final String instanceName;
		private DesignAndInstance() {
			designName = null;
			instanceName = null;
		}
		private DesignAndInstance(ManualLink link) {
			designName = link.getDesignName();
			instanceName = link.getInstanceName();
		}
		public String getDesignName() {
			return designName;
		}
		public String getInstanceName() {
			return instanceName;
		}
	}
	
	/**
	 * The weak reference lets a device be collected while it is still linked; isDead then reports
	 * the entry for pruning.
	 */
	private class ManualLink {
		private final WeakReference<IDevice> ref;
		private String designName;
		private String instanceName;
		ManualLink(IDevice device) {
			ref = new WeakReference<IDevice>(device);
		}
		boolean matches(IDevice device) {
			if (ref.get() == device)
				return true;
			return false;
		}
		boolean isDead() {
			return ref.get() == null;
		}
		void setDesignName(String designName) {
			this.designName = designName;
		}
		String getDesignName() {
			return designName;
		}
		void setInstanceName(String instanceName) {
			this.instanceName = instanceName;
		}
		String getInstanceName() {
			return instanceName;
		}
	}
	
	/**
	 * Any node reaches the same linker, so the filesystem root is used to find it.
	 */
	public static void setHopefulLink(ISystemConsole sys, boolean hopeful) {
		DeviceLinker dl = DeviceLinker.getInstance(sys.getVirtualFilesystem().getRoot());
		dl.hopefulLink = hopeful;
	}

	public boolean getHopefulLink() {
		return hopefulLink;
	}
}
