package com.torrazo.dsp.ui.fir.coefficients;

import org.apache.commons.math3.complex.Complex;

/**
 * The unscaled, scaled and fixed-point forms of one coefficient.
 */
public class CoefficientValue {
	private Complex unscaledValue; // Before rescaling
	private Complex scaledValue; // After rescaling
	private Complex fixedPointValue; // Scaled and rescaled to fixed point
										// representation

	public CoefficientValue(Complex unscaledValue, Complex scaledValue, Complex fixedPointValue) {
		this.unscaledValue = unscaledValue;
		this.scaledValue = scaledValue;
		this.fixedPointValue = fixedPointValue;
	}

	/**
	 * Deep copy constructor
	 * 
	 * @param v
	 *            value to copy.
	 */
	CoefficientValue(CoefficientValue v) {
		// Copies references only. Complex is immutable, so the copy still changes independently.
		this(v.unscaledValue, v.scaledValue, v.fixedPointValue);
	}

	public Complex getUnscaledValue() {
		return unscaledValue;
	}

	public Complex getScaledValue() {
		return scaledValue;
	}

	public Complex getFixedPointValue() {
		return fixedPointValue;
	}

	public Complex getValueWithType(CoefficientType type) {
		switch (type) {
			case FIXED : return fixedPointValue;
			case SCALED : return scaledValue;
			case UNSCALED : return unscaledValue;
			// Not reached for the three current constants. A new constant would return NaN instead
			// of throwing.
			default : return Complex.NaN;
		}
	}

	/**
	 * Update the unscaled value of the coefficient
	 * 
	 * @param unscaledValue
	 *            new unscaled value.
	 */
	public void setValues(Complex unscaledValue) {
		this.unscaledValue = unscaledValue;
	}

	public void setValues(Complex unscaledValue, Complex scaledValue, Complex fixedPointValue) {
		this.unscaledValue = unscaledValue;
		this.scaledValue = scaledValue;
		this.fixedPointValue = fixedPointValue;
	}
}
