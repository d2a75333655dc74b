/*
 * Builds a JUnit 3 suite of the faster tests: the TestCuspFlow cases followed by the nested Castor
 * and xml_util suites, all returned from the static suite() a runner calls.
 */
package com.torrazo.etc.cusp.test.app;

import com.torrazo.etc.cusp.test.castor.AllCastorTestSuite;
import com.torrazo.etc.cusp.test.xml_util.AllXmlUtilTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * AllAppTestSuiteFast collects the fast-running test suites.
 */
public class AllAppTestSuiteFast extends TestSuite{

    // ----------------------------------------------------------------------------
    // suite()
    // ----------------------------------------------------------------------------

    public static Test suite() {

        TestSuite suite = new TestSuite(AllAppTestSuiteFast.class.getName());

        // addTestSuite collects TestCuspFlow's public methods whose names start with test, here
        // test_CuspFlow.
        suite.addTestSuite(TestCuspFlow.class);
        // tests for Castor
        suite.addTest(AllCastorTestSuite.suite());
        // tests for xml_util
        suite.addTest(AllXmlUtilTestSuite.suite());
        return suite;
    }

} // end class AllAppTestSuiteFast
