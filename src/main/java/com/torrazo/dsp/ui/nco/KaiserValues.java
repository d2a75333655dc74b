package com.torrazo.dsp.ui.nco;

public class KaiserValues {

    // Must be initialized before KAISER_12_2048, which uses it through bessel()
    private static final double[] FACTORIAL_1_TO_20 = calculateFactorial(20);
    static final double[] KAISER_12_2048 = calculateKaiser(12, NCOGraphWidget.N);
    private static final int MAX_BESSEL_ITERATIONS = 20;

    /**
     * Kaiser window: I0(alpha*sqrt(1-t^2))/I0(alpha), t running -1 to 1; both ends give 1/I0(12),
     * the middle nears 1.
     */
    private static double[] calculateKaiser( int alpha, int N )
    {
        double[] values = new double[N];
        double bottom = bessel(alpha);
        for (int i = 0; i < N; i++)
        {
            double top = bessel(alpha * Math.sqrt(1 - Math.pow(((2.0 * i) / (N - 1) - 1), 2.0)));
            values[i] = top / bottom;
        }
        return values;
    }

    private static double[] calculateFactorial(int size)
    {
        double[] table = new double[size];
        table[0] = 1;
        for (int i = 1; i < size; i++)
        {
            table[i] = table[i-1] * i;
        }
        return table;
    }

    /**
     * Computes the value of bessel given an input z.
     *
     * @param z x value
     *
     * @return Value of bessel with respect to z
     */
    private static double bessel(double z)
    {
        // I0 series, sum of (z/2)^(2k)/(k!)^2, cut at 20 terms to match the table's 0! to 19!.
        double sum = 0;
        for (int k=0; k < MAX_BESSEL_ITERATIONS; k++)
        {
            double top = Math.pow(0.5 * z, 2 * k);
            double bottom = FACTORIAL_1_TO_20[k] * FACTORIAL_1_TO_20[k];
            sum += top / bottom;
        }
        return sum;
    }
}
