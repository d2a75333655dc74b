/*
 * Checks the stack unit: itest runs test_alt_cusp_stack, which hands the unit file and its
 * testbench file, with testbench TB_ALT_CUSP_STACK, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltCuspStack extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_alt_cusp_stack();
	}
	
	public void test_alt_cusp_stack() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_cusp_stack");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_stack.vhd", "TB_ALT_CUSP_STACK.vhd"		
		};
		String testbench = "TB_ALT_CUSP_STACK";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only when base_runVHDLTB returns normally.
		TPASS();
	}

}
