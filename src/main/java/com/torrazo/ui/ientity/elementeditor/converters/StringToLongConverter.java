/*
 * Converts long text with an optional k, m or g unit suffix into a scaled long, and prints values
 * back as plain decimal.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.utilities.AltString;

public class StringToLongConverter implements StringToObjectConverter
{
	private EUnits units;
	
	public StringToLongConverter(EUnits units)
	{
		this.units = units;
	}

	@Override
	public Object getObject(String s)
	{
		// For example, "2M" with time units splits into "2" and "M" and scales to 2000000.
		String suffix = s.replaceAll("^[-0-9a-fA-FxX]*", "");
		String prefix = s.replaceAll("[^0-9a-fA-FxX]*$", "");
		long val = AltString.stringToLong(prefix);
		int multiplier = UnitsUtils.getMultiplier(units, suffix);
		// multiplyExact throws ArithmeticException when the scaled value leaves the long range.
		return Math.multiplyExact(val, multiplier);
	}

	@Override
	public String getString(Object o)
	{
		long l = 0;
		if (o instanceof Long)
			l = (Long)o;
		return Long.toString(l);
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
		// The suffix has already been vetted above, so here only the numeric prefix must parse as
		// a long.
		return AltString.stringIsLong(prefix);
	}

}
