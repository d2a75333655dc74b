package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.test.common.properties.TestCuspProperties;
import com.torrazo.etc.entitywiring.TestEntityWiring;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Suite to run all "fast" tests for the Common component. */
public class AllCommonFastTestSuite
    extends TestSuite
{
    public static Test 
    suite()
    {
        TestSuite suite = new TestSuite(
            AllCommonFastTestSuite.class.getName());

        // New style JUnit 3 tests
        suite.addTestSuite(TestCuspProperties.class);
        // TestEntityWiring lives in another package but is run as part of this suite.
        suite.addTestSuite(TestEntityWiring.class);
        return suite;
    }
}
