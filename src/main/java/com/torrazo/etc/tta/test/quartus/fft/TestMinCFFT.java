/*
 * Extracts one assembly file, preprocesses it and builds hardware from it. The HDL is only
 * compiled in ModelSim, not simulated, and Quartus then runs on the dump directory.
 */
package com.torrazo.etc.tta.test.quartus.fft;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestMinCFFT extends BaseTestCaseTTA {
    public void test_build_min_cfft() throws TestException {
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose())
            System.out.println("test_build_min_cfft");

        final String MIN_CFFT = "min_cfft";
        final String MIN_CFFT_ASM = MIN_CFFT + ".asm";

        File tmpDir = base_tmpDir();
        base_extract(MIN_CFFT_ASM, tmpDir);
        File sourceFile = base_preProcess(tmpDir, MIN_CFFT_ASM);

        if (runTestVerbose())
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test", 1);

        // The build must succeed before the hdl and dump directories it produces are used below.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MIN_CFFT));

        File hdlDir = new File(tmpDir, "hdl");
        File dumpDir = new File(tmpDir, "dump");
        // Only compilation is checked here; no simulation output is compared.
        base_testMSimCompile(hdlDir);
        base_testQuartus(dumpDir);
        TPASS();
    }
}
