/*
 * Holds a badge's values, fixed at construction.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.internal.core.SystemNodeBadger.ISystemNodeBadge;

import java.util.logging.Level;

import javax.swing.Icon;

/**
 * A badge with a level, a text and optionally an icon of its own.
 */
public class SystemNodeBadge implements ISystemNodeBadge {
	private final Level level;
	private final String text;
	private final Icon icon;
	private final Flag[] flags;

	public SystemNodeBadge(Level level, String text, Flag... flags) {
		this(level, text, null, flags);
	}

	public SystemNodeBadge(Level level, String text, Icon icon, Flag... flags) {
		this.level = level;
		this.text = text;
		this.icon = icon;
		// The varargs array is kept as given; getFlags returns a clone, so callers cannot change
		// it.
		this.flags = flags;
	}

	public Level getLevel() {
		return level;
	}

	public String getText() {
		return text;
	}

	public Icon getBadge() {
		return icon;
	}

	public Flag[] getFlags() {
		return flags.clone();
	}

	@Override
	public String toString() {
		// The text form is the level followed by the text, for example "WARNING: disk full".
		return level + ": " + text;
	}
}
