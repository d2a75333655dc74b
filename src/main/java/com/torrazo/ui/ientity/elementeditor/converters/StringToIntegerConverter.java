/*
 * Parses int text with an optional k, m or g suffix, scaled according to the parameter's units.
 * Values print back as plain decimal without units.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.utilities.AltString;

public class StringToIntegerConverter implements StringToObjectConverter
{
	private EUnits units;
	
	public StringToIntegerConverter(EUnits units)
	{
		this.units = units;
	}

	@Override
	public Object getObject(String s)
	{
		// Splits the trailing letters from the number. For example, "4k" gives prefix "4" and
		// suffix "k", which becomes 4096 with memory units or 4000 otherwise.
		String suffix = s.replaceAll("^[-0-9a-fA-FxX]*", "");
		String prefix = s.replaceAll("[^0-9a-fA-FxX]*$", "");
		int val = AltString.stringToInt(prefix);
		int multiplier = UnitsUtils.getMultiplier(units, suffix);
		return Math.multiplyExact(val, multiplier);
	}

	@Override
	public String getString(Object o)
	{
		int i = 0;
		if (o instanceof Integer)
			i = (Integer)o;
		return Integer.toString(i);
	}

	@Override
	public boolean isValidFormat(String s)
	{
		String prefix = s.replaceAll("[^0-9a-fA-FxX]*$", "");
		String suffix = s.replaceAll("^[-0-9a-fA-FxX]*", "");
		if (suffix != null && suffix.length() > 0)
		{
			// Dont support anything but units for numbers
			if (!UnitsUtils.isUnitString(suffix))
				return false;
		}
		if (!AltString.stringIsInt(prefix))
			return false;
		// Multiplies in long so that an int overflow shows up as a failed round trip. For example,
		// "2g" with memory units is 2147483648, which is rejected.
		long product = (long)AltString.stringToInt(prefix) * UnitsUtils.getMultiplier(units, suffix);
		return product == (int)product;
	}

}
