/*
 * Checks the GPO unit with two testbenches, TB_ALT_GPO and TB_ALT_GPO_COMB, each paired with the
 * same unit file. itest runs the plain one before the _COMB one.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltGpo extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		// A TestException here stops itest before test_gpo_comb is reached.
		test_gpo();
		test_gpo_comb();
	}

	public void test_gpo() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_gpo");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_gpo.vhd", "TB_ALT_GPO.vhd"		
		};
		String testbench = "TB_ALT_GPO";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

	public void test_gpo_comb() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_gpio_comb");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_gpo.vhd", "TB_ALT_GPO_COMB.vhd"		
		};
		String testbench = "TB_ALT_GPO_COMB";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

}
