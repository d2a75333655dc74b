/*
 * Groups barrier tests: suite() holds TestBarrier, and slowSuite() returns a named suite with no
 * tests.
 */
package com.torrazo.etc.cusp.test.analysis.barrier;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Add in additional Test classes, as needed.
 */
public class AllBarrierTestSuite extends TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite(AllBarrierTestSuite.class.getName());

        suite.addTestSuite(TestBarrier.class);

        return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllBarrierTestSuite.class.getName());

        return suite;
    }
}
