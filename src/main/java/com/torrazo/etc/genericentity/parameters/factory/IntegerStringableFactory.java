/*
 * Converts parameter text to and from Integer, so text outside the 32-bit int range fails like any
 * other malformed number.
 */
package com.torrazo.etc.genericentity.parameters.factory;

import java.text.ParseException;

public class IntegerStringableFactory implements IStringableFactory
{
	@Override
	public Integer createFromString(String str) throws ParseException {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// Every failure is reported at offset 0, for example 2147483648.
			throw new ParseException(e.getMessage(), 0);
		}

	}

	@Override
	public Class<Integer> getType() {
		return Integer.class;
	}

	@Override
	public String toString(Object obj) {
		if (obj == null)
			return "null";
		return obj.toString();
	}

}
