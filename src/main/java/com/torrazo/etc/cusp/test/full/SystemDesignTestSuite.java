package com.torrazo.etc.cusp.test.full;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Test programmable systems. */
public class SystemDesignTestSuite extends BaseFullFlowCSimTestSuite {

    /** Suite of all known tests */
    public static Test suite() {
        TestSuite suite = new TestSuite(SystemDesignTestSuite.class.getName());
        // simpleSystem_tb.cpp, sumn_tbN2.cpp and sumn_tbN4.cpp are also in
        // FullFlowCSimTestSuite1.FILES with the same options, so AllFullTestSuite builds tests for
        // them in both suites.
        addFileSet( suite, SystemDesignTestSuite.class, FILES );
        return suite;
    }


    /**
     * list of files to be tested including options
     * The first comma separated field is the name of the test file,
     * subsequent fields configure tests:
     * <l>
     * <li>a - altera tests
     * <li>b - avalon tests
     * <li>c - constant function test
     * <li>e - entity test
     * <li>m - real modelsim (as opposed to msim)
     * <li>q - quartus tests
     * <li>s - SystemC tests
     * <li>v - verilog tests
     * <li>x - exclude this file from building any versions
     * <li>y - exclude real hardware tests
     * <li>d - specify a particular device, in the form : dfamily:device
     * <li>s - enable simulation. This is recommended for all tests
     * <li>tc - test case
     * </l>
     */
    public static final String[] FILES = {
        "dynamicSystem_tb_SumOff.cpp,tc,!asby", // testbench
        "dynamicSystem_tb_SumOn.cpp,tc,!asby", // testbench
        "passthrough_tb.cpp,tc",              // testbench
        "simpleSystem_tb.cpp,tc,!asby",       // testbench
        "sumn_tbN2.cpp,tc",
        "sumn_tbN4.cpp,tc",
    };
}
