/*
 * Builds the quad_mac assembly example through TtaTestFlow in a fresh temp directory. It then
 * passes the hdl subdirectory to base_testMSimCompile and the dump subdirectory to
 * base_testQuartus. The steps match TestFir, with only the source name and build name changed, and
 * the source is not preprocessed.
 */
package com.torrazo.etc.tta.test.quartus.fir;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestQuadMac extends BaseTestCaseTTA {
	/**
	 * Runs the one test under a name that JUnit's test-prefix scan does not pick up.
	 */
	public void itest() throws TestException{
		test_compile_qmac_fir();
	}

	public void test_compile_qmac_fir() throws TestException{
		if(runTestVerbose()) System.out.println("test_compile_qmac_fir");
		CuspFlowState.prepareForRegtest();	//make it run as regtest, even if this is devmode.
		String QMAC_FIR_ASM = "quad_mac.asm",
				QMAC_FIR = "quad_mac";
		File tmpDir = base_tmpDir();

		base_extract(QMAC_FIR_ASM, tmpDir);
		File sourceFile = new File(tmpDir, QMAC_FIR_ASM);

		if(runTestVerbose()) DefaultLogging.initialise(tmpDir.getAbsolutePath()+"/test", 1);
		TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, QMAC_FIR));

		File hdlDir = new File(tmpDir, "hdl");
		File dumpDir = new File(tmpDir, "dump");

		base_testMSimCompile(hdlDir);
		base_testQuartus(dumpDir);
		TPASS();
	}
}
