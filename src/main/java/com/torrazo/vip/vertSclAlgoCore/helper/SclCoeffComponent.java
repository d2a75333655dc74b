/*
 * Builds a table of integer filter coefficients, one row per phase and one column per tap, from a
 * string-keyed parameter map. The constructor reads the map and fills the table from one of three
 * sources: Catmull-Rom weights, Lanczos weights, or integers read from a comma-separated file
 * through IntegerCSVParser. Generated weights are turned into fixed point with denominator
 * 2^fractionBits by a quantizer whose error is reset for each phase. All state is set in the
 * constructor, and the getters only report it afterwards.
 */
package com.torrazo.vip.vertSclAlgoCore.helper;

import com.torrazo.vip.vertSclAlgoCore.io.IntegerCSVParser;
import com.torrazo.vip.util.DoubleQuantizer;
import com.torrazo.vip.util.FractionQuantizer;
import com.torrazo.vip.util.Fraction;
import com.torrazo.vip.util.MathFunctions;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

public class SclCoeffComponent {

	public SclCoeffComponent(Map<String, String> paramsFromTcl) {
		// Each Integer.valueOf throws NumberFormatException if its key is missing, so every
		// numeric key must be present even when the chosen algorithm does not use it.
		numBanks = Integer.valueOf(paramsFromTcl.get(BANKS));
		numTaps = Integer.valueOf(paramsFromTcl.get(TAPS));
		numPhases = Integer.valueOf(paramsFromTcl.get(PHASES));
		signed = paramsFromTcl.get(SIGNED).equals("1");
		integerBits = Integer.valueOf(paramsFromTcl.get(INTEGER_BITS));
		fractionBits = Integer.valueOf(paramsFromTcl.get(FRACTION_BITS));
		algorithm = paramsFromTcl.get(ALGO_NAME);
		function = paramsFromTcl.get(FUNCTION);

		// The algorithm name is matched ignoring case, but the function name is matched exactly.
		// If no branch matches, coeffs stays null.
		if (algorithm.equalsIgnoreCase(BICUBIC)) {
			coeffs = this.generateBicubicCoeffs(numPhases, fractionBits);
		} else if (algorithm.equalsIgnoreCase(POLYPHASE)
				&& function.startsWith(LANCZOS_PREFIX)) {
			// Function names look like "LANCZOS_<lobes>"
			numLobes = Integer.parseInt(function.substring(LANCZOS_PREFIX
					.length() + 1));

			// The lobe count comes from the text after the prefix and one separator character. For
			// example, "LANCZOS_3" gives 3.
			coeffs = this.generateLanczosCoeffs(numLobes, numTaps, numPhases,
					fractionBits);
		} else if (algorithm.equalsIgnoreCase(POLYPHASE)
				&& function.equals(CUSTOM)) {
			coefficientFile = paramsFromTcl.get(COEFF_FILE);
			if (coefficientFile == null
					|| coefficientFile
							.equals("<enter file name (including full path)>")) {
				// The placeholder text is treated like no file, so getCustomCoeffs returns an
				// all-zero table.
				coefficientFile = "";
			}
			coeffs = this.getCustomCoeffs(numTaps, numPhases, signed,
					integerBits, fractionBits, coefficientFile);
		}

	}

	/**
	 * Always produces 4 columns, whatever the tap count.
	 */
	public int[][] generateBicubicCoeffs(int nCoeffSets, int coeffDivisorBits) {
		int[][] rval = new int[nCoeffSets][4];

		FractionQuantizer quantizer = new FractionQuantizer(
				(1 << coeffDivisorBits));
		Fraction[] coefficients = null;
		for (int i = 0; i < nCoeffSets; i++) {
			quantizer.resetQuantizationError();
			coefficients = MathFunctions.catmullCoefficient(new Fraction(i,
					nCoeffSets));
			// Rows up to the middle are quantized from tap 0 upward, and later rows from tap 3
			// downward. Rounding in mirrored phases therefore runs in mirrored order. With 16
			// sets, rows 0 to 8 go forward and rows 9 to 15 go backward.
			if (i <= nCoeffSets / 2) {
				for (int j = 0; j < 4; j++) {
					rval[i][j] = (int) quantizer.quantize(coefficients[j])
							.getNumerator();
				}
			} else {
				for (int j = 3; j >= 0; j--) {
					rval[i][j] = (int) quantizer.quantize(coefficients[j])
							.getNumerator();
				}
			}
		}

		return rval;
	}

