/*
 * Holds a 3-by-4 table of requested coefficients, with three multiplier columns and one summand
 * column per row. It turns each one into a clamped fixed-point integer and works out the output
 * range in four stages. validate() converts every cell and then calls calcOutputRanges, which
 * reads the converted values, so all setters must run first. The single-cell validate(row, col)
 * does not update the ranges, so callers follow it with calcOutputRanges.
 */
package com.torrazo.vip.csc;

public class CSCParams {

	private final int ROWS = 3;
	private final int COLUMNS = 4;

	public int getNumRows() {
		return ROWS;
	}

	public int getNumCols() {
		return COLUMNS;
	}

	/**
	 * The letters follow the column indices, and S (index 3, the last column) is treated as the
	 * summand everywhere.
	 */
	public final String[] coeffNames = { "A", "B", "C", "S" };

	// includes summand
	public final int A = 0;
	public final int B = 1;
	public final int C = 2;
	public final int S = 3;

	private int inputBits;

	int getInputBits() {
		return inputBits;
	}

	public void setInputBits(int bits) {
		this.inputBits = bits;
	}

	private boolean inputSigned;

	boolean isInputSigned() {
		return inputSigned;
	}

	public void setInputSigned(boolean signed) {
		this.inputSigned = signed;
	}

	private boolean outputSigned;

	boolean isOutputSigned() {
		return outputSigned;
	}

	public void setOutputSigned(boolean value) {
		this.outputSigned = value;
	}

	private int coeffBits;

	public int getCoeffBits() {
		return coeffBits;
	}

	public void setCoeffBits(int bits) {
		this.coeffBits = bits;
	}

	private boolean coeffSigned;

	boolean isCoeffSigned() {
		return coeffSigned;
	}

	public void setCoeffSigned(boolean signed) {
		this.coeffSigned = signed;
	}

	private int summandBits;

	int getSummandBits() {
		return summandBits;
	}

	public void setSummandBits(int bits) {
		this.summandBits = bits;
	}

	private boolean summandSigned;

	boolean isSummandSigned() {
		return summandSigned;
	}

	public void setSummandSigned(boolean signed) {
		this.summandSigned = signed;
	}

	private int fracBits;

	int getFracBits() {
		return fracBits;
	}

	public void setFracBits(int bits) {
		this.fracBits = bits;
	}

	private int binaryPointRightShift;

	public void setBinaryPointRightShift(int value) {
		this.binaryPointRightShift = value;
	}

	private int removeFracBitsMode;

	public void setRemoveFracBitsMode(int value) {
		this.removeFracBitsMode = value;
	}

	private int signToUnsignMethod;

	public void setSignToUnsignMethod(int value) {
		this.signToUnsignMethod = value;
	}

	private float[][] requestedCoeffs = new float[ROWS][COLUMNS];

	private int[][] achievedCoeffs = new int[ROWS][COLUMNS];

	public float getRequestedCoeff(int row, int col) {
		return requestedCoeffs[row][col];
	}

	public int getAchievedCoeff(int row, int col) {
		return achievedCoeffs[row][col];
	}

	public void setRequestedCoeff(int row, int col, float value) {
		requestedCoeffs[row][col] = value;
	}

	private float toFloat(int value, int integerBits, int fracBits, boolean signed) {
		// Scales the fixed-point integer back by 2^-fracBits, e.g. 384 with 8 fraction bits gives
		// 1.5.
		float divFracBits = (float) Math.pow(2, -fracBits);
		return value * divFracBits;
	}

	public float getAchievedCoeffAsFloat(int row, int col) {
		// The summand column is converted with the summand settings; the other columns use the
		// coefficient settings.
		if (col == S) {
			return toFloat(achievedCoeffs[row][col], getSummandBits(), getFracBits(), isSummandSigned());
		} else {
			return toFloat(achievedCoeffs[row][col], getCoeffBits(), getFracBits(), isCoeffSigned());
		}
	}

	/**
	 * S1 is the float range, S2 is the range after the binary-point shift, S3 is after fraction
	 * bits are removed, and S4 is after the signed-to-unsigned step.
	 */
	public float minOutputS1, maxOutputS1;
	public float minOutputS2, maxOutputS2;
	public int minOutputS3, maxOutputS3;
	public int minOutputS4, maxOutputS4;

