/*
 * Shared base for the hex converters: it holds the edited parameter and decides how many hex
 * digits a printed value gets.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

import com.torrazo.sopcmodel.util.DisplayHintUtil;
import com.torrazo.sopcmodel.util.EDisplayHint;
import com.torrazo.ui.ientity.elementeditor.IParameterValue;
import com.torrazo.utilities.AltString;

public abstract class HexStringConverterBase implements StringToObjectConverter
{
	protected IParameterValue param;
	
	public HexStringConverterBase(IParameterValue param)
	{
		this.param = param;
	}
	
	/**
	 * Starts from defaultDigits. A positive bit-width hint replaces it with ceil(bitWidth/4), so a
	 * hint of 10 gives 3. The result then widens to digitsForValue if that is larger, so a value
	 * of 0x1234 forces 4.
	 */
	protected int getNumDigits(int defaultDigits, int digitsForValue)
	{
		int numDigits = defaultDigits;
		String hintValue = DisplayHintUtil.getHintValue(param.getDisplayHints(), EDisplayHint.BIT_WIDTH);
		if ( (hintValue != null) && !hintValue.isEmpty())
		{
			int bitWidth = AltString.stringToInt(hintValue);
			if (bitWidth > 0)
				numDigits = (bitWidth + 3) / 4;
		}
		if (digitsForValue > numDigits)
			numDigits = digitsForValue;
		return numDigits;
	}

}
