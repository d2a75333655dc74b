/*
 * Checks the Avalon-MM master unit by handing the runner the master file, its testbench file and
 * the trigger-to-synced-pulse file, with testbench TB_ALT_AVALON_MM_MASTER.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltAvalonMaster extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_av_master_vhdl();
	}
	
	public void test_av_master_vhdl() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_avalon_mm_master_vhdl");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_avalon_mm_master.vhd", "TB_ALT_AVALON_MASTER.vhd",
				"alt_cusp181_trigger_to_synced_pulse.vhd"
		};

		String testbench = "TB_ALT_AVALON_MM_MASTER";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS follows only a normal return from base_runVHDLTB; any TestException leaves the
		// method first.
		TPASS();
		
	}

}
