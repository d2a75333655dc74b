/*
 * Converts decimal text to BigInteger and back. It passes the digit count given at construction to
 * bigToRadixString in base 10.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.utilities.AltString;

import java.math.BigInteger;

public class StringToBigIntegerConverter implements StringToObjectConverter
{
	private int numDigits = 0;
	
	public StringToBigIntegerConverter(int numDigits)
	{
		this.numDigits = numDigits;
	}

	@Override
	public Object getObject(String s)
	{
		return AltString.stringToBig(s);
	}

	@Override
	public String getString(Object o)
	{
		// A null value, or any type other than BigInteger, prints as zero.
		BigInteger x = new BigInteger("0");
		if (o instanceof BigInteger)
			x = (BigInteger)o;
		return AltString.bigToRadixString(x, numDigits, 10);
	}

	@Override
	public boolean isValidFormat(String s)
	{
		return AltString.stringIsBigInt(s);
	}

}
