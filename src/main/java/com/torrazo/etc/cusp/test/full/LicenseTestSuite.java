package com.torrazo.etc.cusp.test.full;

import com.torrazo.etc.cusp.test.entity.TestPublishedIModule;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Basic license testing using published tests.
 *
 */
public class LicenseTestSuite extends BaseFullFlowCSimTestSuite {

    /** list of files to be tested including options. Description of options are below.
     * The first comma separated field is the name of the test file,
     * subsequent fields configure tests:
     * <br>a - altera tests
     * <br>b - avalon tests
     * <br>c - constant function test
     * <br>e - entity test
     * <br>m - real modelsim (as opposed to msim)
     * <br>q - quartus tests
     * <br>s - SystemC tests
     * <br>v - verilog tests
     * <br>x - exclude this file from building any versions
     * <br>y - exclude real hardware tests
     * <br>d - specify a particular device, in the form : dfamily:device
     * <br>s - enable simulation. This is recommended for all tests
     * <br>tc - test case
     */
    public static final String[] FILES = {
        "encrypt.cpp.enc,!xasbmyq",
    };


    /** Add a published test to the list */
    public static Test suite() {
        TestSuite suite = new TestSuite(LicenseTestSuite.class.getName());
        addFileSet( suite, LicenseTestSuite.class, FILES );
        // The published test takes the bare file name from the first entry:
        // "encrypt.cpp.enc,!xasbmyq" split on commas gives "encrypt.cpp.enc". Reordering FILES
        // changes which module this test uses.
        suite.addTest(new TestPublishedIModule(FILES[0].split(",")[0], false));
        return suite;
    }
}
