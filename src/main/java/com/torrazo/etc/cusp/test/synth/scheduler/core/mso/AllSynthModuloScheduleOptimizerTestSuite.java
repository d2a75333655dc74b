/*
 * Builds JUnit suites for the modulo schedule optimizer: suite() returns an empty suite, while
 * slowSuite() adds one TestKnownBehaviours case per numbered C source, each expecting return code
 * 0.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mso;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSynthModuloScheduleOptimizerTestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite(AllSynthModuloScheduleOptimizerTestSuite.class
                .getName());

        return suite;
    }

    public static Test slowSuite() { // todo: layer the slow test suites better.
        TestSuite suite = new TestSuite(AllSynthModuloScheduleOptimizerTestSuite.class
                .getName());
        // loop over tests
        for (int i = 1; i < 42; ++i) {
            if (i == 22 || i == 24 || i == 25 || i == 27 || i == 38)
                continue; // excluded tests
            // Single-digit numbers get a leading zero, so i = 7 gives test_mso_07.c and i = 12
            // gives test_mso_12.c; the loop runs from 1 to 41 and skips five numbers, giving 36
            // cases.
            String filename = "test_mso_" + (i < 10 ? "0" : "") + i + ".c";

            TestKnownBehaviours test = new TestKnownBehaviours(filename, new Integer(0));

            suite.addTest(test);
        }

        return suite;
    }
}
