/*
 * Builds a JUnit 3 suite, named after this class, that holds the FU model compile cases.
 */
package com.torrazo.etc.cusp.test.c_compile;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * AllCCompileTestSuite contains the C compile tests.
 */
public class AllCCompileTestSuite extends TestSuite {

    // ----------------------------------------------------------------------------
    // suite()
    // ----------------------------------------------------------------------------

    public static Test suite() {

        TestSuite suite = new TestSuite(AllCCompileTestSuite.class.getName());

        // CompileFuModelTests adds one named case per example itself, instead of relying on
        // test-method reflection.
        CompileFuModelTests.addToSuite(suite);

        return suite;
    }

} // end class AllCCompileTestSuite
