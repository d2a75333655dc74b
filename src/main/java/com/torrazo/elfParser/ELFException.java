package com.torrazo.elfParser;

/**
 * The file is not a readable ELF file.
 */
public class ELFException extends Exception {
	private static final long serialVersionUID = 1L;

	public ELFException(String message) {
		super(message);
	}

	public ELFException(String message, Throwable cause) {
		super(message, cause);
	}
}
