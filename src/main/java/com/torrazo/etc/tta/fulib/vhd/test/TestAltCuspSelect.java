/*
 * Checks the select unit: itest runs test_select_vhdl, which gives the runner the unit file and
 * its testbench file under testbench name TB_ALT_CUSP_SELECT.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltCuspSelect extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_select_vhdl();
	}
	
	public void test_select_vhdl() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_select_vhdl");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_select.vhd", "TB_ALT_CUSP_SELECT.vhd"		
		};
		String testbench = "TB_ALT_CUSP_SELECT";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS is skipped if the runner call throws TestException.
		TPASS();
	}

}
