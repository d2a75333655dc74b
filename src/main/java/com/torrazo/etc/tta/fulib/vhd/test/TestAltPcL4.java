/*
 * Checks the PC unit with the L4 testbench, reusing the shared unit, hex and trace files; only the
 * testbench file and name are specific here.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltPcL4 extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_pc_d3();
	}

	public void test_pc_d3() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_pc_l4");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_pc.vhd", "TB_ALT_PC_L4.vhd", "TB_ALT_PC.hex", "TB_ALT_PC.trace"		
		};
		String testbench = "TB_ALT_PC_L4";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only when base_runVHDLTB returns without throwing.
		TPASS();
	}

}
