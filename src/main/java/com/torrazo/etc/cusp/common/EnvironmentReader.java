package com.torrazo.etc.cusp.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the environment of this process: one variable, all of them as properties, or all of
 * them in the NAME=value form a child process is given.
 */
public class EnvironmentReader {

	/** The value of a variable, or null when it is not set. */
	public static String getEnvVar(String name) {
		return System.getenv(name);
	}

	public static Properties getEnvVars() {
		Properties props = new Properties();
		props.putAll(System.getenv());
		return props;
	}

	public static String[] getRawEnvVars() {
		List<String> vars = new ArrayList<String>();
		for (Map.Entry<String, String> e : System.getenv().entrySet()) {
			vars.add(e.getKey() + "=" + e.getValue());
		}
		return vars.toArray(new String[vars.size()]);
	}
}
