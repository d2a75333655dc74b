package com.torrazo.commandOptions;

/**
 * Builds an Option from settings made one call at a time; {@link #create(String)} makes the
 * option and clears the settings for the next one.
 */
public class OptionBuilder {

	private static String shortOpt;
	private static boolean hasArg;
	private static boolean optionalArg;
	private static String argName;
	private static String description;
	private static char valueSeparator;
	private static boolean required;

	private OptionBuilder() {
	}

	public static void withShortOpt(String opt) {
		shortOpt = opt;
	}

	/** The option takes a value. */
	public static void hasArg() {
		hasArg = true;
	}

	/** The option may take a value. */
	public static void hasOptionalArg() {
		optionalArg = true;
	}

	public static void withValueSeparator(char separator) {
		valueSeparator = separator;
	}

	public static void withArgName(String name) {
		argName = name;
	}

	public static void withDescription(String text) {
		description = text;
	}

	public static void isRequired(boolean isRequired) {
		required = isRequired;
	}

	/**
	 * @param longOpt the option's long name
	 */
	public static synchronized Option create(String longOpt) {
		Option option = new Option(longOpt, shortOpt, hasArg, optionalArg, argName, description,
				valueSeparator, required);
		shortOpt = null;
		hasArg = false;
		optionalArg = false;
		argName = null;
		description = null;
		valueSeparator = 0;
		required = false;
		return option;
	}
}
