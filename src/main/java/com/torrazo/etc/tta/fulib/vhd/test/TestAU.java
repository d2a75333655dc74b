/*
 * Checks the AU unit: itest calls test_au, which passes three .vhd files and the testbench name
 * TB_TTA_X_au to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAU extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_au();
	}
	
	public void test_au() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_au");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_addsubcarry.vhd", "tta_x_au.vhd", "TB_TTA_X_au.vhd"		
		};
		String testbench = "TB_TTA_X_au";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only if base_runVHDLTB returns normally; a TestException skips TPASS and
		// propagates out.
		TPASS();
	}

}
