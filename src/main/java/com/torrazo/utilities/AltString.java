package com.torrazo.utilities;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for strings: blank checks, lenient number parsing ("0x" for hex), radix
 * formatting, joining and regular-expression matching.
 */
public class AltString {

	private AltString() {}

	/**
	 * True for null, "" and text holding only white space.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * Same as {@link #isNotBlank(String)}.
	 */
	public static boolean aintBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * Null-safe string equality; two nulls are equal.
	 */
	public static boolean equals(String a, String b) {
		if (a == null)
			return b == null;
		return a.equals(b);
	}

	public static String quote(String s) {
		return "\"" + s + "\"";
	}

	// ---------------------------------------------------------------------------------------
	// Numbers. A blank string reads as 0. Without a radix, "0x"/"0X" means hex and "0b"/"0B"
	// binary; a leading sign is allowed. Text that is not a number throws NumberFormatException.
	// ---------------------------------------------------------------------------------------

	public static BigInteger stringToBig(String s) {
		return stringToBig(s, 0);
	}

	/**
	 * @param radix the radix, or 0 to take it from a "0x"/"0b" prefix (decimal otherwise)
	 */
	public static BigInteger stringToBig(String s, int radix) {
		if (isBlank(s))
			return BigInteger.ZERO;
		s = s.trim();
		boolean negative = false;
		if (s.startsWith("-") || s.startsWith("+")) {
			negative = s.startsWith("-");
			s = s.substring(1);
		}
		if (radix == 0) {
			radix = 10;
			String lower = s.toLowerCase();
			if (lower.startsWith("0x")) {
				radix = 16;
				s = s.substring(2);
			} else if (lower.startsWith("0b")) {
				radix = 2;
				s = s.substring(2);
			}
		}
		if (s.length() == 0 || s.startsWith("-") || s.startsWith("+"))
			throw new NumberFormatException("not a number: \"" + s + "\"");
		BigInteger result = new BigInteger(s, radix);
		return negative ? result.negate() : result;
	}

	public static boolean stringIsBigInt(String s) {
		return stringIsBigInt(s, 0);
	}

