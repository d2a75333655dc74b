/*
 * Checks that the Avalon streaming design builds: the test extracts streams.asm into a fresh temp
 * directory and passes when TtaTestFlow.build reports success.
 */
package com.torrazo.etc.tta.test.quartus.avalon_streaming;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestAvalonStreams extends BaseTestCaseTTA
{
	/**
	 * STREAMS is the design name handed to the build, and STREAMS_ASM is the extracted source file
	 * name derived from it.
	 */
	public static final String STREAMS = "streams";
	public static final String STREAMS_ASM = STREAMS + ".asm";

	/* Only compiles the design; Quartus and the simulation are not run.
	 */
	public void test_compile_sim_avalon_stream() throws TestException
	{ 
		CuspFlowState.prepareForRegtest();
		
		if (runTestVerbose()) System.out.println("test_compile_sim_avalon_stream");

		/* cusp starts here
		 *  ----------------------------------------------------- */
		File outDir = base_tmpDir();
		base_extract(STREAMS_ASM, outDir);

		if (runTestVerbose())
		{
			DefaultLogging.initialise(outDir.getAbsolutePath() + "/test", 1);
		}
		File sourceFile = new File(outDir, STREAMS_ASM);
		// A false return from the build fails the test through TassertTrue; no hdl or dump output
		// is examined afterwards.
		TassertTrue(TtaTestFlow.build(outDir, sourceFile, STREAMS));
		
		TPASS();
	}
}
