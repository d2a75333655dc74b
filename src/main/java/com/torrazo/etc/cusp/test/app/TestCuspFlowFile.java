/*
 * Runs the whole CUSP flow on bundled C sources and passes if no exception escapes. runTest picks
 * between one file and the full FILES list, so the name set by the constructor only labels the
 * case. Each run extracts its file into a temporary directory and hands both the file and the
 * directory to CuspFlowInternalTest.runFlow.
 */
package com.torrazo.etc.cusp.test.app;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

/**
 * Runs the CUSP flow on source files.
 */
public class TestCuspFlowFile extends BaseTestCase {

    //--------------------------------------------
    // data fields
    //--------------------------------------------

    private String _filename = "kingsbury.c";


    //--------------------------------------------
    // constructors
    //--------------------------------------------

    public TestCuspFlowFile() {
    }

    /**
     * Names the case after the file, so fir.c gives TestFlowFile_fir.c; an empty file name makes
     * runTest walk every entry of FILES instead.
     */
    public TestCuspFlowFile(String filename, boolean something) {
        super.setName("TestFlowFile_" + filename);
        _filename = filename;
    }

    /**
     * Sources walked, in this order, when _filename is empty.
     */
    public static final String[] FILES = {
        "alt_wire.c",
        "cast.c",
        "constassign.c",
        "constassign2.c",
        "constPropagation.c",
        "controlflow.c",
        "deadCode.c",
        "exit1.c",
        "exit2.c",
        "explicitGoto.c",
        "fibbonachi.c",
        "fir.c",
        "fixedpoint.c",
        "fuCreation.c",
        "functionCall.c",
        "mandel.c",
        "memory1.c",
        "methodcall.c",
        "methodcall2.c",
        "methodcall3.c",
        "operatorBinding.c",
        "outOfOrderScheduling1.c",
        "postfixConvert.c",
        "resourceConflict.c",
        "schedule1.c",
        "schedule2.c",
        "sin_gen.c",
        "skeleton.c",
        "sttdrx_small.c",
        "systemc_wire_op.c",
        "testModulo.c",
        "vectormul.c",
    };

    // ----------------------------------------------------------------------------
    // runTest()
    // ----------------------------------------------------------------------------

    protected void runTest() throws Throwable {
        // Empty file name: run all files
        if (_filename.equals("")) {
            // A fresh case per file keeps the name and working directory tied to that file; the
            // first exception ends the loop, so the remaining files are not run.
            for (int i = 0; i < FILES.length; i++) {
                if (runTestVerbose())
                    System.err.println(FILES[i]);
                TestCuspFlowFile F = new TestCuspFlowFile(FILES[i], false);
                F.runTest();
            }

        } else {
            test_CuspFlowToFile();
        }
    }

    // ----------------------------------------------------------------------------
    // Runs the flow on a single source file
    // ----------------------------------------------------------------------------

    public void test_CuspFlowToFile() throws TestException {
        TSTART();
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose())
            base_enableLogging_for_CUSP();
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        // The directory name joins the class, a fixed tag and the file, e.g.
        // com.torrazo.etc.cusp.test.app.TestCuspFlowFile.CuspFlowToFile.fir.c, so cases for
        // different files get different directories.
        File workingDir = base_tmpDir(this.getClass().getName() + ".CuspFlowToFile." + _filename);
        // The File returned by base_extract is the flow's input, and the same working directory is
        // passed to runFlow next to it.
        File source = base_extract(_filename, workingDir);
        flow.runFlow(source, workingDir);
        TPASS();
    }

} // end class TestCuspFlowFile
