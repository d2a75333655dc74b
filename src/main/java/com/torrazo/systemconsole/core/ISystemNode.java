package com.torrazo.systemconsole.core;

import java.util.List;

/**
 * A node of the debug console's filesystem: a name, children, and the interfaces put on it.
 */
public interface ISystemNode extends IInterfaceContext {

	interface INodeListener {
		void childrenAdded(ISystemNode node, List<ISystemNode> added);

		void childrenRemoved(ISystemNode node, List<ISystemNode> removed);
	}

	interface INodeListener2 extends INodeListener {
		/** Called by fireNodeChanged with what changed (usually an interface class). */
		void nodeChanged(ISystemNode node, Object change);
	}

	String getName();

	void setName(String name);

	/** "/" for the root, else "/a/b/c". */
	String getPath();

	ISystemNode getParent();

	List<ISystemNode> getChildren();

	boolean hasChildren();

	ISystemNode getChildByName(String name);

	void addChild(ISystemNode child);

	void addChildren(int index, List<? extends ISystemNode> children);

	void removeChildren(List<? extends ISystemNode> children);

	<T> T getInterface(Class<T> clazz, Route route);

	/** Stores the interface; a null value removes it. */
	<T> void putInterface(Class<T> clazz, T value);

	void fireNodeChanged(Object change);

	void addNodeListener(INodeListener listener);

	void removeNodeListener(INodeListener listener);

	/** The task runs when the node is removed from the filesystem. */
	void addCleanupTask(Runnable task);

	<T extends Runnable> T getCleanupTask(Class<T> clazz);
}
