package com.torrazo.dsp.ui.fir.coefficients;

import com.torrazo.dsp.ui.fir.BadCoefficientException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.math3.complex.Complex;

/**
 * Static helpers that move coefficient sets to and from parameter strings and text files.
 */
public class CoefficientIO {
	static Pattern COMMA_PATTERN = Pattern.compile(",");
	static Pattern SEMICOLON_PATTERN = Pattern.compile(";");

	/**
	 * Parse a string into a list of arrays of doubles. Coefficients are
	 * delimited by commas and banks are delimited by semicolons.
	 * 
	 * @param coeffStr
	 *            string to parse.
	 * @return list of double[] arrays.
	 */
	private static List<double[]> parseCoefficientString(String coeffStr) {
		// Pattern.split drops trailing empty strings, and empty banks are skipped below. So
		// "1;;2;" gives two banks and "" gives none.
		String[] splitByBank = SEMICOLON_PATTERN.split(coeffStr);
		List<double[]> splitCoeffs = new ArrayList<double[]>();

		for (String bank : splitByBank) {
			if (!bank.isEmpty()) {
				String[] splitBankByCoeff = COMMA_PATTERN.split(bank);
				double[] doubleVals = new double[splitBankByCoeff.length];

				for (int c = 0; c < splitBankByCoeff.length; c++) {
					Double val = null;

					try {
						// Entries that do not parse become 0.0 rather than failing. For example,
						// "1,x,,3" gives [1.0, 0.0, 0.0, 3.0].
						val = Double.parseDouble(splitBankByCoeff[c]);
					} catch (final NumberFormatException e) {
						// Didn't parse as a double.
					}
					doubleVals[c] = (val == null) ? 0.0d : val.doubleValue();
				}
				splitCoeffs.add(doubleVals);
			}
		}
		return splitCoeffs;
	}

	/**
	 * Calculate the number of coefficients per bank.
	 * 
	 * @param coeffsPerBank
	 *            coefficients of each bank.
	 * @return largest number of coefficients in any bank.
	 */
	private static int calculateCoeffsPerBank(List<Complex[]> coeffsPerBank) {
		// Returns 0 for an empty list.
		int nCoeffsPerBank = 0;

		for (final Complex[] coeffs : coeffsPerBank) {
			nCoeffsPerBank = Math.max(nCoeffsPerBank, coeffs.length);
		}
		return nCoeffsPerBank;
	}

	private static List<Complex[]> parseComplexCoeffs(String rawCoefReal, String rawCoefImag) {

		List<double[]> splitCoeffsReal = parseCoefficientString(rawCoefReal);
		List<double[]> splitCoeffsImag = parseCoefficientString(rawCoefImag);
		List<Complex[]> allComplexCoeffs = new ArrayList<Complex[]>();

		// The real string decides the bank count. Extra imaginary banks are ignored, and a missing
		// imaginary bank leaves all its imaginary parts at zero.
		for (int bank = 0; bank < splitCoeffsReal.size(); bank++) {
			double[] realCoeffs = splitCoeffsReal.get(bank);
			double[] imagCoeffs = new double[realCoeffs.length];
			Complex[] complexCoeffs = new Complex[realCoeffs.length];

			if (splitCoeffsImag.size() > bank) {
				for (int splitCoef = 0; splitCoef < Math.min(realCoeffs.length, splitCoeffsImag.get(bank).length); splitCoef++) {
					imagCoeffs[splitCoef] = splitCoeffsImag.get(bank)[splitCoef];
				}
			}

			for (int coef = 0; coef < realCoeffs.length; coef++) {
				complexCoeffs[coef] = new Complex(realCoeffs[coef], imagCoeffs[coef]);
			}
			allComplexCoeffs.add(complexCoeffs);
		}

		return allComplexCoeffs;
	}

