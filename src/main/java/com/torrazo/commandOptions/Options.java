package com.torrazo.commandOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The options a program accepts, found by long or short name.
 */
public class Options {

	private final List<Option> options = new ArrayList<Option>();

	public Options addOption(Option option) {
		options.add(option);
		return this;
	}

	public Options addOption(String longOpt, boolean hasArg, String description) {
		return addOption(longOpt, null, hasArg, description);
	}

	/**
	 * @param opt the short name, or null
	 */
	public Options addOption(String longOpt, String opt, boolean hasArg, String description) {
		return addOption(new Option(longOpt, opt, hasArg, false, null, description, (char) 0, false));
	}

	/**
	 * @param name a long or a short name
	 */
	public boolean hasOption(String name) {
		return getOption(name) != null;
	}

	/**
	 * @param name a long or a short name; long names are looked up first
	 * @return the option, or null
	 */
	public Option getOption(String name) {
		for (Option o : options) {
			if (name.equals(o.getLongOpt()))
				return o;
		}
		for (Option o : options) {
			if (name.equals(o.getOpt()))
				return o;
		}
		return null;
	}

	public Collection<Option> getOptions() {
		return new ArrayList<Option>(options);
	}
}
