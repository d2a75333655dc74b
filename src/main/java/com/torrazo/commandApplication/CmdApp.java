package com.torrazo.commandApplication;

import com.torrazo.commandOptions.CommandLine;
import com.torrazo.commandOptions.Option;
import com.torrazo.commandOptions.Options;
import com.torrazo.commandOptions.ParseException;
import com.torrazo.commandOptions.PosixParser;
import com.torrazo.utilities.AltString;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame of a command-line tool: it adds --help, --verbose and --quiet to the tool's options,
 * parses the command line, answers questions about it, and prints messages by level.
 * <p>
 * Messages: severe and warning go to standard error ("Error: ", "Warning: "), info to standard
 * output; --quiet (or the tool's --silent) keeps back all but errors, fine needs --verbose or
 * --debug, finer needs --debug.
 */
public class CmdApp {

	/** Exit status for a command line that cannot be parsed. */
	public static final int CMD_ERROR = 1;

	private final String appName;
	private final Options options;
	private final String header;
	private final String footer;
	private final CommandLine cmd;
	private final List<String> remaining;

	private CmdApp(String appName, Options options, String header, String footer, CommandLine cmd) {
		this.appName = appName;
		this.options = options;
		this.header = header;
		this.footer = footer;
		this.cmd = cmd;
		this.remaining = new ArrayList<String>(cmd.getArgList());
	}

	/**
	 * Parses the command line against the options.
	 * @param header text shown above the option list in the usage
	 * @param footer text shown below it
	 * @return the application, or null when --help was given (the usage is then printed). A
	 *         command line that does not parse is reported with the usage, and the program exits
	 *         with status {@link #CMD_ERROR}.
	 */
	public static CmdApp getInstance(String appName, String[] args, Options options, String header, String footer) {
		if (!options.hasOption("help"))
			options.addOption("help", options.hasOption("h") ? null : "h", false, "show this help");
		if (!options.hasOption("verbose"))
			options.addOption("verbose", false, "show progress messages");
		if (!options.hasOption("quiet"))
			options.addOption("quiet", false, "show errors only");
		CommandLine cmd;
		try {
			cmd = new PosixParser().parse(options, args == null ? new String[0] : args);
		} catch (ParseException e) {
			System.err.println("Error: " + e.getMessage());
			new CmdApp(appName, options, header, footer, new CommandLine()).printUsage(System.err);
			System.exit(CMD_ERROR);
			return null;
		}
		CmdApp app = new CmdApp(appName, options, header, footer, cmd);
		if (app.hasEntry("help")) {
			app.usage();
			return null;
		}
		return app;
	}

	public String getName() {
		return appName;
	}

	/** True when the option (long name) was given. */
	public boolean hasEntry(String name) {
		return cmd.hasOption(name);
	}

	/** @return the option's value, or null if it was not given or given without a value */
	public String getEntryValue(String name) {
		return cmd.getOptionValue(name);
	}

	/** @return the option's value, or the default if it was not given or given without a value */
	public String getEntryValue(String name, String defaultValue) {
		String value = cmd.getOptionValue(name);
		return (value != null) ? value : defaultValue;
	}

	/**
	 * The option's value as a number: decimal, or hex with "0x".
	 * @return the value, or the default if the option was not given or given without a value
	 * @throws NumberFormatException if the value is not a number
	 */
	public long getEntryValueInteger(String name, long defaultValue) {
		String value = cmd.getOptionValue(name);
		if (value == null)
			return defaultValue;
		if (AltString.isBlank(value))
			throw new NumberFormatException("No value for option --" + name);
		try {
			return AltString.stringToLong(value);
		} catch (NumberFormatException e) {
			throw new NumberFormatException("For option --" + name + ": \"" + value + "\" is not a number");
		}
	}

	/**
	 * A file name from the option's value or, failing that, from the first other argument with the
	 * extension.
	 * @param extension the extension (".elf") an argument must end with, or null to take the
	 *                  option's value only
	 * @return the file name, or the default
	 */
	public String getEntryFile(String name, String extension, String defaultValue) {
		String value = cmd.getOptionValue(name);
		if (value == null && extension != null)
			value = getFileArg(extension);
		return (value != null) ? value : defaultValue;
	}

	/**
	 * Takes the first argument (not an option) that ends with the extension, ignoring case.
	 * @return the argument, or null
	 */
	public String getFileArg(String extension) {
		for (int i = 0; i < remaining.size(); i++) {
			String arg = remaining.get(i);
			if (arg.toLowerCase().endsWith(extension.toLowerCase())) {
				remaining.remove(i);
				return arg;
			}
		}
		return null;
	}

	/** The arguments that are neither options nor taken as files. */
	public String[] getRemainingArgs() {
		return remaining.toArray(new String[remaining.size()]);
	}

	private boolean isQuiet() {
		return hasEntry("quiet") || hasEntry("silent");
	}

	public void severe(String message) {
		System.err.println("Error: " + message);
	}

	public void warning(String message) {
		if (!isQuiet())
			System.err.println("Warning: " + message);
	}

	public void info(String message) {
		if (!isQuiet())
			System.out.println("Info: " + message);
	}

	public void fine(String message) {
		if (!isQuiet() && (hasEntry("verbose") || hasEntry("debug")))
			System.out.println(appName + ": " + message);
	}

	public void finer(String message) {
		if (!isQuiet() && hasEntry("debug"))
			System.out.println(appName + ": " + message);
	}

	/** Prints how to call the program and its options. */
	public void usage() {
		printUsage(System.out);
	}

	private void printUsage(PrintStream out) {
		out.println("Usage: " + appName + " [options]");
		if (AltString.isNotBlank(header))
			out.println(header);
		out.println("Options:");
		for (Option o : options.getOptions()) {
			StringBuilder sb = new StringBuilder("  ");
			sb.append(o.getOpt() != null ? "-" + o.getOpt() + ", " : "    ");
			sb.append("--").append(o.getLongOpt());
			if (o.hasArg()) {
				String arg = o.getArgName() != null ? o.getArgName() : "value";
				sb.append(o.hasOptionalArg() ? "[=<" + arg + ">]" : "=<" + arg + ">");
			}
			while (sb.length() < 32)
				sb.append(' ');
			sb.append(' ').append(o.getDescription() != null ? o.getDescription() : "");
			out.println(sb.toString());
		}
		if (AltString.isNotBlank(footer))
			out.println(footer);
	}
}
