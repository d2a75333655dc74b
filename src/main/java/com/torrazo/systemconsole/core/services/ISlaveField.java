package com.torrazo.systemconsole.core.services;

/**
 * A bit field of a slave register.
 */
public interface ISlaveField {
	String getName();

	/** The lowest bit. */
	int getOffset();

	int getWidth();
}
