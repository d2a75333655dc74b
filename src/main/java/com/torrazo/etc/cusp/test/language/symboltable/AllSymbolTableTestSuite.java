/*
 * Builds a JUnit 3 suite, named after this class, that runs TestMiniEval and then TestBasicType.
 */
package com.torrazo.etc.cusp.test.language.symboltable;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSymbolTableTestSuite extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite(AllSymbolTableTestSuite.class.getName());
        
        suite.addTestSuite(TestMiniEval.class);
        suite.addTestSuite(TestBasicType.class);
        
        return suite;
    }
}
