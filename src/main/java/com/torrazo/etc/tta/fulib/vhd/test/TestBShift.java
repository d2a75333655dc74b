/*
 * Checks the bshift unit with three testbenches whose names carry 17_2, 16_4 and 32_4. Each test
 * method pairs the one shared unit file with its own testbench file and runs it through the
 * inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestBShift extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

    @Override
    public void itest() throws TestException {

        // The three cases run in this order, and a TestException from one stops the cases after
        // it.
        test_bshift_17_2();
        test_bshift_16_4();
        test_bshift_32_4();
    }

    public void test_bshift_17_2() throws TestException
    {
		if ( runTestVerbose() ) {
			System.out.println("test_bshift_17_2");
		}

		String fileNames[] = new String[]{
				"tta_x_bshift.vhd", "TB_TTA_X_bshift_17_2.vhd"
		};
		String testbench = "TB_TTA_X_bshift_17_2";
		base_runVHDLTB(fileNames, testbench) ;
		// Each method calls TPASS only after its own runner call returns normally.
		TPASS();
	}

    public void test_bshift_16_4() throws TestException
    {
		if ( runTestVerbose() ) {
			System.out.println("test_bshift_16_4");
		}

		String fileNames[] = new String[]{
				"tta_x_bshift.vhd", "TB_TTA_X_bshift_16_4.vhd"
		};
		String testbench = "TB_TTA_X_bshift_16_4";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

    public void test_bshift_32_4() throws TestException
    {
		if ( runTestVerbose() ) {
			System.out.println("test_bshift_32_4");
		}

		String fileNames[] = new String[]{
				"tta_x_bshift.vhd", "TB_TTA_X_bshift_32_4.vhd"
		};
		String testbench = "TB_TTA_X_bshift_32_4";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

}
