package com.torrazo.etc.tta.fulib.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Collects the function unit library test cases.
 */
public class AllFulibTestSuite extends TestSuite
{
    // ===================================================================
    // Methods
    // ===================================================================

    /**
     * Create a TestSuite comprising of the seperate test cases and return it.
     * 
     * @return the <code>TestSuite</code> containing all the test cases.
     */
    public static Test suite()
    {
        // The suite takes this class's name, so runners list every case below under it.
        TestSuite suite = new TestSuite(AllFulibTestSuite.class
            .getName());

        // $JUnit-BEGIN$

        suite.addTestSuite( TestConstant.class );
        // Each addTestSuite call registers all the test methods of that class; new fulib cases go
        // between the JUnit markers.
        suite.addTestSuite( TestWiringInstance.class );

        // $JUnit-END$

        return suite;
    }

}
