/*
 * Regression test that preprocesses the adc_def assembler example, builds it with the TTA2 flow
 * under the context name adc, and runs the Quartus check on the dump directory. No ModelSim step
 * is run.
 */
package com.torrazo.etc.tta.test.quartus.adc;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;

public class TestAdcDef extends BaseTestCaseTTA {

    /** The assembly file containing the assembler source */
    public static final String ADC_ASM = "adc_def.asm";

    /** The context name */
    public static final String ADC = "adc";

    /**
     * JUnit 3 skips this method because its name lacks the test prefix. It delegates to
     * test_build_adc.
     */
    public void itest() throws TestException {
        test_build_adc();
    }

    /**
     * Build the adc example using TTA2 scripts.
     * 
     * @throws TestException
     */
    public void test_build_adc() throws TestException {
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose()) {
            System.out.println("test_build_adc");
        }

        final File tmpDir = base_tmpDir();
        base_extract(ADC_ASM, tmpDir);
        File sourceFile = base_preProcess(tmpDir, ADC_ASM);
        if (runTestVerbose()) {
            DefaultLogging.initialise(tmpDir.getAbsolutePath() + "/test",
                    1);
        }
        // The context name passed here is adc, not the asm file's base name adc_def.
        TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, ADC));

        // Test Final Entity Files
        File dumpDir = new File(tmpDir, "dump");

        base_testQuartus(dumpDir);
        TPASS();
    }

}
