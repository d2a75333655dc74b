/*
 * Keeps one node of a tree: its children, the objects registered under a class key (its
 * interfaces), its listeners and the cleanup tasks run when it leaves the tree. The child list is
 * guarded by the node's own monitor, and the interface map and task list by their own locks.
 * Listeners are called only after those locks are released. An interface lookup tries the node
 * itself, then the other members of the node's SystemNodeGroup, then the parent chain, as the
 * route allows. Removing a child clears its parent and disposes its whole subtree.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.ISystemNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain node of the debug console's filesystem.
 */
public class SystemNode implements ISystemNode {
	private String name;
	private ISystemNode parent;
	private final List<ISystemNode> children = new ArrayList<ISystemNode>();
	private final Map<Class<?>, Object> interfaces = new LinkedHashMap<Class<?>, Object>();
	private final List<INodeListener> listeners = new CopyOnWriteArrayList<INodeListener>();
	private final List<Runnable> cleanupTasks = new ArrayList<Runnable>();
	/**
	 * Replaced as a whole by setAliases and never changed in place, so getAliases can hand it out
	 * as it is.
	 */
	private List<String> aliases = Collections.emptyList();

	public SystemNode(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
		fireNodeChanged(String.class);
	}

	@Override
	public String getPath() {
		// Only a node without a parent yields "/". Its children must not get a doubled slash: a
		// root child "a" becomes "/a" and its child "b" becomes "/a/b".
		if (parent == null) {
			return "/";
		}
		String parentPath = parent.getPath();
		return (parentPath.endsWith("/") ? parentPath : parentPath + "/") + getName();
	}

	@Override
	public ISystemNode getParent() {
		return parent;
	}

	/** Set by the parent when the node is added or removed. */
	protected void setParent(ISystemNode parent) {
		this.parent = parent;
	}

	@Override
	public synchronized List<ISystemNode> getChildren() {
		return Collections.unmodifiableList(new ArrayList<ISystemNode>(children));
	}

	@Override
	public synchronized boolean hasChildren() {
		return !children.isEmpty();
	}

