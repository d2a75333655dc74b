package com.torrazo.etc.cusp.test.castor;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * AllCastorTestSuite contains all unit tests within the package.
 */
public class AllCastorTestSuite extends TestSuite {

    //----------------------------------------------------------------------------
    // suite()
    //----------------------------------------------------------------------------

    public static Test suite() {

        TestSuite suite = new TestSuite(AllCastorTestSuite.class.getName());

        // Collects the methods starting with "test"; itest does not match and is not run
        // separately.
        suite.addTestSuite(TestCastor.class);
        return suite;
    }

} // end class AllCastorTestSuite
