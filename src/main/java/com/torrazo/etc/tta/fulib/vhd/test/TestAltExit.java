/*
 * Checks the exit unit with a passing testbench and then a failing one, each paired with the same
 * exit unit file. The fail case calls the three-argument form of base_runVHDLTB with 1 as the
 * extra argument.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltExit extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		// Calls run in sequence, so a TestException from the pass case stops itest before the fail
		// case runs.
		test_exit_pass();
		test_exit_fail();
	}
	
	public void test_exit_pass() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_exit_pass");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_exit.vhd", "TB_ALT_EXIT_pass.vhd"		
		};
		String testbench = "TB_ALT_EXIT_pass";
		base_runVHDLTB(fileNames, testbench) ;
		TPASS();
	}

	public void test_exit_fail() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_exit_fail");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_exit.vhd", "TB_ALT_EXIT_fail.vhd"		
		};
		String testbench = "TB_ALT_EXIT_fail";
		// Only this extra argument and the testbench separate this call from the pass case's
		// two-argument form.
		base_runVHDLTB(fileNames, testbench, 1) ;
		TPASS();
	}

}
