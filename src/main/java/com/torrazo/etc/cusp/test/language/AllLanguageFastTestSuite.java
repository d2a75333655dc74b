/*
 * Builds one JUnit 3 suite, named after this class, that nests the symbol-table suite and the
 * assembly CDFG suite so both run together as the fast language tests.
 */
package com.torrazo.etc.cusp.test.language;

import com.torrazo.etc.cusp.test.language.cusp_asm.cdfg.AllLanguageCuspAsmTestSuite;
import com.torrazo.etc.cusp.test.language.symboltable.AllSymbolTableTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllLanguageFastTestSuite extends TestSuite {

  public static Test suite() {
    TestSuite suite = new TestSuite(AllLanguageFastTestSuite.class.getName());
    
    suite.addTest(AllSymbolTableTestSuite.suite());
    suite.addTest(AllLanguageCuspAsmTestSuite.suite());
    
    return suite;
  }
}
