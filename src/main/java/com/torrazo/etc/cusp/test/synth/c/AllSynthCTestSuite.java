package com.torrazo.etc.cusp.test.synth.c;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 ***************************************************************************
 * C-based tests of the Synthesis package
 ***************************************************************************
 */
public class AllSynthCTestSuite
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
		// Quick suite: everything added here should finish within a few minutes as a bundle.
		TestSuite suite = new TestSuite(AllSynthCTestSuite.class.getName());

		// Tests declared here can be verbose by defining the property as
		// -DCuspTest.verbose=true.  Provide for the ability to turn logging on for CUSP
		// -DCuspTest.log=LEVEL.
		//

		suite.addTestSuite(TestWireNode.class);
		// Tests which require more iterations, larger input sets, or otherwise more
		// time consuming or "thorough" testing.
		
		return suite;
	}

	/**
	 * Returns a suite with the same name as suite() but with no tests added, so running it is a
	 * no-op.
	 */
	public static Test slowSuite() 
    {
        // The name is shared with suite(), so the runner's output alone does not tell the two
        // bundles apart.
        TestSuite suite = new TestSuite(AllSynthCTestSuite.class.getName());

        // More "heavyweight" tests live here.

        return suite;
	}
}
