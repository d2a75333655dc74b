/*
 * Builds a JUnit suite with one TestPublishedFilesets case per argument string; each argument
 * names a .cpp module and its golden file.
 */
package com.torrazo.etc.cusp.test.filesets;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllPublishedFilesetsTestSuite {

  static final String[] FILES = {
    "atlantic",
    "memory",
  };

  public static Test suite() {
    TestSuite suite = new TestSuite(AllPublishedFilesetsTestSuite.class.getName());

    for (String moduleName : FILES) {
      suite.addTest(new TestPublishedFilesets(moduleName, false));
    }

    return suite;
  }

}
