package com.torrazo.etc.cusp.test.synth.scheduler.core;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 ***************************************************************************
 * Tests of the synthesis scheduler core.
 ***************************************************************************
 */
public class AllSynthSchedulerTestSuite
{
    /**
     ***************************************************************
     * Add each individual test suite as defined for the majority of
     * unit tests of reasonable runtime.  This is the "default"
     * "quick" set, where we'd like the whole bundle to complete in
     * a few minutes or less.
     **************************************************************
     */
	public static Test suite() 
	{
		// Quick scheduler suite: each test class added here runs on every default test run.
		TestSuite suite = new TestSuite(AllSynthSchedulerTestSuite.class.getName());

		// Tests declared here can be verbose by defining the property as
		// -DCuspTest.verbose=true.  Provide for the ability to turn logging on for CUSP
		// -DCuspTest.log=LEVEL.
		//
		suite.addTestSuite(TestConstAssign.class);
		suite.addTestSuite(TestDataDependency.class);
		suite.addTestSuite(TestResourceConflict.class);
		suite.addTestSuite(TestIoPortHandling.class);
		suite.addTestSuite(TestOutOfOrderScheduling.class);
		suite.addTestSuite(TestFourValExpr.class);
		// Added as a Test instance rather than through addTestSuite, so its test methods are not
		// collected here by reflection.
		suite.addTest(new TestEquivalenceCheck());

		// Tests which require more iterations, larger input sets, or otherwise more
		// time consuming or "thorough" testing.
		
		return suite;
	}

	/**
	 * Returns an empty suite with the same name as suite().
	 */
	public static Test slowSuite() 
    {
        TestSuite suite = new TestSuite(AllSynthSchedulerTestSuite.class.getName());

        // More "heavyweight" tests live here.

        return suite;
	}
}
