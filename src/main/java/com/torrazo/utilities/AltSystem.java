package com.torrazo.utilities;

import java.util.Map;

/**
 * Access to the process environment and standard output.
 */
public class AltSystem {

	private AltSystem() {}

	/**
	 * @return the environment variable, or null if it is not set
	 */
	public static String getenv(String name) {
		if (name == null)
			return null;
		return System.getenv(name);
	}

	public static Map<String, String> getenv() {
		return System.getenv();
	}

	public static void printf(String format, Object... args) {
		System.out.printf(format, args);
		System.out.flush();
	}

	/**
	 * Memory in use by the heap, in bytes.
	 * @param collectFirst whether to run the garbage collector before measuring
	 */
	public static long getUsedMemory(boolean collectFirst) {
		Runtime rt = Runtime.getRuntime();
		if (collectFirst)
			rt.gc();
		return rt.totalMemory() - rt.freeMemory();
	}
}