	/**
	 * Read in complex coefficients from their string representation.
	 * 
	 * @param unscaledCoefficientsReal
	 *            unscaled real co-efficients.
	 * @param unscaledCoefficientsImag
	 *            unscaled imaginary co-efficients.
	 * @param scaledCoefficientsReal
	 *            scaled real co-efficients.
	 * @param scaledCoefficientsImag
	 *            scaled imaginary co-efficients.
	 * @param fixedPointCoefficientsReal
	 *            fixed point real co-efficients.
	 * @param fixedPointCoefficientsImag
	 *            fixed point imaginary co-efficients.
	 * @param numBanks
	 *            number of banks.
	 * @param coeffSet
	 *            coefficient set to store read values in.
	 * @throws BadCoefficientException
	 *             something is wrong with the coefficient input.
	 */
	public static void readComplexFromStrings(String unscaledCoefficientsReal, String unscaledCoefficientsImag,
			String scaledCoefficientsReal, String scaledCoefficientsImag, String fixedPointCoefficientsReal,
			String fixedPointCoefficientsImag, int numBanks, CoefficientSet coeffSet) throws BadCoefficientException {

		List<Complex[]> unscaledCoeffsByBank = parseComplexCoeffs(unscaledCoefficientsReal, unscaledCoefficientsImag);
		List<Complex[]> scaledCoeffsByBank = parseComplexCoeffs(scaledCoefficientsReal, scaledCoefficientsImag);
		List<Complex[]> fixedCoeffsByBank = parseComplexCoeffs(fixedPointCoefficientsReal, fixedPointCoefficientsImag);

		// Bank counts are compared here; each bank is then checked for missing scaled or fixed-point values.
		if (scaledCoeffsByBank.size() != unscaledCoeffsByBank.size()) {
			throw new BadCoefficientException(
					"Number of scaled coefficients does not match number of unscaled coefficients");
		}

		if (fixedCoeffsByBank.size() != unscaledCoeffsByBank.size()) {
			throw new BadCoefficientException(
					"Number of fixed-point coefficients does not match number of unscaled coefficients");
		}

		for (int bankIdx = 0; bankIdx < unscaledCoeffsByBank.size(); bankIdx++) {
			int unscaledLength = unscaledCoeffsByBank.get(bankIdx).length;
			if (scaledCoeffsByBank.get(bankIdx).length < unscaledLength
					|| fixedCoeffsByBank.get(bankIdx).length < unscaledLength) {
				throw new BadCoefficientException("Bank " + bankIdx
						+ " has fewer scaled or fixed-point coefficients than unscaled coefficients");
			}
		}

		// Taken from the longest unscaled bank. Shorter banks keep their own length.
		int numberOfCoeffsPerBank = calculateCoeffsPerBank(unscaledCoeffsByBank);

		// The set is changed only after both count checks pass, so a mismatch leaves it untouched.
		coeffSet.setNumberOfCoeffsPerBank(numberOfCoeffsPerBank);
		coeffSet.clearBanks();

		for (int bankIdx = 0; bankIdx < unscaledCoeffsByBank.size(); bankIdx++) {
			Complex[] unscaledCoeffs = unscaledCoeffsByBank.get(bankIdx);
			Complex[] scaledCoeffs = scaledCoeffsByBank.get(bankIdx);
			Complex[] fixedCoeffs = fixedCoeffsByBank.get(bankIdx);
			CoefficientBank bank = new CoefficientBank(numberOfCoeffsPerBank, coeffSet.getScale());
			int coeffIdx = 0;

			while (coeffIdx < unscaledCoeffs.length) {
				try {
					bank.addValue(unscaledCoeffs[coeffIdx], scaledCoeffs[coeffIdx], fixedCoeffs[coeffIdx]);
					coeffIdx++;
				} catch (final NumberFormatException e) {
					throw new BadCoefficientException("Invalid coefficient in parameter string", e);
				}
			}
			coeffSet.addBank(bank);
		}
	}

	/**
	 * Read in coefficients from string representations of unscaled, scaled
	 * and fixed point values.
	 * 
	 * @param unscaledCoefficients
	 *            string representing unscaled co-efficients.
	 * @param scaledCoefficients
	 *            string representing scaled co-efficients.
	 * @param fixedPointCoefficients
	 *            string representing fixed point co-efficients.
	 * @param numBanks
	 *            number of banks
	 * @param coeffSet
	 *            set to put co-efficients into.
	 * @throws BadCoefficientException
	 *             co-efficients are not valid.
	 */
	public static void readFromStrings(String unscaledCoefficients, String scaledCoefficients, String fixedPointCoefficients,
			int numBanks, CoefficientSet coeffSet) throws BadCoefficientException {
		// Empty imaginary strings parse to no banks, so every imaginary part is zero.
		readComplexFromStrings(unscaledCoefficients, "", scaledCoefficients, "", fixedPointCoefficients, "", numBanks, coeffSet);
	}

	/**
	 * Read in a coefficient file. This only supports real co-efficient values.
	 * 
	 * @param coeffFileName
	 *            name of file to read.
	 * @param coeffSet
	 *            coefficient set to store results in.
	 * @throws BadCoefficientException
	 *             co-efficients are not valid.
	 * @throws IOException
	 *             file exceptions.
	 */
	public static void readCoefficientsFromFile(File coeffFileName, CoefficientSet coeffSet)
			throws BadCoefficientException, IOException {
		// Banks are appended to whatever the set already holds. Each non-blank line, after
		// comments are removed, becomes one bank.
		BufferedReader br = null;

		try {
			final FileInputStream fstream = new FileInputStream(coeffFileName);

			// Get the object of DataInputStream
			final DataInputStream in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));

			// Each row represents a bank; the number of coefficients per bank
			// is the number of elements in the first row.

			String strLine;
			int bankCount = 0;
			int readCoeffsPerBank = -1;
			int errors_during_read = 0;

