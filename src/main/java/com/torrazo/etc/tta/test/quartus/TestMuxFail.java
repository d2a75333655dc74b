package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

/**
 * The source is expected to fail the check, yet the build must still succeed; only
 * base_testMSimRun gets the extra argument 1.
 */
public class TestMuxFail extends BaseTestCaseTTA {

    /**
     * The assembly file containing the assembler source - this will fail the
     * check.
     */
    public static final String MUX_TEST_FAIL_ASM = "test_mux_fail.asm";

    /** The context name */
    public static final String MUX_TEST_FAIL = "test_mux_fail";

    /**
     * Build the test_mux_fail example using TTA2 scripts.
     * 
     * @throws TestException
     */
    public void test_mux_fail() throws TestException {
        if (runTestVerbose()) {
            System.out.println("test_mux_fail");
        }

        CuspFlowState.prepareForRegtest();
        final File tmpDir = base_tmpDir();
        base_extract(MUX_TEST_FAIL_ASM, tmpDir);
        // The build input is whatever base_preProcess returns, not the extracted file.
        File sourceFile = base_preProcess(tmpDir, MUX_TEST_FAIL_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MUX_TEST_FAIL));

        // Test Messy subdirectory for transients.
        File hdlDir = new File(tmpDir, "hdl");
        // Test Final Entity Files
        File dumpDir = new File(tmpDir, "dump");

        base_testMSimRun(hdlDir, new Integer(1));
        // Quartus still runs on dump after the simulation call, unlike in TestMachineFail.
        base_testQuartus(dumpDir);
        TPASS();
    }

}
