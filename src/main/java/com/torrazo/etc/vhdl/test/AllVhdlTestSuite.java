package com.torrazo.etc.vhdl.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Run all the CUSP VHDL test cases.
 * 
 */
public class AllVhdlTestSuite extends TestSuite  {
	/**
	 * Get a test suite for all the test cases
	 */
	public static Test suite() {
		// The suite takes this class's name and runs only the two grammar test classes.
		TestSuite suite = new TestSuite(AllVhdlTestSuite.class.getName());
		suite.addTestSuite(TestVHDLGrammar.class);
		suite.addTestSuite(TestVHDLGrammar_Writer.class);
		return suite;
	}

}
