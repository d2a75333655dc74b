/*
 * Converts between Tcl string values and Java objects in both directions. convertTclStringToObject
 * picks a conversion from the target class, checking string-like types first, then integer,
 * floating-point, boolean, enum, ITclObject, list, map and array types, and reports each failure
 * as a TclConvertException. Integers go through parseBig, which reads decimal, hexadecimal, binary
 * and octal forms. convertObjectToTclString goes the other way, turning collections, maps and
 * arrays recursively into canonical Tcl lists built by toTclList. TclValue keeps the raw string
 * and runs a fresh conversion each time a command asks for a type.
 */
package com.torrazo.tcl.interpreter;

import com.torrazo.utilities.TclUtilities;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Converts Tcl values (strings) to the Java types commands declare, and Java results back to
 * Tcl strings.
 */
public class TclObjectConverter {

	public static class TclConvertException extends Exception {
		private static final long serialVersionUID = 1L;

		public TclConvertException(String message) {
			super(message);
		}
	}

	/** A Tcl value that converts itself on demand. */
	public static class TclValue implements TclUtilities.ITclObject {
		private final String value;

		public TclValue(String value) {
			this.value = value;
		}

		/**
		 * Converts anew on each call, and rethrows a conversion failure as RuntimeTclError with
		 * the same message.
		 */
		public Object convert(Class<?> targetClass) {
			try {
				return new TclObjectConverter().convertTclStringToObject(value, targetClass);
			} catch (TclConvertException e) {
				throw new RuntimeTclError(e.getMessage());
			}
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * A null value gives null whatever the type, primitive types included; a type matched by no
	 * branch reaches the final exception.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object convertTclStringToObject(String value, Class<?> type) throws TclConvertException {
		if (value == null) {
			return null;
		}
		try {
			// Checked first, so a parameter declared as Object gets the raw string rather than a
			// parsed number.
			if (type == String.class || type == Object.class || type == CharSequence.class) {
				return value;
			}
			// The exact-value conversions reject out-of-range input: "300" for a byte throws
			// ArithmeticException, which the catch below turns into an "expected byte" message.
			if (type == int.class || type == Integer.class) {
				return parseBig(value).intValueExact();
			}
			if (type == long.class || type == Long.class) {
				return parseLong(value);
			}
			if (type == short.class || type == Short.class) {
				return parseBig(value).shortValueExact();
			}
			if (type == byte.class || type == Byte.class) {
				return parseBig(value).byteValueExact();
			}
			if (type == BigInteger.class) {
				return parseBig(value);
			}
			if (type == double.class || type == Double.class) {
				return Double.parseDouble(value.trim());
			}
			if (type == float.class || type == Float.class) {
				return Float.parseFloat(value.trim());
			}
			if (type == boolean.class || type == Boolean.class) {
				return parseBoolean(value);
			}
			// Enum names match case-insensitively after trimming, so " Fast " finds a constant
			// named FAST.
			if (type.isEnum()) {
				for (Object c : type.getEnumConstants()) {
					if (((Enum) c).name().equalsIgnoreCase(value.trim())) {
						return c;
					}
				}
				throw new TclConvertException("bad value \"" + value + "\": must be one of " + enumNames(type));
			}
			// Any ITclObject target gets a TclValue, which defers conversion until the command
			// calls convert.
			if (TclUtilities.ITclObject.class.isAssignableFrom(type)) {
				return new TclValue(value);
			}
			if (List.class.isAssignableFrom(type) || type == Collection.class) {
				return new ArrayList<String>(TclUtilities.splitTclList(value));
			}
			if (Map.class.isAssignableFrom(type)) {
				return TclUtilities.splitTclMap(value);
			}
			if (type.isArray()) {
				List<String> parts = TclUtilities.splitTclList(value);
				Object array = Array.newInstance(type.getComponentType(), parts.size());
				for (int i = 0; i < parts.size(); i++) {
					// Each element converts recursively to the component type, so "1 2 3" with
					// int[] gives three ints; one bad element fails the whole conversion.
					Array.set(array, i, convertTclStringToObject(parts.get(i), type.getComponentType()));
				}
				return array;
			}
		} catch (NumberFormatException | ArithmeticException e) {
			// NumberFormatException is an IllegalArgumentException, so it has to be caught in the
			// earlier clause to get this typed message.
			throw new TclConvertException("expected " + type.getSimpleName().toLowerCase() + " but got \"" + value + "\"");
		} catch (IllegalArgumentException e) {
			// Passes on messages such as parseBoolean's "expected boolean value" text unchanged.
			throw new TclConvertException(e.getMessage());
		}
		throw new TclConvertException("cannot convert \"" + value + "\" to " + type.getSimpleName());
	}

	private static String enumNames(Class<?> type) {
		List<String> names = new ArrayList<String>();
		for (Object c : type.getEnumConstants()) {
			names.add(((Enum<?>) c).name().toLowerCase());
		}
		return String.join(", ", names);
	}

	/** Decimal, 0x hexadecimal or (leading 0) octal, with an optional sign. */
	static long parseLong(String s) {
		return parseBig(s).longValue();
	}

	/**
	 * The sign is stripped before the prefix test, so "-0x10" gives -16. A lone "0" stays decimal;
	 * "017" and "0o17" both read as octal 15, while "08" throws NumberFormatException.
	 */
	static BigInteger parseBig(String s) {
		String t = s.trim();
		boolean negative = t.startsWith("-");
		if (negative || t.startsWith("+")) {
			t = t.substring(1);
		}
		BigInteger v;
		if (t.startsWith("0x") || t.startsWith("0X")) {
			v = new BigInteger(t.substring(2), 16);
		} else if (t.startsWith("0b") || t.startsWith("0B")) {
			v = new BigInteger(t.substring(2), 2);
		} else if (t.length() > 1 && t.startsWith("0")) {
			v = new BigInteger(t.substring(t.startsWith("0o") ? 2 : 1), 8);
		} else {
			v = new BigInteger(t);
		}
		return negative ? v.negate() : v;
	}

	static boolean parseBoolean(String s) {
		String t = s.trim().toLowerCase();
		switch (t) {
		case "1": case "true": case "yes": case "on":
			return true;
		case "0": case "false": case "no": case "off":
			return false;
		default:
			// Any other integer form counts as true when nonzero, e.g. "2" or "0x1"; non-numeric
			// text becomes an IllegalArgumentException.
			try {
				return parseLong(t) != 0;
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("expected boolean value but got \"" + s + "\"");
			}
		}
	}

	/** The Tcl form of a command's result: collections and arrays become lists. */
	public String convertObjectToTclString(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? "1" : "0";
		}
		if (o instanceof Collection) {
			List<String> parts = new ArrayList<String>();
			for (Object e : (Collection<?>) o) {
				parts.add(convertObjectToTclString(e));
			}
			return toTclList(parts);
		}
		// A map flattens to key value key value, in its entry-set order.
		if (o instanceof Map) {
			List<String> parts = new ArrayList<String>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				parts.add(convertObjectToTclString(e.getKey()));
				parts.add(convertObjectToTclString(e.getValue()));
			}
			return toTclList(parts);
		}
		// Covers primitive arrays too, since Array.get boxes each element.
		if (o.getClass().isArray()) {
			List<String> parts = new ArrayList<String>();
			for (int i = 0; i < Array.getLength(o); i++) {
				parts.add(convertObjectToTclString(Array.get(o, i)));
			}
			return toTclList(parts);
		}
		return o.toString();
	}

	/** A canonical Tcl list of the parts (braces where an element needs them). */
	static String toTclList(List<String> parts) {
		// Quoting is left to the Tcl list object, so the parts "a b" and "c" come out as {a b} c.
		tcl.lang.TclObject list = tcl.lang.TclList.newInstance();
		try {
			for (String p : parts) {
				tcl.lang.TclList.append(null, list, tcl.lang.TclString.newInstance(p));
			}
		} catch (tcl.lang.TclException e) {
			throw new IllegalStateException(e);
		}
		return list.toString();
	}
}
