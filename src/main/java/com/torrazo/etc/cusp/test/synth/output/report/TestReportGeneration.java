package com.torrazo.etc.cusp.test.synth.output.report;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

/**
 ***************************************************************************
 * Runs the CUSP flow over a source file to exercise report generation.
 ***************************************************************************
 */
public class TestReportGeneration extends BaseTestCase
{
    /**
     * Source resource that is extracted into the working directory and run through the whole flow.
     */
    private String mainFile = "lotsofcode.c";

	public void test_ReportGeneration()
		throws TestException
	{
		TSTART();

		/* Standardize on the flow object on which options are declared. */
		CuspFlowInternalTest cf;

		// The directory name includes this class and the test, so its output stays separate from
		// other tests' temporary files.
		File workingDir = base_tmpDir(this.getClass().getName()+"_ReportGeneration");
		
		/* Extract main source from the archive. */
		File s       = base_extract(mainFile, workingDir);


        // Enable verbosity via command line settings.
        if (runTestVerbose())
        {
            base_enableLogging_for_CUSP();
        }

		// The routine under test.
		//
		cf = new CuspFlowInternalTest();
		// Nothing produced here is inspected. The test passes only if runFlow returns without
		// throwing.
		cf.runFlow(s, workingDir);

		// Well, if we _didn't_ croak at some point for some reason, that's a pass.
		TPASS();
	}
	
}
