package com.torrazo.systemconsole.internal.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A hierarchy path of a design, as the suite writes it: levels separated by '|', each level
 * "entity:instance" (or a bare instance name).
 */
public class HPath implements Comparable<HPath> {

	/** One level of a path. */
	public static class HPathComponent {
		private final String entity;
		private final String instance;

		HPathComponent(String level) {
			int colon = level.indexOf(':');
			entity = colon >= 0 ? level.substring(0, colon) : null;
			instance = colon >= 0 ? level.substring(colon + 1) : level;
		}

		/** The entity name, or null when the level names only the instance. */
		public String getEntity() {
			return entity;
		}

		public String getInstance() {
			return instance;
		}

		@Override
		public String toString() {
			return entity != null ? entity + ":" + instance : instance;
		}
	}

	private final List<String> levels;

	public HPath(String path) {
		List<String> l = new ArrayList<String>();
		if (path != null) {
			for (String s : path.split("\\|")) {
				if (!s.isEmpty()) {
					l.add(s);
				}
			}
		}
		levels = Collections.unmodifiableList(l);
	}

	private HPath(List<String> levels) {
		this.levels = Collections.unmodifiableList(new ArrayList<String>(levels));
	}

	public static HPath create(String path) {
		return new HPath(path);
	}

	public int getLevels() {
		return levels.size();
	}

	public List<HPathComponent> getLevelParts() {
		List<HPathComponent> parts = new ArrayList<HPathComponent>();
		for (String s : levels) {
			parts.add(new HPathComponent(s));
		}
		return parts;
	}

	/** The first count levels. */
	public HPath prefix(int count) {
		return new HPath(levels.subList(0, Math.max(0, Math.min(count, levels.size()))));
	}

	/** The levels after the first skip ones, as text. */
	public String suffix(int skip) {
		return String.join("|", levels.subList(Math.min(skip, levels.size()), levels.size()));
	}

	/** This path with the levels of the given path text added below it. */
	public HPath append(String path) {
		List<String> l = new ArrayList<String>(levels);
		l.addAll(new HPath(path).levels);
		return new HPath(l);
	}

	/**
	 * The number of levels up to and including the first level whose entity (or, for a bare
	 * level, instance) is the given name; -1 when there is none.
	 */
	public int find(String entity) {
		List<HPathComponent> parts = getLevelParts();
		for (int i = 0; i < parts.size(); i++) {
			HPathComponent c = parts.get(i);
			String name = c.getEntity() != null ? c.getEntity() : c.getInstance();
			if (name.equalsIgnoreCase(entity)) {
				return i + 1;
			}
		}
		return -1;
	}

	/** Whether this path's levels begin the other path (names compared without case). */
	public boolean isPrefixOf(HPath other) {
		if (other == null || other.levels.size() < levels.size()) {
			return false;
		}
		for (int i = 0; i < levels.size(); i++) {
			if (!levels.get(i).equalsIgnoreCase(other.levels.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int compareTo(HPath o) {
		return toString().compareToIgnoreCase(o.toString());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HPath && toString().equalsIgnoreCase(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return String.join("|", levels);
	}
}
