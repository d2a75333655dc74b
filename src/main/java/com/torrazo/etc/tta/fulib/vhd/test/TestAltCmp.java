/*
 * Checks the compare unit: itest runs test_cmp, which passes the unit file and its testbench file,
 * with testbench TB_ALT_CMP, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltCmp extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_cmp();
	}
	
	public void test_cmp() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_cmp");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_cmp.vhd", "TB_ALT_CMP.vhd"		
		};
		String testbench = "TB_ALT_CMP";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only on a normal return from base_runVHDLTB.
		TPASS();
	}

}
