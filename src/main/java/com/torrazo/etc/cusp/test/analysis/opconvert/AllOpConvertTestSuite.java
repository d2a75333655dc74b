/*
 * Groups the operator-conversion tests into JUnit 3 suites. suite() adds five test classes, and
 * each contributes its public methods whose names start with "test". slowSuite() returns a named
 * suite with no tests in it.
 */
package com.torrazo.etc.cusp.test.analysis.opconvert;

import com.torrazo.etc.cusp.analysis.opconvert.TestArrayReduction;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllOpConvertTestSuite extends TestSuite {
	
    public static Test suite() {
        TestSuite suite = new TestSuite(AllOpConvertTestSuite.class.getName());
        // TestArrayReduction is imported from the analysis package, not this test package, but it
        // is added the same way as the others.
        suite.addTestSuite(TestArrayReduction.class);
        suite.addTestSuite(TestCompareConvert.class);
        suite.addTestSuite(TestNegateConvert.class);
        suite.addTestSuite(TestFuArray.class);
        suite.addTestSuite(TestWidthReduction.class);
		return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllOpConvertTestSuite.class.getName());
		return suite;
    }

}
