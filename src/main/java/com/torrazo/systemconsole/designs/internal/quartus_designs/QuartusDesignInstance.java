/*
 * A node standing for one instance of a design: `update` maps the design's link points onto nodes
 * in this subtree, finds the nearest device ancestor and copies node references from the design
 * tree. `updateHybridNode` then links a hybrid node's connection to a matching instance node,
 * attaches a merged debug marker and builds an "(hpath)" node hierarchy under the device node.
 * Per-hybrid state (deferred and active link points) lives in `hybridInfo` and is dropped by each
 * node's cleanup task. `update` must have run before any link can be made, since `lookupLinkPoint`
 * yields null while `linkPoints` is null.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext.Route;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IDebugMarker.InfoKey;
import com.torrazo.systemconsole.core.services.IHpathWrangler;
import com.torrazo.systemconsole.core.services.ISlaveAccess;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignInstance;
import com.torrazo.systemconsole.designs.internal.SlaveAccess;
import com.torrazo.systemconsole.designs.internal.hybrid.HybridSystemNode;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger.ISystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The QuartusDesignInstance class represents an instance of a specific Quartus design.
 */
public class QuartusDesignInstance extends SystemNode implements IDesignInstance {
	private final IQuartusDesign design;
	/**
	 * Null until `update` or `setLinkPointsForTest` runs; values are nodes in this instance tree,
	 * not the design tree.
	 */
	private Map<LinkPoint, ISystemNode> linkPoints;
	/**
	 * Nearest node, starting at this one and going up, that exposes `IDevice`; null if none, in
	 * which case no hpath nodes are built and `tidyPath` walks to the root.
	 */
	private ISystemNode deviceNode;
	/**
	 * Keyed by hybrid node; each entry is removed by a cleanup task registered in `getHybridInfo`.
	 */
	private final Map<ISystemNode, HybridInfo> hybridInfo = new HashMap<ISystemNode, QuartusDesignInstance.HybridInfo>();

	public QuartusDesignInstance(String name, IQuartusDesign des) {
		super(name);
		// Registering under `IDesignInstance` lets lookups of that interface on this node return
		// this object.
		putInterface(IDesignInstance.class, this);
		design = des;
	}

	@Override
	public ISystemNode getNode() {
		return this;
	}

	@Override
	public IDesign getDesign() {
		return design;
	}

