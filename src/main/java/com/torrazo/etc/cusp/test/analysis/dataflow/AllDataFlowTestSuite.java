package com.torrazo.etc.cusp.test.analysis.dataflow;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The AllDataFlowTestSuite collects together all regression tests for data flow
 * analysis.
 */
public class AllDataFlowTestSuite extends TestSuite {

	/**
	 * Returns an empty suite, so TestDataFlow runs only through slowSuite().
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(AllDataFlowTestSuite.class.getName());

		return suite;

	}

	public static Test slowSuite() {
		TestSuite suite = new TestSuite(AllDataFlowTestSuite.class.getName());

		suite.addTestSuite(TestDataFlow.class);

		return suite;

	}
}
