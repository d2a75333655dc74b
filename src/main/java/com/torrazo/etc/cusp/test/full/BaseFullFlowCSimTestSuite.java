package com.torrazo.etc.cusp.test.full;

import junit.framework.TestSuite;

/**
 * Base class for all Full flow tests which are encoded by a special file,
 * which basically have embedded tests.
 */
public abstract class BaseFullFlowCSimTestSuite extends TestSuite {
    
    /** add the list of files to the suite with the given pattern of tests */
    protected static void addFileSet(TestSuite suite, Class<?> clazz, String[] files) {
        for (String file: files) {
            for (TestFlowCSim.Kind whichTest: TestFlowCSim.Kind.values()) {
                // CYCLECMP is never added by this method, so each entry yields at most one test
                // per remaining Kind.
                if (whichTest == TestFlowCSim.Kind.CYCLECMP) continue;
                TestFlowCSim test = new TestFlowCSim(clazz, file, whichTest);
                // Disabled tests are dropped, so an entry can contribute no tests at all.
                if (test.isEnabled()) {
                    suite.addTest(test);
                }
            }
        }
    }
}
