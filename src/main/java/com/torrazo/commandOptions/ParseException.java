package com.torrazo.commandOptions;

/**
 * The command line does not fit the options: an unknown option, a missing value or a missing
 * required option.
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