	/** Other names the node is found by (after its name). */
	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		// Copied, so later changes to the caller's list do not change lookups; null becomes the
		// empty list.
		this.aliases = aliases == null ? Collections.<String>emptyList() : new ArrayList<String>(aliases);
	}

	@Override
	public synchronized ISystemNode getChildByName(String childName) {
		// Names are checked across all children before any alias, so one child's name wins over
		// another child's alias that is the same.
		for (ISystemNode c : children) {
			if (c.getName() != null && c.getName().equals(childName)) {
				return c;
			}
		}
		for (ISystemNode c : children) {
			// Only SystemNode children can be found by alias.
			if (c instanceof SystemNode && ((SystemNode) c).aliases.contains(childName)) {
				return c;
			}
		}
		return null;
	}

	@Override
	public void addChild(ISystemNode child) {
		addChildren(-1, Collections.singletonList(child));
	}

	@Override
	public void addChildren(int index, List<? extends ISystemNode> added) {
		if (added.isEmpty()) {
			return;
		}
		synchronized (this) {
			// An out-of-range index, such as the -1 that addChild passes, appends at the end.
			if (index < 0 || index > children.size()) {
				children.addAll(added);
			} else {
				children.addAll(index, added);
			}
		}
		// Parents are set after the insert and outside the lock, so another thread may see the
		// child in the list before its parent is set.
		for (ISystemNode c : added) {
			if (c instanceof SystemNode) {
				((SystemNode) c).setParent(this);
			}
		}
		List<ISystemNode> list = Collections.unmodifiableList(new ArrayList<ISystemNode>(added));
		for (INodeListener l : listeners) {
			l.childrenAdded(this, list);
		}
	}

	@Override
	public void removeChildren(List<? extends ISystemNode> removed) {
		List<ISystemNode> gone = new ArrayList<ISystemNode>();
		synchronized (this) {
			for (ISystemNode c : removed) {
				// Nodes that are not children are skipped, and listeners only hear about those
				// that were really removed.
				if (children.remove(c)) {
					gone.add(c);
				}
			}
		}
		if (gone.isEmpty()) {
			return;
		}
		List<ISystemNode> list = Collections.unmodifiableList(gone);
		for (INodeListener l : listeners) {
			l.childrenRemoved(this, list);
		}
		// This runs after the listeners, so while childrenRemoved runs the removed nodes still
		// have their parent and paths.
		for (ISystemNode c : gone) {
			if (c instanceof SystemNode) {
				((SystemNode) c).setParent(null);
				((SystemNode) c).dispose();
			}
		}
	}

	/**
	 * Called when the node leaves the filesystem: runs the cleanup tasks of this node and of the
	 * nodes below it. A subclass that keeps the node alive (moves it elsewhere) returns false.
	 */
	public boolean dispose() {
		// Children are disposed depth-first before this node's tasks run, and their return values
		// are ignored.
		for (ISystemNode c : getChildren()) {
			if (c instanceof SystemNode) {
				((SystemNode) c).dispose();
			}
		}
		List<Runnable> tasks;
		synchronized (cleanupTasks) {
			// The tasks are copied and cleared under the lock, so each one runs once and runs
			// outside the lock; a task added while they run waits for a later dispose.
			tasks = new ArrayList<Runnable>(cleanupTasks);
			cleanupTasks.clear();
		}
		for (Runnable r : tasks) {
			r.run();
		}
		return true;
	}

	@Override
	public <T> T getInterface(Class<T> clazz) {
		return getInterface(clazz, Route.FULL);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getInterface(Class<T> clazz, Route route) {
		Object o = getLocalInterface(clazz);
		// Group members are asked with Route.THIS, so the search never goes on through their
		// groups or parents; the first member that has a value wins. The group key itself is never
		// looked up through the group.
		if (o == null && (route == Route.GROUPS || route == Route.FULL) && clazz != SystemNodeGroup.class) {
			SystemNodeGroup group = (SystemNodeGroup) getLocalInterface(SystemNodeGroup.class);
			if (group != null) {
				for (ISystemNode n : group.getNodes()) {
					if (n != this) {
						o = n.getInterface(clazz, Route.THIS);
						if (o != null) {
							break;
						}
					}
				}
			}
		}
		if (o == null && (route == Route.ROOT || route == Route.FULL) && parent != null) {
			// The parent gets the same route, so under FULL the parent's group is searched too, at
			// every level up to the root.
			o = parent.getInterface(clazz, route);
		}
		return (T) o;
	}

	private Object getLocalInterface(Class<?> clazz) {
		synchronized (interfaces) {
			return interfaces.get(clazz);
		}
	}

	@Override
	public <T> void putInterface(Class<T> clazz, T value) {
		synchronized (interfaces) {
			if (value == null) {
				// Removing a key that is not there fires nothing, but every put fires, even of the
				// same value.
				if (interfaces.remove(clazz) == null) {
					return;
				}
			} else {
				interfaces.put(clazz, value);
			}
		}
		fireNodeChanged(clazz);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Set<Class> getAvailableInterfaces() {
		synchronized (interfaces) {
			return new LinkedHashSet<Class>(interfaces.keySet());
		}
	}

	@Override
	public void fireNodeChanged(Object change) {
		for (INodeListener l : listeners) {
			// Only INodeListener2 listeners get change notices; the change is the interface's
			// class key, or String.class for a rename.
			if (l instanceof INodeListener2) {
				((INodeListener2) l).nodeChanged(this, change);
			}
		}
	}

	@Override
	public void addNodeListener(INodeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeNodeListener(INodeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void addCleanupTask(Runnable task) {
		synchronized (cleanupTasks) {
			cleanupTasks.add(task);
		}
	}

	@Override
	public <T extends Runnable> T getCleanupTask(Class<T> clazz) {
		synchronized (cleanupTasks) {
			for (Runnable r : cleanupTasks) {
				if (clazz.isInstance(r)) {
					return clazz.cast(r);
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
