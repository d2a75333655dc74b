/*
 * Gathers the five Quartus FFT test classes into one JUnit 3 suite named after this class, so a
 * runner can execute them together through the static suite method.
 */
package com.torrazo.etc.tta.test.quartus.fft;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * A suite of the Quartus FFT tests.
 */
public class AllQuartusFftTestSuite extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite(AllQuartusFftTestSuite.class.getName());

        suite.addTestSuite(TestFFT.class);
        suite.addTestSuite(TestMinCFFT.class);
        suite.addTestSuite(TestMinFFT.class);
        suite.addTestSuite(TestMinR4FFT.class);
        suite.addTestSuite(TestRJFFT4.class);

        return suite;
    }
}
