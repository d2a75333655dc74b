package com.torrazo.vip.util;

/**
 * Arithmetic of the video cores: logarithms for port widths, greatest common divisor, and the
 * scaler's interpolation kernels.
 */
public class MathFunctions {

    private MathFunctions() {
    }

    /** @return floor(log2(n)) for n &gt; 0, e.g. 8 gives 3 and 9 gives 3; 0 for n &lt;= 1 */
    public static int log2(long n) {
        int log = 0;
        while (n > 1) {
            n >>= 1;
            log++;
        }
        return log;
    }

    /**
     * @return the number of bits that hold the values 0..n, i.e. floor(log2(n)) + 1 for n &gt; 0
     *         (e.g. 8 gives 4, 7 gives 3); 1 for n &lt;= 0
     */
    public static int log2withGuard(long n) {
        return n <= 0 ? 1 : log2(n) + 1;
    }

    public static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    /**
     * The four Catmull-Rom weights of the samples at -1, 0, 1, 2 for a position t in [0, 1)
     * between samples 0 and 1. They sum to 1.
     */
    public static Fraction[] catmullCoefficient(Fraction t) {
        Fraction t2 = t.multiply(t);
        Fraction t3 = t2.multiply(t);
        Fraction half = new Fraction(1, 2);
        return new Fraction[] {
                t3.negate().add(t2.multiply(2)).subtract(t).multiply(half),
                t3.multiply(3).subtract(t2.multiply(5)).add(new Fraction(2)).multiply(half),
                t3.multiply(-3).add(t2.multiply(4)).add(t).multiply(half),
                t3.subtract(t2).multiply(half) };
    }

    /** @return the Lanczos kernel sinc(x) * sinc(x / lobes) for |x| &lt; lobes, else 0 */
    public static double lanczos(double x, int lobes) {
        if (x == 0) {
            return 1.0;
        }
        if (Math.abs(x) >= lobes) {
            return 0.0;
        }
        double px = Math.PI * x;
        return lobes * Math.sin(px) * Math.sin(px / lobes) / (px * px);
    }

    /** Scales the coefficients in place so that they sum to 1. */
    public static void normaliseCoefficients(double[] coeffs) {
        double sum = 0;
        for (double c : coeffs) {
            sum += c;
        }
        for (int i = 0; i < coeffs.length; i++) {
            coeffs[i] /= sum;
        }
    }
}
