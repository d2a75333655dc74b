/*
 * Builds the JUnit 3 suites for the modulo scheduler tests. suite() holds only the known-behaviour
 * cases. slowSuite() adds 100 randomly generated C behaviours and eight fixed input files. Each
 * generated behaviour gets its own seeded Random, so every rerun produces the same sources. Each
 * fixed file is run through all three TestFlowCSim flow kinds.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mod;

import com.torrazo.etc.cusp.test.full.TestFlowCSim;

import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the modulo scheduler
 * 
 */
public class AllSynthModuloSchedulerTestSuite
{

    /**
     * Returns a suite containing the fast tests for the modulo scheduler
     * 
     * @return The test suite.
     */
    public static Test suite()
        {
            // The suite is named after this class; addTestSuite turns each public test_ method of
            // TestKnownBehaviours into its own case.
            TestSuite suite =
                new TestSuite(
                    AllSynthModuloSchedulerTestSuite.class.getName());
            suite.addTestSuite(TestKnownBehaviours.class);
            return suite;
        }


    /**
     * Returns a suite containing the randomly generated behaviours and the
     * MOD2/MOD3 input files run through each flow kind
     * 
     * @return The test suite.
     */
    public static Test slowSuite()
        {
            TestSuite suite =
                new TestSuite(
                    AllSynthModuloSchedulerTestSuite.class.getName());
            TestRandomBehaviours test;
            TestFlowCSim flowTest;
            String fileName;
            int i;
            Random ranNumGen;

            // 50 random behaviours with feedback, then 50 feed-forward only
            for (i = 0; i < 50; i++)
                {
                    // Seeding with the loop index makes each generated file repeatable. Both loops
                    // reuse seeds 0 to 49, and the first three draws of _generateInput are the
                    // same in both modes. So for a given index, the feedback and feed-forward
                    // files have the same variable count, line count and iteration count.
                    ranNumGen = new Random(i);
                    fileName = "randomBehaviour" + i + ".c";
                    // The file name doubles as the JUnit test name and the generated file's name.
                    // The null expected return code is handed on unchanged to base_testMSimRun.
                    test = new TestRandomBehaviours(fileName, null, ranNumGen);
                    // With false, any variable may appear on either side of any line, so values
                    // can carry from one loop iteration to the next.
                    test._feedForwardOnly = false;
                    suite.addTest(test);    
                }

            for (i = 0; i < 50; i++)
                {
                    ranNumGen = new Random(i);
                    fileName = "randomFeedForwardBehaviour" + i + ".c";
                    test = new TestRandomBehaviours(fileName, null, ranNumGen);
                    // With true, the generator refuses to reuse variables except to chain one line
                    // to the next.
                    test._feedForwardOnly = true;
                    suite.addTest(test);    
                }


            // MOD3 input files
            for (i = 1; i <= 4; i++)
                {
                    // Indices below 10 are zero-padded; for example, i = 3 gives
                    // "test_mod3_03.cpp". Since i only reaches 4, the padding always applies here.
                    fileName = "test_mod3_" + ((i < 10) ? "0" : "") + i
                            + ".cpp";
                    
                    // The same file is added once per flow kind (CUSPFLOW, HOSTEXEC, MODELSIM), so
                    // the four MOD3 files give 12 tests.
                    flowTest = new TestFlowCSim(AllSynthModuloSchedulerTestSuite.class,
                            fileName, TestFlowCSim.Kind.CUSPFLOW);
                    suite.addTest(flowTest);
    
                    flowTest = new TestFlowCSim(AllSynthModuloSchedulerTestSuite.class,
                            fileName, TestFlowCSim.Kind.HOSTEXEC);
                    suite.addTest(flowTest);
    
                    flowTest = new TestFlowCSim(AllSynthModuloSchedulerTestSuite.class,
                            fileName, TestFlowCSim.Kind.MODELSIM);
                    suite.addTest(flowTest);
                }
            
            
            // MOD2 input files
            for (i = 1; i <= 4; i++)
                {
                    // Mirrors the MOD3 loop and gives another 12 tests, so slowSuite returns 100 +
                    // 24 = 124 tests.
                    fileName = "test_mod2_" + ((i < 10) ? "0" : "") + i
                            + ".cpp";
                    
                    flowTest = new TestFlowCSim(AllSynthModuloSchedulerTestSuite.class,
                            fileName, TestFlowCSim.Kind.CUSPFLOW);
                    suite.addTest(flowTest);
    
                    flowTest = new TestFlowCSim(AllSynthModuloSchedulerTestSuite.class,
                            fileName, TestFlowCSim.Kind.HOSTEXEC);
                    suite.addTest(flowTest);
    
                    flowTest = new TestFlowCSim(AllSynthModuloSchedulerTestSuite.class,
                            fileName, TestFlowCSim.Kind.MODELSIM);
                    suite.addTest(flowTest);
                }

            return suite;
        }

}
