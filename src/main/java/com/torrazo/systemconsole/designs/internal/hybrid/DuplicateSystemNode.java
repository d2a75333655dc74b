/*
 * A system node built for one link point, where several such nodes may share the same link point.
 * mergeWithDuplicates registers the first node for a link point in a DuplicateSystemNodeHolder as
 * primary, with its own backup list. Any later node for that link point becomes a backup: it
 * points its ISystemNode interface at the primary, runs its merge callback and drops its stashed
 * services. Only primaries should then call addInitialLinks, which pushes the stash into a
 * ServiceLinkHolder. dispose either detaches a backup or promotes the first backup by moving that
 * backup's name, aliases, callbacks, group aspect and child slot onto the primary.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.internal.quartus_designs.LinkPoint;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.utilities.ServiceLinkHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class DuplicateSystemNode extends SystemNode implements ISystemNode {
    //////////////////////////////////////////////////////////////////////
    interface IDuplicateMergeCallbacks {
	/**
	 * Called on a node that has just become a backup, with the primary it merged into.
	 */
	void mergeWithActive(ISystemNode active);
	/**
	 * Called when a backup is disposed, and by a primary on itself just before it takes over a
	 * backup's identity.
	 */
	void unmergeWithActive(ISystemNode active);
    }
    //////////////////////////////////////////////////////////////////////
    private static final IDuplicateMergeCallbacks EMPTY_MERGE = new IDuplicateMergeCallbacks() {
	    public void unmergeWithActive(ISystemNode sn) {}
	    public void mergeWithActive(ISystemNode sn) {}
	};
    //////////////////////////////////////////////////////////////////////
    private final LinkPoint lp;
    /**
     * Services waiting to be linked; set to null once the node becomes a backup or has linked,
     * after which getInitialInterface must not be called.
     */
    private Map<Class<?>, Object> initialServices;
    private Collection<Class<?>> nonLinkClasses;
    private IDuplicateMergeCallbacks merge;
    // written when we first link
    private ServiceLinkHolder holder;
    // the holder this node was registered in as primary
    private DuplicateSystemNodeHolder groupHolder;
    /**
     * This node itself for a primary, otherwise the primary found in the holder; unset until
     * mergeWithDuplicates runs.
     */
    private DuplicateSystemNode primaryNode;
    /**
     * Created only on a primary; it lists the backups that merged into it, oldest first.
     */
    private List<DuplicateSystemNode> backupNodes;
    //////////////////////////////////////////////////////////////////////
    DuplicateSystemNode(String name,
			LinkPoint lp, // the ref to the node data for duplicate
			// fabric handling
			Map<Class<?>, Object> initServices, // stash for this discovery node until the link is readied
			IDuplicateMergeCallbacks merge)
    {
	super(name);
	this.lp = lp;
	this.initialServices = initServices;
	// A null argument is replaced so that later calls on merge need no null check.
	if (merge == null) {
	    merge = EMPTY_MERGE;
	}
	this.merge = merge;
    }

    void setNonLinkClasses(Collection<Class<?>> nonLinks)
    {
	this.nonLinkClasses = nonLinks;
    }

    /**
     * @return true if some other node was found which this node actually
     *             represents
     */
    boolean mergeWithDuplicates(DuplicateSystemNodeHolder nh)
    {
	primaryNode = nh.findGroup(lp);
	// No node registered yet for this link point, so this node becomes the primary and records the
	// holder that must forget it on dispose.
	if (primaryNode == null) {
	    primaryNode = this;
	    backupNodes = new ArrayList<DuplicateSystemNode>();
	    nh.addGroup(lp, this);
	    groupHolder = nh;
	    return false;
	}
	else {
	    // For example, the memory-mapped callbacks add this node's master factory to the primary's
	    // slave channel factory.
	    merge.mergeWithActive(primaryNode);
	    // note that we are subject to merge away as well
	    primaryNode.backupNodes.add(this);
	    putInterface(ISystemNode.class, primaryNode);
	    // A backup never calls addInitialLinks, so its stash is no longer needed.
	    initialServices = null;
	    return true;
	}
    }

    public <T> T getInitialInterface(Class<T> clazz)
    {
	return clazz.cast(initialServices.get(clazz));
    }

    void addInitialLinks()
    {
	holder = ServiceLinkHolder.create(this);
	if (nonLinkClasses != null) {
	    holder.setNonLinkClasses(nonLinkClasses);
	}
	// Must follow setNonLinkClasses, so that the holder already knows which classes to treat as
	// non-links before the services arrive.
	holder.updateServices(initialServices);
	initialServices = null;
    }

    @Override
    public boolean dispose()
    {
	if (primaryNode != this) {
	    primaryNode.backupNodes.remove(this);
	    merge.unmergeWithActive(primaryNode);
	    return super.dispose();
	}
	else {
	    if (backupNodes.isEmpty()) {
		// all done; the next node at this link point becomes primary
		groupHolder.groups.remove(lp);
		return super.dispose(); 
	    }
	    // else promote someone else to be primary node

	    // kill merge with ourself
	    merge.unmergeWithActive(this);
	    // The oldest backup is promoted; this object keeps living and takes over that backup's
	    // identity, so the return below is true without super.dispose.
	    DuplicateSystemNode first = backupNodes.remove(0);
	    setName(first.getName());
	    setAliases(first.getAliases());
	    merge = first.merge;
	    // The backup's primaryNode still refers to this object, so when it is disposed later it
	    // takes the backup branch and finds nothing to remove or unmerge.
	    first.merge = EMPTY_MERGE;
	    // The group aspect held by the backup moves to this node, and this node leaves any group
	    // it was in.
	    SystemNodeGroup oldGroup = SystemNodeGroup.getGroup(this, false);
	    if (oldGroup != null) {
		oldGroup.removeNode(this);
	    }
	    SystemNodeGroup newGroup = SystemNodeGroup.getGroup(first, false);
	    if (newGroup != null) {
		SystemNodeGroup.Aspect aspect = newGroup.removeNode(first);
		if (aspect != null) {
		    newGroup.addNode(aspect, this);
		}
	    }
	    ISystemNode newParent = first.getParent();
	    // This node takes the backup's place under the backup's parent at the same index, so the
	    // order of children stays the same.
	    int index = newParent.getChildren().indexOf(first);
	    newParent.removeChildren(Collections.singletonList((ISystemNode)first));
	    newParent.addChildren(index, Collections.singletonList((ISystemNode)this));
	    return true;
	}
    }
}
