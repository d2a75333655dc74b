/*
 * Builds JUnit suites for the cast mover tests. suite() returns an empty suite. slowSuite() adds
 * castMover01 to castMover04 under both CUSPFLOW and MODELSIM, then castMover05 under CUSPFLOW
 * only, for 9 tests.
 */
package com.torrazo.etc.cusp.test.synth.wire.castmover;

import com.torrazo.etc.cusp.test.full.TestFlowCSim;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * All tests for the synthesizer's cast movement code.
 */
public class AllSynthCastMoverTestSuite {


    public static Test suite() {
        TestSuite suite = new TestSuite(AllSynthCastMoverTestSuite.class.getName());

        return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllSynthCastMoverTestSuite.class.getName());

        // The bound i<5 runs i from 1 to 4, giving "castMover01.cpp,+c" through
        // "castMover04.cpp,+c".
        for(int i=1; i<5; i++) {
            String config = "castMover" + (i<10 ? "0" : "") + i + ".cpp,+c";

            TestFlowCSim test = new TestFlowCSim(
                    AllSynthCastMoverTestSuite.class,
                    config,
                    TestFlowCSim.Kind.CUSPFLOW);
            suite.addTest(test);

            test = new TestFlowCSim(
                    AllSynthCastMoverTestSuite.class,
                    config,
                    TestFlowCSim.Kind.MODELSIM);
            suite.addTest(test);
        }

        // this one should *not* die under Cusp
        for (int i=5; i<6; i++) {
            final String config = "castMover"
                                  + (i<10 ? "0" : "")
                                  + i
                                  + ".cpp";

            // Only the CUSPFLOW kind is added here; no MODELSIM case follows.
            TestFlowCSim test = new TestFlowCSim(
                    AllSynthCastMoverTestSuite.class,
                    config,
                    TestFlowCSim.Kind.CUSPFLOW);
            suite.addTest(test);
        }

        return suite;
    }

}
