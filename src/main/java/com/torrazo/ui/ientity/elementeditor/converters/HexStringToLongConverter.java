/*
 * Converts long values to and from hex text, with sixteen digits as the default printed width.
 * Input may carry an optional 0x or 0X, which is removed before base-16 parsing.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.ui.ientity.elementeditor.BasicElementEditorStrings;
import com.torrazo.ui.ientity.elementeditor.IParameterValue;
import com.torrazo.utilities.AltString;

public class HexStringToLongConverter extends HexStringConverterBase implements StringToObjectConverter
{
	
	public HexStringToLongConverter(IParameterValue param)
	{
		super(param);
	}
	
	@Override
	public Object getObject(String s)
	{
		if (s.toLowerCase().startsWith("0x"))
			s = s.substring(2);
		return AltString.stringToLong(s, 16);
	}

	@Override
	public String getString(Object o)
	{
		long l = 0;
		// A null value, an Integer or any other non-Long value prints as zero.
		if (o instanceof Long)
			l = (Long)o;
		
		int numDigits = getNumDigits(16, getDigitsForValue(l));
		return BasicElementEditorStrings.HEX_PREFIX.toString() + AltString.longToRadixString(l, numDigits, 16);
	}

	/**
	 * The unsigned shift makes every negative value count as 16 digits. Zero counts as 0, so only
	 * the default or hinted width applies to it.
	 */
	private int getDigitsForValue(long value)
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
