package com.torrazo.etc.tta.test.quartus;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

/**
 * Builds machine_pass.asm as extracted, with no preprocessing, and checks it only by simulation.
 */
public class TestMachinePass extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String MACHINE_PASS_ASM = "machine_pass.asm";

    /** The context name */
    public static final String MACHINE_PASS = "machine_pass";

    /**
     * Build the machine_pass example using TTA2 scripts and simulate it.
     * 
     * @throws TestException
     */
    public void test_sim_pass() throws TestException {
        if (runTestVerbose()) {
            System.out.println("test_sim_pass");
        }

        CuspFlowState.prepareForRegtest();
        final File tmpDir = base_tmpDir();
        base_extract(MACHINE_PASS_ASM, tmpDir);
        File sourceFile = new File(tmpDir, MACHINE_PASS_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        // The simulation below reads hdl under tmpDir, so the build must succeed first.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MACHINE_PASS));

        // Test Messy subdirectory for transients.
        File hdlDir = new File(tmpDir, "hdl");

        // One-argument form; TestMachineFail passes 1 as an extra argument for machine_fail.
        base_testMSimRun(hdlDir);
        TPASS();
    }

}
