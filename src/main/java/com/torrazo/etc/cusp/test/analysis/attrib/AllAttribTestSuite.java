/*
 * Groups the attribute-analysis tests: suite() holds TestAttributeScan, and slowSuite() returns an
 * empty named suite so the slow aggregate still gets an entry.
 */
package com.torrazo.etc.cusp.test.analysis.attrib;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Add in additional Test classes, as needed.
 */
public class AllAttribTestSuite extends TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite(AllAttribTestSuite.class.getName());

        suite.addTestSuite(TestAttributeScan.class);

        return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllAttribTestSuite.class.getName());

        return suite;
    }
}
