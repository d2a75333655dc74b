package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.ISystemNode;

import java.util.List;

/**
 * Attaches node listeners so that they also learn of the children already present.
 */
public abstract class AbstractNodeListener implements ISystemNode.INodeListener {

	/** Adds the listener to the node and reports the node's present children as added. */
	public static void attach(ISystemNode node, ISystemNode.INodeListener listener) {
		node.addNodeListener(listener);
		List<ISystemNode> children = node.getChildren();
		if (!children.isEmpty()) {
			listener.childrenAdded(node, children);
		}
	}

	@Override
	public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
	}

	@Override
	public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
	}
}
