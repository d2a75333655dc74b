/*
 * Collects the Avalon streaming test cases into one JUnit 3 suite named after this class,
 * registering TestAvalonStreams so that each of its public test-prefixed methods runs.
 */
package com.torrazo.etc.tta.test.quartus.avalon_streaming;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllQuartusAvalonStreamingTestSuite extends TestSuite
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite(AllQuartusAvalonStreamingTestSuite.class.getName());

		/* ----------------------------------------------------
		 *  Put Avalon-ST Testcases here
		 * ---------------------------------------------------- */

		suite.addTestSuite(TestAvalonStreams.class);
		return suite;
	}
}
