package com.torrazo.vip.util;

/**
 * Rounds values to whole multiples of 1/denominator, carrying each rounding error into the next
 * value, so that values summing to 1 quantize to integers summing exactly to the denominator.
 */
public class DoubleQuantizer {

    private final long denominator;
    private double error = 0;

    public DoubleQuantizer(long denominator) {
        this.denominator = denominator;
    }

    /** Starts a new run: no error is carried into the next value. */
    public void resetQuantizationError() {
        error = 0;
    }

    /** @return the quantized value as a numerator over the denominator */
    public long quantize(double value) {
        double scaled = value * denominator + error;
        long q = Math.round(scaled);
        error = scaled - q;
        return q;
    }
}