	public static int[][] generateLanczosCoeffs(int nLobes, int nTaps,
			int nCoeffSets, int coeffDivisorBits) {
		int[][] rval = new int[nCoeffSets][nTaps];

		DoubleQuantizer quantizer = new DoubleQuantizer((1 << coeffDivisorBits));

		double lanczosOffset = 0;
		// Sets the tap spacing so the taps span the 2*nLobes window. With 2 lobes and 4 taps the
		// spacing is 1.0, so row 0 samples at -1, 0, 1 and 2. With 5 taps it is 4/6, so the
		// samples are -1.33, -0.67, 0, 0.67 and 1.33.
		if ((nTaps & 1) > 0) {
			lanczosOffset = (double) (2 * nLobes) / (nTaps + 1);
		} else {
			lanczosOffset = (double) (2 * nLobes) / nTaps;
		}

		for (int i = 0; i < nCoeffSets; i++) {
			double[] coeffs = new double[nTaps];
			// Each phase shifts every sample point left by i/nCoeffSets of one tap spacing.
			double phaseOffset = i * (lanczosOffset / nCoeffSets);
			int quantizedCoeffTotal = 0;
			quantizer.resetQuantizationError();
			for (int j = 0; j < nTaps; j++) {
				coeffs[j] = MathFunctions.lanczos(((j + 1) * lanczosOffset
						- nLobes - phaseOffset), nLobes);
			}
			MathFunctions.normaliseCoefficients(coeffs);
			if (i <= nCoeffSets / 2) {
				for (int j = 0; j < nTaps; j++) {
					rval[i][j] = (int) quantizer.quantize(coeffs[j]);
					quantizedCoeffTotal += rval[i][j];
				}
			} else {
				for (int j = nTaps - 1; j >= 0; j--) {
					rval[i][j] = (int) quantizer.quantize(coeffs[j]);
					quantizedCoeffTotal += rval[i][j];
				}
			}
			// After rounding, each row must still sum to exactly one in fixed point (128 when
			// coeffDivisorBits is 7). Otherwise the whole generation fails.
			if (quantizedCoeffTotal != (1 << coeffDivisorBits)) {
				throw new RuntimeException(
						"Lanczos coefficients should sum to 1, but they do not.");
			}
		}

		return rval;
	}

