package com.torrazo.etc.cusp.test.analysis.controlflow.ifconvert;

import com.torrazo.etc.cusp.test.full.TestFlowCSim;
import com.torrazo.etc.cusp.test.full.TestFlowCSim.Kind;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllIfConvertTestSuite {

  /**
   * Returns an empty suite, so these tests run only through slowSuite().
   */
  public static Test suite() {
    TestSuite suite = new TestSuite(AllIfConvertTestSuite.class.getName());
    // No tests which are not slow yet!

    return suite;
  }

  /**
   * Builds 56 tests: 7 sources with four kinds each, plus 4, 4 and 6 sources with two kinds each.
   */
  public static Test slowSuite() {
    TestSuite suite = new TestSuite(AllIfConvertTestSuite.class.getName());

    // The plain test_if_convert tests a simple test cases with a variety of
    // styles.
    // These are marked 01-07.
    for (int i = 1; i < 8; i++) {
      // The padding gives two-digit names, so i = 7 selects test_if_convert_07.cpp.
      String config = "test_if_convert_" + (i < 10 ? "0" : "") + i + ".cpp";
      TestFlowCSim test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.CUSPFLOW);
      suite.addTest(test);
      // Only this group also runs under HOSTEXEC and QUARTUS.
      test = new TestFlowCSim(AllIfConvertTestSuite.class, config, Kind.HOSTEXEC);
      suite.addTest(test);
      test = new TestFlowCSim(AllIfConvertTestSuite.class, config, Kind.QUARTUS);
      suite.addTest(test);
      test = new TestFlowCSim(AllIfConvertTestSuite.class, config, Kind.MODELSIM);
      suite.addTest(test);
    }

    // test_if_convert_alt_au test nested if logic and the and_unit
    // optimizations.
    // These start from 1 to 4
    for (int i = 1; i < 5; i++) {
      // Configs ending in ,+c run only under CUSPFLOW and MODELSIM, and the same pairing is used
      // for the alt_reg and unbound groups.
      String config = "test_if_convert_alt_au_" + (i < 10 ? "0" : "") + i
          + ".cpp,+c";
      TestFlowCSim test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.CUSPFLOW);
      suite.addTest(test);
      test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.MODELSIM);
      suite.addTest(test);
    }

    // test_if_convert_alt_reg test for register optimizations for phi-nodes and
    // and_unit operations.
    // These start from 1 to 4
    for (int i = 1; i < 5; i++) {
      String config = "test_if_convert_alt_reg_" + (i < 10 ? "0" : "") + i
          + ".cpp,+c";
      TestFlowCSim test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.CUSPFLOW);
      suite.addTest(test);
      test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.MODELSIM);
      suite.addTest(test);
    }

    // test_if_convert_unbound test for complicated joins with phi-nodes which
    // have outputs connected to varying counts of and_unit nodes.
    // These start from 1 to 6
    for (int i = 1; i < 7; i++) {
      String config = "test_if_convert_unbound_" + (i < 10 ? "0" : "") + i
          + ".cpp,+c";
      TestFlowCSim test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.CUSPFLOW);
      suite.addTest(test);
      test = new TestFlowCSim(AllIfConvertTestSuite.class, config,
          Kind.MODELSIM);
      suite.addTest(test);
    }

    return suite;
  }

}
