/*
 * Converts parameter text to and from Long, accepting only an optional sign and decimal digits,
 * e.g. -42 but not 4.2 or 0x10.
 */
package com.torrazo.etc.genericentity.parameters.factory;

import java.text.ParseException;

public class LongStringableFactory implements IStringableFactory
{
	@Override
	public Long createFromString(String str) throws ParseException {
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}

	@Override
	public Class<Long> getType() {
		return Long.class;
	}

	@Override
	public String toString(Object obj) {
		// Null prints as null.
		if (obj == null)
			return "null";
		return obj.toString();
	}
}
