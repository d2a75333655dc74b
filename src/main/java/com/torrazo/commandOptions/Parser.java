package com.torrazo.commandOptions;

/**
 * Parses arguments against Options. A subclass splits the arguments into tokens ({@link #flatten});
 * the tokens are then read as options ("--name", "-n"), their values, and other arguments. After
 * "--" every token is an argument.
 */
public abstract class Parser {

	/**
	 * Splits the arguments into tokens: option names and values apart.
	 */
	protected abstract String[] flatten(Options options, String[] arguments);

	public CommandLine parse(Options options, String[] arguments) throws ParseException {
		CommandLine cmd = new CommandLine();
		String[] tokens = flatten(options, arguments);
		boolean argsOnly = false;
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			if (argsOnly || !token.startsWith("-") || token.length() < 2) {
				cmd.addArg(token);
				continue;
			}
			if (token.equals("--")) {
				argsOnly = true;
				continue;
			}
			String name = token.startsWith("--") ? token.substring(2) : token.substring(1);
			Option option = options.getOption(name);
			if (option == null)
				throw new ParseException("Unrecognized option: " + token);
			String value = null;
			if (option.hasArg() && i + 1 < tokens.length) {
				String next = tokens[i + 1];
				if (!option.hasOptionalArg() || !next.startsWith("-")) {
					value = next;
					i++;
				}
			}
			if (option.hasArg() && !option.hasOptionalArg() && value == null)
				throw new ParseException("Missing argument for option: " + option.getLongOpt());
			// "-o=file" arrives as "-o" and "=file"
			if (value != null && option.getValueSeparator() != 0 && value.length() > 0
					&& value.charAt(0) == option.getValueSeparator())
				value = value.substring(1);
			cmd.addOption(option, value);
		}
		for (Option o : options.getOptions()) {
			if (o.isRequired() && !cmd.hasOption(o.getLongOpt()))
				throw new ParseException("Missing required option: " + o.getLongOpt());
		}
		return cmd;
	}
}
