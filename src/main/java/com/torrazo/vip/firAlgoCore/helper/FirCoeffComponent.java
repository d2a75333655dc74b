/*
 * Turns a file of comma-separated real numbers into a grid of fixed-point integer filter
 * coefficients and checks them against the requested symmetry. The constructor reads every setting
 * from a string map. generate() must run next: it allocates the row-major coeffs array (htaps
 * entries per row, vtaps rows), fills it and returns messages keyed MSG_INFO, MSG_WARNING or
 * MSG_ERROR. getCustomCoeffs() then reads the same array back in reduced form. Both methods derive
 * the same symmetry flags.
 */
package com.torrazo.vip.firAlgoCore.helper;

import com.torrazo.vip.firAlgoCore.io.DoubleCSVParser;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class FirCoeffComponent {

	public static final String FIXED_COEFF_FILE = "FIXED_COEFF_FILE";
	public static final String H_TAPS = "H_TAPS";
	public static final String V_TAPS = "V_TAPS";
	public static final String COEFF_SIGNED = "COEFF_SIGNED";
	public static final String COEFF_INTEGER_BITS = "COEFF_INTEGER_BITS";
	public static final String COEFF_FRACTION_BITS = "COEFF_FRACTION_BITS";
	public static final String V_SYMMETRIC = "V_SYMMETRIC";
	public static final String H_SYMMETRIC = "H_SYMMETRIC";
	public static final String DIAG_SYMMETRIC = "DIAG_SYMMETRIC";

	private String coefficientFile;
	private boolean coeffsSigned;
	private int integerBits;
	private int fractionBits;
	private int htaps;
	private int vtaps;
	private boolean vsym;
	private boolean hsym;
	private boolean dsym;

	private int coeffs[];

	/**
	 * Every key except FIXED_COEFF_FILE must be present and hold an integer, because
	 * Integer.parseInt rejects null and non-numeric text; a flag is true only for the value 1.
	 */
	public FirCoeffComponent(Map<String, String> coeffGenParams) {
		coefficientFile = coeffGenParams.get(FIXED_COEFF_FILE);
		coeffsSigned = Integer.parseInt(coeffGenParams.get(COEFF_SIGNED)) == 1;
		integerBits = Integer.parseInt(coeffGenParams.get(COEFF_INTEGER_BITS));
		fractionBits = Integer.parseInt(coeffGenParams.get(COEFF_FRACTION_BITS));
		htaps = Integer.parseInt(coeffGenParams.get(H_TAPS));
		vtaps = Integer.parseInt(coeffGenParams.get(V_TAPS));
		vsym = Integer.parseInt(coeffGenParams.get(V_SYMMETRIC)) == 1;
		hsym = Integer.parseInt(coeffGenParams.get(H_SYMMETRIC)) == 1;
		dsym = Integer.parseInt(coeffGenParams.get(DIAG_SYMMETRIC)) == 1;
	}

	Map<String, String> generate() {
		Map<String, String> messages = new HashMap<String, String>();
		// Width of one fixed-point word: signed with 1 integer and 6 fraction bits gives 8.
		int totalBits = (coeffsSigned ? 1 : 0) + integerBits + fractionBits;
		int nbCoeffs = htaps * vtaps;
		// Allocated before reading, so entries the file does not supply stay zero, which is the
		// zero padding the warning below reports.
		coeffs = new int[nbCoeffs];
		// Symmetry is honoured only for an odd tap count; diagonal symmetry also needs a square
		// grid with both axes symmetric.
		boolean horSym = hsym && htaps % 2 == 1;
		boolean verSym = vsym && vtaps % 2 == 1;
		boolean diagSym = dsym && horSym && verSym
				&& htaps == vtaps;
		int totalRead = 0;

		// Load the coeffcients from the specified file
		FileReader reader = null;
		try {
			reader = new FileReader(coefficientFile);
			DoubleCSVParser in = new DoubleCSVParser(reader);
			// Stops at nbCoeffs even when more numbers remain, so extra values are not stored.
			for (; in.hasNext() && totalRead < nbCoeffs; ++totalRead) {
				Double val = in.next();
				// Scales by 2^fractionBits (an int shift, so fractionBits must stay within 0 to
				// 30) and rounds: 0.5 with 6 fraction bits gives 32.
				double scaled = val * (1 << fractionBits);
				long rval = Math.round(scaled);
				int lower = -1;
				int upper = -1;
				if (!coeffsSigned) {
					lower = 0;
					upper = (int) Math.pow(2, totalBits) - 1;
				} else {
					// Two's-complement range, for example -128 to 127 for 8 bits.
					lower = (int) -Math.pow(2, totalBits - 1);
					upper = (int) Math.pow(2, totalBits - 1) - 1;
				}
				if (rval < lower || rval > upper) {
					// Only the first value that cannot be represented is reported.
					if (messages.get("MSG_INFO") == null) {
						messages.put(
								"MSG_INFO",
								val.toString()
										+ " cannot be adequately represented with "
										+ integerBits + " integer bits ("
										+ (coeffsSigned ? "+ sign bit)" : "no sign bit)"));
					}
				}
				// Out-of-range values saturate: 3.0 with range -128 to 127 scales to 192 and is
				// stored as 127.
				rval = Math.max(lower, rval);
				rval = Math.min(upper, rval);
				coeffs[totalRead] = (int)rval;
			}
			// Each message key holds one string, so a later symmetry warning replaces this one.
			if (totalRead < nbCoeffs) {
				messages.put("MSG_WARNING",
						"Not enough coefficients in " + coefficientFile
								+ ". Got " + totalRead + ", expected "
								+ nbCoeffs + ". Data will be zero-padded.");
			} else if (in.hasNext()) {
				messages.put("MSG_WARNING",
						"Too many coefficients in " + coefficientFile
								+ ". Expected " + nbCoeffs);
			}
		} catch (FileNotFoundException e1) {
			messages.put("MSG_ERROR", coefficientFile
					+ " could not be opened for reading: "
					+ e1.getLocalizedMessage());
		} catch (IOException e) {
			// totalRead is the number of values stored before the failure.
			messages.put("MSG_ERROR", "Error parsing " + coefficientFile + " at value "
					+ totalRead + ": " + e.getLocalizedMessage());
		} catch (ParseException e) {

			messages.put("MSG_ERROR", "Error parsing " + coefficientFile + " at value "
					+ totalRead + ": " + e.getLocalizedMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing more to do if closing fails
				}
			}
		}

		// Tests only run if we loaded all the numbers
		if (totalRead == nbCoeffs) {
			// Only the stored half (rounded up) of each symmetric axis is walked, and each entry
			// is compared with its mirror; with htaps 5, entry i=0 of row j is compared with index
			// j*5+4.
			int nbh = horSym ? (htaps + 1) / 2 : htaps;
			int nbv = verSym ? (vtaps + 1) / 2 : vtaps;
			// check symmetry
			for (int j = 0; j < nbv; ++j) {
				for (int i = 0; i < nbh; ++i) {
					if (horSym && coeffs[j * htaps + i] != coeffs[(j + 1) * htaps - 1
							- i]) {
						messages.put("MSG_WARNING", "Coefficients ["
								+ i
								+ ","
								+ j
								+ "] and ["
								+ (htaps - 1 - i)
								+ ","
								+ j
								+ "] are not symmetric");
					}
					if (verSym
							&& coeffs[j * htaps + i]
									 != coeffs[(vtaps - j - 1) * htaps + i]) {
						messages.put("MSG_WARNING", "Coefficients ["
								+ i
								+ ","
								+ j
								+ "] and ["
								+ i
								+ ","
								+ (vtaps - j - 1)
								+ "] are not symmetric");
					}
					// i < j limits the diagonal check to one triangle, so each pair is tested
					// once.
					if (diagSym && i < j
							&& coeffs[j * htaps + i]
									 != coeffs[i * htaps + j]) {
						messages.put("MSG_WARNING", "Coefficients [" + i + "," + j
								+ "] and [" + j + "," + i
								+ "] are not symmetric");
					}
				}
			}
		}
		return messages;
	}

	/** Return the user coefficients with the symmetric duplicates left out. */
	int[] getCustomCoeffs() {
		// Reads the coeffs array that generate() fills, so generate() must have run first.
		boolean horSym = hsym && htaps % 2 == 1;
		boolean verSym = vsym && vtaps % 2 == 1;
		boolean diagSym = dsym && horSym && verSym && htaps == vtaps;
		int nbh = horSym ? (htaps + 1) / 2 : htaps;
		int nbv = verSym ? (vtaps + 1) / 2 : vtaps;
		
		// Keeps the top-left nbh by nbv block, and with diagonal symmetry only the entries with i
		// >= j; a symmetric 5x5 grid gives 9 values, or 3+2+1 = 6 with diagonal symmetry.
		int numberCompressedCoeffs = nbh * nbv;
		if (diagSym) {
			numberCompressedCoeffs = nbh * (nbh + 1) / 2;
		}
		
		int compressedCoeffs[] = new int[numberCompressedCoeffs];
		int currentCoeff = 0;
		
		for (int j = 0; j < nbv; j++) {
			for (int i = 0; i < nbh; i++) {
				if (!diagSym || i >= j) {
					compressedCoeffs[currentCoeff] = coeffs[j * htaps + i];
					currentCoeff++;
				}
			}
		}
		return compressedCoeffs;
		
	}

}
