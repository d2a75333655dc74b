/*
 * Bundles the two CDFG test classes into one JUnit 3 suite, named after this class and returned by
 * the static suite() method that runners call.
 */
package com.torrazo.etc.cusp.test.cdfg;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllCdfgFastTestSuite
    extends          TestSuite
{
    public static Test
    suite()
    {
        TestSuite suite = new TestSuite(
            AllCdfgFastTestSuite.class.getName());

        suite.addTestSuite(TestBuildCdfg.class);
        suite.addTestSuite(TestCdfgDottyOutput.class);

        return suite;
    }
}
