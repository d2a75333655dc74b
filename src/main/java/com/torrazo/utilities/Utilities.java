package com.torrazo.utilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Small general helpers: null-to-empty conversions, enum lookup by name, sleeping, and a
 * mutable holder for values set from inner classes.
 */
public class Utilities {

	private Utilities() {}

	/**
	 * A holder whose value can be set from an anonymous class.
	 */
	public static class Mutable<T> {
		private T value;

		public Mutable() {
		}

		public Mutable(T value) {
			this.value = value;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}

	public static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public static <T> List<T> nonNull(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	public static <T> Set<T> nonNull(Set<T> set) {
		return set == null ? new HashSet<T>() : set;
	}

	public static <T> Collection<T> nonNull(Collection<T> collection) {
		return collection == null ? new ArrayList<T>() : collection;
	}

	public static <K, V> Map<K, V> nonNull(Map<K, V> map) {
		return map == null ? new HashMap<K, V>() : map;
	}

	/**
	 * The constant of the enum with that name; a name differing only in case is also found.
	 * @return the constant, or null for a null or unknown name
	 */
	public static <E extends Enum<E>> E valueOf(Class<E> enumClass, String name) {
		if (name == null)
			return null;
		for (E e : enumClass.getEnumConstants()) {
			if (e.name().equals(name))
				return e;
		}
		for (E e : enumClass.getEnumConstants()) {
			if (e.name().equalsIgnoreCase(name))
				return e;
		}
		return null;
	}

	@SafeVarargs
	public static <T> T[] array(T... items) {
		return items;
	}

	/**
	 * The number of digits needed to write a value in a radix; 0 and 1 need one digit.
	 * For example 8 needs 4 binary digits.
	 */
	public static int digitsNeeded(long value, int radix) {
		int digits = 1;
		long v = Math.abs(value);
		while (v >= radix) {
			v /= radix;
			digits++;
		}
		return digits;
	}

	/**
	 * The number of bits needed to address n items: the smallest k with 2^k >= n (0 for n <= 1).
	 * For example 64 gives 6 and 65 gives 7.
	 */
	public static long log2Ceil(long n) {
		return (n <= 1) ? 0 : 64 - Long.numberOfLeadingZeros(n - 1);
	}

	public static long log2Ceil(BigInteger n) {
		return (n.compareTo(BigInteger.ONE) <= 0) ? 0 : n.subtract(BigInteger.ONE).bitLength();
	}

	/**
	 * Sleeps for some milliseconds; an interrupt ends the sleep early and stays set.
	 */
	public static void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * "win32" on Windows, "linux" on Linux, otherwise the lower-cased first word of os.name.
	 */
	public static String getShortOS() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
			return "win32";
		if (os.startsWith("linux"))
			return "linux";
		return os.split(" ")[0];
	}
}
