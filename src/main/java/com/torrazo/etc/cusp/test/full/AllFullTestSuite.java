/*
 * Builds one JUnit suite, named after this class, that nests the suites of five full-test classes,
 * each made by its own static suite() in the order listed.
 */
package com.torrazo.etc.cusp.test.full;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Run all full tests. */
public class AllFullTestSuite extends TestSuite {

    /** Suite of all known tests */
    public static Test suite() {
        TestSuite suite = new TestSuite(AllFullTestSuite.class.getName());
        suite.addTest(FullFlowCSimTestSuite1.suite());
        suite.addTest(FullFlowCSimTestSuite2.suite());
        suite.addTest(FullSystemCTestSuite.suite());
        suite.addTest(MiscFullTestSuite.suite());
        suite.addTest(SystemDesignTestSuite.suite());
        return suite;
    }
}
