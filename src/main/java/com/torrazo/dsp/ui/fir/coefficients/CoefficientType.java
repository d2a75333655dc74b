/*
 * Selects which stored value of each coefficient is read or exported.
 */
package com.torrazo.dsp.ui.fir.coefficients;

public enum CoefficientType {
	UNSCALED, SCALED, FIXED;
}