	public void calcOutputRanges() {

		int maxInput;
		int minInput;   

		// The input range follows the bit width, e.g. 8 unsigned bits give 0..255 and 8 signed
		// bits give -128..127.
		if (isInputSigned()) {
			maxInput = (int) Math.pow(2, inputBits - 1) - 1;
			minInput = -(maxInput + 1);
		} else {
			maxInput = (int) Math.pow(2, inputBits) - 1;
			minInput = 0;
		}

		float[] minResult = new float[ROWS];
		float[] maxResult = new float[ROWS];

		for (int rows = 0; rows < ROWS; rows++) {
			minResult[rows] = 0;
			maxResult[rows] = 0;
			for (int cols = 0; cols < COLUMNS - 1; cols++) {
				float coeff = getAchievedCoeffAsFloat(rows, cols);
				// A negative coefficient gives its minimum at the largest input, so the input
				// extremes are swapped; e.g. -0.5 with unsigned 8-bit input adds -127.5 to the
				// minimum and 0 to the maximum.
				if (coeff < 0) {
					minResult[rows] = minResult[rows] + maxInput * coeff;
					maxResult[rows] = maxResult[rows] + minInput * coeff;
				} else {
					minResult[rows] = minResult[rows] + minInput * coeff;
					maxResult[rows] = maxResult[rows] + maxInput * coeff;
				}
			}

			float summand = getAchievedCoeffAsFloat(rows, COLUMNS - 1);
			minResult[rows] = minResult[rows] + summand;
			maxResult[rows] = maxResult[rows] + summand;
		}

		float maxOutput = Math.max(Math.max(maxResult[0], maxResult[1]), maxResult[2]);
		float minOutput = Math.min(Math.min(minResult[0], minResult[1]), minResult[2]);

		// The int cast truncates toward zero to two decimals, e.g. 12.349 becomes 12.34 and -1.237
		// becomes -1.23.
		int a = (int) (maxOutput * 100);
		int b = (int) (minOutput * 100);
		maxOutputS1 = (float) (a / 100.0);
		minOutputS1 = (float) (b / 100.0);

		// Multiplies by 2^binaryPointRightShift, e.g. a shift of 2 turns 255.0 into 1020.0.
		maxOutput = (float) (maxOutput * Math.pow(2, binaryPointRightShift));
		minOutput = (float) (minOutput * Math.pow(2, binaryPointRightShift));

		a = (int) (maxOutput * 100);
		b = (int) (minOutput * 100);
		maxOutputS2 = (float) (a / 100.0);
		minOutputS2 = (float) (b / 100.0);

		// Math.round rounds halves upward, so -2.5 becomes -2; a mode other than 1, 2 or 3 leaves
		// the S3 fields as they were.
		if (removeFracBitsMode == 1) {  // round
			maxOutputS3 = Math.round(maxOutput);
			minOutputS3 = Math.round(minOutput);
		}
		// For 2.7, floor(5.4) is 5 and floor(5/2.0) gives 2.
		if (removeFracBitsMode == 2) {
			maxOutputS3 = (int) Math.floor(maxOutput*2);
			maxOutputS3 = (int) Math.floor(maxOutputS3/2.0);
			// For a negative value, -2.3 gives floor(-4.6) = -5 and then floor(-2.5) = -3.
			minOutputS3 = (int) Math.floor(minOutput*2);
			minOutputS3 = (int) Math.floor(minOutputS3/2.0);
		}
		if (removeFracBitsMode == 3) {  // truncate
			maxOutputS3 = (int) Math.floor(maxOutput);
			minOutputS3 = (int) Math.floor(minOutput);
		}

		// && binds tighter than ||, so S3 is copied unchanged when the input, coefficients and
		// summand are all unsigned, or when the output is signed. Otherwise, for S3 of -12..10,
		// method 0 clips it to 0..10, and any other method gives 0..12, using the larger magnitude
		// as the maximum.
		if (!isInputSigned() && !isCoeffSigned() && !isSummandSigned() || isOutputSigned())
		{
			minOutputS4 = minOutputS3;
			maxOutputS4 = maxOutputS3;
		} else {
			if (signToUnsignMethod == 0) { // clip
				maxOutputS4 = Math.max(0, maxOutputS3);
				minOutputS4 = Math.max(0, minOutputS3);
			} else {
				maxOutputS4 = Math.max(Math.abs(minOutputS3), Math.abs(maxOutputS3));
				minOutputS4 = 0;
			}
		}
	}  

	private int validate(float input, int integerBits, int fracBits, boolean signed) {

		// The sign bit is added to the integer and fraction bits, e.g. signed with 2 integer bits
		// and 8 fraction bits gives 11 bits, a range of -1024..1023.
		int totalBits = (signed ? 1 : 0) + integerBits + fracBits;

		// round to fixed point and clamp to the representable range
		float inputRangeLimited = input * (1 << fracBits);
		// With those widths 1.5 becomes 384, while 5.0 becomes 1280 and is clamped to 1023;
		// unsigned values below zero clamp to 0.
		int roundedInput = Math.round(inputRangeLimited);

		int lower = -1;
		int upper = -1;
		if (!signed) {
			lower = 0;
			upper = (int) Math.pow(2, totalBits) - 1;
		} else {
			lower = (int) -Math.pow(2, totalBits - 1);
			upper = (int) Math.pow(2, totalBits - 1) - 1;
		}
		roundedInput = Math.max(lower, roundedInput);
		roundedInput = Math.min(upper, roundedInput);

		return roundedInput;
	}

	private int validateCoeff(float input) {
		return validate(input, getCoeffBits(), getFracBits(), isCoeffSigned());
	}  

	private int validateSummand(float input) {
		return validate(input, getSummandBits(), getFracBits(), isSummandSigned());
	}

	public void validate(int row, int col) {
		if (col == S) {
			achievedCoeffs[row][col] = validateSummand(requestedCoeffs[row][col]);
		} else {
			achievedCoeffs[row][col] = validateCoeff(requestedCoeffs[row][col]);
		}
	}  

	public void validate() {
		for (int row = 0; row < ROWS; row++)
			for (int col = 0; col < COLUMNS; col++)
				validate(row,col);
		// Ranges are computed after the loop because they read all twelve converted cells.
		calcOutputRanges();
	}  
	
}
