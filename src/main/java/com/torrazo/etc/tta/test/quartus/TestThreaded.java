package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

/**
 * Builds threaded.asm without preprocessing, then runs simulation on hdl and the Quartus check on
 * dump.
 */
public class TestThreaded extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String THREADED_ASM = "threaded.asm";

    /** The context name */
    public static final String THREADED = "threaded";

    /**
     * Build the threaded example using TTA2 scripts.
     * 
     * @throws TestException
     */
    public void test_threaded() throws TestException {
        if (runTestVerbose()) {
            System.out.println("test_threaded");
        }

        CuspFlowState.prepareForRegtest();
        final File tmpDir = base_tmpDir();
        base_extract(THREADED_ASM, tmpDir);
        File sourceFile = new File(tmpDir, THREADED_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        // Both checks below read subdirectories of tmpDir, so they only make sense once this build
        // succeeds.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, THREADED));

        // Test Messy subdirectory for transients.
        File hdlDir = new File(tmpDir, "hdl");
        // Test Final Entity Files
        File dumpDir = new File(tmpDir, "dump");

        // One-argument form, as in TestMachinePass.
        base_testMSimRun(hdlDir);
        base_testQuartus(dumpDir);
        TPASS();
    }

}
