/*
 * Converts arbitrary-size integers to and from base-16 text, dropping an optional 0x or 0X before
 * parsing. Printed text is HEX_PREFIX followed by the digits. It uses at least eight digits, or
 * more if the parameter's bit-width hint or the value's own length calls for it.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.ui.ientity.elementeditor.BasicElementEditorStrings;
import com.torrazo.ui.ientity.elementeditor.IParameterValue;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;

public class HexStringToBigIntegerConverter extends HexStringConverterBase implements StringToObjectConverter
{
	
	public HexStringToBigIntegerConverter(IParameterValue value)
	{
		super(value);
	}

	@Override
	public Object getObject(String s)
	{
		if (s.toLowerCase().startsWith("0x"))
			s = s.substring(2);
		return AltString.stringToBig(s, 16);
	}

	@Override
	public String getString(Object o)
	{
		// A null value, or anything that is not a BigInteger, prints as zero.
		BigInteger x = new BigInteger("0");
		if (o instanceof BigInteger)
			x = (BigInteger)o;
		int numDigits = getNumDigits(8, getDigitsForValue(x));
		return BasicElementEditorStrings.HEX_PREFIX.toString() + AltString.bigToRadixString(x, numDigits, 16);
	}

	/**
	 * Counts the nibbles in the magnitude by shifting right four bits until nothing is left. For
	 * example, 0 needs 0 digits and -255 needs 2.
	 */
	private int getDigitsForValue(BigInteger value)
	{
		int digits = 0;
		value = value.abs();
		while(!value.equals(BigInteger.valueOf(0)))
		{
			digits++;
			value = value.shiftRight(4);
		}
		return digits;
	}

	@Override
	public boolean isValidFormat(String s)
	{
		// Null or empty text counts as a valid format.
		if (s == null || s.length() == 0)
			return true;
		if (s.toLowerCase().startsWith("0x"))
			s = s.substring(2);
		return AltString.stringIsBigInt(s, 16);
	}
}
