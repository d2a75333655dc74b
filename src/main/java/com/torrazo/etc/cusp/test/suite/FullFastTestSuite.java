/*
 * A plain JUnit suite that chains the TTA fast, recorded fast, milestone one, entity, error
 * report, miscellaneous full, C compile, spawner and slow analysis suites. It adds no start or
 * last test of its own.
 */
package com.torrazo.etc.cusp.test.suite;

import com.torrazo.etc.cusp.test.analysis.AllAnalysisSlowTestSuite;
import com.torrazo.etc.cusp.test.c_compile.AllCCompileTestSuite;
import com.torrazo.etc.cusp.test.entity.AllEntityTestSuite;
import com.torrazo.etc.cusp.test.error.AllErrorReportTestSuite;
import com.torrazo.etc.cusp.test.full.MiscFullTestSuite;
import com.torrazo.etc.cusp.test.milestone.one.AllMilestoneOneTestSuite;
import com.torrazo.etc.cusp.test.spawner.AllSpawnerTestSuite;
import com.torrazo.etc.tta.test.suite.TtaFastTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FullFastTestSuite 
	extends TestSuite 
{
	public static Test suite() 
	{
		TestSuite suite = new TestSuite(FullFastTestSuite.class.getName());
		suite.addTest(TtaFastTestSuite.suite());
		// Uses the recorded form, so start and last tests appear inside this suite, whereas
		// CompleteTestSuite passes false.
		suite.addTest(FastTestSuite.suite());
		suite.addTest(AllMilestoneOneTestSuite.suite());
		suite.addTest(AllEntityTestSuite.suite());
		suite.addTest(AllErrorReportTestSuite.suite());
		suite.addTest(MiscFullTestSuite.suite());
		suite.addTest(AllCCompileTestSuite.suite());
		suite.addTest(AllSpawnerTestSuite.suite());
		// AllAnalysisSlowTestSuite is also part of SlowTestSuite. Here it is added directly,
		// without the app and synth slow suites.
		suite.addTest(AllAnalysisSlowTestSuite.suite());
		return suite;
	}
}
