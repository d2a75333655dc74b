package com.torrazo.etc.cusp.test.full;

import com.torrazo.etc.cusp.test.full.avalon.AllAvalonTestSuite;
import com.torrazo.etc.cusp.test.full.avalon.master.TestAvalonMaster;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Miscellaneous tests which are not database or composite. */
public class MiscFullTestSuite extends AllFullTestSuite {
    
    /** Suite of all known tests */
    public static Test suite() {
        // This static suite() hides the one inherited from AllFullTestSuite, so only the tests
        // below run here.
        TestSuite suite = new TestSuite(MiscFullTestSuite.class.getName());
        suite.addTest( AllAvalonTestSuite.slowSuite() ); 
        // JUnit builds one test per test method of TestAvalonMaster.
        suite.addTestSuite( TestAvalonMaster.class );
        return suite;
    }

}
