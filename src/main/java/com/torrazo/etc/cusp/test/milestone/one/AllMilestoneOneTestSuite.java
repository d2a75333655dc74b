/*
 * Builds a suite with one TestCuspFlowFile case for each entry of TestCuspFlowFile.FILES, in array
 * order, each built with the flag set to true.
 */
package com.torrazo.etc.cusp.test.milestone.one;

import com.torrazo.etc.cusp.test.app.TestCuspFlowFile;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllMilestoneOneTestSuite extends TestSuite {
	public static Test suite() {
		TestSuite suite = new TestSuite(AllMilestoneOneTestSuite.class.getName());

		for (int i=0; i<TestCuspFlowFile.FILES.length; i++) {
			suite.addTest(new TestCuspFlowFile(TestCuspFlowFile.FILES[i], true));
		}

		return suite;
	}
}
