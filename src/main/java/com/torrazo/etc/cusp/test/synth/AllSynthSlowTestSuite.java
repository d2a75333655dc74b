/*
 * Groups the slow synth tests into one JUnit suite, which SlowTestSuite nests. Unlike the fast
 * set, it calls each sub-suite's slowSuite() rather than suite(). It adds the modulo schedule
 * optimizer and cast mover suites, leaves out the C and MII suites, and ends with a suite built
 * from TestDottyDumper.
 */
package com.torrazo.etc.cusp.test.synth;

import com.torrazo.etc.cusp.test.synth.output.movs.AllSynthOutputMovsTestSuite;
import com.torrazo.etc.cusp.test.synth.output.report.AllSynthOutputReportTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.core.AllSynthSchedulerTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.core.mod.AllSynthModuloSchedulerTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.core.mso.AllSynthModuloScheduleOptimizerTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.driver.AllSynthSchedulerDriverTestSuite;
import com.torrazo.etc.cusp.test.synth.scheduler.io.TestDottyDumper;
import com.torrazo.etc.cusp.test.synth.scheduler.smif.AllSmallMinIterFixingTestSuite;
import com.torrazo.etc.cusp.test.synth.wire.castmover.AllSynthCastMoverTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSynthSlowTestSuite 
	extends TestSuite
{
	/**
	 * Gathers the slowSuite() variants of the synth sub-suites.
	 */
	public static Test suite() 
	{
		// Named after this class so a run reports these tests under it; JUnit runs the nested
		// suites in the order they are added below.
		TestSuite suite = new TestSuite(AllSynthSlowTestSuite.class.getName());
		suite.addTest(AllSynthOutputMovsTestSuite.slowSuite());
		suite.addTest(AllSynthOutputReportTestSuite.slowSuite());
		suite.addTest(AllSynthSchedulerDriverTestSuite.slowSuite());
		suite.addTest(AllSynthSchedulerTestSuite.slowSuite());
		suite.addTest(AllSynthModuloSchedulerTestSuite.slowSuite());
		suite.addTest(AllSynthModuloScheduleOptimizerTestSuite.slowSuite());
		suite.addTest(AllSynthCastMoverTestSuite.slowSuite());
		suite.addTest(AllSmallMinIterFixingTestSuite.slowSuite());
		// JUnit builds this nested suite by reflection from the public test methods of
		// TestDottyDumper.
		suite.addTest(new TestSuite(TestDottyDumper.class));
		return suite;
	}
}
