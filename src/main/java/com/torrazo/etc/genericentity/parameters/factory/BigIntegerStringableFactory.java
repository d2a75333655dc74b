/*
 * Converts parameter text to and from BigInteger values of any size, and reports malformed input
 * as a ParseException at offset 0.
 */
package com.torrazo.etc.genericentity.parameters.factory;

import java.math.BigInteger;
import java.text.ParseException;

public class BigIntegerStringableFactory implements IStringableFactory
{
	@Override
	public BigInteger createFromString(String str) throws ParseException {
		try {
			return new BigInteger(str);
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), 0);
		}

	}

	@Override
	public Class<BigInteger> getType() {
		return BigInteger.class;
	}

	@Override
	public String toString(Object obj) {
		// A null value is printed as the word null.
		if (obj == null)
			return "null";
		return obj.toString();
	}
}
