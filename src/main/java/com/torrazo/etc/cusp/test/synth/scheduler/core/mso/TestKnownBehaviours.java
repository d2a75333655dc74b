/*
 * Runs one C source through the full flow with modulo scheduling, schedule optimization and
 * related analysis options switched on, then simulates the generated design and checks its return
 * code. The file name is also the JUnit test name, and runTest sends JUnit straight to test_mso.
 * test_mso extracts the source into a temporary directory for this test before handing it to the
 * flow.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mso;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Test some behaviours from a known directory. Used as a method of generating
 * test-cases in bulk.
 */
public class TestKnownBehaviours extends BaseTestCase {
    /**
     * Defaults used by the no-argument constructor; the two-argument constructor replaces both.
     */
    private String _filename = "src_cusp.cpp";

    private Integer _expectedReturnCode = new Integer(0);

    public TestKnownBehaviours() {
    }

    public TestKnownBehaviours(String fileName, Integer expectedReturnCode) {
        _filename = fileName;
        _expectedReturnCode = expectedReturnCode;
        // Giving each case its file name keeps generated cases apart in a suite, since they all
        // share the one runTest.
        super.setName(_filename);
    }

    protected void runTest() throws Throwable {
        test_mso();
    }

    /**
     * Run the source through the flow with the Modulo Schedule Optimizer
     * enabled and check the simulation result.
     */
    public void test_mso() throws TestException {
        // The directory name joins class name and file name, so each case gets its own working
        // directory.
        File workingDir = base_tmpDir(getClass().getName() + "." + _filename);

        File source = base_extract(_filename, workingDir);

        _flowThroughModelsim(source, workingDir);
    }

    private void _flowThroughModelsim(File source, File workingDir)
            throws TestException {
        TSTART();

        // Flow state is prepared for regression testing before any properties are set or the flow
        // runs.
        CuspFlowState.prepareForRegtest();
        // Each key is a fully qualified flow class plus option name, and the value "yes" switches
        // that step on for this run only.
        Map<String, String> extraProperties = new HashMap<String, String>();
        extraProperties.put(
                "com.torrazo.etc.cusp.synth.SynthFlow.doModuloScheduling", "yes");
        extraProperties.put(
                "com.torrazo.etc.cusp.analysis.AnalFlow.moduloPrepare", "yes");
        extraProperties.put(
                "com.torrazo.etc.cusp.analysis.AnalFlow.loopReorder", "yes");
        extraProperties
                .put(
                        "com.torrazo.etc.cusp.synth.SynthFlow.doOpEquivalenceChecking",
                        "yes");
        extraProperties.put(
                "com.torrazo.etc.cusp.synth.SynthFlow.doOptimizeModuloSchedule",
                "yes");

        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        flow.runFlow(source, workingDir, null, extraProperties);

        // The simulation runs from the TTA directory found under the working directory and must
        // end with the expected return code.
        File ttaDir = base_findTtaDir(workingDir);
        base_testMSimRun(ttaDir, _expectedReturnCode);

        TPASS();
    }
}
