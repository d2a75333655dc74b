/*
 * Holds a whole-number length with a percent flag, parsed from text and printed back in the same
 * form.
 */
package com.torrazo.sopcreport.datasheet.circe;

import com.torrazo.utilities.AltString;

import smirnoff.XML;

public class CceXLength {
	private int value;
	private boolean isPercent;


	@Override
	public String toString() {
		// For example, value 50 with the flag set prints "50%".
		String result = "" + value;
		if (isPercent) {
			result += "%";
		}
		return result;
	}

	@XML
	public CceXLength fromString (String s) {
		this.value = AltString.stringToInt(s);
		// The flag depends only on the trailing "%". The number comes from AltString.stringToInt.
		// Returning this lets the caller chain the call.
		isPercent = s != null && s.endsWith("%");
		return this;
	}

	public CceXLength(String s) {
		fromString(s);
	}

	public CceXLength() {}

}
