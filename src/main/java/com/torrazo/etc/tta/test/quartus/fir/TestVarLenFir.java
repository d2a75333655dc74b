/*
 * Holds two tests that build the variable-length FIR example under the same build name,
 * fir_variable_len. Each test runs its chosen source through base_preProcess before
 * TtaTestFlow.build. The plain test then checks both the hdl output (simulator compile) and the
 * dump output (Quartus). The self-test variant checks only the dump output with base_testQuartus.
 */
package com.torrazo.etc.tta.test.quartus.fir;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestVarLenFir extends BaseTestCaseTTA{
	/**
	 * Resource names that are extracted into tmpDir; VLEN_FIR is also the build name for both
	 * tests.
	 */
	public static final String 
	VLEN_FIR_SELF_TEST_ASM = "fir_variable_len_self_test.asm",
	VLEN_FIR_ASM = "fir_variable_len.asm",
	VLEN_FIR = "fir_variable_len";
	
	public void test_compile_vlen_fir() throws TestException{
		if(runTestVerbose()) System.out.println("test_compile_vlen_fir");
		CuspFlowState.prepareForRegtest();	//make it run as regtest, even if this is devmode.
		File tmpDir = base_tmpDir();
		base_extract(VLEN_FIR_ASM, tmpDir);
		
		// The preprocessed File returned here is what gets built, not the raw extracted file.
		File sourceFile = base_preProcess(tmpDir, VLEN_FIR_ASM);
		if(runTestVerbose()) DefaultLogging.initialise(tmpDir.getAbsolutePath()+"/test", 1);
		TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, VLEN_FIR));

		File hdlDir = new File(tmpDir, "hdl");
		File dumpDir = new File(tmpDir, "dump");

		base_testMSimCompile(hdlDir);
		base_testQuartus(dumpDir);
		TPASS();
	}
	
	public void test_compile_vlen_fir_self_test() throws TestException{
		if(runTestVerbose()) System.out.println("test_compile_vlen_fir_self_test");
		CuspFlowState.prepareForRegtest();	//make it run as regtest, even if this is devmode.
		File tmpDir = base_tmpDir();
		// Both sources are extracted before preprocessing the self-test file, so both are present
		// in tmpDir when base_preProcess runs.
		base_extract(VLEN_FIR_ASM, tmpDir);
		base_extract(VLEN_FIR_SELF_TEST_ASM, tmpDir);
		
		File sourceFile = base_preProcess(tmpDir, VLEN_FIR_SELF_TEST_ASM);
		if(runTestVerbose()) DefaultLogging.initialise(tmpDir.getAbsolutePath()+"/test", 1);
		// Builds under VLEN_FIR, not a self-test name, so the output names match the plain
		// variant.
		TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, VLEN_FIR));

		File dumpDir = new File(tmpDir, "dump");

		base_testQuartus(dumpDir);
		TPASS();
	}
}
