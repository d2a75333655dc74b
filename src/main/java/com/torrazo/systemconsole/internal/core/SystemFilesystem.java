/*
 * Builds and navigates a node tree. The constructor makes sure the root holds one child per
 * well-known location, plus scripting, services and commands under contributions, then registers
 * itself on the root. Lookups walk child names down from the root.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The filesystem over a root node that holds the well-known locations as its children.
 */
public class SystemFilesystem implements ISystemFilesystem {
	/** Children of /contributions. */
	public static final String SCRIPTING = "scripting";
	public static final String SERVICES = "services";
	public static final String COMMANDS = "commands";

	private final ISystemNode root;

	public SystemFilesystem(ISystemNode root) {
		this.root = root;
		for (WellKnownLocation l : WellKnownLocation.values()) {
			// Only missing nodes are added, so a root that already has some keeps them.
			if (root.getChildByName(l.toString()) == null) {
				root.addChild(new SystemNode(l.toString()));
			}
		}
		ISystemNode contrib = getConnectionPoint(WellKnownLocation.contributions);
		for (String s : new String[] { SCRIPTING, SERVICES, COMMANDS }) {
			if (contrib.getChildByName(s) == null) {
				contrib.addChild(new SystemNode(s));
			}
		}
		root.putInterface(ISystemFilesystem.class, this);
	}

	@Override
	public ISystemNode getRoot() {
		return root;
	}

	@Override
	public ISystemNode getConnectionPoint(WellKnownLocation location) {
		return root.getChildByName(location.toString());
	}

	@Override
	public ISystemNode findPath(String path) {
		if (path == null) {
			return null;
		}
		ISystemNode n = root;
		// Empty parts are skipped: "/a//b/" resolves like "a/b", and "" or "/" gives the root; the
		// first missing name gives null.
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			n = n.getChildByName(part);
			if (n == null) {
				return null;
			}
		}
		return n;
	}

	@Override
	public Collection<ISystemNode> findDescendantsByType(ISystemNode start, Class<?> type) {
		List<ISystemNode> result = new ArrayList<ISystemNode>();
		collect(start != null ? start : root, type, result);
		return result;
	}

	/**
	 * Depth-first, parent before children; the start node itself is included when it has the
	 * interface directly.
	 */
	private void collect(ISystemNode n, Class<?> type, List<ISystemNode> result) {
		if (n.getInterface(type, IInterfaceContext.Route.THIS) != null) {
			result.add(n);
		}
		for (ISystemNode c : n.getChildren()) {
			collect(c, type, result);
		}
	}
}
