/*
 * Checks the shift unit: itest runs test_shift, which hands the unit file and its testbench file,
 * with testbench TB_ALT_SHIFT, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltShift extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_shift();
	}
	
	public void test_shift() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_shift");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_shift.vhd", "TB_ALT_SHIFT.vhd"		
		};
		String testbench = "TB_ALT_SHIFT";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only if base_runVHDLTB does not throw.
		TPASS();
	}

}
