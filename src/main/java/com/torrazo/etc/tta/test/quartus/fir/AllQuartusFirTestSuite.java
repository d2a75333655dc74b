/*
 * Collects three FIR example test classes into one JUnit 3 suite, named after this class and run
 * in the order they are added.
 */
package com.torrazo.etc.tta.test.quartus.fir;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllQuartusFirTestSuite extends TestSuite {
	public static Test suite() {
		TestSuite suite = new TestSuite(AllQuartusFirTestSuite.class.getName());
		suite.addTestSuite(TestFir.class);
		suite.addTestSuite(TestQuadMac.class);
		suite.addTestSuite(TestVarLenFir.class);
		return suite;
	}
}
