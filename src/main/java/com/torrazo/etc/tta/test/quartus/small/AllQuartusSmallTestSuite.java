/*
 * Wraps the single TestSmall class in a JUnit 3 suite named after this class.
 */
package com.torrazo.etc.tta.test.quartus.small;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllQuartusSmallTestSuite extends TestSuite {
	public static Test suite() {
		TestSuite suite = new TestSuite(AllQuartusSmallTestSuite.class.getName());
		suite.addTestSuite(TestSmall.class);
		return suite;
	}
}
