/*
 * Passes parameter text through unchanged as a String value, so no input is ever rejected and
 * nothing throws ParseException.
 */
package com.torrazo.etc.genericentity.parameters.factory;

public class StringStringableFactory implements IStringableFactory
{
	@Override
	public String createFromString(String str) {
		return str;
	}

	@Override
	public String toString(Object str) {
		if (str == null)
			return "null";
		return str.toString();
	}

	@Override
	public Class<String> getType() {
		return String.class;
	}
}
