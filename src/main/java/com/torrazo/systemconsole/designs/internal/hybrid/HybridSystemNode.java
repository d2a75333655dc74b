/*
 * Mirrors a tree of connection nodes: each hybrid node wraps one connection node and creates or
 * drops hybrid copies as the connection node's children come and go. mergeFromDesign refreshes a
 * node from either a linked node, the connection node's name, or the design instance. When a
 * connection node has no children of its own, the design's IFabricChildProvider supplies duplicate
 * nodes, which are inserted under the connection node by a queued supplementor task that also
 * numbers repeated child names. create must be used, because it adds the node to its parent before
 * the first merge and the listener.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.Discovering;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignInstance;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybridSystemNode extends SystemNode {

    /**
     * A fixed name given at creation; when null, the name follows the connection node or the
     * design.
     */
    private String lockName;
    private final ILinkedDesignProvider dp;
    private final ISystemNode connNode;
    /**
     * Maps each child of the connection node to its hybrid copy, for removal and for the recursion
     * in designChanged.
     */
    private final Map<ISystemNode, HybridSystemNode> copies = new HashMap<ISystemNode, HybridSystemNode>();
    /**
     * Keeps at most one supplementor task queued for this node.
     */
    private boolean supplementPending;
    /**
     * Nodes this object inserted under connNode, kept so they can be told apart from children
     * found on hardware.
     */
    private final List<ISystemNode> fabricChildren = new ArrayList<ISystemNode>();

    public static HybridSystemNode create(ILinkedDesignProvider designProvider, ISystemNode hybridParent,
	    ISystemNode node, String name)
    {
	HybridSystemNode hybrid = new HybridSystemNode(designProvider, node, name);
	hybridParent.addChild(hybrid);
	hybrid.mergeFromDesign();
	hybrid.listenForChildren();
	return hybrid;
    }

    private HybridSystemNode(ILinkedDesignProvider designProvider, ISystemNode node, String name)
    {
	super(name != null ? name : node.getName());
	this.lockName = name;
	dp = designProvider;
	connNode = node;
	// Puts this node under HYBRID_CONN and the connection node under CONNECTION in one group;
	// updateLink uses the HYBRID_CONN aspect to find the hybrid of another node.
	SystemNodeGroup group = SystemNodeGroup.findOrCreateGroup(SystemNodeGroup.Aspect.HYBRID_CONN, this);
	group.addNode(SystemNodeGroup.Aspect.CONNECTION, node);
    }

    public boolean isLockName()
    {
	return lockName != null;
    }

    private void listenForChildren()
    {
	// capture here for use in cleanup...
	final ISystemNode.INodeListener nl = new ISystemNode.INodeListener2() {
		@Override
		public void childrenAdded(ISystemNode parent, List<ISystemNode> children)
		{
		    for (ISystemNode s : children) {
			// Copies get no fixed name, so they follow their connection node's name.
			HybridSystemNode hybridChild = new HybridSystemNode(dp, s, null);
			addChild(hybridChild);
			copies.put(s, hybridChild);
			hybridChild.mergeFromDesign();
			hybridChild.listenForChildren();
		    }
		    // Adding or removing children can turn hardware children on or off, which decides
		    // whether fabric children are kept.
		    updateFabricNodes();
		}

		@Override
		public void childrenRemoved(ISystemNode parent, List<ISystemNode> children)
		{
		    List<ISystemNode> removeCopy = new ArrayList<ISystemNode>(children.size());
		    for (ISystemNode s : children) {
			// Only children that have a copy are removed; others are ignored.
			HybridSystemNode hybridChild = copies.remove(s);
			if (hybridChild != null) {
			    removeCopy.add(hybridChild);
			}
		    }
		    removeChildren(removeCopy);
		    updateFabricNodes();
		}

		@Override
		public void nodeChanged(ISystemNode node, Object key)
		{
		    if (key == IDevice.class) {
			// very simple just redo the changes from design
			// perhaps partial changes could be handled?
			mergeFromDesign();
		    }
		}
	    };
	AbstractNodeListener.attach(connNode, nl);
	// Cleanup removes the listener and also clears the DESIGN and HPATH aspects from this node's
	// group.
	addCleanupTask(new Runnable() {
		@Override
		public void run()
		{
		    connNode.removeNodeListener(nl);
		    // now get rid of the aspect
		    SystemNodeGroup sng = getInterface(SystemNodeGroup.class, IInterfaceContext.Route.THIS);
		    if (sng != null) {
			sng.removeNode(SystemNodeGroup.Aspect.DESIGN);
			sng.removeNode(SystemNodeGroup.Aspect.HPATH);
		    }
		}
	    });
    }

    void designChanged()
    {
	mergeFromDesign();
	// Recurses depth-first so that every copy below also refreshes.
	for (HybridSystemNode kid : copies.values()) {
	    kid.designChanged();
	}
    }

    // force update
    private void mergeFromDesign()
    {
	IDesignInstance instance = dp.getLinkedInstance();
	boolean changed = false;
	String oldName = getName();
	// A node reachable as ISystemNode from the connection node takes priority over the design
	// instance.
	ISystemNode linkTarget = connNode.getInterface(ISystemNode.class, IInterfaceContext.Route.THIS);
	if (linkTarget != null) {
	    changed = updateLink(linkTarget);
	}
	else if (instance == null) {
	    // there is no design provider
	    // so just update the name to the conn node name
	    changed = updateName(connNode.getName());
	    // be more aggressive here
	    changed |= getInterface(IDebugMarker.class, IInterfaceContext.Route.THIS) != null;
	    putInterface(IDebugMarker.class, null);
	    putInterface(ISystemNode.class, null);
	}
	else {
	    // no node but we have design info
	    changed = instance.updateHybridNode(this);
	    // The design update may rename the node, so a fixed name is put back afterwards.
	    if (lockName != null) {
		setName(lockName);
	    }
	}
	updateFabricNodes();
	// A name change fires String.class on this node; any change at all fires IDesign.class on the
	// connection node.
	if (oldName == null || !oldName.equals(getName())) {
	    fireNodeChanged(String.class);
	    changed = true;
	}
	if (changed) {
	    connNode.fireNodeChanged(IDesign.class);
	}
    }

    private boolean updateName(String newName)
    {
	if (lockName == null) {
	    // For example, "a" after "a" gives false, while "b" after "a" gives true; with a fixed
	    // name nothing changes.
	    boolean changed = !newName.equals(getName());
	    setName(newName);
	    return changed;
	}
	else {
	    return false;
	}
    }

    private boolean updateLink(ISystemNode linkTarget)
    {
	ISystemNode connLink = SystemNodeGroup.getAspect(linkTarget,
		new SystemNodeGroup.Aspect[]{SystemNodeGroup.Aspect.HYBRID_CONN});
	// When the target is itself the hybrid registered in its group, the link is cleared rather
	// than pointing a hybrid at itself.
	if (connLink == linkTarget) {
	    // don't link to myself :-P
	    connLink = null;
	}
	// get current link
	ISystemNode existLink = getInterface(ISystemNode.class, IInterfaceContext.Route.THIS);
	if (existLink == connLink) {
	    return false;
	}
	putInterface(ISystemNode.class, connLink);
	return true;
    }

    private void updateFabricNodes()
    {
	// first quick check if update is relevant
	if (connHasHardwareChild()) {
	    if (!fabricChildren.isEmpty()) {
		List<ISystemNode> oldFabricChildren = new ArrayList<ISystemNode>(fabricChildren);
		fabricChildren.clear();
		connNode.removeChildren(oldFabricChildren);
	    }
	    return;
	}
	// otherwise queue up a re-build
	if (!checkOrCreateFabricNodes(false)) {
	    return;
	}
	ISystemConsole sys = getInterface(ISystemConsole.class);
	// Without an ISystemConsole nothing is queued.
	if (!supplementPending && sys != null) {
	    supplementPending = true;
	    sys.addTask(new SystemTask(TaskPriority.SUPPLEMENTOR) {
		    @Override
		    public void run()
		    {
			// The flag is reset before the work so that updates made during the task can queue a
			// new one.
			supplementPending = false;
			checkOrCreateFabricNodes(true);
			tidyChildNames();
		    }
		});
	}
    }

    private void tidyChildNames()
    {
	// Renames children that share a name, in child order: children a, b, a become a#1, b, a#2.
	if (getChildren().size() > 1) {
	    Map<String, List<ISystemNode>> childNames = new HashMap<String, List<ISystemNode>>();
	    for (ISystemNode child : getChildren()) {
		putOrCreate(childNames, child.getName(), child);
	    }
	    for (Map.Entry<String, List<ISystemNode>> dups : childNames.entrySet()) {
		if (dups.getValue().size() > 1) {
		    tidyNames(dups.getKey(), dups.getValue());
		}
	    }
	}
    }

    private void putOrCreate(Map<String, List<ISystemNode>> map, String key, ISystemNode value)
    {
	if (!map.containsKey(key)) {
	    map.put(key, new ArrayList<ISystemNode>());
	}
	map.get(key).add(value);
    }

    private void tidyNames(String originalName, List<ISystemNode> updateNodes)
    {
	int indx = 1;
	for (ISystemNode update : updateNodes) {
	    update.setName(originalName + "#" + indx++);
	}
    }

    private boolean connHasHardwareChild()
    {
	// True when any child of the connection node was not inserted by this node; an empty
	// connection node gives false.
	for (ISystemNode child : connNode.getChildren()) {
	    if (!fabricChildren.contains(child)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Returns false while the connection node is discovering, when it has hardware children, or
     * when no DESIGN aspect or provider exists; when makeChanges is false it returns true once
     * those checks pass.
     */
    private boolean checkOrCreateFabricNodes(boolean makeChanges)
    {
	// cannot auto discover presently, simply return
	if (connNode.getInterface(Discovering.class, IInterfaceContext.Route.THIS) != null) {
	    return false;
	}
	if (connHasHardwareChild()) {
	    // don't bother working if the system has already discovered
	    return false;
	}
	ISystemNode instanceNode = SystemNodeGroup.getAspect(this,
		new SystemNodeGroup.Aspect[]{SystemNodeGroup.Aspect.DESIGN});
	if (instanceNode == null) {
	    // nothing to check here...
	    return false;
	}
	IFabricChildProvider fcp = instanceNode
		.getInterface(IFabricChildProvider.class, IInterfaceContext.Route.THIS);
	if (fcp == null) {
	    return false;
	}
	if (!makeChanges) {
	    return true;
	}
	List<DuplicateSystemNode> children = fcp.getFabricChildren(connNode);
	if (children == null) {
	    // A null result removes any fabric children that are present.
	    children = Collections.emptyList();
	}
	// check for no changes to save time
	if (childrenMatch(fabricChildren, children)) {
	    return true;
	}
	// clean out any old that possibly don't match
	if (!fabricChildren.isEmpty()) {
	    connNode.removeChildren(fabricChildren);
	}
	List<DuplicateSystemNode> newChildren = new ArrayList<DuplicateSystemNode>(children.size());
	for (DuplicateSystemNode child : children) {
	    // Only nodes that became primary are linked below; backups already refer to their primary.
	    if (!child.mergeWithDuplicates(dp.getDuplicateHolder())) {
		newChildren.add(child);
	    }
	}
	fabricChildren.clear();
	// All children, primaries and backups alike, go in at index 0 before the primaries link.
	connNode.addChildren(0, Collections.unmodifiableList(children));
	fabricChildren.addAll(children);
	for (DuplicateSystemNode child : newChildren) {
	    child.addInitialLinks();
	}
	// leave a hook for when/if we go away
	if (connNode.getCleanupTask(FabricCleanup.class) == null) {
	    connNode.addCleanupTask(new FabricCleanup());
	}
	ISystemFilesystem fs = getInterface(ISystemFilesystem.class);
	return true;
    }

    class FabricCleanup implements Runnable {
	@Override
	public void run()
	{
	    connNode.removeChildren(fabricChildren);
	}
    }

    /**
     * Lists match only when they have the same size and pairwise equal markers in order; a missing
     * marker on either side counts as a mismatch.
     */
    private boolean childrenMatch(List<ISystemNode> exist, List<DuplicateSystemNode> proposed)
    {
	if (exist.size() != proposed.size()) {
	    return false;
	}
	for (int i = 0; i < exist.size(); i++) {
	    ISystemNode e = exist.get(i);
	    DuplicateSystemNode p = proposed.get(i);
	    IDebugMarker em = e.getInterface(IDebugMarker.class, IInterfaceContext.Route.THIS);
	    // The proposed nodes are newly created, so their marker is still in the stash.
	    IDebugMarker pm = p.getInitialInterface(IDebugMarker.class);
	    if (em == null || pm == null) {
		return false;
	    }
	    if (!em.equals(pm)) {
		return false;
	    }
	}
	return true;
    }
}
