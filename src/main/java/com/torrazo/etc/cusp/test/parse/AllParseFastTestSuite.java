/*
 * Groups the complete parser suite and the function unit suite into one suite, nesting each whole
 * as a child test so they run in that order.
 */
package com.torrazo.etc.cusp.test.parse;

import com.torrazo.etc.cusp.test.functionunit.AllFunctionUnitTestSuite;
import com.torrazo.etc.cusp.test.parse.complete.AllParseCompleteTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllParseFastTestSuite extends TestSuite {
	public static Test suite() {
		TestSuite suite = new TestSuite(AllParseFastTestSuite.class.getName());
		
        // All parser tests
        suite.addTest(AllParseCompleteTestSuite.suite());
        
        // Function unit tests
        suite.addTest(AllFunctionUnitTestSuite.suite());
        
		return suite;
	}
}
