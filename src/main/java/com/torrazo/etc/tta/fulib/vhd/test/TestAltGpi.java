/*
 * Checks the GPI unit with two testbenches, TB_ALT_GPI and TB_ALT_GPI_COMB, each paired with the
 * same unit file. itest runs the plain one first, then the _COMB one.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltGpi extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		// If this first call throws TestException, the second check never runs in this itest call.
		test_gpi();
		test_gpi_comb();
	}

	public void test_gpi() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_gpi");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_gpi.vhd", "TB_ALT_GPI.vhd"		
		};
		String testbench = "TB_ALT_GPI";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

	public void test_gpi_comb() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_gpi_comb");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_gpi.vhd", "TB_ALT_GPI_COMB.vhd"		
		};
		String testbench = "TB_ALT_GPI_COMB";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

}
