package com.torrazo.etc.cusp.test.synth.wire.castmover;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Test the synthesizer, using "known behaviours"
 *
 * This test replicates the traditional "harness" test, where the flow is run
 * as a single unit, and not stepwise.
 */
public class TestKnownBehaviours extends BaseTestCase {

    /**
     * The no-argument constructor keeps this value, so such an instance runs castMover04.cpp.
     */
    private String _filename = "castMover04.cpp";

    public TestKnownBehaviours() {
        // ctor for testcase errors (this is sometimes already set by
        // the constructor below, but not always...)
    }

    /** ctor to set the local values */
    public TestKnownBehaviours(String filename, Integer expectedReturnCode) {
        _filename = filename;

        // this fixes testcase naming errors..
        super.setName(_filename);
    }



    // this should be general, but we arrange to not run the tests twice
    protected void runTest() throws Throwable {
        // The test name is set to a file name, not a method name, so JUnit's default runTest would
        // find no matching method. This override always runs test_mso() instead.
        test_mso();
    }


    /**
     * Run the test under MINI Synth Option method (mso)
     */
    public void test_mso() throws TestException {
        // The directory name includes the source file, so instances for different files do not
        // share a working directory.
        File workingDir = base_tmpDir(this.getClass().getName() + "." + _filename);

        // extract the source file from our jar to the workingDir
        File source = base_extract(_filename, workingDir);

        // define the main frontend for the test:
        _flowSystemC(source, workingDir);
    }

    /**
     * Write the main code for the common "source -> pianola -> link object"
     * flow, which we use repeatedly.
     */
    public void _flowSystemC(File source, File workingDir) throws TestException {
        TSTART();

        CuspFlowState.prepareForRegtest();

        // for analysis of testcases, we always want this on.
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        // run the tool
        // instantiate the cpp2hdl, run the flow
        CuspFlowInternalTest flow = new CuspFlowInternalTest();

        flow.runFlow(source, workingDir);


        // write the output name to a file
        // ("test_outputName")
        File outputNameFile = new File(workingDir, "test_outputName");
        // FileNotFoundException must be caught before IOException, its superclass, or the second
        // clause would not compile.
        try {
            Writer nameWriter = new FileWriter(outputNameFile);
            PrintWriter pw = new PrintWriter(nameWriter);

            // emit the outputName to the name file
            pw.println(flow.getOutputName());

            // Closing the PrintWriter flushes the name into the file.
            pw.close();
            nameWriter.close();
        } catch (FileNotFoundException e) {
            Tfail(e);
        } catch (IOException e) {
            Tfail(e);
        }


        // now run the design in modelsim

        File hdlDir = base_findTtaDir(workingDir);

        // The cd must come first, because the do path ../dump/build_msim_sysc.do is relative to
        // hdlDir. Separators become '/' since vsim reads these lines as Tcl, where a backslash is
        // an escape.
        String commandsToExecute = "cd "
            + hdlDir.getAbsolutePath().replace(File.separatorChar, '/') + "\n"
            + "set StdArithNoWarnings 1\n"
            + "set NumericStdNoWarnings 1\n"
            + "do ../"
            + "dump"
            + "/build_msim_sysc.do\n"
            + "run -all\n";
        base_exec("vsim", workingDir, 500000L, "passed", null, commandsToExecute);

        TPASS();
    }

}
