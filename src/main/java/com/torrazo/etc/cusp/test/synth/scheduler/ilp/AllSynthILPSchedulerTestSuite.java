/*
 * Builds JUnit suites for the ILP modulo scheduler: suite() is empty, while slowSuite() reuses the
 * modulo scheduling C sources under ILP names and then adds the user design suite in ILP mode.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.ilp;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSynthILPSchedulerTestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite(AllSynthILPSchedulerTestSuite.class
                .getName());

        return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllSynthILPSchedulerTestSuite.class
                .getName());
        // loop over tests
        for (int i = 1; i < 42; ++i) {
            if (i == 38)
                continue;
            // Each case reads test_mso_NN.c and runs it renamed to test_ilp_NN.c, so i = 5 gives
            // test_mso_05.c and test_ilp_05.c; only 38 is skipped, giving 40 cases.
            String filename = "test_mso_" + (i < 10 ? "0" : "") + i + ".c";
            String renamedFileName = "test_ilp_" + (i < 10 ? "0" : "") + i
                    + ".c";
            TestKnownBehaviours test = new TestKnownBehaviours(filename,
                    renamedFileName, new Integer(0));
            suite.addTest(test);
        }

        suite.addTest(ILPSchedulerUserDesignsTestSuite.suite(true));
        return suite;
    }
}