	/**
	 * Returns true only if the DESIGN or HPATH aspect of the group changed or a new debug marker
	 * was attached; a repeat call with the same match returns false unless a new marker is built.
	 */
	@Override
	public boolean updateHybridNode(ISystemNode hybridNode) {
		boolean changed = false;

		// Without a group holding a CONNECTION node there is nothing to match, so nothing changes.
		SystemNodeGroup nodeGroup = SystemNodeGroup.getGroup(hybridNode, false);
		ISystemNode connNode = nodeGroup != null ? nodeGroup.getNode(SystemNodeGroup.Aspect.CONNECTION) : null;
		if (connNode == null)
			return false;

		IDebugMarker marker = connNode.getInterface(IDebugMarker.class, Route.THIS);
		IDeviceConnection.Type connTreeType = null;
		// The connection type comes from the closest node at or above the connection node that
		// exposes `IDeviceConnection`; it stays null if none does.
		for (ISystemNode cn = connNode; cn != null; cn = cn.getParent()) {
			IDeviceConnection dc = cn.getInterface(IDeviceConnection.class, Route.THIS);
			if (dc != null) {
				connTreeType = dc.getType();
				break;
			}
		}

		// Find out if we are the child of a matched hybrid node.
		LinkPoint parentLink = null;
		// The search skips ancestors with no active link, so a linked grandparent still counts as
		// the parent link.
		for (ISystemNode ancestor = hybridNode.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
			HybridInfo parentInfo = getHybridInfo(ancestor);
			parentLink = parentInfo.getActiveLink();
			if (parentLink != null)
				break;
		}

		// See if we have an exact match.
		ISystemNode parent = hybridNode.getParent();
		HybridInfo parentInfo = getHybridInfo(parent);
		LinkPoint lp = design.findMatchingLinkPoint(marker, connTreeType, parentLink);

		// If we are the only child of a hybrid, continue with whatever we last decided to do.
		if (lp == null && parent != null && parent.getChildren().size() == 1) {
			// An only child with no match of its own inherits the link its parent deferred, so the
			// parent's pending decision carries down one level.
			lp = parentInfo.getDeferredLink();
		}

		// Does lp map to an instance node?
		ISystemNode instanceNode = lookupLinkPoint(lp);

		// If we have an instance node, but our interface hasn't been published yet, we'll have to
		// wait until it is.
		boolean deferLink = false;
		// A matched link is held back while the connection node lacks the link point's interface;
		// `lp` is stored as deferred so a later call can complete it.
		if (instanceNode != null) {
			Class<?> ifaceClass = lp.getInterfaceClass();
			if (connNode.getInterface(ifaceClass, Route.THIS) == null) {
				deferLink = true;
				instanceNode = null;
			}
		}

		HybridInfo info = getHybridInfo(hybridNode);
		// Setting null here clears any stale deferred link once the node is linked or unmatched.
		info.setDeferredLink(deferLink ? lp : null);

		if (instanceNode != null) {
			// Link existing node.
			if (!(hybridNode instanceof HybridSystemNode) || !((HybridSystemNode) hybridNode).isLockName())
				hybridNode.setName(connNode.getName());
			// The name is first set to the connection's name, so the log message shows the hybrid
			// under that name before it is renamed after the instance node.
			String instanceName = tidyPath(instanceNode, deviceNode);
			String hybridName = tidyPath(hybridNode, deviceNode);
			String message = String.format("Created link from %s to %s", hybridName, instanceName);
			if (!(hybridNode instanceof HybridSystemNode) || !((HybridSystemNode) hybridNode).isLockName())
				hybridNode.setName(instanceNode.getName());
			info.setActiveLink(lp);

			// Only a DESIGN aspect that points elsewhere counts as a change, which keeps repeat
			// calls from re-adding and re-logging the same link.
			if (nodeGroup.getNode(SystemNodeGroup.Aspect.DESIGN) != instanceNode) {
				changed = true;
				nodeGroup.addNode(SystemNodeGroup.Aspect.DESIGN, instanceNode);
				SystemConsole.logFine(message);
			}
		} else {
			// Revert to the original (unlinked) state.
			hybridNode.setName(connNode.getName());
			// Clearing `lp` means the hpath and marker below can't come from the dropped match.
			lp = null;
			info.setActiveLink(null);

			if (nodeGroup.getNode(SystemNodeGroup.Aspect.DESIGN) != null) {
				changed = true;
				nodeGroup.removeNode(SystemNodeGroup.Aspect.DESIGN);
				String hybridName = tidyPath(hybridNode, deviceNode);
				SystemConsole.logFine(String.format("Removed link from %s", hybridName));
			}
			// Also ensure the hpath node is gone.
			ISystemNode hpathNode = nodeGroup.getNode(SystemNodeGroup.Aspect.HPATH);
			if (hpathNode != null) {
				nodeGroup.removeNode(SystemNodeGroup.Aspect.HPATH);
				changed = true;

				// Removing the group's reference may leave the hpath branch empty, so unused
				// levels are pruned upward.
				trimHpathNodes(hpathNode);
			}
		}

		// The hpath is resolved in order: the match info's FULL_HPATH, then the design's agent
		// hpath for the SLD id, then the connection's wrangler using the parent's hpath.
		String hpath = null;
		if (lp != null) {
			Map<InfoKey, String> mi = lp.getMatchInfo(parentLink);
			if (mi != null)
				hpath = mi.get(InfoKey.FULL_HPATH);
		}

		// A missing marker gives 0, which skips the agent-hpath lookup.
		int sldId = marker != null ? AltString.stringToInt(marker.getDebugInformation().get(InfoKey.SLD_ENCODED_ID)) : 0;

		if (hpath == null && sldId != 0) {
			HPath agentHpath = design.getAgentHpath(sldId);
			if (agentHpath != null)
				hpath = agentHpath.toString();
		}

		if (hpath == null) {
			hpath = wrangleHpath(hybridNode.getParent(), connNode);
		}

		// A null result leaves the node's existing marker in place.
		IDebugMarker newMarker = mergeDebugMarkers(marker, hpath, lp, parentLink);
		if (newMarker != null) {
			hybridNode.putInterface(IDebugMarker.class, newMarker);
			changed = true;
		}

		// If we have an HPATH, then create a node hierarchy from the device node to the target node.
		if (hpath != null && deviceNode != null) {
			// The hpath levels are created even when the node is not added to the group below.
			ISystemNode hpathNode = makeHpathNode(hpath);
			// The node is claimed only if this group has no HPATH node yet and the hpath node
			// belongs to no group, so one hpath node serves a single hybrid.
			if (nodeGroup.getNode(SystemNodeGroup.Aspect.HPATH) == null && hpathNode.getInterface(SystemNodeGroup.class, Route.THIS) == null) {
				nodeGroup.addNode(SystemNodeGroup.Aspect.HPATH, hpathNode);
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * Joins names from `node` up to, but excluding, `fromNode`; a root named "/" adds an empty
	 * first element for a leading slash. Example: root "/", child "dev", child "a" with fromNode
	 * null gives ["", "dev", "a"], which becomes "/dev/a"; with fromNode "dev" it gives "a", and
	 * node == fromNode gives "".
	 */
	private String tidyPath(ISystemNode node, ISystemNode fromNode) {
		List<String> names = new LinkedList<String>();
		for (ISystemNode n = node; n != null && n != fromNode; n = n.getParent()) {
			String name = n.getName();
			// Stop at the root node.
			if ("/".equals(name)) {
				names.add(0, "");
				break;
			}
			names.add(0, name);
		}

		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			sb.append(name).append("/");
		}
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Returns null at the first missing piece: no parent, no wrangler, no parent marker, a blank
	 * parent hpath, no child info or a blank child hpath.
	 */
	private String wrangleHpath(ISystemNode parent, ISystemNode connNode) {
		IHpathWrangler wrangler = connNode.getInterface(IHpathWrangler.class, Route.THIS);
		if (parent == null || wrangler == null)
			return null;

		IDebugMarker parentMarker = parent.getInterface(IDebugMarker.class, Route.THIS);
		if (parentMarker == null)
			return null;
		String parentHpath = parentMarker.getDebugInformation().get(InfoKey.FULL_HPATH);
		if (AltString.isBlank(parentHpath))
			return null;

		Map<IHpathWrangler.Key, String> info = wrangler.getChildInfo(parentHpath);
		if (info == null)
			return null;
		String childHpath = info.get(IHpathWrangler.Key.HPATH);
		if (AltString.isBlank(childHpath))
			return null;

		return childHpath;
	}

	/**
	 * Builds a new marker, leaving the given one unchanged: its info is copied, the hpath
	 * overrides FULL_HPATH, TYPE_NAME comes from the link point's match info, and the link point's
	 * user assignments override the marker's on equal keys. Returns null when there is neither an
	 * hpath nor a link point, or when no TYPE_NAME results.
	 */
	static IDebugMarker mergeDebugMarkers(IDebugMarker marker, String hpath, LinkPoint lp, LinkPoint parentLink) {
		if (hpath == null && lp == null)
			return null;

		Map<String, String> assignMap = marker != null ? marker.getDebugAssignments() : Collections.<String, String> emptyMap();
		Map<InfoKey, String> infoMap = new EnumMap<InfoKey, String>(InfoKey.class);

		if (marker != null)
			infoMap.putAll(marker.getDebugInformation());
		if (hpath != null)
			infoMap.put(InfoKey.FULL_HPATH, hpath);

		Map<InfoKey, String> parentMatch = lp != null ? lp.getMatchInfo(parentLink) : null;
		if (lp != null) {
			String type = parentMatch != null ? parentMatch.get(InfoKey.TYPE_NAME) : null;
			if (type != null)
				infoMap.put(InfoKey.TYPE_NAME, type);

			Map<String, String> lpAssign = lp.getUserAssignments();
			if (!lpAssign.isEmpty()) {
				// With no existing assignments the link point's map is used as is; otherwise both
				// are merged into a fresh copy so neither source map is modified.
				if (assignMap.isEmpty())
					assignMap = lpAssign;
				else {
					assignMap = new LinkedHashMap<String, String>(assignMap);
					assignMap.putAll(lpAssign);
				}
			}
		}

		// Only create marker if TYPE_NAME is available.
		if (infoMap.containsKey(InfoKey.TYPE_NAME)) {
			return DebugMarker.create(assignMap, infoMap);
		} else {
			return null;
		}
	}

	private ISystemNode makeHpathNode(String hpathStr) {
		HPath hpath = new HPath(hpathStr);
		return makeHpathNode(deviceNode, hpath);
	}

	/**
	 * Walks or creates "(hpath)" under `node`, then one child per level of the path, and returns
	 * the last level.
	 */
	static ISystemNode makeHpathNode(ISystemNode node, HPath hpath) {
		// Group all hpath nodes under a top-level "(hpath)" node.
		node = getOrCreateChild(node, "(hpath)", null);

		for (HPath.HPathComponent hpc : hpath.getLevelParts()) {
			node = getOrCreateChild(node, hpc.getInstance(), hpc);
		}
		// Add a badge factory to the last level of the path, if it has none yet.
		if (node.getInterface(SystemNodeBadger.IBadgeFactory.class, Route.THIS) == null) {
			// The factory reads the group at badge time, so the badge shows the path of whichever
			// hybrid connection is linked then, or nothing if none is.
			SystemNodeBadger.addBadgeFactory(node, new SystemNodeBadger.IBadgeFactory() {
				@Override
				public List<ISystemNodeBadge> getBadges(ISystemNode n) {
					List<ISystemNodeBadge> badges = new ArrayList<ISystemNodeBadge>();
					SystemNodeGroup group = n.getInterface(SystemNodeGroup.class, Route.THIS);
					ISystemNode hybridNode = group != null ? group.getNode(SystemNodeGroup.Aspect.HYBRID_CONN) : null;
					if (hybridNode != null) {
						badges.add(new SystemNodeBadge(Level.INFO, hybridNode.getPath(), ISystemNodeBadge.Flag.LOCAL_BADGE));
					}
					return badges;
				}
			});
		}
		return node;
	}

	/**
	 * Children are taken to be in ascending name order: the scan stops at the first larger name
	 * and inserts there to keep that order. Only the part after the first colon, if any, is
	 * compared with the lowercased instance. Example: children "a" and "c" with instance "B"
	 * compare against "b", pass "a" (i = 1), stop at "c" and insert at index 1.
	 */
	private static ISystemNode getOrCreateChild(ISystemNode parent, String instance, HPath.HPathComponent hpc) {
		String lowerInstance = instance.toLowerCase();
		int i = 0;
		for (ISystemNode child : parent.getChildren()) {
			String childName = child.getName();
			int colonIndex = childName.indexOf(':');
			if (colonIndex >= 0) {
				childName = childName.substring(colonIndex + 1);
			}
			int c = childName.compareTo(lowerInstance);
			if (c == 0) {
				updateDisplayName(child, hpc);
				return child;
			}
			if (c > 0) {
				break;
			}
			++i;
		}
		ISystemNode newChild = new SystemNode(lowerInstance);
		updateDisplayName(newChild, hpc);
		parent.addChildren(i, Collections.singletonList(newChild));
		return newChild;
	}

	/**
	 * Null `hpc` is the "(hpath)" level, which keeps its plain name; a name already holding a
	 * colon is left alone, so each node is renamed at most once.
	 */
	private static void updateDisplayName(ISystemNode node, HPath.HPathComponent hpc) {
		if (hpc == null) {
			return;
		}
		if (node.getName().indexOf(':') >= 0) {
			return;
		}
		String name = hpc.toString().toLowerCase();
		if (node.getName().equals(name)) {
			return;
		}
		node.setName(name);
		node.fireNodeChanged(String.class);
	}

	/**
	 * Climbs from `hpathNode`, removing each node that has no children and no CONNECTION,
	 * HYBRID_CONN or DESIGN node in its group; it stops at the first node that fails either test
	 * or has no parent.
	 */
	static void trimHpathNodes(ISystemNode hpathNode) {
		for (;;) {
			// Does this node have any children? Stop if so.
			if (hpathNode.hasChildren()) {
				return;
			}
			// Does this node have a DESIGN, HYBRID_CONN or CONNECTION node? Stop if so.
			SystemNodeGroup group = SystemNodeGroup.getGroup(hpathNode, false);
			if (group != null && group.getNode(SystemNodeGroup.Aspect.CONNECTION, SystemNodeGroup.Aspect.HYBRID_CONN, SystemNodeGroup.Aspect.DESIGN) != null) {
				return;
			}
			// Otherwise, remove this node from the tree...
			ISystemNode parent = hpathNode.getParent();
			if (parent == null)
				return;
			parent.removeChildren(Collections.singletonList(hpathNode));
			// ...and keep repeating until we've reached the root.
			hpathNode = parent;
		}
	}

	/**
	 * Maps the design's link points onto this instance tree, finds the device node and fixes up node references.
	 */
	void update(Map<LinkPoint, ISystemNode> designLinkPoints) {
		// Build a mapping from design nodes to corresponding nodes in the instance tree.
		Map<ISystemNode, ISystemNode> designToInstance = new HashMap<ISystemNode, ISystemNode>();
		// The instance tree is assumed to mirror the design tree by child names; unmatched design
		// subtrees get no entry.
		makeDesignToInstance(designToInstance, this, design.getNode());

		// Convert to a link point map that references nodes in this instance tree.
		this.linkPoints = new LinkedHashMap<LinkPoint, ISystemNode>();
		for (Map.Entry<LinkPoint, ISystemNode> entry : designLinkPoints.entrySet()) {
			LinkPoint linkPoint = entry.getKey();
			// Link points with no interface class are dropped; a design node with no instance
			// counterpart maps to null.
			if (linkPoint.getInterfaceClass() != null)
				this.linkPoints.put(linkPoint, designToInstance.get(entry.getValue()));
		}

		// Find the device node, if any.
		deviceNode = null;
		// The search includes this node itself.
		for (ISystemNode node = this; node != null; node = node.getParent()) {
			if (node.getInterface(IDevice.class, Route.THIS) != null) {
				deviceNode = node;
				break;
			}
		}

		// Fix up node references.
		fixupNodeReferences(designToInstance, this, design.getNode());
	}

	/**
	 * Build a mapping from design nodes to corresponding nodes in the design instance tree by walking both trees in lock-step,
	 * matching children by name.
	 */
	static void makeDesignToInstance(Map<ISystemNode, ISystemNode> designToInstance, ISystemNode instanceNode, ISystemNode designNode) {
		designToInstance.put(designNode, instanceNode);

		for (ISystemNode designChild : designNode.getChildren()) {
			ISystemNode instanceChild = instanceNode.getChildByName(designChild.getName());
			if (instanceChild != null) {
				makeDesignToInstance(designToInstance, instanceChild, designChild);
			}
		}
	}

	/**
	 * Recursively fix up node references in the newly created instance tree, according to mappings in the design-to-instance map.
	 */
	private void fixupNodeReferences(Map<ISystemNode, ISystemNode> designToInstance, ISystemNode instanceNode, ISystemNode designNode) {
		// Null when an instance child has no same-named design child; such subtrees keep their
		// references as they are.
		if (designNode == null)
			return;

		// Does this instance node refer to other nodes in the tree?
		ISlaveAccess designAccess = designNode.getInterface(ISlaveAccess.class, Route.THIS);
		if (designAccess != null)
			SlaveAccess.copySlaveAccess(instanceNode, designAccess, designToInstance);

		ControlledNodes controlledNodes = designNode.getInterface(ControlledNodes.class, Route.THIS);
		if (controlledNodes != null)
			ControlledNodes.copyControlledNodes(instanceNode, controlledNodes, designToInstance);

		// A node stored as an `ISystemNode` interface is a reference to another node; it is
		// replaced by its instance-tree counterpart from the map.
		ISystemNode designLink = designNode.getInterface(ISystemNode.class, Route.THIS);
		if (designLink != null) {
			ISystemNode instanceLink = designToInstance.get(designLink);
			instanceNode.putInterface(ISystemNode.class, instanceLink);
		}

		// Recursively traverse over children.
		for (ISystemNode child : instanceNode.getChildren()) {
			fixupNodeReferences(designToInstance, child, designNode.getChildByName(child.getName()));
		}
	}

	void setLinkPointsForTest(Map<LinkPoint, ISystemNode> points) {
		linkPoints = new HashMap<LinkPoint, ISystemNode>(points);
	}

	private ISystemNode lookupLinkPoint(LinkPoint lp) {
		if (linkPoints == null)
			return null;
		return linkPoints.get(lp);
	}

	/**
	 * Creates the entry on first use and registers a cleanup task so the map doesn't outlive the
	 * hybrid node; returns null for a null node.
	 */
	private HybridInfo getHybridInfo(final ISystemNode hybridNode) {
		if (hybridNode == null) {
			return null;
		}

		HybridInfo info = hybridInfo.get(hybridNode);
		if (info == null) {
			info = new HybridInfo(hybridNode);
			hybridNode.addCleanupTask(new Runnable() {
				@Override
				public void run() {
					hybridInfo.remove(hybridNode);
				}
			});
			hybridInfo.put(hybridNode, info);
		}
		return info;
	}

	static class HybridInfo {
		private final ISystemNode hybridNode;
		/**
		 * A matched link point held back because the connection did not yet expose its interface
		 * class.
		 */
		private LinkPoint deferredLink;
		/**
		 * The link point currently applied to the hybrid node; descendants read it as their parent
		 * link.
		 */
		private LinkPoint activeLink;

		HybridInfo(ISystemNode hybridNode) {
			this.hybridNode = hybridNode;
		}

		ISystemNode getHybridNode() {
			return hybridNode;
		}

		LinkPoint getDeferredLink() {
			return deferredLink;
		}

		void setDeferredLink(LinkPoint lp) {
			deferredLink = lp;
		}

		LinkPoint getActiveLink() {
			return activeLink;
		}

		void setActiveLink(LinkPoint lp) {
			activeLink = lp;
		}
	}
}
