/*
 * Checked exception for coefficient errors, carrying a message and optionally the exception that
 * caused it.
 */
package com.torrazo.dsp.ui.fir;

public class BadCoefficientException extends Exception {
	public BadCoefficientException (String message)
	{
		super (message);
	}

	public BadCoefficientException (String message, Exception cause)
	{
		super (message, cause);
	}
}
