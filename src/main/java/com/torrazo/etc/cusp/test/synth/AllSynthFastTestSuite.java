/*
 * Groups the fast synth tests into one JUnit suite, which FastTestSuite nests. suite() creates a
 * plain TestSuite, appends each synth sub-suite's own suite(), and ends with a suite built from
 * TestSynthFlow; JUnit runs them in the order they were added.
 */
package com.torrazo.etc.cusp.test.synth;

import com.torrazo.etc.cusp.test.synth.c.AllSynthCTestSuite;
import com.torrazo.etc.cusp.test.synth.output.movs.AllSynthOutputMovsTestSuite;
import com.torrazo.etc.cusp.test.synth.output.report.AllSynthOutputReportTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.core.AllSynthSchedulerTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.core.mii.AllSynthMIITestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.core.mod.AllSynthModuloSchedulerTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.driver.AllSynthSchedulerDriverTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.smif.AllSmallMinIterFixingTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSynthFastTestSuite
	extends TestSuite
{
	public static Test suite() {
		// The suite takes this class's name for reporting, but it is a plain TestSuite rather than
		// an instance of this class.
		TestSuite suite = new TestSuite(AllSynthFastTestSuite.class.getName());
		suite.addTest(AllSynthCTestSuite.suite());
		suite.addTest(AllSynthOutputMovsTestSuite.suite());
		suite.addTest(AllSynthOutputReportTestSuite.suite());
		suite.addTest(AllSynthSchedulerDriverTestSuite.suite());
		suite.addTest(AllSynthSchedulerTestSuite.suite());
		suite.addTest(AllSynthModuloSchedulerTestSuite.suite());
		suite.addTest(AllSynthMIITestSuite.suite());
		suite.addTest(AllSmallMinIterFixingTestSuite.suite());
		// JUnit builds this nested suite by reflection from the public test methods of
		// TestSynthFlow.
		suite.addTest(new TestSuite(TestSynthFlow.class));
        

		return suite;
	}
}
