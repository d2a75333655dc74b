package com.torrazo.tcl.interpreter;

/**
 * Thrown by a command to fail with the given message as the Tcl error.
 */
public class RuntimeTclError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RuntimeTclError(String message) {
		super(message);
	}
}