	public int[][] getCustomCoeffs(int nTaps, int nCoeffSets, boolean signed,
			int intBits, int fractionBits, String coefficientFile) {

		int[][] rval = new int[nCoeffSets][nTaps];
		int numberBits = intBits + fractionBits;
		// With 1 integer bit and 7 fraction bits, signed values must lie in [-256, 255] and
		// unsigned values in [0, 255]. The sign bit is counted on top of this, as in
		// getCoeffWidth.
		int lowerBound = signed ? -(1 << numberBits) : 0;
		int upperBound = (1 << numberBits) - 1;

		for (int j = 0; j < rval.length; j++)
			for (int k = 0; k < rval[j].length; k++)
				rval[j][k] = 0;

		if (!coefficientFile.equals("")) {
			int totalRead = 0;
			int phasePos = 0;
			int tapPos = 0;
			FileReader reader = null;
			try {
				reader = new FileReader(coefficientFile);
				IntegerCSVParser in = new IntegerCSVParser(reader);
				while (in.hasNext()) {
					// Read and parse a value.
					totalRead++;
					Integer val = in.next();
					// Confirm that it's in range.
					if (val > upperBound || val < lowerBound) {
						throw new RuntimeException(
								"Coefficient values must be in range ["
										+ lowerBound + ", " + upperBound
										+ "]. Coefficient " + totalRead
										+ " has value " + val);
					}

					// Values fill rows in order: the k-th value goes to phase k / nTaps and tap k
					// % nTaps. Values beyond the last row still advance the counters and are
					// counted, but they are not stored.
					if (phasePos < nCoeffSets) {
						rval[phasePos][tapPos] = val;
					}
					// Going to read past the end of the array. Discard
					// silently.

					// Increment coefficient counter
					if (tapPos < nTaps - 1) {
						tapPos++;
					} else {
						// Increment phase counter.
						phasePos++;
						tapPos = 0;
					}
				}

				int expectedTotal = nTaps * nCoeffSets;
				// A short file is only a warning. Cells that were not read keep their zero.
				if (totalRead < expectedTotal) {
					System.out
							.println("WARNING: Not enough coefficients in "
									+ coefficientFile + ". Got " + totalRead
									+ " expected " + expectedTotal
									+ ". Data will be padded with zeros.");
				} else if (totalRead > expectedTotal) {
					System.out.println("WARNING: Too many coefficients in "
							+ coefficientFile + ". Got " + totalRead
							+ " expected " + expectedTotal);
				}
			} catch (FileNotFoundException e) {
				// I/O and parse errors throw, as an out-of-range value does.
				throw new RuntimeException(coefficientFile
								+ " could not be opened for reading.\n"
								+ e.getLocalizedMessage(), e);
			} catch (IOException ioe) {
				throw new RuntimeException("Error reading " + coefficientFile
						+ " at char " + totalRead + ".\n"
						+ ioe.getLocalizedMessage(), ioe);
			} catch (ParseException e) {
				throw new RuntimeException("Parse error reading " + coefficientFile
						+ ".\n" + e.getLocalizedMessage(), e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						// Nothing more can be done if closing fails.
					}
				}
			}
		}

		return rval;
	}

	/**
	 * The sign bit is counted in addition to the integer and fraction bits. For example, signed
	 * with 1 and 7 gives 9.
	 */
	public int getCoeffWidth() {
		return (signed ? 1 : 0) + integerBits + fractionBits;
	}

	/**
	 * There is one table row per phase, so the depth equals the phase count.
	 */
	public int getAddressDepth() {
		return numPhases;
	}

	public int getCoeffCountPerPhase() {
		return numTaps;
	}

	public int[][] getCoeffs() {
		return coeffs;
	}

	public static final String ALGO_NAME = "ALGO_NAME";
	public static final String TAPS = "V_TAPS";
	public static final String PHASES = "V_PHASES";
	public static final String SIGNED = "V_SIGNED";
	public static final String INTEGER_BITS = "V_INTEGER_BITS";
	public static final String FRACTION_BITS = "V_FRACTION_BITS";
	public static final String BANKS = "V_BANKS";
	public static final String FUNCTION = "V_FUNCTION";
	public static final String COEFF_FILE = "V_COEFF_FILE";

	public static final String BICUBIC = "BICUBIC";
	public static final String POLYPHASE = "POLYPHASE";
	public static final String LANCZOS_PREFIX = "LANCZOS";
	public static final String CUSTOM = "CUSTOM";

	/* These values should be set at initialization from values in the paramsFromTcl */
	private int numBanks;
	private int numTaps;
	private int numPhases;
	private boolean signed;
	private int integerBits;
	private int fractionBits;
	private String algorithm;
	private String function;
	private int numLobes;
	private String coefficientFile;

	/**
	 * Has numPhases rows. It is null when the constructor matched no algorithm.
	 */
	private int[][] coeffs;
}
