package com.torrazo.memory;

/**
 * A memory file could not be read or the memory could not take its data.
 */
public class RWMemoryException extends Exception {
	private static final long serialVersionUID = 1L;

	public RWMemoryException(String message) {
		super(message);
	}
}
