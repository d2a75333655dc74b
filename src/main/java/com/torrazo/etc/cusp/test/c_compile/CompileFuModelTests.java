/*
 * Compiles and runs the FU model example sources, one case per entry in examples. addToSuite
 * builds the cases, and runTest sends each one to test_fu_model, which extracts the example into
 * its own temporary directory and hands it to base_testCCompileRun.
 */
package com.torrazo.etc.cusp.test.c_compile;

import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

import junit.framework.TestSuite;

/**
 * Compile tests for FU model examples.
 */
public class CompileFuModelTests extends BaseTestCase {

    private String fuModeltoTest;

    private String defaultTest = "auTest.cpp";

    private static final String[] examples = {
        "auTest.cpp", "cmpTest.cpp", "exitTest.cpp", "immedTest.cpp",
        "multTest.cpp", "regTest.cpp", "shiftTest.cpp" };

    /**
     * Sets the private field directly on each new instance and names the instance, e.g.
     * test_fu_model-auTest.cpp.
     */
    public static void addToSuite(TestSuite suite) {

        // repeat test for all examples
        for(int i = 0 ; i < examples.length; i++) {
            CompileFuModelTests test = new CompileFuModelTests();
            test.fuModeltoTest = examples[i];
            test.setName("test_fu_model-" + test.fuModeltoTest);
            suite.addTest(test);
        }
    }

    protected void runTest() throws Throwable {
      test_fu_model();
    }

    // ----------------------------------------------------------------------------
    // Test: extracts and compiles one FU model example
    // ----------------------------------------------------------------------------
    public void test_fu_model () throws TestException {
      TSTART();
      // A case built without addToSuite has no example set, so it falls back to auTest.cpp.
      if (fuModeltoTest == null)
          fuModeltoTest = defaultTest;
      setName("test_fu_model-" + fuModeltoTest);
      File testDir = base_tmpDir(fuModeltoTest);
      base_extract(fuModeltoTest, testDir);
      if (runTestVerbose())
        System.out.println("Looking for: " + testDir.getAbsolutePath());
      // The extracted directory has to exist before compiling; if it does not, the case fails here
      // rather than inside the compile step.
      TassertTrue(testDir.exists() && testDir.isDirectory());
      base_testCCompileRun(testDir, fuModeltoTest, new Integer(0));
      TPASS();
    }

} // end class CompileFuModelTests
