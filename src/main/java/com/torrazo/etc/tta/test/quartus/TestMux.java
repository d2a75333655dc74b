/*
 * Regression test that preprocesses and builds the test_mux assembler example with the TTA2 flow.
 * It then simulates the output in the hdl directory and runs Quartus on the dump directory.
 */
package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestMux extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String MUX_TEST_ASM = "test_mux.asm";

    /** The context name */
    public static final String MUX_TEST = "test_mux";

    /**
     * Its name lacks the test prefix that JUnit 3 looks for, so only direct callers run it. It
     * just delegates to test_mux.
     */
    public void itest() throws TestException {
        test_mux();
    }

    /**
     * Build the test_mux example using TTA2 scripts.
     * 
     * @throws TestException
     */
    public void test_mux() throws TestException {
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose()) {
            System.out.println("test_mux");
        }

        final File tmpDir = base_tmpDir();
        base_extract(MUX_TEST_ASM, tmpDir);
        // The build takes the file returned by base_preProcess, not the raw extracted file.
        File sourceFile = base_preProcess(tmpDir, MUX_TEST_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MUX_TEST));

        // Test Messy subdirectory for transients.
        File hdlDir = new File(tmpDir, "hdl");
        // Test Final Entity Files
        File dumpDir = new File(tmpDir, "dump");

        // Simulation of hdl comes first, then the Quartus check on dump. TPASS is reached only
        // after both calls return.
        base_testMSimRun(hdlDir);
        base_testQuartus(dumpDir);
        TPASS();
    }

}
