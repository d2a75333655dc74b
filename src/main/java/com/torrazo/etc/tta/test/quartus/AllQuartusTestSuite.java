package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.test.full.version.TestQuartusVersion;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * @description
 * Run all of the regression tests that run Quartus in the TTA2 flow.
 *
 */
public class AllQuartusTestSuite {

    /**
     * JUnit 3 runners call this static suite(); tests run in the order added, so the Quartus
     * version check runs before any build.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(AllQuartusTestSuite.class.getName());

        // Sanity check, make sure we have a Quartus version.
        suite.addTestSuite(TestQuartusVersion.class);

        suite.addTestSuite(TestInOut.class);
        suite.addTestSuite(TestMachinePass.class);
        suite.addTestSuite(TestMachineFail.class);
        suite.addTestSuite(TestMux.class);
        suite.addTestSuite(TestMux4.class);
        suite.addTestSuite(TestMuxFail.class);
        suite.addTestSuite(TestThreaded.class);
        return suite;
    }

}
