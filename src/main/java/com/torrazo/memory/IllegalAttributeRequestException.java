package com.torrazo.memory;

/**
 * A record was asked for a field its type does not have (the address of an end record, ...).
 */
public class IllegalAttributeRequestException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalAttributeRequestException(String message) {
		super(message);
	}
}
