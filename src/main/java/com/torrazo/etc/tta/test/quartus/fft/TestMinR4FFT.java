/*
 * Runs three separate checks on a radix-4 FFT program. The first builds it and runs Quartus. The
 * second checks that a Perl script regenerates the move listing that ships with the tests. The
 * third builds a testbench, simulates it in ModelSim and compares the real and imaginary outputs
 * with golden hardware results. Each test calls base_tmpDir and extracts the resources it needs,
 * using the shared file-name fields; itest runs all three in order under a name JUnit 3 does not
 * collect.
 */
package com.torrazo.etc.tta.test.quartus.fft;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestMinR4FFT extends BaseTestCaseTTA {
    public void itest() throws TestException {
        test_build_min_r4cfft();
        test_shr4_perl_generates_moves();
        test_simulate_r4cfft();
    }

    /**
     * Every resource name below is built from this base; both build tests also pass it as the
     * build output name.
     */
    final String MIN_R4FFT = "min_r4fft";
    final String MIN_R4FFT_ASM = MIN_R4FFT + ".asm";
    final String MIN_R4FFT_MACHINE_ASM = MIN_R4FFT + "_machine.asm";
    final String MIN_R4FFT_MOVS_ASM = MIN_R4FFT + "_movs.asm";

    final String MIN_R4FFT_TB_ASM = MIN_R4FFT + "_tb.asm";

    public void test_build_min_r4cfft() throws TestException {
        if (runTestVerbose())
            System.out.println("test_build_min_r4cfft");

        CuspFlowState.prepareForRegtest();

        File tmpDir = base_tmpDir();

        // All three files are placed in tmpDir before preprocessing runs there; only the main
        // source is passed to base_preProcess.
        base_extract(MIN_R4FFT_ASM, tmpDir);
        base_extract(MIN_R4FFT_MOVS_ASM, tmpDir);
        base_extract(MIN_R4FFT_MACHINE_ASM, tmpDir);

        File sourceFile = base_preProcess(tmpDir, MIN_R4FFT_ASM);

        if (runTestVerbose())
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test", 1);

        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MIN_R4FFT));

        File dumpDir = new File(tmpDir, "dump");

        base_testQuartus(dumpDir);
        TPASS();
    }

    final String MIN_R4FFT_DMLOAD_ASM = MIN_R4FFT + "_dmload.asm";
    final String MIN_R4FFT_DMREAD_ASM = MIN_R4FFT + "_dmread.asm";
    final String MIN_R4FFT_RFINI_ASM = MIN_R4FFT + "_rfini.asm";
    final String MIN_R4FFT_TMLOAD_ASM = MIN_R4FFT + "_tmload.asm";

    /**
     * The regenerated move listing is saved under this name, so it can be diffed against the
     * shipped MIN_R4FFT_MOVS_ASM without overwriting it.
     */
    final String MIN_SH_R4FFT_FUN_MOVS_ASM = "shr4fft4_fun_dfm_hpsp.asm";
    final String MIN_SH_R4FFT_FUN_MOVS_M = "shr4fft4_fun_dfm_hpsp.m";
    final String MIN_SH_R4FFT_FUN_MOVS_PL = "shr4fft4_fun_dfm_hpsp.pl";
    final String GOLDEN_R4_REAL_FILE = "r4fft_golden_hardware_real.txt";
    final String GOLDEN_R4_IMAG_FILE = "r4fft_golden_hardware_imag.txt";

    /**
     * Timeout in milliseconds for each shell command in the two tests below.
     */
    final long SCRIPT_TIMEOUT_MS = 15000;

    public void test_shr4_perl_generates_moves() throws TestException {
        if (runTestVerbose())
            System.out.println("test_shr4_perl_generates_moves");

        File tmpDir = base_tmpDir();
        base_extract(MIN_SH_R4FFT_FUN_MOVS_M, tmpDir);
        base_extract(MIN_SH_R4FFT_FUN_MOVS_PL, tmpDir);
        base_extract(MIN_R4FFT_MOVS_ASM, tmpDir);
        // The perl script reads input.txt and writes output.txt
        String[] execM2A = { "bash", "-c", "cp " + MIN_SH_R4FFT_FUN_MOVS_M + " input.txt" };
        base_exec(execM2A, tmpDir, SCRIPT_TIMEOUT_MS, null, 0);
        String[] execPerl = { "bash", "-c", "perl -- " + MIN_SH_R4FFT_FUN_MOVS_PL };
        base_exec(execPerl, tmpDir, SCRIPT_TIMEOUT_MS, null, 0);
        // Copying output.txt to a distinct name keeps the shipped listing, extracted above,
        // unchanged for the comparison.
        String[] execCp = { "bash", "-c", "cp output.txt " + MIN_SH_R4FFT_FUN_MOVS_ASM };
        base_exec(execCp, tmpDir, SCRIPT_TIMEOUT_MS, null, 0);

        // Runs diff directly rather than through bash, comparing the shipped and regenerated
        // listings while ignoring whitespace.
        String[] execDiff = { "diff", "-w", MIN_R4FFT_MOVS_ASM, MIN_SH_R4FFT_FUN_MOVS_ASM };
        base_exec(execDiff, tmpDir, SCRIPT_TIMEOUT_MS, null, 0);

        TPASS();
    }

    public void test_simulate_r4cfft() throws TestException {
        if (runTestVerbose())
            System.out.println("test_simulate_r4cfft");
        CuspFlowState.prepareForRegtest();

        File tmpDir = base_tmpDir();

        base_extract(MIN_R4FFT_TB_ASM, tmpDir);
        base_extract(MIN_R4FFT_MACHINE_ASM, tmpDir);
        base_extract(MIN_R4FFT_DMLOAD_ASM, tmpDir);
        base_extract(MIN_R4FFT_TMLOAD_ASM, tmpDir);
        base_extract(MIN_R4FFT_RFINI_ASM, tmpDir);
        base_extract(MIN_R4FFT_MOVS_ASM, tmpDir);
        base_extract(MIN_R4FFT_DMREAD_ASM, tmpDir);

        // Only the testbench file is preprocessed; the other six extracted resources just have to
        // be present in tmpDir.
        File sourceFile = base_preProcess(tmpDir, MIN_R4FFT_TB_ASM);

        if (runTestVerbose()) {
            // Passes level 0, where the other tests in this file pass 1.
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test", 0);
        }

        // The output is named min_r4fft, as in test_build_min_r4cfft, even though the source here
        // is the testbench.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MIN_R4FFT));

        File hdlDir = new File(tmpDir, "hdl");
        File dumpDir = new File(tmpDir, "dump");

        // The simulation leaves hdl/transcript behind, and the grep commands below read the
        // dataROut and dataIOut values from it.
        base_testMSimRun(hdlDir);
        base_testQuartus(dumpDir);

        // Write numbers off real port
        base_exec(new String[] { 
                "bash", "-c",
                "grep 'dataROut :' < hdl/transcript | sed '-es#.*dataROut : ##' > msim_out_real.short.txt" },
                tmpDir, SCRIPT_TIMEOUT_MS, null);
        // Write numbers off imaginary port
        base_exec(new String[] { 
                "bash", "-c",
                "grep 'dataIOut :' < hdl/transcript | sed '-es#.*dataIOut : ##' > msim_out_imag.short.txt" },
                tmpDir, SCRIPT_TIMEOUT_MS, null);
        // Extract golden hardware results
        base_extract(GOLDEN_R4_REAL_FILE, tmpDir);
        base_extract(GOLDEN_R4_IMAG_FILE, tmpDir);
        // Diff simulated real and golden real
        base_exec(
                new String[] { "bash", "-c",
                        "diff -w " + GOLDEN_R4_REAL_FILE + " msim_out_real.short.txt" },
                tmpDir, SCRIPT_TIMEOUT_MS, null);
        // Diff simulated imag and golden imag
        base_exec(new String[] {
                "bash",
                "-c",
                "diff -w " + GOLDEN_R4_IMAG_FILE + " msim_out_imag.short.txt"
        }, tmpDir, SCRIPT_TIMEOUT_MS, null);

        TPASS();
    }
}
