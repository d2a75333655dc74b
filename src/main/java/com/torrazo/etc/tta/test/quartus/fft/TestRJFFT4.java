/*
 * Produces FFT assembly from a .m source with a sed script, then builds a testbench and simulates
 * the resulting hardware in ModelSim. The values on the output port are compared with a golden
 * integer file, and Quartus then runs on the dump. itest calls the single test under a name JUnit
 * 3 does not collect.
 */
package com.torrazo.etc.tta.test.quartus.fft;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestRJFFT4 extends BaseTestCaseTTA {
    public void itest() throws TestException {
        test_build_run_rjfft4_fun();
    }

    public void test_build_run_rjfft4_fun() throws TestException {
        if (runTestVerbose())
            System.out.println("test_build_run_rjfft4_fun");

        long SED_TIMEOUT = 5000;

        final String RJFFT4_SED = "rjfft4.sed";
        final String RJFFT4_FUN_TB = "rjfft4_fun_tb";
        final String RJFFT4_FUN_TB_ASM = RJFFT4_FUN_TB + ".asm";
        final String RJFFT4_FUN_M = "rjfft4_fun.m";
        final String RJFFT4_FUN_ASM = "rjfft4_fun.asm";
        final String MIN_FFT_ASM = "min_fft.asm";
        final String GOLDEN_INTEGER = "golden_integer.txt";

        CuspFlowState.prepareForRegtest();

        File tmpDir = base_tmpDir();

        base_extract(RJFFT4_SED, tmpDir);
        base_extract(RJFFT4_FUN_M, tmpDir);
        base_extract(RJFFT4_FUN_TB_ASM, tmpDir);
        base_extract(MIN_FFT_ASM, tmpDir);
        base_extract(GOLDEN_INTEGER, tmpDir);

        // Generate ASM code
        String[] execChmod = { "bash", "-c", "chmod +x " + RJFFT4_SED };
        // The extracted script is made executable so the next command can run it as ./rjfft4.sed.
        base_exec(execChmod, tmpDir, SED_TIMEOUT, null);
        String[] execSED1 = { "bash", "-c", "./" + RJFFT4_SED + " < " + RJFFT4_FUN_M + " > " + RJFFT4_FUN_ASM };
        base_exec(execSED1, tmpDir, SED_TIMEOUT, null);

        // Unlike the other tests, this one always initialises logging: at level 1 when verbose and
        // at level 2 otherwise.
        DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test", runTestVerbose()? 1 : 2);

        // Only the testbench is preprocessed; min_fft.asm and the generated rjfft4_fun.asm are
        // left in tmpDir beside it.
        File sourceFile = base_preProcess(tmpDir, RJFFT4_FUN_TB_ASM);
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, RJFFT4_FUN_TB));

        // Simulate
        File hdlDir = new File(tmpDir, "hdl");
        File dumpDir = new File(tmpDir, "dump");

        base_testMSimRun(hdlDir);

        int RUN_TIMEOUT = 3000;
        // Write numbers off output port
        base_exec(
                new String[] { "bash", "-c",
                        "grep 'dataOut :' < hdl/transcript | sed '-es#.*dataOut : ##' > msim_out.short.txt" },
                tmpDir, RUN_TIMEOUT, null);

        // Diff simulated integer and golden integer
        base_exec(new String[] {
                "bash",
                "-c",
                "diff -w msim_out.short.txt " + GOLDEN_INTEGER
        }, tmpDir, RUN_TIMEOUT, null);

        // Quartus runs only after the simulated output has been compared with the golden file.
        base_testQuartus(dumpDir);

        TPASS();
    }
}
