/*
 * Builds the par_fir assembly example through TtaTestFlow in a fresh temp directory. It then hands
 * the hdl subdirectory to base_testMSimCompile and the dump subdirectory to base_testQuartus, and
 * reports TPASS at the end. The source goes straight to the build without preprocessing.
 */
package com.torrazo.etc.tta.test.quartus.fir;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestFir extends BaseTestCaseTTA {
	/**
	 * Entry point that is not picked up by JUnit's test-prefix scan; it runs the same single test.
	 */
	public void itest() throws TestException {
		test_compile_fir();
	}

	public void test_compile_fir() throws TestException{
		if(runTestVerbose()) System.out.println("test_compile_fir");
		CuspFlowState.prepareForRegtest();	//make it run as regtest, even if this is devmode.
		String FIR_ASM = "par_fir.asm",
				FIR = "par_fir";
		File tmpDir = base_tmpDir();
		// The source File below is looked up in tmpDir under the same name extracted here, so the
		// two must stay in step.
		base_extract(FIR_ASM, tmpDir);
		File sourceFile = new File(tmpDir, FIR_ASM);
		if(runTestVerbose()) DefaultLogging.initialise(tmpDir.getAbsolutePath()+"/test", 1);
		TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, FIR));

		File hdlDir = new File(tmpDir, "hdl");
		File dumpDir = new File(tmpDir, "dump");

		base_testMSimCompile(hdlDir);
		base_testQuartus(dumpDir);
		TPASS();
	}
}
