/*
 * Combines the fast and slow TTA suites into one, with the fast tests running first.
 */
package com.torrazo.etc.tta.test.suite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class TtaAllTestSuite extends TestSuite {
	public static Test suite() {
		TestSuite suite = new TestSuite(TtaAllTestSuite.class.getName());
		suite.addTest(TtaFastTestSuite.suite());	//plus all fast tests
		suite.addTest(TtaSlowTestSuite.suite());
		return suite;
	}
}
