/*
 * Checks the channel unit: itest runs test_channel, which hands the unit file and its testbench
 * file, with testbench TB_TTA_X_channel, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestChannel extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_channel();
	}
	
	public void test_channel() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_channel");
		}
		
		String fileNames[] = new String[]{
				"tta_x_channel.vhd", "TB_TTA_X_channel.vhd"		
		};
		String testbench = "TB_TTA_X_channel";
		base_runVHDLTB(fileNames, testbench) ;
		// TPASS is skipped when the runner call throws TestException.
		TPASS();
	}

}
