package com.torrazo.sopcmodel.embeddedsw;

import java.util.Map;

/**
 * Base of the typed views (CMacros, Configuration, MemoryInfo) over an element's embedded-software
 * assignments: each writes and reads string values under its own key prefix in one shared map.
 */
public abstract class Assignments {

	/** How a true boolean is stored (as in C, 1). */
	public static final String BooleanTrue = "1";

	/** How a false boolean is stored (as in C, 0). */
	public static final String BooleanFalse = "0";

	/** The element's assignments, shared with the caller: changes show in its map. */
	protected final Map<String, String> assignments;

	protected Assignments(final Map<String, String> assignments) {
		this.assignments = assignments;
	}

	/**
	 * A stored boolean: null for no value, true for "1" or "true", false for "0" or "false" (in any
	 * case, surrounding blanks ignored); any other text is not a boolean.
	 *
	 * @return A tristate type. {null, true, false}
	 * @throws IllegalArgumentException for text that is not a boolean
	 */
	protected static Boolean valueToBoolean(final String value) {
		if (value == null) {
			return null;
		}
		final String v = value.trim();
		if (v.equals(BooleanTrue) || v.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		if (v.equals(BooleanFalse) || v.equalsIgnoreCase("false")) {
			return Boolean.FALSE;
		}
		throw new IllegalArgumentException("Not a boolean value: \"" + value + "\"");
	}

	/**
	 * A stored boolean where no value means false.
	 *
	 * @return A dualstate type. {true, false}
	 */
	protected static boolean valueToOptionalBoolean(final String value) {
		final Boolean b = valueToBoolean(value);
		return (b != null) && b.booleanValue();
	}
}
