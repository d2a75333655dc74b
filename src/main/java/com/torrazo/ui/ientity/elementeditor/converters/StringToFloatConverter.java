/*
 * Parses text as a double and narrows it to float, so validation uses the double check. A value
 * that is not a Float prints as 0.0.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.utilities.AltString;

public class StringToFloatConverter implements StringToObjectConverter
{
	
	public StringToFloatConverter()
	{
		
	}

	@Override
	public Object getObject(String s)
	{
		return (float)AltString.stringToDouble(s);
	}

	@Override
	public String getString(Object o)
	{
		float f = 0;
		if (o instanceof Float)
			f = (Float)o;
		return Float.toString(f);
	}

	@Override
	public boolean isValidFormat(String s)
	{
		return AltString.stringIsDouble(s);
	}

}
