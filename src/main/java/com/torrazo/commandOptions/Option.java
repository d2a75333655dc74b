package com.torrazo.commandOptions;

/**
 * One command-line option: a long name (given as --name), an optional one-letter short name
 * (-n), and whether it takes a value (--name=value or --name value).
 */
public class Option {

	private final String longOpt;
	private final String opt;
	private final boolean hasArg;
	private final boolean optionalArg;
	private final String argName;
	private final String description;
	private final char valueSeparator;
	private final boolean required;

	Option(String longOpt, String opt, boolean hasArg, boolean optionalArg, String argName,
			String description, char valueSeparator, boolean required) {
		this.longOpt = longOpt;
		this.opt = opt;
		this.hasArg = hasArg || optionalArg;
		this.optionalArg = optionalArg;
		this.argName = argName;
		this.description = description;
		this.valueSeparator = valueSeparator;
		this.required = required;
	}

	/** The long name. */
	public String getLongOpt() {
		return longOpt;
	}

	/** The short name, or null. */
	public String getOpt() {
		return opt;
	}

	/** True when the option takes a value, required or optional. */
	public boolean hasArg() {
		return hasArg;
	}

	/** True when the value may be left out. */
	public boolean hasOptionalArg() {
		return optionalArg;
	}

	public String getArgName() {
		return argName;
	}

	public String getDescription() {
		return description;
	}

	/** The character that may stand between the name and the value, or 0. */
	public char getValueSeparator() {
		return valueSeparator;
	}

	public boolean isRequired() {
		return required;
	}
}
