/*
 * Makes asum.asm at test time by running the extracted asum.sed script over asum.m through bash in
 * the temp directory. It then preprocesses and builds the asum_tb testbench source. Finally it
 * runs base_testMSimRun on the hdl output rather than only compiling it, and runs base_testQuartus
 * on the dump output.
 */
package com.torrazo.etc.tta.test.quartus.small;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestSmall extends BaseTestCaseTTA {
	public void itest() throws TestException {
		test_compile_small();
	}

	/**
	 * Timeout passed to both shell steps below.
	 */
	public static final long SED_TIMEOUT = 5000;

	public static final String ASUM_SED= "asum.sed",
	ASUM_TB = "asum_tb",
	ASUM_TB_ASM = "asum_tb.asm",
	ASUM_M = "asum.m",
	ASUM_ASM = "asum.asm",
	SMALL = "small",
	SMALL_ASM = "small.asm";

	public void test_compile_small() throws TestException{
		if(runTestVerbose()) System.out.println("test_compile_small");
		CuspFlowState.prepareForRegtest();	//make it run as regtest, even if this is devmode.
		File tmpDir = base_tmpDir();

		// asum.asm is not among the extracted files; it exists only once the sed step below writes
		// it.
		base_extract(ASUM_SED, tmpDir);
		base_extract(ASUM_M, tmpDir);
		base_extract(ASUM_TB_ASM, tmpDir);
		base_extract(SMALL_ASM, tmpDir);

		// The script must be executable before the next command can invoke it as ./asum.sed.
		base_exec(new String[]{"bash", "-c", "chmod +x "+ASUM_SED}, tmpDir, SED_TIMEOUT, null);
		// Pipes asum.m through the script into asum.asm in tmpDir, which must happen before
		// preprocessing the testbench.
		base_exec(new String[]{"bash", "-c", " ./"+ASUM_SED+" < "+ASUM_M+" > "+ASUM_ASM}, tmpDir, SED_TIMEOUT, null);

		if(runTestVerbose()) DefaultLogging.initialise(tmpDir.getAbsolutePath()+"/test", 1);
		//since we're a regtest, we always have to pre-process!
		File sourceFile = base_preProcess(tmpDir, ASUM_TB_ASM);

		TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, ASUM_TB));

		File hdlDir = new File(tmpDir, "hdl");
		File dumpDir = new File(tmpDir, "dump");

		base_testMSimRun(hdlDir);
		base_testQuartus(dumpDir);
		TPASS();
	}
}
