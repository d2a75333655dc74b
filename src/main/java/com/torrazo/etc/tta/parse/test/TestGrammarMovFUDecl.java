/*
 * Checks that the grammar accepts two resources declaring move functional units, one of them with
 * parameters. itest runs both checks in order; JUnit also finds each test_ method on its own.
 */
package com.torrazo.etc.tta.parse.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestGrammarMovFUDecl extends BaseTestCaseTTA {

  public final String MOVFU = "TestGrammarMovFUDecl.asm";
  public final String MOVFUPARAM = "TestGrammarMovFUDeclParam.asm";

  public void itest() throws TestException {
    test_grammar_movfu();
    test_grammar_movfuparam();
  }
  
  

  /**
   * Each resource is parsed on its own, so one failing file does not hide the other.
   */
  public void test_grammar_movfu() throws TestException {
    base_test_grammar(MOVFU);
    TPASS();
  }

  public void test_grammar_movfuparam() throws TestException {
    base_test_grammar(MOVFUPARAM);
    TPASS();
  }
  
}
