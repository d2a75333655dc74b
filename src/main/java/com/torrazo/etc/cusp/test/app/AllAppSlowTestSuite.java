/*
 * Builds a JUnit 3 suite nesting the milestone one, full, C compile, error report and entity
 * suites, each taken from that suite's own static suite() and added in this order; runners call
 * suite() to get the whole tree.
 */
package com.torrazo.etc.cusp.test.app;

import com.torrazo.etc.cusp.test.c_compile.AllCCompileTestSuite;
import com.torrazo.etc.cusp.test.entity.AllEntityTestSuite;
import com.torrazo.etc.cusp.test.error.AllErrorReportTestSuite;
import com.torrazo.etc.cusp.test.full.AllFullTestSuite;
import com.torrazo.etc.cusp.test.milestone.one.AllMilestoneOneTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * AllAppSlowTestSuite collects the slow-running test suites.
 */

public class AllAppSlowTestSuite extends TestSuite {

    // ----------------------------------------------------------------------------
    // suite()
    // ----------------------------------------------------------------------------

    public static Test suite() {

        // The suite is labelled with the fully qualified class name, so runners show it as the
        // root node.
        TestSuite suite = new TestSuite(AllAppSlowTestSuite.class.getName());

        suite.addTest(AllMilestoneOneTestSuite.suite());
        suite.addTest(AllFullTestSuite.suite());
        suite.addTest(AllCCompileTestSuite.suite());
        suite.addTest(AllErrorReportTestSuite.suite());
        suite.addTest(AllEntityTestSuite.suite());
        return suite;
    }

} // end class AllAppSlowTestSuite
