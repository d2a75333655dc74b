/*
 * Symmetry kinds that CoefficientBank.isValid checks: mirrored equal, mirrored negated, or not
 * checked.
 */
package com.torrazo.dsp.ui.fir.coefficients;

import java.util.Locale;

public enum CoefficientSymmetry {
	NON_SYMMETRICAL, SYMMETRICAL, ASYMMETRICAL;

	/**
	 * Matching ignores case, so "sym" gives SYMMETRICAL; any other text, including full constant
	 * names, throws IllegalArgumentException.
	 */
	public static CoefficientSymmetry fromString(String s) {
		s = s.toUpperCase(Locale.ENGLISH);
		if (s.equals("NSYM")) {// NON-SYMMETRICAL
			return NON_SYMMETRICAL;
		}
		if (s.equals("SYM")) { // SYMMETRICAL
			return SYMMETRICAL;
		}
		if (s.equals("ASYM")) { // ASYMMETRICAL
			return ASYMMETRICAL;
		}
		throw new IllegalArgumentException("Unknown symmetry type '" + s + "'");
	}
}
