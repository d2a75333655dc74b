/*
 * Sorts parameter units into memory, time and frequency groups and maps a k, m or g suffix to a
 * scale factor. Memory units use powers of 1024 and all other units use powers of 1000. The
 * converters call isUnitString to vet a suffix and getMultiplier to scale the parsed number.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;

public class UnitsUtils
{
	
	public static boolean isMemoryUnit(EUnits units)
	{
		switch (units)
		{
			case Bits:
			case Bytes:
			case Kilobytes:
			case Megabytes:
			case Gigabytes:
			case Address:
				return true;
		}		
		return false;
	}
	
	public static boolean isTimeUnit(EUnits units)
	{
		switch (units)
		{
			case Picoseconds:
			case Nanoseconds:
			case Microseconds:
			case Milliseconds:
			case Seconds:
				return true;
		}		
		return false;
	}
	
	public static boolean isFrequencyUnit(EUnits units)
	{
		switch (units)
		{
			case Hertz:
			case Kilohertz:
			case Megahertz:
			case Gigahertz:
				return true;
		}		
		return false;
	}
	
	public static int getMultiplier(EUnits units, String string)
	{
		// Null units become None before isMemoryUnit runs, because a switch on a null enum throws
		// NullPointerException.
		if (units == null)
			units = EUnits.None;
		if (string == null)
			string = "";
		
		// An empty or unrecognised suffix leaves the factor at 1. The largest factor, 1024^3 =
		// 1073741824, still fits in an int.
		int multiplier = 1;
		
		if (isMemoryUnit(units))
		{
			if (string.equalsIgnoreCase("k"))
				multiplier = 1024;
			else if (string.equalsIgnoreCase("m"))
				multiplier = 1024*1024;
			else if (string.equalsIgnoreCase("g"))
				multiplier = 1024*1024*1024;
			
		}
		else	// If memory unit - multiplier so is 1024 otherwise its 1000
		{
			if (string.equalsIgnoreCase("k"))
				multiplier = 1000;
			else if (string.equalsIgnoreCase("m"))
				multiplier = 1000*1000;
			else if (string.equalsIgnoreCase("g"))
				multiplier = 1000*1000*1000;
		}
		return multiplier;
	}
	
	public static boolean isUnitString(String string)
	{
		if (string == null || string.length() == 0)
			return false;
		if (string.equalsIgnoreCase("k"))
			return true;
		else if (string.equalsIgnoreCase("m"))
			return true;
		else if (string.equalsIgnoreCase("g"))
			return true;
		return false;
	}

}
