/*
 * Runs one modulo scheduling test source, under a new name, through the flow with modulo
 * scheduling on and ILP chosen as the default modulo scheduler, then simulates the result and
 * checks its return code. The source is taken from the optimizer test package, so both scheduler
 * tests use the same inputs. The JUnit name and the working directory use the renamed file.
 * runTest sends every run to test_mso.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.ilp;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.synth.scheduler.core.mso.AllSynthModuloScheduleOptimizerTestSuite;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Test some behaviours from a known directory. Used as a method of generating
 * test-cases in bulk.
 */
public class TestKnownBehaviours extends BaseTestCase {
    /**
     * Defaults for the no-argument constructor; the three-argument constructor replaces all three.
     */
    private String _fileName = "test_mso_09.c";

    private String _renamedFileName = "test_ilp_09.c";

    private Integer _expectedReturnCode = new Integer(0);

    public TestKnownBehaviours() {
    }

    public TestKnownBehaviours(String fileName, String renamedFileName,
            Integer expectedReturnCode) {
        _fileName = fileName;
        _renamedFileName = renamedFileName;
        _expectedReturnCode = expectedReturnCode;
        // The renamed file becomes the test name, which keeps ILP cases apart from the optimizer
        // cases built from the same sources.
        super.setName(_renamedFileName);
    }

    protected void runTest() throws Throwable {
        test_mso();
    }

    /**
     * Run the modulo scheduling test source through the flow with the ILP
     * modulo scheduler and check the simulation result.
     */
    public void test_mso() throws TestException {
        File workingDir = base_tmpDir(getClass().getName() + "."
                + _renamedFileName);

        // The optimizer suite's package name is passed along with the original and renamed file
        // names, so the source comes from the inputs the optimizer tests use.
        File source = base_extract(AllSynthModuloScheduleOptimizerTestSuite.class.getPackage().getName(), _fileName, _renamedFileName, workingDir);

        _flowThroughModelsim(source, workingDir);
    }

    private void _flowThroughModelsim(File source, File workingDir)
            throws TestException {
        TSTART();

        CuspFlowState.prepareForRegtest();
        Map<String, String> extraProperties = new HashMap<String, String>();
        extraProperties.put(
                "com.torrazo.etc.cusp.synth.SynthFlow.doModuloScheduling", "yes");
        extraProperties.put(
                "com.torrazo.etc.cusp.analysis.AnalFlow.moduloPrepare", "yes");
        extraProperties.put(
                "com.torrazo.etc.cusp.analysis.AnalFlow.loopReorder", "yes");
        // Unlike the optimizer test, this run leaves out equivalence checking and schedule
        // optimization and instead makes ILP the default modulo scheduler.
        extraProperties.put(
                "com.torrazo.etc.cusp.synth.SynthFlow.defaultModuloSchedulerIsILP",
                "yes");

        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        flow.runFlow(source, workingDir, null, extraProperties);

        File ttaDir = base_findTtaDir(workingDir);
        base_testMSimRun(ttaDir, _expectedReturnCode);

        extraProperties.put(
                "com.torrazo.etc.cusp.synth.SynthFlow.defaultModuloSchedulerIsILP",
                "no");

        TPASS();
    }

}
