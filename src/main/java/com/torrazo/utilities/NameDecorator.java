package com.torrazo.utilities;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands out names that do not clash with each other or with names to avoid (reserved words,
 * names already taken). A clashing name is decorated with a hint and, if still taken, a number:
 * "clk" taken gives "clk_rst" for the hint "rst", then "clk_rst2", "clk_rst3" ...; with no
 * hint "clk2", "clk3" ...
 */
public class NameDecorator {

	private final Set<String> used = new HashSet<String>();
	private final boolean ignoreCase;

	/**
	 * Names are compared ignoring case, as HDL identifiers are.
	 */
	public NameDecorator() {
		this(true);
	}

	public NameDecorator(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	private String norm(String name) {
		return ignoreCase ? name.toLowerCase() : name;
	}

	public boolean isUsed(String name) {
		return used.contains(norm(name));
	}

	/**
	 * Marks the name as taken, as it stands.
	 */
	public void add(String name) {
		used.add(norm(name));
	}

	/**
	 * Marks the name as one never to hand out (a reserved word).
	 */
	public void avoidName(String name) {
		add(name);
	}

	/**
	 * Takes a free name for the given one: the name itself if free, else decorated with the hint.
	 * @param hint the decoration tried first, or null for numbers only
	 */
	public String getSafeName(String name, String hint) {
		String base = name;
		String result = base;
		if (isUsed(result) && hint != null && hint.length() > 0) {
			base = name + "_" + hint;
			result = base;
		}
		for (int n = 2; isUsed(result); n++)
			result = base + n;
		add(result);
		return result;
	}

	/**
	 * Takes a free name for a spec of the form {@code name} or {@code name[hint]}; a leading "@"
	 * on the name is dropped. For example "clk[rst]" gives "clk", or "clk_rst" if "clk" is taken.
	 */
	public String decorate(String spec) {
		String name = spec;
		String hint = null;
		if (name.endsWith("]") && name.lastIndexOf('[') > 0) {
			int open = name.lastIndexOf('[');
			hint = name.substring(open + 1, name.length() - 1);
			name = name.substring(0, open);
		}
		if (name.startsWith("@") && name.length() > 1)
			name = name.substring(1);
		return getSafeName(name, hint);
	}
}
