/*
 * Regression test for the four-way mux example. It follows the same steps as TestMux: extract,
 * preprocess, TTA2 build, hdl simulation, then Quartus on dump.
 */
package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

/**
 * The constant names match TestMux but hold the test_mux4 file and context values, so the two
 * classes are told apart only by their values.
 */
public class TestMux4 extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String MUX_TEST_ASM = "test_mux4.asm";

    /** The context name */
    public static final String MUX_TEST = "test_mux4";

    /**
     * JUnit 3 does not discover this method, because discovery needs a test prefix. It forwards to
     * test_mux4.
     */
    public void itest() throws TestException {
        test_mux4();
    }

    /**
     * Build the test_mux4 example using TTA2 scripts.
     * 
     * @throws TestException
     */
    public void test_mux4() throws TestException {
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose()) {
            System.out.println("test_mux4");
        }

        final File tmpDir = base_tmpDir();
        base_extract(MUX_TEST_ASM, tmpDir);
        // Preprocessing produces the file that is actually built; the extracted asm is only its
        // input.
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

        base_testMSimRun(hdlDir);
        base_testQuartus(dumpDir);
        TPASS();
    }

}
