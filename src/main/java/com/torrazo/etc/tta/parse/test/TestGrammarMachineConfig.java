/*
 * Checks that the grammar accepts a machine-configuration assembly resource. base_test_grammar
 * does the parsing, and only the MACHINE_CONFIG_ASM file is run here.
 */
package com.torrazo.etc.tta.parse.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

/**
 * Test that the Grammar can parse TTA machine config files.
 *
*/

public class TestGrammarMachineConfig extends BaseTestCaseTTA {

  public static final String MACHINE_CONFIG_ASM = "TestMachineConfig.asm";

  public static final String BOUND_MACHINE_CONFIG_ASM = "TestMachineConfigBoundTransport.asm";

  public void test_file() throws TestException {
    if (runTestVerbose()) System.out.println("test_file");
    // The test passes only if base_test_grammar returns without throwing.
    base_test_grammar(MACHINE_CONFIG_ASM);
    TPASS();
  }
  
}
