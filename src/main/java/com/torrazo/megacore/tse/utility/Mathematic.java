/*
 * Rounds a positive integer's base-2 logarithm up to a whole number.
 */
package com.torrazo.megacore.tse.utility;

public class Mathematic
{
	
	public static int log2InInt(int number){	
		// For 5, the value 4 has 29 leading zeros, giving 3.
		return number > 0 ? 32 - Integer.numberOfLeadingZeros(number - 1) : (int) Math.ceil(Math.log(number) / Math.log(2));	
	}
}
