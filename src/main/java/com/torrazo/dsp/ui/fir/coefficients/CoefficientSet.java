package com.torrazo.dsp.ui.fir.coefficients;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.math3.complex.Complex;

/**
 * Coefficient set for a filter on the GUI. This object covers all the banks for
 * the specified type of coefficient.
 */
public class CoefficientSet {
	private List<CoefficientBank> banks;
	/**
	 * Kept separately from the bank sizes and adjusted by insert and delete. Reading a file with
	 * no data lines sets it to -1.
	 */
	private int numberOfCoeffsPerBank;
	private CoefficientScale scale;
	private CoefficientSymmetry symmetry;
	private int band;

	public CoefficientSet() {
		banks = new ArrayList<CoefficientBank>();
		numberOfCoeffsPerBank = 0;
		scale = new CoefficientScale();
		symmetry = CoefficientSymmetry.NON_SYMMETRICAL;
		band = 1;
	}

	/**
	 * Get the number of coefficients per bank.
	 * 
	 * @return number of co-efficients per bank.
	 */
	public int getNumberOfCoeffsPerBank() {
		return numberOfCoeffsPerBank;
	}

	public CoefficientBank getBank(int bank) {
		return banks.get(bank);
	}

	/**
	 * Set the number of coefficients per bank.
	 * 
	 * @param numberOfCoeffsPerBank
	 *            number of co-efficients per bank.
	 */
	public void setNumberOfCoeffsPerBank(int numberOfCoeffsPerBank) {
		this.numberOfCoeffsPerBank = numberOfCoeffsPerBank;
	}

	public void addBank(CoefficientBank bank) {
		banks.add(bank);
	}

	public void clearBanks() {
		banks.clear();
	}

	public int getNumberOfBanks() {
		return banks.size();
	}

	public CoefficientSymmetry getSymmetry() {
		return symmetry;
	}

	public void setSymmetry(CoefficientSymmetry symmetry) {
		this.symmetry = symmetry;
	}

	public int getBand() {
		return band;
	}

	public void setBand(int band) {
		this.band = band;
	}

	public void setScaling(String scaling, String type, int width, int fracWidth, int derivedWidth) {
		// Case is mapped with the English locale, so "int" stays "INT" under locales such as
		// Turkish. Names other than AUTO/NONE or INT/FRAC throw IllegalArgumentException.
		scale.setScaleType(CoefficientScale.ScaleType.valueOf(scaling.toUpperCase(Locale.ENGLISH)));
		scale.setCoeffType(CoefficientScale.CoeffType.valueOf(type.toUpperCase(Locale.ENGLISH)));
		scale.setBitWidth(width);
		scale.setFracWidth(fracWidth);
		scale.setDerivedWidth(derivedWidth);
	}

	public CoefficientScale getScale() {
		return scale;
	}

	/**
	 * Delete a bank.
	 * 
	 * @param b
	 *            bank to delete.
	 */
	public void deleteBank(int b) {
		banks.remove(b);
	}

	/**
	 * Delete multiple banks.
	 * 
	 * @param bs
	 *            banks to delete.
	 */
	public void deleteBanks(int[] bs) {
		// Delete from the highest index downwards so the indices of banks
		// still to be deleted are not shifted.
		Arrays.sort(bs);

		// The caller's array is left sorted.
		for (int i = bs.length - 1; i >= 0; i--) {
			banks.remove(bs[i]);
		}
	}

	/**
	 * Delete multiple coefficients
	 * 
	 * @param coeffPositions
	 *            coefficients to delete.
	 */
	public void deleteCoefficients(int[] coeffPositions) {
		// The same array goes to every bank. The first bank sorts it in place, and later banks
		// receive it already sorted.
		for (CoefficientBank bank : banks) {
			bank.deleteCoefficients(coeffPositions);

		}
		// The count drops by the array length, so it only matches the bank sizes when the
		// positions are distinct.
		numberOfCoeffsPerBank -= coeffPositions.length;
	}

	/**
	 * Insert a set of co-efficients in each bank
	 * 
	 * @param row
	 *            row to insert at.
	 */
	public void insertCoefficient(int row) {
		// A negative row appends the new coefficient after the last one.
		if (row < 0) {
			row = numberOfCoeffsPerBank;
		}
		for (CoefficientBank bank : banks) {
			bank.insertCoefficient(row, new Complex(0.0d));
		}
		numberOfCoeffsPerBank++;
	}

	/**
	 * Create a new bank at the selected row (or end, if less than zero)
	 * 
	 * @param row
	 *            row to insert bank at.
	 */
	public void createNewBank(int row) {
		if (row < 0) {
			row = banks.size();
		}
		// Filled with zeros up to the current per-bank count, and shares this set's scale object.
		CoefficientBank bank = new CoefficientBank(numberOfCoeffsPerBank, scale);
		for (int i = 0; i < numberOfCoeffsPerBank; i++) {
			bank.addValue(new Complex(0.0), new Complex(0.0),
					new Complex(0.0));
		}
		banks.add(row, bank);
	}

	/**
	 * Replace the co-efficient set we currently have.
	 * 
	 * @param newCoeffs
	 *            new co-efficient set.
	 */
	public void replaceCoeffs(CoefficientSet newCoeffs) {
		// The bank list is taken by reference, so both sets then hold the same banks. Scale,
		// symmetry and band keep their current values.
		banks = newCoeffs.banks;
		numberOfCoeffsPerBank = newCoeffs.numberOfCoeffsPerBank;
	}
}
