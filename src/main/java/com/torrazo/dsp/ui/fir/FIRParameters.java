package com.torrazo.dsp.ui.fir;

import com.torrazo.dsp.ui.fir.coefficients.CoefficientIO;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientSet;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientSymmetry;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientType;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientValue;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Observable;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;

/**
 * This class holds various FIR parameters which do not relate directly to the
 * coefficient set but rather to the larger filter specification.
 */
public class FIRParameters extends Observable {

    // static fields here
    /**
     * The default ComplexFormat used throughout the FIR UI.
     */
    public static final ComplexFormat COMPLEX_FORMATTER = new ComplexFormat();

    /**
     * Fixed value; getNumberOfTimeSteps uses it as a lower bound on the display length.
     */
    private static final int LATENCY = 5;

    // instance fields here
    private double inRate;
    private int interpFactor;
    private int decimFactor;
    /**
     * Final: loading a file replaces the contents through replaceCoeffs, not the reference, so
     * anyone holding getCoefficients() keeps seeing the current set.
     */
    private final CoefficientSet coeffs;
    private boolean usingComplexCoeffs = false;

    /**
     * Builds a simple FIRParameter class
     */
    public FIRParameters() {
        this.coeffs = new CoefficientSet();
    }

    /**
     * Gets the latency of the HDL implementation.
     * 
     * @return The latency in clock cycles.
     */
    public int getLatency() {
        return LATENCY;
    }

    /**
     * Returns the coefficients associated with this parameter set.
     * 
     * @return The CoefficientSet instance. All coefficient properties can be
     *         set via that data structure.
     */
    public CoefficientSet getCoefficients() {

        return coeffs;
    }
    
    /**
     * Sets whether we are using complex coeffs in our current set.
     * 
     * @param using
     *            True if we are using complex coeffs. False otherwise.
     */
    public void setUsingComplexCoeffs(boolean using) {
        // Setters here do not notify observers; callers call notifyObservers once they have
        // finished changing values.
        this.usingComplexCoeffs = using;
    }
    
    /**
     * Indicates whether we are using complex coeffs in our current set.
     * 
     * @return True if we are using complex coeffs. False otherwise.
     */
    public boolean usingComplexCoeffs() {
        return usingComplexCoeffs;
    }

    /**
     * Get the coefficient values for a bank.
     * 
     * @param bank
     *            The number of the bank whose values are to be returned.
     * @param scaled
     *            Indicates whether the scaled coefficients are to be returned.
     *            If false, unscaled coefficients are to be returned.
     * @return An array of the coefficient values for the given bank.
     */
    public Complex[] getCoeffValues(int bank, boolean scaled) {
        List<CoefficientValue> v = coeffs.getBank(bank).getValues();
        // A new array on each call, so changing its elements does not change the coefficient set.
        Complex[] lv = new Complex[v.size()];

        for (int i = 0; i < v.size(); i++) {
            if (scaled) {
                lv[i] = v.get(i).getScaledValue();
            } else {
                lv[i] = v.get(i).getUnscaledValue();
            }
        }

        return lv;
    }

    /**
     * Returns a coefficient value.
     * 
     * @param bank
     *            The bank number to query.
     * @param index
     *            The index of the coefficient to be returned.
     * @return The coefficient at the given bank and index.
     */
    public CoefficientValue getCoefficientValue(int bank, int index) {
        return coeffs.getBank(bank).getValue(index);
    }

    /**
     * Returns the full impulse response. An impulse response is the output that
     * occurs when an impulse (meaning a single spike) is input to the filter.
     * For an FIR this is exactly the coefficients, so the fixed point values of
     * the coefficients are returned.
     * 
     * @param bank
     *            The desired bank.
     * @return An array of resultant complex values.
     */
    public Complex[] getImpulseResponse(int bank) {
        List<CoefficientValue> v = coeffs.getBank(bank).getValues();
        Complex[] lv = new Complex[v.size()];

        for (int i = 0; i < v.size(); i++) {
            lv[i] = v.get(i).getFixedPointValue();
        }

        return lv;
    }

    /**
     * Returns the number of time steps to display.
     * 
     * @return Twice the larger of the number of coefficients per bank and the
     *         latency plus one, plus one.
     */
    public int getNumberOfTimeSteps() {
        // For example, 10 coefficients give max(10, 6) * 2 + 1 = 21 steps, while 3 coefficients
        // give max(3, 6) * 2 + 1 = 13, because the latency bound wins.
        return Math.max(coeffs.getNumberOfCoeffsPerBank(), getLatency() + 1) * 2 + 1;
    }

    /**
     * Gets the input rate value.
     * 
     * @return The input rate of the FIR block.
     */
    public double getInRate() {
        return inRate;
    }

