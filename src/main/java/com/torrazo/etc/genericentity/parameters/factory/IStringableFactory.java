package com.torrazo.etc.genericentity.parameters.factory;

import java.text.ParseException;

/**
 * Interface to return a Java type of parameters. This allows
 * new parameters types to be added without requiring the
 * entity class from being modified.
 *
 */
public interface IStringableFactory {
	public Object createFromString(String str) throws ParseException;
	public String toString(Object obj);
	/**
	 * The registry key for this factory. createFromString is expected to produce values of this
	 * type.
	 */
	public Class<?> getType();
}
