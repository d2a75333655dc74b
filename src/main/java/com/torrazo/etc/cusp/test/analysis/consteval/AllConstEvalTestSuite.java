/*
 * Builds JUnit suites for constant-evaluation tests. suite() gives quick golden-XML checks through
 * TestConstEval2. slowSuite() runs the same sources through TestFlowCSim under several flow kinds.
 */
package com.torrazo.etc.cusp.test.analysis.consteval;

import com.torrazo.etc.cusp.test.full.TestFlowCSim;
import com.torrazo.etc.cusp.test.full.TestFlowCSim.Kind;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllConstEvalTestSuite extends TestSuite {

  public static Test suite() {
    TestSuite suite = new TestSuite(AllConstEvalTestSuite.class.getName());
    // Names run from constEvalXM01 to constEvalXM07, because the ternary zero-pads single digits
    // (i = 3 gives "03"); a null pass list goes through to runFlow.
    for (int i = 1; i < 8; i++) {
      suite.addTest(new TestConstEval2("constEvalXM" + (i < 10 ? "0" : "") + i,
          null));
    }
    return suite;
  }

  public static Test slowSuite() {
    TestSuite suite = new TestSuite(AllConstEvalTestSuite.class.getName());

    // The bound 2 runs this loop only for i = 1, so it covers just constEval01.cpp with the ",+c"
    // config suffix.
    for (int i = 1; i < 2; i++) {
      String config = "constEval" + (i < 10 ? "0" : "") + i + ".cpp,+c";
      TestFlowCSim test = new TestFlowCSim(AllConstEvalTestSuite.class, config,
          Kind.CUSPFLOW);
      suite.addTest(test);
      test = new TestFlowCSim(AllConstEvalTestSuite.class, config,
          Kind.MODELSIM);
      suite.addTest(test);
    }

    for (int i = 1; i < 8; i++) {
      String config = "constEvalXM" + (i < 10 ? "0" : "") + i + ".cpp";
      // Each XM source runs under every Kind except CYCLECMP.
      for (Kind whichTest : Kind.values()) {
        if (whichTest != Kind.CYCLECMP) {
          TestFlowCSim test = new TestFlowCSim(AllConstEvalTestSuite.class,
              config, whichTest);
          suite.addTest(test);
        }
      }
    }

    return suite;
  }

}
