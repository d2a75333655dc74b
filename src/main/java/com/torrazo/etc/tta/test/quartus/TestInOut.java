/*
 * Regression test that builds the in_out assembler example with the TTA2 flow, then checks the
 * generated output with a ModelSim compile and a Quartus run. Unlike the mux tests, the extracted
 * source is built as is, with no preprocessing step.
 */
package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestInOut extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String IN_OUT_ASM = "in_out.asm";

    /** The context name */
    public static final String IN_OUT = "in_out";

    /**
     * JUnit 3 only picks up methods whose names start with test, so it skips this one. It runs
     * only when called directly and performs the same steps as test_compile_inout.
     */
    public void itest() throws TestException {
        test_compile_inout();
    }

    /**
     * 5 minutes timeout
     */
    public long QUARTUS_TIMEOUT_MS = 300000;

    /**
     * Build the in_out example using TTA2 scripts.
     * 
     * @throws TestException
     */
    public void test_compile_inout() throws TestException {
        if (runTestVerbose()) {
            System.out.println("test_compile_inout");
        }

        CuspFlowState.prepareForRegtest();
        final File tmpDir = base_tmpDir();
        base_extract(IN_OUT_ASM, tmpDir);
        File sourceFile = new File(tmpDir, IN_OUT_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        // A false result from the build fails the test here, before the hdl or dump directories
        // are checked.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, IN_OUT));

        // Test Messy subdirectory for transients.
        File hdlDir = new File(tmpDir, "hdl");
        // Test Final Entity Files
        File dumpDir = new File(tmpDir, "dump");

        base_testMSimCompile(hdlDir);
        // The compile check on hdl runs before the Quartus check on dump. TPASS is reached only
        // after both return.
        base_testQuartus(dumpDir);
        TPASS();
    }

}
