package com.torrazo.etc.cusp.test.synth.output.report;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 ***************************************************************************
 * Tests generation of the output report from CUSP
 ***************************************************************************
 */
public class AllSynthOutputReportTestSuite
{
    /**
     ***************************************************************
     * Add each individual test suite as defined for the majority of
     * unit tests of reasonable runtime.  This is the "default"
     * "quick" set, where we'd like the whole bundle to complete in
     * a few minutes or less.
     **************************************************************
     */
	public static Test suite() 
	{
		TestSuite suite = new TestSuite(AllSynthOutputReportTestSuite.class.getName());

		// Tests declared here can be verbose by defining the property as
		// -DCuspTest.verbose=true.  Provide for the ability to turn logging on for CUSP
		// -DCuspTest.log=LEVEL.
		//

		// Tests which require more iterations, larger input sets, or otherwise more
		// time consuming or "thorough" testing.
		
		return suite;
	}

	public static Test slowSuite() 
    {
        TestSuite suite = new TestSuite(AllSynthOutputReportTestSuite.class.getName());

        // More "heavyweight" tests live here.

        return suite;
	}
}
