/*
 * Runs the alt_cusp181_lu unit and its testbench through the inherited VHDL runner, with itest
 * delegating to test_lu.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestLU extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_lu();
  }
  
  // Normal
  public void test_lu() throws TestException {
    if(this.runTestVerbose())System.out.println("test_lu");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_lu.vhd", 
        "TB_TTA_X_lu.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_lu");
    // A failing run throws before this pass call is reached.
    this.TPASS();
  } 
  
}
