/*
 * Collects eight function-unit test classes into one JUnit suite, so a runner can execute them
 * together through the static suite method.
 */
package com.torrazo.etc.cusp.test.functionunit;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllFunctionUnitTestSuite extends TestSuite
{
	public static Test suite()
	{
		// The suite is named after this class, so runner reports group the added tests under it.
		TestSuite suite = new TestSuite(AllFunctionUnitTestSuite.class.getName());

		suite.addTestSuite(TestFunctionUnitXML.class);

		suite.addTestSuite(TestFunctionUnit.class);
		suite.addTestSuite(TestFunctionUnitTypingRules.class);
		suite.addTestSuite(TestFindUnusedDecls.class);

		suite.addTestSuite(TestFunctionUnitList.class);
		suite.addTestSuite(TestFunctionUnitIncludes.class);
		suite.addTestSuite(TestFunctionUnitMethods.class);
		suite.addTestSuite(TestFunctionUnitCsim.class);

		return suite;
	}
}
