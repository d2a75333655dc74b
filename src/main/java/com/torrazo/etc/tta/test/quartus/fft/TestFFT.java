/*
 * Turns one m4 FFT description into TTA assembly and into C, builds hardware from the assembly,
 * and checks that a ModelSim run prints the same numbers as the compiled C program before Quartus
 * runs on the dump. Every step works in one temporary directory, so each shell command relies on
 * files that earlier steps wrote there.
 */
package com.torrazo.etc.tta.test.quartus.fft;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestFFT extends BaseTestCaseTTA {
    public void test_build_run_fft() throws TestException {
        final String RJFFT3_M4 = "rjfft3.m4";
        final String FFT1_ASM = "fft1.asm";
        // C version generated from rjfft3.m4 with -DC
        final String FFT1_C = "fft1.c";
        final String FFT1 = "fft1";
        if (runTestVerbose()) {
            System.out.println("test_build_run_fft");
        }
        CuspFlowState.prepareForRegtest();
        File tmpDir = base_tmpDir();
        base_extract(RJFFT3_M4, tmpDir);
        final int M4_TIMEOUT = 2000;
        // Generate assembler and C code
        base_exec(new String[] { "sh", "-c", "m4 " + RJFFT3_M4 + " > " + FFT1_ASM }, tmpDir, M4_TIMEOUT, null);
        base_exec(new String[] { "sh", "-c", "m4 -DC " + RJFFT3_M4 + " > " + FFT1_C }, tmpDir, M4_TIMEOUT, null);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test", 1);
        }
        // Only the assembly goes through preprocessing and the build; the build must succeed
        // before the hdl and dump directories it produces are used.
        File sourceFile = base_preProcess(tmpDir, FFT1_ASM);
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, FFT1));
        // Compile C code
        final int GCC_TIMEOUT = 60 * 1000;
        base_exec(new String[] { "sh", "-c", "gcc -o fft1.exe " + FFT1_C }, tmpDir, GCC_TIMEOUT, null);
        // Run C code
        final int RUN_TIMEOUT = 5000;
        base_exec(new String[] { "bash", "-c", "./fft1.exe > c_out.txt" }, tmpDir, RUN_TIMEOUT, null, 0);
        base_exec(new String[] { "bash", "-c",
                "grep ALT_AVALON_ST_OUTPUT < tta_out.txt | sed '-es#.*: ##'> tta_out.short.txt" }, tmpDir, RUN_TIMEOUT,
                null, 0);
        File hdlDir = new File(tmpDir, "hdl");
        File dumpDir = new File(tmpDir, "dump");
        // Run HDL
        base_testMSimRun(hdlDir);
        // Keeps only the text after 'dataOut : ' on matching transcript lines, so each line holds
        // just a value, in the same shape as the C program's output.
        base_exec(
                new String[] { "bash", "-c",
                        "grep 'dataOut :' < hdl/transcript | sed '-es#.*dataOut : ##' > msim_out.short.txt" },
                tmpDir, RUN_TIMEOUT, null, 0);
        // Compares the C output with the simulated output and ignores whitespace differences.
        base_exec(new String[] {
                "bash", "-c",
                "diff -w c_out.txt msim_out.short.txt"
        }, tmpDir, RUN_TIMEOUT, null, 0);
        base_testQuartus(dumpDir);
        TPASS();
    }
}
