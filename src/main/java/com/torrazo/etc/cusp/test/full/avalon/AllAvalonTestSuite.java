/*
 * Groups the Avalon master FIFO pattern tests into JUnit suites.
 */
package com.torrazo.etc.cusp.test.full.avalon;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllAvalonTestSuite extends TestSuite {
	
	/**
	 * Returns a named suite with no tests added, so the pattern tests run only through slowSuite.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(AllAvalonTestSuite.class.getName());
		return suite;
	}
	
	
	
	/**
	 * Adds all five pattern test classes, each run in full.
	 */
	public static Test slowSuite() {
		TestSuite suite = new TestSuite(AllAvalonTestSuite.class.getName());
		suite.addTestSuite(TestAvalonMasterFifoPattern1.class);
		suite.addTestSuite(TestAvalonMasterFifoPattern2.class);
		suite.addTestSuite(TestAvalonMasterFifoPattern3.class);
		suite.addTestSuite(TestAvalonMasterFifoPattern4.class);
		suite.addTestSuite(TestAvalonMasterFifoPattern5.class);
		
		return suite;
	}
	
	
}
