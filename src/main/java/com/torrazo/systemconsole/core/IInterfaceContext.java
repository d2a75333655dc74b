package com.torrazo.systemconsole.core;

import java.util.Set;

/**
 * Where a node looks for an interface that is asked of it.
 */
public interface IInterfaceContext {
	enum Route {
		/** This node only. */
		THIS,
		/** This node, then the other nodes of its group. */
		GROUPS,
		/** This node, then its ancestors up to the root. */
		ROOT,
		/** This node and its group, then its ancestors. */
		FULL
	}

	/** Looks along Route.FULL. */
	<T> T getInterface(Class<T> clazz);

	@SuppressWarnings("rawtypes")
	Set<Class> getAvailableInterfaces();
}
