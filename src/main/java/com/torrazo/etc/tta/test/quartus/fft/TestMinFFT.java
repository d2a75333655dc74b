/*
 * Builds one assembly file and hands the build output straight to Quartus, with no HDL compile or
 * simulation step. itest runs the same test under a name that JUnit 3 does not collect.
 */
package com.torrazo.etc.tta.test.quartus.fft;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestMinFFT extends BaseTestCaseTTA {
    /**
     * The name does not start with test, so TestSuite does not pick this method up; calling it
     * runs the build test directly.
     */
    public void itest() throws TestException {
        test_build_min_fft();
    }

    public void test_build_min_fft() throws TestException {
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose())
            System.out.println("test_build_min_fft");

        final String MIN_FFT = "min_fft";
        final String MIN_FFT_ASM = MIN_FFT + ".asm";

        File tmpDir = base_tmpDir();
        base_extract(MIN_FFT_ASM, tmpDir);
        File sourceFile = base_preProcess(tmpDir, MIN_FFT_ASM);

        if (runTestVerbose())
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test", 1);

        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MIN_FFT));

        File dumpDir = new File(tmpDir, "dump");

        // Quartus alone checks the result; no hdl directory is used in this test.
        base_testQuartus(dumpDir);
        TPASS();
    }

}
