package com.torrazo.utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading and writing Tcl lists and words.
 */
public class TclUtilities {

	/**
	 * A Tcl value handed to a command, converted to the Java type asked for (String, List ...).
	 */
	public interface ITclObject {
		Object convert(Class<?> targetClass);
	}

	private TclUtilities() {}

	/**
	 * Splits a Tcl list into its elements, as Tcl's list parsing does: elements are separated
	 * by white space and may be grouped with braces (kept literally, nesting counted) or with
	 * double quotes (backslash substitution applies).
	 * @throws IllegalArgumentException for unbalanced braces or quotes
	 */
	public static List<String> splitTclList(String list) {
		List<String> result = new ArrayList<String>();
		if (list == null)
			return result;
		int n = list.length();
		int i = 0;
		while (true) {
			while (i < n && Character.isWhitespace(list.charAt(i)))
				i++;
			if (i >= n)
				break;
			char c = list.charAt(i);
			StringBuilder element = new StringBuilder();
			if (c == '{') {
				int depth = 1;
				i++;
				int start = i;
				while (i < n && depth > 0) {
					char d = list.charAt(i);
					if (d == '\\' && i + 1 < n) {
						i += 2;
						continue;
					}
					if (d == '{')
						depth++;
					else if (d == '}')
						depth--;
					i++;
				}
				if (depth != 0)
					throw new IllegalArgumentException("unmatched open brace in list");
				element.append(list, start, i - 1);
			} else if (c == '"') {
				i++;
				boolean closed = false;
				while (i < n) {
					char d = list.charAt(i);
					if (d == '"') {
						closed = true;
						i++;
						break;
					}
					if (d == '\\' && i + 1 < n) {
						i = backslash(list, i, element);
						continue;
					}
					element.append(d);
					i++;
				}
				if (!closed)
					throw new IllegalArgumentException("unmatched open quote in list");
			} else {
				while (i < n && !Character.isWhitespace(list.charAt(i))) {
					char d = list.charAt(i);
					if (d == '\\' && i + 1 < n) {
						i = backslash(list, i, element);
						continue;
					}
					element.append(d);
					i++;
				}
			}
			if (i < n && !Character.isWhitespace(list.charAt(i)))
				throw new IllegalArgumentException("list element in braces or quotes followed by \""
						+ list.charAt(i) + "\" instead of space");
			result.add(element.toString());
		}
		return result;
	}

	/** Appends the character that the backslash sequence at i stands for; returns the next index. */
	private static int backslash(String s, int i, StringBuilder out) {
		char e = s.charAt(i + 1);
		switch (e) {
		case 'n': out.append('\n'); break;
		case 't': out.append('\t'); break;
		case 'r': out.append('\r'); break;
		case 'a': out.append('\007'); break;
		case 'b': out.append('\b'); break;
		case 'f': out.append('\f'); break;
		case 'v': out.append('\013'); break;
		case '\n': out.append(' '); break;
		default: out.append(e); break;
		}
		return i + 2;
	}

	/**
	 * Splits a Tcl list of key value pairs (as "array get" gives) into a map, keeping its order.
	 * A key without a value maps to "".
	 */
	public static Map<String, String> splitTclMap(String list) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		List<String> items = splitTclList(list);
		for (int i = 0; i < items.size(); i += 2) {
			String value = (i + 1 < items.size()) ? items.get(i + 1) : "";
			result.put(items.get(i), value);
		}
		return result;
	}

	/**
	 * A Tcl word that reads back as s: s itself when it holds no special characters, otherwise
	 * s in double quotes with backslashes before the characters Tcl would substitute.
	 */
	public static String tclQuote(String s) {
		if (s == null)
			s = "";
		if (s.length() > 0 && s.matches("[A-Za-z0-9_.,:/+\\-=@%^*!?~|<>#&']+") && !s.startsWith("#"))
			return s;
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
			case '\\': case '"': case '$': case '[': case ']': case '{': case '}':
				sb.append('\\').append(c);
				break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default: sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * Checks that s can stand between braces as one Tcl word and keep its exact text: every
	 * unescaped brace is matched and s does not end in an odd number of backslashes.
	 * @return s, or null if it cannot be put between braces (or is null)
	 */
	public static String makeSafeForBraces(String s) {
		if (s == null)
			return null;
		int depth = 0;
		int n = s.length();
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				if (i + 1 >= n)
					return null;
				i++;
			} else if (c == '{') {
				depth++;
			} else if (c == '}') {
				if (--depth < 0)
					return null;
			}
		}
		return depth == 0 ? s : null;
	}
}
