/*
 * Simulates tta_x_register3 under its own testbench through the inherited VHDL runner, with itest
 * delegating to test_register3.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestRegister3 extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_register3();
  }
  
  // Normal
  public void test_register3() throws TestException {
    if(this.runTestVerbose())System.out.println("test_register3");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_register3.vhd", 
        "TB_TTA_X_register3.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_register3");
    // Not reached if base_runVHDLTB throws a TestException.
    this.TPASS();
  } 
  
}
