/*
 * Gathers the unsupported-conversion test and the memory-port binding test into one JUnit 3 suite
 * named after this class.
 */
package com.torrazo.etc.cusp.test.language.cusp_asm.cdfg;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllLanguageCuspAsmTestSuite extends TestSuite {

  public static Test suite() {
    TestSuite suite = new TestSuite(AllLanguageCuspAsmTestSuite.class.getName());
    
    suite.addTestSuite(TestDeliberateUnsupport.class);
    suite.addTestSuite(TestMemPortBinding.class);
    
    return suite;
  }
}
