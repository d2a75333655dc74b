/*
 * Checks the memory unit: itest runs test_alt_mem, which hands the unit file and its testbench
 * file, with testbench TB_ALT_MEM, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltMem extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override 
	public void itest() throws TestException {

		test_alt_mem();
	}
	
	public void test_alt_mem() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_mem");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_mem.vhd", "TB_ALT_MEM.vhd"		
		};
		String testbench = "TB_ALT_MEM";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS is skipped when base_runVHDLTB throws.
		TPASS();
	}

}