	public static boolean stringIsBigInt(String s, int radix) {
		try {
			stringToBig(s, radix);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Values up to 64 bits unsigned are taken, so "0xFFFFFFFFFFFFFFFF" gives -1.
	 */
	public static long stringToLong(String s) {
		return stringToLong(s, 0);
	}

	public static long stringToLong(String s, int radix) {
		BigInteger b = stringToBig(s, radix);
		if (b.bitLength() > 64 || (b.signum() < 0 && b.bitLength() > 63))
			throw new NumberFormatException("out of range for long: \"" + s + "\"");
		return b.longValue();
	}

	public static boolean stringIsLong(String s) {
		return stringIsLong(s, 0, true);
	}

	/**
	 * @param allowSign whether a leading "-" or "+" is accepted
	 */
	public static boolean stringIsLong(String s, int radix, boolean allowSign) {
		if (!allowSign && s != null && (s.trim().startsWith("-") || s.trim().startsWith("+")))
			return false;
		try {
			stringToLong(s, radix);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Values up to 32 bits unsigned are taken, so "0xFFFFFFFF" gives -1.
	 */
	public static int stringToInt(String s) {
		BigInteger b = stringToBig(s, 0);
		if (b.bitLength() > 32 || (b.signum() < 0 && b.bitLength() > 31))
			throw new NumberFormatException("out of range for int: \"" + s + "\"");
		return b.intValue();
	}

	public static boolean stringIsInt(String s) {
		try {
			stringToInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static double stringToDouble(String s) {
		if (isBlank(s))
			return 0.0;
		return Double.parseDouble(s.trim());
	}

	public static boolean stringIsDouble(String s) {
		try {
			stringToDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * "1", "true", "yes" and "on" (any case) are true; everything else, null included, is false.
	 * A number other than 0 is true as well.
	 */
	public static boolean stringToBoolean(String s) {
		if (isBlank(s))
			return false;
		s = s.trim().toLowerCase();
		if (s.equals("true") || s.equals("yes") || s.equals("on"))
			return true;
		if (stringIsBigInt(s))
			return stringToBig(s).signum() != 0;
		return false;
	}

	public static String booleanToString(boolean b) {
		return b ? "true" : "false";
	}

	/**
	 * The value as unsigned digits in the radix, padded with zeros to at least numDigits.
	 * A negative value shows its 64-bit two's complement, so -1 in hex is 16 "f"s.
	 */
	public static String longToRadixString(long value, int numDigits, int radix) {
		String s = Long.toUnsignedString(value, radix);
		return zeroPad(s, numDigits);
	}

	/**
	 * A negative value keeps its "-" sign before the padded digits.
	 */
	public static String bigToRadixString(BigInteger value, int numDigits, int radix) {
		if (value.signum() < 0)
			return "-" + zeroPad(value.negate().toString(radix), numDigits);
		return zeroPad(value.toString(radix), numDigits);
	}

	public static String longTo0xHexString(long value, int numDigits) {
		return "0x" + longToRadixString(value, numDigits, 16);
	}

	public static String bigTo0xHexString(BigInteger value, int numDigits) {
		return "0x" + bigToRadixString(value, numDigits, 16);
	}

	private static String zeroPad(String s, int numDigits) {
		if (s.length() >= numDigits)
			return s;
		return repeat(numDigits - s.length(), "0") + s;
	}

	// ---------------------------------------------------------------------------------------
	// Text
	// ---------------------------------------------------------------------------------------

	public static String repeat(int count, String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
			sb.append(s);
		return sb.toString();
	}

	/**
	 * The singular word for a count of 1, otherwise the plural word.
	 */
	public static String plural(int count, String singular, String plural) {
		return count == 1 ? singular : plural;
	}

	/**
	 * "st", "nd", "rd" or "th" for a position: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st.
	 */
	public static String ordinalSuffix(int n) {
		int lastTwo = Math.abs(n) % 100;
		if (lastTwo >= 11 && lastTwo <= 13)
			return "th";
		switch (lastTwo % 10) {
		case 1: return "st";
		case 2: return "nd";
		case 3: return "rd";
		default: return "th";
		}
	}

	/**
	 * The present date and time, as "yyyy.MM.dd.HH:mm:ss".
	 */
	public static String dateTime() {
		return new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss").format(new Date());
	}

	public static String join(Iterable<?> items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			Iterator<?> it = items.iterator();
			while (it.hasNext()) {
				sb.append(it.next());
				if (it.hasNext())
					sb.append(separator);
			}
		}
		return sb.toString();
	}

	public static String join(Object[] items, String separator) {
		return join(items == null ? null : Arrays.asList(items), separator);
	}

	/**
	 * The separator-first form, as in String.join.
	 */
	public static String join(String separator, Iterable<?> items) {
		return join(items, separator);
	}

	/**
	 * Matches the whole of s against the pattern.
	 * @return the groups, with the whole match at index 0, or null if s does not match
	 */
	public static String[] match(String s, Pattern pattern) {
		if (s == null)
			return null;
		Matcher m = pattern.matcher(s);
		if (!m.matches())
			return null;
		String[] result = new String[m.groupCount() + 1];
		for (int i = 0; i <= m.groupCount(); i++)
			result[i] = m.group(i);
		return result;
	}

	/**
	 * As {@link #match(String, Pattern)}; '.' in the regular expression also matches line breaks.
	 */
	public static String[] match(String s, String regex) {
		return match(s, Pattern.compile(regex, Pattern.DOTALL));
	}

	/**
	 * @return the first group of the match, or null if s does not match
	 */
	public static String matchFirst(String s, String regex) {
		String[] parts = match(s, regex);
		if (parts == null || parts.length < 2)
			return null;
		return parts[1];
	}

	/**
	 * True when s holds every filter string, ignoring case.
	 */
	public static boolean matchAgainstFilter(String s, String[] filterStrings) {
		if (s == null)
			return false;
		String lower = s.toLowerCase();
		for (String f : filterStrings) {
			if (f != null && !lower.contains(f.toLowerCase()))
				return false;
		}
		return true;
	}
}
