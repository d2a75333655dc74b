/*
 * Simulates the constant accumulator: the file list adds tta_x_addwithsload.vhd to the accumulator
 * and its testbench, and all three go to the inherited runner through itest.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestConstantAccumulator extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_constant_accumulator();
  }
  
  // Normal
  public void test_constant_accumulator() throws TestException {
    if(this.runTestVerbose())System.out.println("test_constant_accumulator");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_addwithsload.vhd", 
        "tta_x_constant_accumulator.vhd", 
        "TB_TTA_X_constant_accumulator.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_constant_accumulator");
    // Skipped whenever base_runVHDLTB throws a TestException, which then reaches the caller of
    // itest.
    this.TPASS();
  } 
  
}
