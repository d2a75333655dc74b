/*
 * Holds one code's settings: the N value (stored in hardBits), the constraint length L, a mode
 * string and seven generator polynomial slots. The no-argument constructor gives N = 3, L = 5,
 * mode "V" and random polynomials, and the table model later reads and rewrites these fields
 * through the setters.
 */
package com.torrazo.dsp.viterbi.ui;

public class CodeSet {

	private int hardBits;
	private int constraintLength;
	private String mode;
	private int[] polynomial;

	public CodeSet() {
		polynomial = new int[7];
		
		hardBits = 3;
		constraintLength = 5;
		mode = "V";
		
		for(int i=0; i<7; i++)
		{
			int minPolynomial = (1<<constraintLength)>>1;
			int maxPolynomial = (1<<constraintLength)>>1;
			// Both bounds equal 2^(L-1), so for L = 5 each slot gets 16 plus 0..15, giving 16..31.
			// That is the range the polynomial renderer accepts.
			polynomial[i] = minPolynomial + (int) (Math.random() * maxPolynomial);
		}
	}
	
	public CodeSet(int polynomialOrder, int constraintLength, String mode, int[] polynomials) {
		this.polynomial = polynomials;
		this.hardBits = polynomialOrder;
		this.constraintLength = constraintLength;
		this.mode = mode;
	}

	public int getPolynomialOrder() {
		return hardBits;
	}

	public void setPolynomialOrder(int polynomialOrder) {
		this.hardBits = polynomialOrder;
	}

	public int getConstraintLength() {
		return constraintLength;
	}

	public void setConstraintLength(int constraintLength) {
		this.constraintLength = constraintLength;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setPolynomial(int index, int polynomial) {
		this.polynomial[index] = polynomial;
	}

	public int getPolynomial(int index) {
		// Indexes at or beyond the array length read as 0 instead of throwing.
		if(polynomial.length > index)
			return polynomial[index];
		return 0;
	}
}
