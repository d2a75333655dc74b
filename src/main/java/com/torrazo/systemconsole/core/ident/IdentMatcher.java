package com.torrazo.systemconsole.core.ident;

import com.torrazo.systemconsole.core.ISystemConsole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Collects, per console, the connections whose identity can be read, so that connections that
 * reach one physical device can be matched up. JTAG connections are matched by their cable and
 * chain position already; the matcher keeps the others' ident factories.
 */
public class IdentMatcher {
	private static final Map<ISystemConsole, IdentMatcher> matchers = new WeakHashMap<ISystemConsole, IdentMatcher>();

	private final List<IIdentChannelFactory> connections = new ArrayList<IIdentChannelFactory>();

	public static synchronized IdentMatcher getIdentMatcher(ISystemConsole sys) {
		IdentMatcher m = matchers.get(sys);
		if (m == null) {
			m = new IdentMatcher();
			matchers.put(sys, m);
		}
		return m;
	}

	/** Adds the connection to those to be matched (once). */
	public synchronized void identifyConnection(IIdentChannelFactory factory) {
		if (!connections.contains(factory)) {
			connections.add(factory);
		}
	}

	public synchronized List<IIdentChannelFactory> getConnections() {
		return Collections.unmodifiableList(new ArrayList<IIdentChannelFactory>(connections));
	}
}
