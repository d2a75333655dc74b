package com.torrazo.dsp.ui.fir.coefficients;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.math3.complex.Complex;

/**
 * One bank of filter coefficients, held in order. The scale is kept with the bank but is not read
 * by any code in this class.
 */
public class CoefficientBank {

	private List<CoefficientValue> values;
	private CoefficientScale scale;

	public CoefficientBank(int size, CoefficientScale scale) {
		values = new ArrayList<CoefficientValue>(size);
		this.scale = scale;
	}

	/**
	 * Deep copy constructor
	 * 
	 * @param o
	 *            object to copy.
	 */
	CoefficientBank(CoefficientBank o) {
		// Each value gets a new CoefficientValue, so the two banks can be edited independently.
		// The scale object is shared with the source, not copied.
		this(o.values.size(), o.scale);
		for (CoefficientValue v : o.values) {
			values.add(new CoefficientValue(v));
		}
	}

	public CoefficientValue getValue(int rowIndex) {
		return values.get(rowIndex);
	}

	public List<CoefficientValue> getValues() {
		// Read-only view of the live list, so later edits to the bank show through it.
		return Collections.unmodifiableList(values);
	}

	/**
	 * The caller's array is sorted in place. Each position must be within the bank's current size.
	 */
	void deleteCoefficients(int[] coeffPositions) {
		// Delete from the highest position downwards so the positions still
		// to be deleted are not shifted.
		Arrays.sort(coeffPositions);

		for (int i = coeffPositions.length - 1; i >= 0; i--) {
			values.remove(coeffPositions[i]);
		}
	}

	void export(PrintWriter out, CoefficientType type) {
		export(out, type, true);
	}

	/**
	 * Writes one line per bank: the chosen component of each value, separated by ", ". An empty
	 * bank writes just a line break.
	 */
	void export(PrintWriter out, CoefficientType type, boolean printRealComponent) {
		for (int i = 0; i < values.size(); i++) {
			CoefficientValue v = values.get(i);
			String s;
			switch (type) {
				case UNSCALED : {
					if (printRealComponent) {
						s = Double.toString(v.getUnscaledValue().getReal());
					} else {
						s = Double.toString(v.getUnscaledValue().getImaginary());
					}
					break;
				}
				case SCALED : {
					if (printRealComponent) {
						s = Double.toString(v.getScaledValue().getReal());
					} else {
						s = Double.toString(v.getScaledValue().getImaginary());
					}
					break;
				}
				case FIXED : {
					if (printRealComponent) {
						s = Double.toString(v.getFixedPointValue().getReal());
					} else {
						s = Double.toString(v.getFixedPointValue().getImaginary());
					}
					break;
				}
				default :
					throw new IllegalArgumentException("Unknown coefficent type: " + type);
			}
			// The separator goes only before the second and later values, so the line has no
			// trailing comma.
			if (i > 0) {
				out.print(", ");
			}
			out.print(s);
		}
		out.println();
	}

	/**
	 * Check if the co-efficients are valid for a given filter symmetry and band
	 * 
	 * @param sym
	 *            symmetry to validate.
	 * @param band
	 *            band type to validate.
	 * @return true if the coefficients are valid, false otherwise.
	 */
	boolean isValid(CoefficientSymmetry sym, int band) {
		// Index of the middle tap. For 7 values the centre is 3.
		int centre = values.size() / 2;

		// Example: with band 2 and 7 values, i takes only the value 2, so positions 1 and 5 must
		// be exactly zero.
		if (band > 1) {
			if (values.size() % 2 == 0) {
				// Banded filters need an odd number of coefficients
				return false;
			}

			// Check that the filter coefficients are zero for higher bands
			for (int i = band; i <= centre; i+=band) {
				if (!Objects.equals(values.get(centre - i).getScaledValue(), Complex.ZERO)
						|| !Objects.equals(values.get(centre + i).getScaledValue(), Complex.ZERO)) {
					return false;
				}
			}
		}
		if (sym == CoefficientSymmetry.NON_SYMMETRICAL) {
			return true;
		}

		// Pairs i with size-1-i, up to the centre. For 6 values it checks 0↔5, 1↔4 and 2↔3. With
		// ASYMMETRICAL and an odd size, the centre value must equal its own negation.
		for (int i = 0; i <= centre; i++) {
			Complex mirrorValue = values.get(values.size() - i - 1).getScaledValue();
			if (sym == CoefficientSymmetry.ASYMMETRICAL) {
				mirrorValue = mirrorValue.negate();
			}
			if (!Objects.equals(values.get(i).getScaledValue(), mirrorValue)) {
				return false;
			}
		}
		return true;
	}

	public void addValue(Complex unscaledValue, Complex scaledValue, Complex fixedValue) {
		values.add(new CoefficientValue(unscaledValue, scaledValue, fixedValue));
	}

	void insertCoefficient(int row, Complex newValue) {
		// Later values shift up by one. The row may be anywhere from 0 to size inclusive.
		values.add(row, new CoefficientValue(newValue, new Complex(0.0d), new Complex(0.0d)));
	}

}
