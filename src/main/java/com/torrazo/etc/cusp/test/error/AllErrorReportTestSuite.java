/*
 * Builds a JUnit suite with one TestErrorReport case per listed source file, each checked against
 * the errors that its own EXPECT ERROR comment block declares.
 */
package com.torrazo.etc.cusp.test.error;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllErrorReportTestSuite
{
  /**
   * TestErrorReport.runTest also loops over this array when it has no module name, so an entry
   * added here runs on both paths.
   */
  static final String[] FILES = {
    "bad_certifications.cpp",
    "bind_to_undefined_fu.cpp",
    "recursive_function_call.cpp",
    "sc_int_maximum_bitwidth.cpp",
    "sc_fixed_fast_maximum_bitwidth.cpp",
    "spr253091.cpp",
    "spr259402.cpp",
    "spr265065.cpp",
    "spr267699.cpp",
    "spr269259.cpp",
    "spr274415.cpp",
    "undefined_variable.cpp",
    "variable_range.cpp",
  };

  public static Test suite() {
    TestSuite suite = new TestSuite(AllErrorReportTestSuite.class.getName());

    for (String moduleName : FILES) {
      suite.addTest(new TestErrorReport(moduleName, false, null));
    }

    return suite;
  }
}
