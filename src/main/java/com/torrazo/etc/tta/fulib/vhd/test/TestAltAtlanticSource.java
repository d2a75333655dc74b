/*
 * Checks the Avalon-ST output unit: itest calls test_alt_avalon_st_output, which gives the runner
 * the unit file and the TB_ALT_ATLANTIC_SOURCE.vhd file.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltAtlanticSource extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_alt_avalon_st_output();
	}
	
	public void test_alt_avalon_st_output() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_avalon_st_output");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_avalon_st_output.vhd", "TB_ALT_ATLANTIC_SOURCE.vhd"		
		};
		// The testbench name is passed separately from the file list, so it need not match any
		// file name.
		String testbench = "TB_ALT_AVALON_ST_OUTPUT";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

}
