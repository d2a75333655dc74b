package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Ties together the nodes that show one thing from several sides (its connection, its place in
 * the linked design, its hierarchy path). Each member carries the group as an interface, and
 * interfaces asked along Route.GROUPS are looked for on every member.
 */
public class SystemNodeGroup {

	public enum Aspect {
		CONNECTION,
		HYBRID_CONN,
		DESIGN,
		HPATH
	}

	private final Map<Aspect, ISystemNode> aspects = new EnumMap<Aspect, ISystemNode>(Aspect.class);
	private final Set<ISystemNode> members = new LinkedHashSet<ISystemNode>();

	/** The node's group; with create, a new group holding the node when it has none. */
	public static SystemNodeGroup getGroup(ISystemNode node, boolean create) {
		SystemNodeGroup group = node.getInterface(SystemNodeGroup.class, IInterfaceContext.Route.THIS);
		if (group == null && create) {
			group = new SystemNodeGroup();
			synchronized (group) {
				group.members.add(node);
			}
			node.putInterface(SystemNodeGroup.class, group);
		}
		return group;
	}

	/** The node's group, created when missing; the node takes the given aspect in it. */
	public static SystemNodeGroup findOrCreateGroup(Aspect aspect, ISystemNode node) {
		SystemNodeGroup group = getGroup(node, true);
		group.addNode(aspect, node);
		return group;
	}

	/**
	 * The node that shows the first of the aspects present in the node's group. A node in no group
	 * stands for all its aspects; null when the group has none of them.
	 */
	public static ISystemNode getAspect(ISystemNode node, Aspect... wanted) {
		if (node == null) {
			return null;
		}
		SystemNodeGroup group = getGroup(node, false);
		if (group == null) {
			return node;
		}
		return group.getNode(wanted);
	}

	public synchronized ISystemNode getNode(Aspect... wanted) {
		for (Aspect a : wanted) {
			ISystemNode n = aspects.get(a);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	public void addNode(Aspect aspect, ISystemNode node) {
		ISystemNode previous;
		synchronized (this) {
			previous = aspects.put(aspect, node);
			members.add(node);
		}
		if (previous != null && previous != node && !aspects.containsValue(previous)) {
			removeMember(previous);
		}
		if (node.getInterface(SystemNodeGroup.class, IInterfaceContext.Route.THIS) != this) {
			node.putInterface(SystemNodeGroup.class, this);
		}
	}

	/** Takes the aspect's node out of the group. */
	public void removeNode(Aspect aspect) {
		ISystemNode n;
		synchronized (this) {
			n = aspects.remove(aspect);
		}
		if (n != null && !aspects.containsValue(n)) {
			removeMember(n);
		}
	}

	/** Takes the node out of the group; returns the aspect it had, if any. */
	public Aspect removeNode(ISystemNode node) {
		Aspect had = null;
		synchronized (this) {
			for (Map.Entry<Aspect, ISystemNode> e : new ArrayList<Map.Entry<Aspect, ISystemNode>>(aspects.entrySet())) {
				if (e.getValue() == node) {
					had = e.getKey();
					aspects.remove(e.getKey());
				}
			}
		}
		removeMember(node);
		return had;
	}

	private void removeMember(ISystemNode node) {
		synchronized (this) {
			members.remove(node);
		}
		if (node.getInterface(SystemNodeGroup.class, IInterfaceContext.Route.THIS) == this) {
			node.putInterface(SystemNodeGroup.class, null);
		}
	}

	public synchronized Collection<ISystemNode> getNodes() {
		return new ArrayList<ISystemNode>(members);
	}
}
