/*
 * Collects every test method of TestXmlUtil into one JUnit suite, named after this class.
 */
package com.torrazo.etc.cusp.test.xml_util;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllXmlUtilTestSuite extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite(AllXmlUtilTestSuite.class.getName());

        suite.addTestSuite(TestXmlUtil.class);

        return suite;
    }
}
