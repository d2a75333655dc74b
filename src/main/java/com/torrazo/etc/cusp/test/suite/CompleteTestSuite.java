/*
 * Assembles the full regression run as a recorded suite. It holds a start test, then the spawner
 * and license suites, the fast and slow TTA and project suites, and finally a last test.
 */
package com.torrazo.etc.cusp.test.suite;

import com.torrazo.etc.tta.test.suite.RecordedTestSuite;
import com.torrazo.etc.cusp.test.full.LicenseTestSuite;
import com.torrazo.etc.cusp.test.spawner.AllSpawnerTestSuite;
import com.torrazo.etc.tta.test.suite.TtaFastTestSuite;
import com.torrazo.etc.tta.test.suite.TtaSlowTestSuite;

import junit.framework.Test;

public class CompleteTestSuite
	extends RecordedTestSuite
{
	public static Test suite()
	{
		CompleteTestSuite suite = new CompleteTestSuite(CompleteTestSuite.class.getName());
		suite.addTest(suite.getStartTest());
		suite.addTest(AllSpawnerTestSuite.suite());
		suite.addTest(LicenseTestSuite.suite());
		suite.addTest(TtaFastTestSuite.suite());
		// Passing false keeps the nested fast and slow suites from adding start and last tests of
		// their own, because this suite adds one pair around everything.
		suite.addTest(FastTestSuite.suite(false));
		suite.addTest(SlowTestSuite.suite(false));
		suite.addTest(TtaSlowTestSuite.suite());
		suite.addTest(suite.getLastTest());
		return suite;
	}
	
	public CompleteTestSuite(String name)
	{
		super(name);
	}
}
