/*
 * Converts int values to and from hex text, accepting an optional 0x prefix in either case.
 * Printed text is HEX_PREFIX plus at least eight digits, or as many as the bit-width hint or the
 * value need.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.ui.ientity.elementeditor.BasicElementEditorStrings;
import com.torrazo.ui.ientity.elementeditor.IParameterValue;
import com.torrazo.utilities.AltString;

public class HexStringToIntegerConverter extends HexStringConverterBase implements StringToObjectConverter
{
	
	public HexStringToIntegerConverter(IParameterValue param)
	{
		super(param);
	}
	
	@Override
	public Object getObject(String s)
	{
		if (s.toLowerCase().startsWith("0x"))
			s = s.substring(2);
		// Parses as a long, then the narrowing cast keeps only the low 32 bits, so "FFFFFFFF"
		// becomes -1.
		long l = AltString.stringToLong(s, 16);
		return (int)l;
	}

	@Override
	public String getString(Object o)
	{
		int i = 0;
		if (o instanceof Integer)
			i = (Integer)o;
		
		int numDigits = getNumDigits(8, getDigitsForValue(i));
		return BasicElementEditorStrings.HEX_PREFIX.toString() + AltString.longToRadixString(i, numDigits, 16);
	}

	/**
	 * The unsigned shift lets negative values reach zero. For example, -1 needs 8 digits and 0x1F
	 * needs 2.
	 */
	private int getDigitsForValue(int value)
	{
		int digits = 0;
		while(value != 0)
		{
			digits++;
			value = value >>> 4;
		}
		return digits;
	}

	@Override
	public boolean isValidFormat(String s)
	{
		if (s == null || s.length() == 0)
			return true;
		if (s.toLowerCase().startsWith("0x"))
			s = s.substring(2);
		return AltString.stringIsLong(s, 16, false);
	}
}
