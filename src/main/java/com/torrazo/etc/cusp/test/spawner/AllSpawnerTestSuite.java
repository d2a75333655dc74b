/*
 * Gathers three build tests into one JUnit suite named after this class: standalone, standalone
 * with includes, then integrated generate.
 */
package com.torrazo.etc.cusp.test.spawner;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSpawnerTestSuite 
	extends TestSuite 
{
	public static Test suite() 
	{
		TestSuite suite = 
			new TestSuite(AllSpawnerTestSuite.class.getName());
		suite.addTestSuite(TestStandalone.class);
		suite.addTestSuite(TestStandaloneWithIncludes.class);
		suite.addTestSuite(TestIntegratedGenerate.class);
		return suite;
	}
}
