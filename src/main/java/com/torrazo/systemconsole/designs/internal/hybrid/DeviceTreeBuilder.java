/*
 * Builds and maintains the subtree under one device node that reflects the design linked to that
 * device. A builder is created for each device added to the devices node. Its listener turns an
 * IDevice.class change into a rebuild of the per-connection subtrees under "(link)", and an
 * IDesign.class change into a re-read of the device's link from DeviceLinker. The link is the
 * explicit one recorded there or, failing that, an automatic link to the single compatible design.
 * updateDesignNode then replaces the "(files)" subtree with a design instance, either taken over
 * from a virtual device or newly instantiated, and registers it under design_instances and as a
 * service instance link.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.infrastructure.common.IQuartusIniDb;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemFilesystem.WellKnownLocation;
import com.torrazo.systemconsole.core.ISystemFilesystemPresentation;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNode.INodeListener2;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignInstance;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DeviceTreeBuilder implements ILinkedDesignProvider {
	/**
	 * Name of the child that holds one HybridSystemNode per device connection; it exists only
	 * while the device reports connections.
	 */
	private static final String LINK_NAME = "(link)";
	/**
	 * Name of the node that holds the design instance.
	 */
	private static final String FILES_NAME = "(files)";
	/**
	 * Name of a node that is always erased whenever the design is updated.
	 */
	private static final String HPATH_NAME = "(hpath)";
	
	private final ISystemNode deviceNode;
	/**
	 * Keyed by connection, so a change adds or removes only the affected subtrees.
	 */
	private final Map<IDeviceConnection, HybridSystemNode> connNodes =
		new HashMap<IDeviceConnection, HybridSystemNode>();
	/**
	 * Name of the linked design, or null while unlinked; it is compared against each newly read
	 * name to skip unchanged updates.
	 */
	private String designName;
	private IDesign linkedDesign;
	private boolean autoLinked;
	/**
	 * Current instance name; it also names this device's entry under design_instances, which is
	 * removed before the link is replaced.
	 */
	private String instanceName;
	private IDesignInstance linkedInstance;
	private final DuplicateSystemNodeHolder duplicateHolder;
	
	/**
	 * Called when a device is added to the filesystem.
	 * 
	 * @param deviceNode the root device node
	 */
	static void deviceAdded(ISystemNode deviceNode) {
		addDeviceTreeBuilder(deviceNode);
		deviceNode.fireNodeChanged(IDevice.class);
	}
	
	private DeviceTreeBuilder(ISystemNode deviceNode) {
		duplicateHolder = new DuplicateSystemNodeHolder();
		this.deviceNode = deviceNode;
		// Registered in the constructor, so the link state can be queried on the node as soon as
		// the builder exists.
		deviceNode.putInterface(DeviceLinkState.class, new DeviceLinkState());
	}

	static DeviceTreeBuilder addDeviceTreeBuilder(ISystemNode deviceNode) {
		DeviceTreeBuilder dtb = new DeviceTreeBuilder(deviceNode);
		DeviceNodeListener dnl = dtb.new DeviceNodeListener();
		AbstractNodeListener.attach(deviceNode, dnl);
		dtb.designNodeChanged();
		return dtb;
	}

	class DeviceNodeListener implements INodeListener2 {
		public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
			// do nothing
		}
		public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
			// do nothing
		}
		public void nodeChanged(ISystemNode node, Object change) {
			Utility.assertRunningInEventThread(node);
			// Change tokens are compared by identity with class objects; any other change is
			// ignored.
			if (change == IDevice.class) {
				deviceNodeChanged();
			} else if (change == IDesign.class) {
				designNodeChanged();
			}
		}
	}
	
	public class DeviceLinkState {
		public IDesign getLinkedDesign() {
			return linkedDesign;
		}
		public boolean isAutoLinked() {
			return autoLinked;
		}
		/**
		 * Recomputed on every call, using only strict checks, whatever the hopeful flag is.
		 */
		public IDesign getAutoLinkDesign() {
			IDevice device = deviceNode.getInterface(IDevice.class, IInterfaceContext.Route.THIS);
			return selectAutoLinkDesign(device, false);
		}
	}
	
	private void deviceNodeChanged() {
		// build up a new set of connections, and re-add the
		// empty design nodes
		IDevice device = deviceNode.getInterface(IDevice.class);
		Collection<IDeviceConnection> conns = device.getConnections();
		ISystemNode linkNode = deviceNode.getChildByName(LINK_NAME);
		// With no connections, the "(link)" subtree is torn down and the method returns without
		// re-evaluating the design.
		if (conns.isEmpty()) {
			if (linkNode != null) {
				deviceNode.removeChildren(Collections.singletonList(linkNode));
			}
			connNodes.clear();
			return;
		} else if (linkNode == null) {
			linkNode = new SystemNode(LINK_NAME);
			deviceNode.addChild(linkNode);
		}
		
		List<IDeviceConnection> oldConns =
				new LinkedList<IDeviceConnection>(connNodes.keySet());
		// What is left are connections no longer reported by the device, and their subtrees are
		// removed.
		oldConns.removeAll(conns);
		if (!oldConns.isEmpty()) {
			// remove connections that have gone away
			List<ISystemNode> goners = new ArrayList<ISystemNode>();
			for (IDeviceConnection c : oldConns) {
				HybridSystemNode n = connNodes.remove(c);
				if (n != null) {
					goners.add(n);
				}
			}
			linkNode.removeChildren(goners);
		}
		for (IDeviceConnection c : conns) {
			if (connNodes.get(c) == null) {
				// we need to build a connection subtree
				// for this one
				c.getNode().putInterface(
						ISystemFilesystemPresentation.class,
						new ISystemFilesystemPresentation() {
						public Set<String> getChildWhitelist() {
							return Collections.emptySet();
						}
				});
				c.getNode().fireNodeChanged(ISystemFilesystemPresentation.class);
				
				String connName = c.getType().toString();
				HybridSystemNode connNode = HybridSystemNode.create(this, linkNode, c.getNode(), connName);
				connNodes.put(c, connNode);
			}
		}
		// New connection subtrees need the current design, so the link and then the displayed name
		// are re-evaluated.
		designNodeChanged();
		updateDeviceName();
	}
	
	private void designNodeChanged() {
		ISystemNode devicesNode = deviceNode.getParent();
		DeviceLinker mdl = DeviceLinker.getInstance(devicesNode);
		IDevice device = deviceNode.getInterface(IDevice.class, IInterfaceContext.Route.THIS);
		// Passing true consumes the instance name, so a later change does not repeat an adoption
		// or instantiation.
		DeviceLinker.DesignAndInstance dai = mdl.getDesignAndInstance(device, true);
		String newDesignName = dai.getDesignName();
		String newInstanceName = dai.getInstanceName();
		
		// auto-linking goes here - is there exactly one design
		// that we can link to?
		autoLinked = false;
		// An explicit link takes precedence; auto-linking runs only when none is recorded.
		if (newDesignName == null) {
			IDesign autoDesign = selectAutoLinkDesign(device, false);
			if (autoDesign == null && mdl.getHopefulLink()) {
				autoDesign = selectAutoLinkDesign(device, true);
			}
			if (autoDesign != null) {
				newDesignName = autoDesign.getNode().getName();
				autoLinked = true;
			}
		}
		
		// An empty design name is treated the same as no link.
		if (newDesignName != null && newDesignName.length() == 0) {
			newDesignName = null;
		}
		// return if no state changed
		if (safeStringEqual(designName, newDesignName) && newInstanceName == null)
			return;
		// Only auto links that actually change state reach this log.
		if (autoLinked) {
			// log it
			Logger logger = devicesNode.getInterface(Logger.class);
			logger.info(String.format("Auto linking %s to %s", device.getDeviceName(), newDesignName));
		}
		updateDesignNode(newDesignName, newInstanceName);
		updateDeviceName();
		
		// design needs rebuilding, so tell all the connection nodes
		for (HybridSystemNode node : connNodes.values()) {
			node.designChanged();
		}
	}
	
	/**
	 * Only an exact YES counts here, although updateDesignNode also accepts MAYBE. With designs A
	 * (YES) and B (NO), A is returned; with two YES results, or none, the result is null.
	 */
	private IDesign selectAutoLinkDesign(IDevice device, boolean hopeful) {
		ISystemFilesystem fs = deviceNode.getInterface(ISystemFilesystem.class);
		List<ISystemNode> designNodes = fs.getConnectionPoint(WellKnownLocation.designs).getChildren();
		List<IDesign> matchingDesigns = new ArrayList<IDesign>();
		for (ISystemNode dn : designNodes) {
			IDesign design = dn.getInterface(IDesign.class);
			IDesign.IDeviceMatch match = design.checkCompatibility(device, hopeful);
			if (match.getDeviceMatch() == IDesign.MatchResult.YES) {
				matchingDesigns.add(design);
			}
		}
		if (matchingDesigns.size() == 1) {
			return matchingDesigns.get(0);
		}
		return null;
	}

	/**
	 * With device name "usb0" and instance "top_inst0", the String interface becomes "usb0
	 * (top_inst0)" while the node name ends as "usb0". Without a differing instance, the String
	 * interface is cleared.
	 */
	private void updateDeviceName() {
		String oldName = deviceNode.getName();
		IDevice device = deviceNode.getInterface(IDevice.class, IInterfaceContext.Route.THIS);
		String devName = device.getDeviceName();
		if (instanceName != null && !instanceName.equals(devName)) {
			deviceNode.setName(instanceName);
			String combinedName = String.format("%s (%s)", devName, instanceName);
			deviceNode.setName(combinedName);
			deviceNode.putInterface(String.class, combinedName);
		} else {
			deviceNode.putInterface(String.class, null);
		}
		deviceNode.setName(devName);	// force fire of name change
		// A String.class change is fired only when the final node name differs from the name the
		// node had on entry.
		if (oldName == null || !oldName.equals(devName)) {
			deviceNode.fireNodeChanged(String.class);
		}
	}
	
	/**
	 * Update the device body subtree according to the design that
	 * is linked to this device.
	 * 
	 * @param newDesignName
	 * @param newInstanceName 
	 */
	boolean updateDesignNode(String newDesignName, String newInstanceName) {
		ISystemFilesystem fs = deviceNode.getInterface(ISystemFilesystem.class);
		ISystemNode devicesNode =
			fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices);
		ISystemNode instancesNode =
			fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.design_instances);
		
		IDevice device = deviceNode.getInterface(IDevice.class, IInterfaceContext.Route.THIS);
		IDesign design = null;
		// A null or unknown name matches no child and leaves design null; if several children
		// share the name, the last one is used.
		for (ISystemNode dn : fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs).getChildren()) {
			if (dn.getName().equals(newDesignName)) {
				design = dn.getInterface(IDesign.class, IInterfaceContext.Route.GROUPS);
			}
		}
		
		if (design != null) {
			IDesign.IDeviceMatch match = design.checkCompatibility(device, false);
			boolean allowLink;
			// YES and MAYBE both allow the link; anything else is allowed only when the design's
			// ini database enables SYSCON_PERMIT_DESIGN_LINK.
			if (match.getDeviceMatch() == IDesign.MatchResult.YES
					|| match.getDeviceMatch() == IDesign.MatchResult.MAYBE) {
				allowLink = true;
			} else {
				allowLink = false;
				IQuartusIniDb iniDb = design.getNode().getInterface(IQuartusIniDb.class, IInterfaceContext.Route.THIS);
				if (iniDb != null && iniDb.isEnabled("SYSCON_PERMIT_DESIGN_LINK")) {
					allowLink = true;
				}
			}
			// A refusal returns before any node or field is touched, so the previous link stays in
			// place.
			if (!allowLink) {
				String logMessage = String.format("Device %s does not match design %s",
						deviceNode.getPath(), newDesignName);
				String message = match.getMessage();	
				if (message != null) {
					logMessage = logMessage + " (" + message + ")";
				}
				SystemConsole.logSevere(logMessage, null);
				return false;
			}
		}
		// These removals must come before the fields are reassigned, because the design_instances
		// entry is found through the old instanceName.
		removeNamedNode(deviceNode, FILES_NAME);
		removeNamedNode(deviceNode, HPATH_NAME);
		removeNamedNode(instancesNode, instanceName);
		designName = newDesignName;
		instanceName = newInstanceName;
		linkedDesign = design;
		linkedInstance = null;
		
		// Without a design, the device is left with no "(files)" subtree and no linked instance.
		if (design == null) {
			return true;
		}
		
		ISystemNode filesNode = new SystemNode(FILES_NAME);
		deviceNode.addChild(filesNode);
		ISystemNode instanceNode = null;
		
		// An instance name that differs from this node's name refers to a virtual device. Its
		// single instance node is moved under this device's "(files)", and the virtual device is
		// removed. Otherwise a new instance is built.
		if (instanceName != null && !deviceNode.getName().equals(instanceName)) {
			ISystemNode virtualDeviceNode = devicesNode.getChildByName(instanceName);
			instanceNode = findVirtualInstanceNode(virtualDeviceNode);
			if (instanceNode == null) {
				SystemConsole.logSevere(
						String.format("Virtual device %s was not set up correctly", instanceName),
						null);
				return false;
			}
			// Use the existing instance instead of creating a new one
			filesNode.addChild(instanceNode);
			
			// Now pull out the VirtualDevice node and delete it
			VirtualDevice vdev = virtualDeviceNode.getInterface(VirtualDevice.class);
			// The virtual device's service link is dropped here and re-created below for this
			// device.
			ISystemNode vdevLinkNode = vdev.getLinkNode();
			if (vdevLinkNode != null) {
				ServiceManager.removeServiceInstanceLinks(fs, Collections.singletonList(vdevLinkNode));
			}
			devicesNode.removeChildren(Collections.singletonList(virtualDeviceNode));
			
			// force the device node name to be reset so that it
			// appears in the tree correctly
			String deviceName = deviceNode.getName();
			deviceNode.setName(instanceName);
			deviceNode.setName(deviceName);
		} else {
			// Create a new instance
			if (instanceName == null) {
				// no instance name given, so make one up
				instanceName = createInstanceName(devicesNode, instancesNode, designName);
			}
			try {
				instanceNode = design.instantiate(filesNode, design.getNode().getName());
				if (instanceNode == null) {
					// A null instance is turned into an exception, so both kinds of failure share
					// the logging path below.
					throw new NullPointerException("instantiate failed");
				}
			} catch (Exception e) {
				SystemConsole.logSevere(e.getMessage(), e);
				return false;
			}
		}
		
		linkedInstance = instanceNode.getInterface(IDesignInstance.class, IInterfaceContext.Route.THIS);
		// For a virtual device the link node is kept, so that a later takeover of its instance can
		// remove the link.
		ISystemNode linkNode = ServiceManager.addServiceInstanceLink(
				fs, instanceNode, IDesignInstance.class, instanceName);
		if (device instanceof VirtualDevice) {
			((VirtualDevice)device).setLinkNode(linkNode);
		}
		
		// Any existing entry with this name is replaced. The new entry carries the instance node
		// and, for a virtual device, the VirtualDevice, and DeviceLinker.deleteInstance removes it
		// by device name.
		removeNamedNode(instancesNode, instanceName);
		ISystemNode designInstanceNode = new SystemNode(instanceName);
		if (device instanceof VirtualDevice) {
			designInstanceNode.putInterface(VirtualDevice.class, (VirtualDevice)device);
		}
		designInstanceNode.putInterface(ISystemNode.class, instanceNode);
		
		
		instancesNode.addChild(designInstanceNode);
		return true;
	}
	
	/**
	 * Returns null unless the node exists, carries VirtualDevice itself, and has a "(files)" child
	 * holding exactly one node that carries IDesignInstance itself.
	 */
	private ISystemNode findVirtualInstanceNode(ISystemNode virtualDeviceNode) {
		// Hunt for the single instance node below the specified virtual device node

		if (virtualDeviceNode == null) {
			return null;
		}
		if (virtualDeviceNode.getInterface(VirtualDevice.class, IInterfaceContext.Route.THIS) == null) {
			return null;
		}
		ISystemNode filesNode = virtualDeviceNode.getChildByName(FILES_NAME);
		if (filesNode == null) {
			return null;
		}
		List<ISystemNode> children = filesNode.getChildren();
		if (children.size() != 1) {
			return null;
		}
		ISystemNode instanceNode = children.get(0);
		if (instanceNode.getInterface(IDesignInstance.class, IInterfaceContext.Route.THIS) == null) {
			return null;
		}
		return instanceNode;
	}
	
	/**
	 * Strips a trailing ".qpf" in any case, then returns the first "<base>_inst<N>" from 0 upward
	 * that is a child of neither devicesNode nor instancesNode.
	 */
	static String createInstanceName(ISystemNode devicesNode, ISystemNode instancesNode, String baseName) {
		if (baseName.toLowerCase().endsWith(".qpf")) {
			baseName = baseName.substring(0, baseName.length() - 4);
		}
		
		// For base "top.QPF" with "top_inst0" already taken, the base becomes "top" and the result
		// is "top_inst1". The loop ends at the first free index.
		for (int i = 0;; i++) {
			String instanceName = String.format("%s_inst%d", baseName, i);
			if (devicesNode.getChildByName(instanceName) == null && instancesNode.getChildByName(instanceName) == null) {
				return instanceName;
			}
		}
	}

	private void removeNamedNode(ISystemNode parent, String name) {
		if (name == null) {
			return;  // a null name means do nothing
		}
		ISystemNode child = parent.getChildByName(name);
		if (child != null) {
			parent.removeChildren(Collections.singletonList(child));
		}
	}

	private static boolean safeStringEqual(String first, String second) {
		if (first == null)
			return second == null;
		return first.equals(second);
	}

	/**
	 * Null while unlinked, and after a refused or failed update.
	 */
	@Override
	public IDesignInstance getLinkedInstance() {
		return linkedInstance;
	}

	@Override
	public DuplicateSystemNodeHolder getDuplicateHolder() {
		return duplicateHolder;
	}
}
