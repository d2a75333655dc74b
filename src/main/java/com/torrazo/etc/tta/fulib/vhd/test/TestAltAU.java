/*
 * Checks the alt AU unit by handing the addsubcarry file, the AU file and the testbench file, with
 * testbench TB_ALT_AU, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltAU extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_alt_au();
	}
	
	public void test_alt_au() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_au");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_addsubcarry.vhd", "alt_cusp181_au.vhd", "TB_ALT_AU.vhd"		
		};
		String testbench = "TB_ALT_AU";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only if base_runVHDLTB returns without throwing TestException.
		TPASS();
	}

}