    /**
     * Sets the input rate.
     * 
     * @param inRate
     *            The input rate of the sample stream associated with these
     *            coefficients.
     */
    public void setInRate(double inRate) {
        this.inRate = inRate;
    }

    /**
     * Gets the interpolation factor.
     * 
     * @return The interpolation factor associated with this parameter pack.
     */
    public int getInterpFactor() {
        return interpFactor;
    }

    /**
     * Sets the interpolation factor.
     * 
     * @param interpFactor
     *            The interpolation factor for the FIR.
     */
    public void setInterpFactor(int interpFactor) {
        this.interpFactor = interpFactor;
    }

    /**
     * Gets the decimation factor.
     * 
     * @return The decimation factor for the FIR.
     */
    public int getDecimFactor() {
        return decimFactor;
    }

    /**
     * Sets the decimation factor.
     * 
     * @param decimFactor
     *            The decimation factor for the FIR.
     */
    public void setDecimFactor(int decimFactor) {
        this.decimFactor = decimFactor;
    }

    /**
     * Gets the Nyquist frequency (which is the Nominal sampling rate of the FIR
     * block divided by 2).
     * 
     * @return The Nyquist Frequency (interpFactor * inRate / decimFactor) / 2.
     *         Note that sampling above this rate leads to fold over and
     *         incorrect frequency characteristics.
     */
    public double getNyquistFrequency() {
        // For example, inRate 100, interp 2 and decim 4 give 100 * 2 / 4 / 2 = 25. The division is
        // in double, so a decim factor of 0 gives Infinity or NaN rather than an exception.
        return inRate * interpFactor / decimFactor / 2;
    }

    /**
     * Replaces the current coefficients in this set with the supplied
     * coefficients.
     * 
     * @param newCoeffs
     *            The new coefficients to use.
     */
    private void replaceCoeffs(CoefficientSet newCoeffs) {
        this.coeffs.replaceCoeffs(newCoeffs);
    }

    /**
     * Exports the coefficients out to a file.
     * 
     * @param coeffFile
     *            The file to export to.
     * @param type
     *            The coefficient type to export.
     * @throws IOException
     *             If the file cannot be written.
     */
    public void exportCoeffsToFile(File coeffFile, CoefficientType type) throws IOException {
        CoefficientIO.exportToFile(coeffFile, type, coeffs);
    }

    /**
     * Loads a coefficient file into this coefficient set.
     * 
     * @param coeffFile
     *            The coefficient File to read from.
     * @throws BadCoefficientException
     *             if the file contents are not valid coefficients.
     * @throws IOException
     *             if the file cannot be read.
     */
    public void loadCoefficientsFromFile(File coeffFile) throws BadCoefficientException, IOException {
        // The file is read into a separate set first, so a failed read throws before replaceCoeffs
        // and leaves the current coefficients unchanged.
        CoefficientSet newSet = new CoefficientSet();
        CoefficientIO.readCoefficientsFromFile(coeffFile, newSet);
        replaceCoeffs(newSet);
        // Observers are notified only after a successful replace.
        notifyObservers();
    }

    /**
     * @see com.torrazo.dsp.ui.fir.coefficients.CoefficientSet#getNumberOfBanks()
     */
    public int getNumberOfBanks() {
        return coeffs.getNumberOfBanks();
    }

    /**
     * @see com.torrazo.dsp.ui.fir.coefficients.CoefficientSet#getNumberOfCoeffsPerBank()
     */
    public int getNumberOfCoeffsPerBank() {
        return coeffs.getNumberOfCoeffsPerBank();
    }

    /**
     * @see com.torrazo.dsp.ui.fir.coefficients.CoefficientSet#deleteCoefficients(int[])
     */
    public void deleteCoefficients(int[] coeffPositions) {
        coeffs.deleteCoefficients(coeffPositions);
    }

    public CoefficientSymmetry getSymmetry() {
        return coeffs.getSymmetry();
    }

    public void setSymmetry(CoefficientSymmetry symmetry) {
        coeffs.setSymmetry(symmetry);
    }

    public int getBand() {
        return coeffs.getBand();
    }

    public void setBand(int band) {
        coeffs.setBand(band);
    }

    @Override
    public void notifyObservers() {
        // Observable only notifies when its changed flag is set and clears the flag afterwards, so
        // every call here notifies the observers.
        setChanged();
        super.notifyObservers();
    }

    public void createNewBank() {
        coeffs.createNewBank(-1);
    }

    public void deleteBank(int bankToDelete) {
        // At least one bank is always kept: deleting the last one is silently ignored. Neither
        // branch notifies observers.
        if (getNumberOfBanks() <= 1) {
            //Cannot delete the last remaining bank
        } else {
            coeffs.deleteBank(bankToDelete);
        }
    }
}
