package com.torrazo.etc.cusp.test.full;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Executable SystemC tests. */
public class FullSystemCTestSuite extends BaseFullFlowCSimTestSuite {

    /** Suite of all known tests which use SystemC extensions*/
    public static Test suite() {
        // the class holding the properties
        final Class<?> ownerClass = FullSystemCTestSuite.class;
        TestSuite suite = new TestSuite(ownerClass.getName());
        // These entries carry no file extension and use "+" and "-" option fields rather than "!".
        // Several names are prefixes of others, for example "autocorrelation" of
        // "autocorrelation_sam". RunAsTestSuite matches by prefix and takes the first hit, so it
        // relies on the shorter name staying listed first.
        addFileSet(suite, ownerClass, FILES);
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
        "auto_audio,+c,-asbqy",
        "autocorrelation,+c,-asbqy",
        "autocorrelation_sam,+c,-asbqy",
        "autocorrelation_raw,+c,-asbqy",
        "convolution,+c,-asbqy",
        "convolution_sam,+c,-asbqy",
        "convolution_raw,+c,-asbqy",
        "dl_subchan_cusp_regtest_128_t01,+c,-asbqy",
        "dl_subchan_cusp_regtest_128_t02,+c,-asbqy",
        "dl_subchan_cusp_regtest_512_t01,+c,-asbqy",
        "dl_subchan_cusp_regtest_512_t02,+c,-asbqy",
        "dl_subchan_cusp_regtest_1024_t01,+c,-asbqy",
        "dl_subchan_cusp_regtest_1024_t02,+c,-asbqy",
        "dl_subchan_cusp_regtest_2048_t01,+c,-asbqy",
        "dl_subchan_cusp_regtest_2048_t02,+c,-asbqy",
    };

}