			while ((strLine = br.readLine()) != null) {
				// Removes everything from the first '#' on, which includes the header lines
				// written by exportToFile.
				strLine = strLine.replaceFirst("#.*", ""); // strip comments
															// starting with #
				strLine = strLine.trim();

				if (strLine.isEmpty()) {
					continue;
				}
				// 10 is only the initial capacity of the list.
				CoefficientBank bank = new CoefficientBank(10, coeffSet.getScale());
				// A separator is one comma, space or tab, with optional spaces or tabs around it.
				// For example, "1 , 2\t3" gives ["1", "2", "3"], while "1,,2" yields an empty
				// token.
				String[] theLine = strLine.split("[\\t ]*[, \t][\\t ]*"); // split
																			// line
																			// by
																			// commas,
																			// spaces
																			// or
																			// tabs
				for (String value : theLine) {
					try {
						// Will strip out any tab spaces
						bank.addValue(new Complex(Double.valueOf(value.trim())), new Complex(0.0), new Complex(0.0));
					} catch (final NumberFormatException e) {
						errors_during_read++;
					}
				}

				final int currentCount = bank.getValues().size();

				// The first data line fixes the expected count. A later mismatch throws after
				// earlier banks were already added, and the per-bank count is not updated.
				if (readCoeffsPerBank >= 0) {
					if (currentCount != readCoeffsPerBank) {
						errors_during_read++;
						throw new BadCoefficientException("Bank " + bankCount +
								" has " + currentCount + " coefficients" +
								" when " + readCoeffsPerBank + " were expected");
					}
				} else {
					readCoeffsPerBank = currentCount;
				}
				coeffSet.addBank(bank);
				bankCount++;
			}
			// Stays -1 if the file has no data lines.
			coeffSet.setNumberOfCoeffsPerBank(readCoeffsPerBank);

			if (errors_during_read > 0) {
				// Dialogs with no parent window. They need a display, and in a headless JVM they
				// throw HeadlessException.
				JOptionPane.showMessageDialog(null, "Errors Occured during import, co-efficients may not have been set correctly");
			} else {
				JOptionPane.showMessageDialog(null, "Co-efficients Succesfully Imported");
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (final IOException e) {
					// Ignore.
				}
			}
		}
	}

	/**
	 * Return the complex co-efficients as a string.
	 * 
	 * @param coeffSet
	 *            co-efficient set to convert.
	 * @param type
	 *            co-efficient type. Unscaled, scaled or fixed point.
	 * @param isRealComponent
	 *            real or imaginary component.
	 * @return string representing the complex co-efficients.
	 */
	private static String getCoeffsAsString(CoefficientSet coeffSet, CoefficientType type, boolean isRealComponent) {
		// Values are joined by ',' and banks by ';'. Two banks [1,2] and [3] give "1.0,2.0;3.0".
		// An empty bank adds only ';' and is dropped when the string is parsed again.
		final StringBuilder sb = new StringBuilder();

		for (int b = 0; b < coeffSet.getNumberOfBanks(); b++) {
			CoefficientBank bank = coeffSet.getBank(b);
			for (CoefficientValue value : bank.getValues()) {
				Complex cpxValue = value.getValueWithType(type);
				if (isRealComponent) {
					sb.append(cpxValue.getReal());
				} else {
					sb.append(cpxValue.getImaginary());
				}
				sb.append(",");
			}
			if (!bank.getValues().isEmpty()) {
				sb.setLength(sb.length() - 1); // Trim last comma.
			}
			sb.append(";");
		}
		// Drops the final ';'. An empty set gives "".
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Return real component of complex coefficients in a comma separated string
	 * list.
	 * 
	 * @param coefficients
	 *            co-efficient set in GUI object.
	 * @return String containing comma separated list of real coefficients
	 */
	public static String getUnscaledRealCoeffsAsString(CoefficientSet coefficients) {
		return getCoeffsAsString(coefficients, CoefficientType.UNSCALED, true);
	}

	/**
	 * Return imaginary component of complex coefficients in a comma separated
	 * string list.
	 * 
	 * @param coefficients
	 *            co-efficient set in GUI object.
	 * @return String containing comma separated list of imaginary coefficients
	 */
	public static String getUnscaledImagCoeffsAsString(CoefficientSet coefficients) {
		return getCoeffsAsString(coefficients, CoefficientType.UNSCALED, false);
	}

	/**
	 * Export the co-efficient set to file.
	 * 
	 * @param coeffFileName
	 *            destination file.
	 * @param type
	 *            type of coefficient to export (unscaled, scaled, fixed point)
	 * @param coeffSet
	 *            coefficient set to export.
	 * @throws IOException
	 *             io exceptions if they occur.
	 */
	public static void exportToFile(File coeffFileName, CoefficientType type, CoefficientSet coeffSet) throws IOException {
		PrintWriter out = null;

		try {
			// Overwrites any existing file and uses the platform default charset.
			out = new PrintWriter(new BufferedWriter(new FileWriter(coeffFileName)));
			// Header lines start with '#', so readCoefficientsFromFile treats them as comments.
			out.println("# banks: " + coeffSet.getNumberOfBanks());
			out.println("# coeffs: " + coeffSet.getNumberOfCoeffsPerBank());
			for (int b = 0; b < coeffSet.getNumberOfBanks(); b++) {
				CoefficientBank bank = coeffSet.getBank(b);
				// The ", " separator written by export matches the file reader's split pattern.
				bank.export(out, type);
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
