/*
 * Exact rational arithmetic on a long numerator and denominator. The constructor moves any sign
 * onto the numerator and rejects zero. Each arithmetic method builds a new instance and reduces it
 * through removeCommonFactors, which takes the greatest common divisor from MathFunctions. Fields
 * are final, so instances never change; equals and hashCode compare reduced forms, so 2/4 equals
 * 1/2.
 */
package com.torrazo.vip.util;

/**
 * An exact fraction numerator/denominator of longs (the denominator kept positive).
 */
public class Fraction {

    private final long numerator;
    private final long denominator;

    public Fraction(long numerator, long denominator) {
        if (denominator == 0) {
            throw new ArithmeticException("Fraction with zero denominator");
        }
        // Keeps the denominator positive, e.g. (3, -4) is stored as -3/4, which round and
        // removeCommonFactors rely on.
        if (denominator < 0) {
            numerator = -numerator;
            denominator = -denominator;
        }
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public Fraction(long value) {
        this(value, 1);
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }

    /** @return the same value in lowest terms, e.g. 2/4 gives 1/2 */
    public Fraction removeCommonFactors() {
        // For a zero numerator the divisor is the denominator itself, so 0/5 reduces to 0/1.
        long g = MathFunctions.gcd(Math.abs(numerator), denominator);
        return g <= 1 ? this : new Fraction(numerator / g, denominator / g);
    }

    public Fraction add(Fraction f) {
        // Cross-multiplies, e.g. 1/2 + 1/3 gives (3 + 2)/6 = 5/6.
        return new Fraction(numerator * f.denominator + f.numerator * denominator, denominator * f.denominator).removeCommonFactors();
    }

    public Fraction subtract(Fraction f) {
        return add(f.negate());
    }

    public Fraction multiply(Fraction f) {
        return new Fraction(numerator * f.numerator, denominator * f.denominator).removeCommonFactors();
    }

    public Fraction multiply(long n) {
        return new Fraction(numerator * n, denominator).removeCommonFactors();
    }

    public Fraction divide(long n) {
        // A zero n throws ArithmeticException from the constructor; a negative n has its sign
        // moved onto the numerator.
        return new Fraction(numerator, denominator * n).removeCommonFactors();
    }

    public Fraction negate() {
        return new Fraction(-numerator, denominator);
    }

    /** @return the nearest integer, halves rounded up (towards positive infinity) */
    public long round() {
        // Computes floor(n/d + 1/2) in integers: 5/2 gives floorDiv(12, 4) = 3 and -5/2 gives
        // floorDiv(-8, 4) = -2.
        return Math.floorDiv(2 * numerator + denominator, 2 * denominator);
    }

    public double doubleValue() {
        return (double) numerator / denominator;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Fraction)) {
            return false;
        }
        Fraction a = removeCommonFactors(), b = ((Fraction) o).removeCommonFactors();
        return a.numerator == b.numerator && a.denominator == b.denominator;
    }

    @Override
    public int hashCode() {
        Fraction a = removeCommonFactors();
        return (int) (a.numerator * 31 + a.denominator);
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
