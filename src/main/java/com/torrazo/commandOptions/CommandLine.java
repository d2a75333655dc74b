package com.torrazo.commandOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of parsing: the options given (by long name) with their values, and the other
 * arguments in order.
 */
public class CommandLine {

	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final List<String> args = new ArrayList<String>();

	void addOption(Option option, String value) {
		values.put(option.getLongOpt(), value);
	}

	void addArg(String arg) {
		args.add(arg);
	}

	/** @param longOpt the long name of the option */
	public boolean hasOption(String longOpt) {
		return values.containsKey(longOpt);
	}

	/** @return the value given with the option, or null if it was given without one or not at all */
	public String getOptionValue(String longOpt) {
		return values.get(longOpt);
	}

	/** The arguments that are not options or their values. */
	public List<String> getArgList() {
		return args;
	}
}
