/*
 * Builds one JUnit suite from two lists of test inputs. Entries in CSIMFLOW_FILES go, as they
 * stand, to the inherited addFileSet, which adds those cases first. Each base name in
 * XMLTEST_FILES then becomes one TestCdfgXml case, which derives its .cpp, .xsl and .golden.xml
 * resource names from it.
 */
package com.torrazo.etc.cusp.test.full.sprs;

import com.torrazo.etc.cusp.test.full.BaseFullFlowCSimTestSuite;

import java.util.Arrays;

import junit.framework.Test;
import junit.framework.TestSuite;

/** 
 * A test suite searching for SPRs
 *
*/
public class AllSPRTestSuite extends BaseFullFlowCSimTestSuite {
  
  /**
   * Each entry begins with a source file name and carries further comma-separated fields;
   * addFileSet receives the strings unchanged, so a new case needs only a new entry here.
   */
  private static final String[] CSIMFLOW_FILES = {
    "spr200049.cpp,!xasbqmy",
    "spr206659.cpp,!xasbqmy",
    "spr212304.cpp,!my",
    "spr235414.cpp,=218",
    "spr242970.cpp,!xasbqmy",
    "spr246129.cpp,!xasbqmy",
    "spr246927.cpp,!xasbqmy",
    "spr247705.cpp,!xasbqmy",
    "spr255402.cpp,!xasbqmy",
    "spr258031.cpp,tc,!xasbqy",
    "spr258156.cpp,tc,!xasbqy",
    "spr258374.cpp,!xasbqmy",
    "spr258545.cpp,!xasbqmy",
    "spr258554.cpp,!xasbqmy",
    "spr259309.cpp,!xasbqmy",
    "spr259420.cpp,!xasbqmy",
    "spr259742.cpp,tc,!xasbqy",
    "spr260408.cpp,!xasbqmy",
    "spr261476.cpp,!xasbqmy",
    "spr261935.cpp,!xasbqmy",
    "spr262165+262343.cpp,!xasbqmy",
    "spr262600.cpp,tc,!xasbqy",
    "spr262826.cpp,!xasbqmy",
    "spr262828.cpp,!xasbqmy",
    "spr263718.cpp,!xasbqmy",
    "spr264886.cpp,!xasbqmy",
    "spr265076.cpp,!xasbqmy",
    "spr265277.cpp,!xasbqmy",
    "spr265871.cpp,!xasbqmy",
    "spr266091.cpp,!xasbqmy",
    "spr266255.cpp,tc,!xasbqy",
    "spr266490.cpp,!xasbqmy",
    "spr266516.cpp,!xasbqmy",
    "spr267982.cpp,!xasbqmy",
    "spr268182.cpp,!xasbqmy",
    "spr268385.cpp,!xasbqmy",
    "spr268429.cpp,!xasbqmy",
    "spr269693.cpp,!xasbmy",
    "spr270097.cpp,!xasbqmy",
    "spr270447.cpp,!xasbqmy",
    "spr270650.cpp,!xasbqmy",
    "spr270676.cpp,!xasbqmy",
    "spr270827.cpp,!xasbmy",
    "spr270916.cpp,tc,!xasbqy",
    "spr271264.cpp,!xasbqmy",
    "spr271279.cpp,!xasbqmy",
    "spr271907.cpp,!xasbqmy",
    "spr272048.cpp,tc,!xasbqy",
    "spr277322.cpp,tc,!xasbqy",
    "spr279673.cpp,!xasbqmy",
    "spr281222.cpp,tc,!xasbqy",
    "spr282292.cpp,!xasbqmy",
    "spr282471.cpp,!xasbqmy",
    "spr284685.cpp,!xasbqmy",
    "spr285770.cpp,!xasbqmy",
  };

  /**
   * Base names only, with no extension, because TestCdfgXml appends ".cpp", ".xsl" and
   * ".golden.xml" itself.
   */
  private static final String[] XMLTEST_FILES = {
    "spr252023",
  };
  
  public static Test suite() {
    // The suite is named after this class, and cases run in the order added: the file-set cases,
    // then the XML cases.
    final TestSuite suite = new TestSuite(AllSPRTestSuite.class.getName());
    addFileSet(suite, AllSPRTestSuite.class, CSIMFLOW_FILES);
    // Arrays.asList wraps the array as the List that addTests iterates.
    TestCdfgXml.addTests(suite, Arrays.asList(XMLTEST_FILES));
    return suite;
  }
}
