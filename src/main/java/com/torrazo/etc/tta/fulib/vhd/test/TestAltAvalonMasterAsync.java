/*
 * Runs the same check as TestAltAvalonMaster, but with the TB_ALT_AVALON_MASTER_ASYNC.vhd
 * testbench file. The testbench name and the other two files stay the same.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltAvalonMasterAsync extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_av_master_vhdl_async();
	}
	
	public void test_av_master_vhdl_async() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_avalon_mm_master_vhdl");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_avalon_mm_master.vhd", "TB_ALT_AVALON_MASTER_ASYNC.vhd",
				"alt_cusp181_trigger_to_synced_pulse.vhd"
		};

		String testbench = "TB_ALT_AVALON_MM_MASTER";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS is reached only when the runner call returns without throwing.
		TPASS();
		
	}

}
