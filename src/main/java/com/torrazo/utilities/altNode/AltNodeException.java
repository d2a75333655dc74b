package com.torrazo.utilities.altNode;

/**
 * Thrown when text cannot be read into an AltNode tree (bad XML or PTF, missing file).
 */
public class AltNodeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public AltNodeException(String message)
	{
		super(message);
	}

	public AltNodeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
