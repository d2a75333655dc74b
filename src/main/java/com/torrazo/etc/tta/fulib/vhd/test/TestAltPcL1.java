/*
 * Checks the PC unit with the L1 testbench. Besides the two .vhd files, the runner gets
 * TB_ALT_PC.hex and TB_ALT_PC.trace, which the L2 to L4 tests share.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltPcL1 extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_pc();
	}

	public void test_pc() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_pc_l1");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_pc.vhd", "TB_ALT_PC_L1.vhd", "TB_ALT_PC.hex", "TB_ALT_PC.trace"		
		};
		String testbench = "TB_ALT_PC_L1";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS runs only after base_runVHDLTB returns normally.
		TPASS();
	}

}
