/*
 * Checks the FIFO unit: itest runs test_alt_fifo, which passes the unit file and its testbench
 * file, with testbench TB_ALT_FIFO, to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.TestException;

public class TestAltFIFO extends com.torrazo.etc.cusp.test.common.BaseTestCaseTTA {

	@Override
	public void itest() throws TestException {

		test_alt_fifo();
	}
	
	public void test_alt_fifo() throws TestException
	{
		if ( runTestVerbose() ) {
			System.out.println("test_alt_fifo");
		}
		
		String fileNames[] = new String[]{
				"alt_cusp181_fifo.vhd", "TB_ALT_FIFO.vhd"		
		};
		String testbench = "TB_ALT_FIFO";
		base_runVHDLTB(fileNames, testbench) ;
		// Reached only if the runner call returns without throwing.
		TPASS();
	}

}
