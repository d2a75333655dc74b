package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

/**
 * Builds machine_fail.asm without preprocessing and checks it only by simulation, with no Quartus
 * step.
 */
public class TestMachineFail extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String MACHINE_FAIL_ASM = "machine_fail.asm";

    /** The context name */
    public static final String MACHINE_FAIL = "machine_fail";

    /**
     * Build the machine_fail example using TTA2 scripts and simulate it.
     * 
     * @throws TestException
     */
    public void test_sim_fail() throws TestException {
        if (runTestVerbose()) {
            System.out.println("test_sim_fail");
        }

        CuspFlowState.prepareForRegtest();
        final File tmpDir = base_tmpDir();
        base_extract(MACHINE_FAIL_ASM, tmpDir);
        File sourceFile = new File(tmpDir, MACHINE_FAIL_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        // The build is still required to succeed here.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MACHINE_FAIL));

        // Test Messy subdirectory for transients.
        File hdlDir = new File(tmpDir, "hdl");

        // Passes 1 where TestMachinePass uses the one-argument form; the rest of the test is the
        // same.
        base_testMSimRun(hdlDir, new Integer(1));
        TPASS();
    }

}
