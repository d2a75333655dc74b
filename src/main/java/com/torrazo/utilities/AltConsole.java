package com.torrazo.utilities;

/**
 * Console messages with a verbosity level: dprint(level, ...) prints only when the message
 * level is at least that high. The level starts at 0, so debug messages are off by default.
 */
public class AltConsole {

	private static int messageLevel = 0;

	private AltConsole() {}

	/**
	 * @return the previous level
	 */
	public static synchronized int setMessageLevel(int level) {
		int old = messageLevel;
		messageLevel = level;
		return old;
	}

	public static synchronized int getMessageLevel() {
		return messageLevel;
	}

	public static void dprint(int level, String message) {
		if (level <= getMessageLevel()) {
			System.out.println(message);
		}
	}

	public static void print(String message) {
		System.out.println(message);
	}

	/**
	 * Reports a fatal problem and ends the program with exit status 1.
	 */
	public static void die(Throwable t) {
		System.err.println("Error: " + t);
		t.printStackTrace();
		System.exit(1);
	}

	public static void die(String message) {
		System.err.println("Error: " + message);
		System.exit(1);
	}
}
