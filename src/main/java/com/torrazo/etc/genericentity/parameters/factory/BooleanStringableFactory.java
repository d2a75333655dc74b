package com.torrazo.etc.genericentity.parameters.factory;

import java.text.ParseException;

public class BooleanStringableFactory implements IStringableFactory
{
	// possible values for this type
	private enum VALUE {TRUE(true), FALSE(false);
		boolean value;
		private VALUE(boolean value){ this.value = value; }
	};
	
	/**
	 * Creates a boolean value from a string. Will return TRUE if equals "true" (ignoring case)
	 * or an integer not equals to 0.
	 */
	@Override
	public Boolean createFromString(String str) throws ParseException {
		try {
			// Matches "true" or "false" in any letter case through the enum constant names. A null
			// str throws NullPointerException rather than ParseException.
			VALUE val = VALUE.valueOf(str.toUpperCase());
			return val.value;
		} catch (IllegalArgumentException e) {
			// maybe we have an int ?
			try {
				// Fallback for integer text: "0" gives false, and "-3" or "7" give true. Anything
				// else, such as "yes", becomes a ParseException.
				Integer val = Integer.parseInt(str);
				return (val != 0);
			}
			catch (NumberFormatException nfe) {
				throw new ParseException("Invalid boolean " + str, 0);
			}
			
				
		}
	}

	@Override
	public Class<Boolean> getType() {
		return Boolean.class;
	}

	@Override
	public String toString(Object obj) {
		if (obj == null)
			return "null";
		return obj.toString();
	}
}
