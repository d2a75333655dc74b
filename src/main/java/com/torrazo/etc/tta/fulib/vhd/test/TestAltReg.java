/*
 * Checks the register unit: itest runs test_alt_reg, which passes the unit file and its testbench
 * file, with testbench TB_ALT_REG, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltReg extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_alt_reg();
	}
	
	public void test_alt_reg() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_reg");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_reg.vhd", "TB_ALT_REG.vhd"		
		};
		String testbench = "TB_ALT_REG";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS follows only a normal return from the runner.
		TPASS();
	}

}
