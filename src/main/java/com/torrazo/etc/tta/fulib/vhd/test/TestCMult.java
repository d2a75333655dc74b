/*
 * Checks the cmult unit: itest runs test_cmult, which passes the unit file and its testbench file,
 * with testbench TB_TTA_X_cmult, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestCMult extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_cmult();
	}
	
	public void test_cmult() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_cmult");
		}
		
		String fileNames[] = new String[]{
				"tta_x_cmult.vhd", "TB_TTA_X_cmult.vhd"		
		};
		String testbench = "TB_TTA_X_cmult";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only on a normal return from base_runVHDLTB.
		TPASS();
	}

}
