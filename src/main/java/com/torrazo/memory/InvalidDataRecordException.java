package com.torrazo.memory;

/**
 * A line of a record file (S-record, Intel HEX) is not a valid record.
 */
public class InvalidDataRecordException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidDataRecordException(String message) {
		super(message);
	}
}
