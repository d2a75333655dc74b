/*
 * Checks the acounter unit: itest calls test_acounter, which passes the unit file and its
 * testbench file, with testbench TB_TTA_X_acounter, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAcounter extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_acounter();
	}
	
	public void test_acounter() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_acounter");
		}
		
		String fileNames[] = new String[]{
				"tta_x_acounter.vhd", "TB_TTA_X_acounter.vhd"		
		};
		String testbench = "TB_TTA_X_acounter";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS runs only when the runner call returns without throwing.
		TPASS();
	}

}
