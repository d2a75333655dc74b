/*
 * Builds JUnit suites for the small min_iter fixing tests. suite() returns an empty suite, and
 * slowSuite() holds the real cases. For each of 40 numbered sources, slowSuite() adds one CUSPFLOW
 * and one MODELSIM TestFlowCSim. It then adds 9 "must_die" sources as TestErrorReport cases, for
 * 89 tests in all.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.smif;

import com.torrazo.etc.cusp.test.error.TestErrorReport;
import com.torrazo.etc.cusp.test.full.TestFlowCSim;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * All tests for the small min_iter fixing code.
 */
public class AllSmallMinIterFixingTestSuite {


    public static Test suite() {
        // takes too long to compile these, so do the real ones in slowSuite()
        TestSuite suite = new TestSuite(AllSmallMinIterFixingTestSuite.class.getName());

        return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllSmallMinIterFixingTestSuite.class.getName());

        for(int i=1; i<=40; i++) {
            // Numbers below 10 get a leading zero. For example, i=7 gives
            // "small_min_iter_fixing_07.cpp,+c" and i=12 gives "small_min_iter_fixing_12.cpp,+c".
            String config = "small_min_iter_fixing_" + (i<10 ? "0" : "") + i + ".cpp,+c";
            TestFlowCSim test = new TestFlowCSim(
                    AllSmallMinIterFixingTestSuite.class,
                    config,
                    TestFlowCSim.Kind.CUSPFLOW);
            suite.addTest(test);

            // Reuses the same config, so each source runs under both kinds.
            test = new TestFlowCSim(
                    AllSmallMinIterFixingTestSuite.class,
                    config,
                    TestFlowCSim.Kind.MODELSIM);
            suite.addTest(test);
        }

        //these ones *should* die under Cusp
        for (int i=1; i<=9; i++) {
            // i never exceeds 9 here, so every name is padded: i=3 gives
            // "small_min_iter_fixing_must_die_03.cpp", with no ",+c" suffix.
            final String config = "small_min_iter_fixing_must_die_"
                                  + (i<10 ? "0" : "")
                                  + i
                                  + ".cpp";
            TestErrorReport test = new TestErrorReport(
                    config,
                    false,
                    AllSmallMinIterFixingTestSuite.class
                    );
            suite.addTest(test);
        }

        return suite;
    }

}
