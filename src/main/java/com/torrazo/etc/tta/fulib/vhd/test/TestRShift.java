/*
 * Simulates tta_x_rshift under its testbench through the inherited VHDL runner, with itest
 * delegating to test_rshift.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestRShift extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_rshift();
  }
  
  // Normal
  public void test_rshift() throws TestException {
    if(this.runTestVerbose())System.out.println("test_rshift");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_rshift.vhd", 
        "TB_TTA_X_rshift.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_rshift");
    // Not reached if base_runVHDLTB throws a TestException.
    this.TPASS();
  } 
  
  
}
