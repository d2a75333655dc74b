/*
 * Parses and validates double text through AltString and prints with Double.toString. A null
 * value, or one that is not a Double, prints as 0.0.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.utilities.AltString;

public class StringToDoubleConverter implements StringToObjectConverter
{
	
	public StringToDoubleConverter()
	{
		
	}

	@Override
	public Object getObject(String s)
	{
		return AltString.stringToDouble(s);
	}

	@Override
	public String getString(Object o)
	{
		double d = 0.0;
		if (o instanceof Double)
			d = (Double)o;
		return Double.toString(d);
	}

	@Override
	public boolean isValidFormat(String s)
	{
		return AltString.stringIsDouble(s);
	}

}
