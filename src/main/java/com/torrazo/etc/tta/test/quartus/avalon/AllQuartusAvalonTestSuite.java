/*
 * Collects the Avalon memory-mapped test cases into one JUnit 3 suite named after this class,
 * registering TestAvMasterDesign so that each of its public test-prefixed methods runs.
 */
package com.torrazo.etc.tta.test.quartus.avalon;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllQuartusAvalonTestSuite extends TestSuite
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite(AllQuartusAvalonTestSuite.class.getName());

		/* ----------------------------------------------------
		 *  Put Avalon Testcases here
		 * ---------------------------------------------------- */
		suite.addTestSuite(TestAvMasterDesign.class);
		return suite;
	}
}
