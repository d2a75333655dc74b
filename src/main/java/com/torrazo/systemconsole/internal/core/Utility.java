package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helpers of the console core.
 */
public class Utility {
	private Utility() {
	}

	/** Throws unless the caller runs on the executor's event thread. */
	public static void assertRunningInEventThread(ISystemExecutor exec) {
		if (exec != null && !exec.isEventThread()) {
			throw new IllegalStateException("Not running on the System Console event thread");
		}
	}

	public static void assertRunningInEventThread(ISystemNode node) {
		assertRunningInEventThread(node.getInterface(ISystemExecutor.class, IInterfaceContext.Route.ROOT));
	}

	public static String getHomeDir() {
		return System.getProperty("user.home");
	}

	/** Reads a list of alternating keys and values; a last key without value maps to "". */
	public static Map<String, String> listToMap(List<String> list) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			String key = it.next();
			map.put(key, it.hasNext() ? it.next() : "");
		}
		return map;
	}

	/** The next 4 bytes of b as an unsigned number, in b's byte order. */
	public static long getUnsigned32(java.nio.ByteBuffer b) {
		return b.getInt() & 0xffffffffL;
	}
}
