/*
 * Writes an indented text dump of a node subtree. Each node shows its name, then its interface
 * classes, each followed by the summary from the summariser registered for that exact class, if
 * any, then its children one step deeper.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prints a node tree with the interfaces on each node; classes may register a summary of their
 * instances.
 */
public class SystemNodeDumper {

	public interface Summariser<T> {
		String getSummary(T object);
	}

	/**
	 * This map is static and shared by all callers. A lookup matches the exact interface key only,
	 * so a summariser registered for a supertype is not used.
	 */
	private static final Map<Class<?>, Summariser<?>> summarisers = new ConcurrentHashMap<Class<?>, Summariser<?>>();

	public static <T> void addSummariser(Class<T> clazz, Summariser<T> summariser) {
		summarisers.put(clazz, summariser);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void printFS(StringBuilder buff, String indent, ISystemNode node) {
		// A node with a null or empty name prints as "/".
		buff.append(indent).append(node.getName() == null || node.getName().isEmpty() ? "/" : node.getName()).append('\n');
		for (Class c : node.getAvailableInterfaces()) {
			Object o = node.getInterface(c, IInterfaceContext.Route.THIS);
			buff.append(indent).append("  + ").append(c.getSimpleName()).append('\n');
			Summariser s = summarisers.get(c);
			if (s != null && o != null) {
				// A multi-line summary is split and indented four spaces under its interface, and
				// empty lines are dropped: "a\n\nb" prints two lines.
				for (String line : s.getSummary(o).split("\n")) {
					if (!line.isEmpty()) {
						buff.append(indent).append("    ").append(line).append('\n');
					}
				}
			}
		}
		for (ISystemNode child : node.getChildren()) {
			// Each level adds two spaces, so a grandchild's name starts four spaces to the right
			// of the node given.
			printFS(buff, indent + "  ", child);
		}
	}
}
