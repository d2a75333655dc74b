package com.torrazo.vip.util;

/**
 * Rounds fractions to fractions over a fixed denominator, carrying each rounding error (exactly)
 * into the next value, so that fractions summing to 1 quantize to numerators summing exactly to
 * the denominator.
 */
public class FractionQuantizer {

    private final long denominator;
    private Fraction error = new Fraction(0);

    public FractionQuantizer(long denominator) {
        this.denominator = denominator;
    }

    /** Starts a new run: no error is carried into the next value. */
    public void resetQuantizationError() {
        error = new Fraction(0);
    }

    /** @return the nearest fraction over the denominator to value plus the carried error */
    public Fraction quantize(Fraction value) {
        Fraction wanted = value.add(error);
        long q = wanted.multiply(denominator).round();
        Fraction result = new Fraction(q, denominator);
        error = wanted.subtract(result);
        return result;
    }
}
