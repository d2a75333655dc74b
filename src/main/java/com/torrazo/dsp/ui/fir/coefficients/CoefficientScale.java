/*
 * Mutable holder of coefficient scaling settings: scale mode, integer or fractional type, and
 * three widths. CoefficientSet owns one instance, fills it through setScaling, and passes the same
 * reference to every bank it creates, so changing it affects all of them.
 */
package com.torrazo.dsp.ui.fir.coefficients;

public class CoefficientScale {
	static enum ScaleType {
		AUTO, // Auto rescale the coefficients
		NONE; // User provided scaling
	}
	static enum CoeffType {
		INT, FRAC;
	}

	private CoeffType coeffType = CoeffType.INT;
	private ScaleType scaleType = ScaleType.AUTO;
	private int bitWidth = 8;
	private int fracWidth = 0;
	private int derivedWidth = 8;

	public CoeffType getCoeffType() {
		return coeffType;
	}

	public void setCoeffType(CoeffType type) {
		coeffType = type;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ScaleType type) {
		scaleType = type;
	}

	public int getBitWidth() {
		return bitWidth;
	}

	public void setBitWidth(int bitWidth) {
		this.bitWidth = bitWidth;
	}

	public int getFracWidth() {
		return fracWidth;
	}

	public void setFracWidth(int fracWidth) {
		this.fracWidth = fracWidth;
	}

	public int getDerivedWidth() {
		return derivedWidth;
	}

	public void setDerivedWidth(int derivedWidth) {
		this.derivedWidth = derivedWidth;
	}

	/**
	 * Uses derivedWidth rather than bitWidth: the defaults 8 minus 0 give 8, and derivedWidth 12
	 * with fracWidth 4 also gives 8.
	 */
	public int getIntegerWidth() {
		return derivedWidth - fracWidth;
	}
}
