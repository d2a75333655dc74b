/*
 * Simulates tta_x_register under its testbench through the inherited VHDL runner, with itest
 * delegating to test_register.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestRegister extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_register();
  }
  
  // Normal
  public void test_register() throws TestException {
    if(this.runTestVerbose())System.out.println("test_register");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_register.vhd", 
        "TB_TTA_X_register.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_register");
    // Not reached if base_runVHDLTB throws a TestException.
    this.TPASS();
  } 
  
}
