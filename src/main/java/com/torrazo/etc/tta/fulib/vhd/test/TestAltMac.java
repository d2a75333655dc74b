/*
 * Checks the MAC unit: itest runs test_mult, which passes the unit file and its testbench file,
 * with testbench TB_ALT_MAC, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltMac extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_mult();
	}
	
	public void test_mult() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_mac");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_mac.vhd", "TB_ALT_MAC.vhd"		
		};
		String testbench = "TB_ALT_MAC";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only on a normal return from the runner call.
		TPASS();
	}

}
