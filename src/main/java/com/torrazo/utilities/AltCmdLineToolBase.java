package com.torrazo.utilities;

/**
 * Base of a command-line tool. A subclass names its switches in an enum ({@code S_SOURCE} is the
 * switch {@code -source}), does its work in {@link #act()} and returns the exit status; main runs
 * it with {@link #runTheTool(String...)}.
 */
public abstract class AltCmdLineToolBase {

	private AltArgs args = AltArgs.create();
	private String[] argv = new String[0];
	private int errorCount = 0;

	/**
	 * Does the tool's work once the arguments are read.
	 * @return the exit status, 0 for success
	 */
	public abstract int act();

	/**
	 * Reads the arguments and runs the tool. An exception thrown by the tool gives status 1.
	 * @return the exit status
	 */
	public int runTheTool(String... argv) {
		this.argv = (argv == null) ? new String[0] : argv;
		args = new AltArgs(this.argv);
		try {
			return act();
		} catch (RuntimeException e) {
			logError(e.toString());
			return 1;
		}
	}

	public AltArgs getArgs() {
		return args;
	}

	private static String switchName(Enum<?> e) {
		return e.name().replaceFirst("^S_", "");
	}

	/**
	 * Describes the switch on first use, as taking a value that may follow it ("-source x.xml"),
	 * and reads the command line again with it.
	 */
	private String describe(Enum<?> e) {
		String name = switchName(e);
		if (args.findSwitchDescription(name) == null) {
			args.addSwitch(name, null, AltArgs.ESwitchKind.STRING, false, true, true, null);
			args.setArgv(argv);
		}
		return name;
	}

	/**
	 * @return the value of the switch named by the constant, or null if it was not given
	 */
	public String getSwitch(Enum<?> e) {
		return args.getSwitch(describe(e));
	}

	public String getSwitch(Enum<?> e, String defaultValue) {
		return args.getSwitch(describe(e), defaultValue);
	}

	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * Reports an error on standard error. The message is the constant's string resource formatted
	 * with the arguments, or the constant's name followed by the arguments.
	 */
	public void logError(Enum<?> message, Object... messageArgs) {
		logError(messageText(message, messageArgs));
	}

	public void logError(String message) {
		errorCount++;
		System.err.println("Error: " + message);
	}

	public void logInfo(Enum<?> message, Object... messageArgs) {
		print("Info: " + messageText(message, messageArgs));
	}

	private static String messageText(Enum<?> message, Object... messageArgs) {
		String text = StringResource.format(message, messageArgs);
		if (message.name().equals(text) && messageArgs != null && messageArgs.length > 0)
			text += ": " + AltString.join(messageArgs, ", ");
		return text;
	}

	public void print(String s) {
		System.out.println(s);
	}
}
