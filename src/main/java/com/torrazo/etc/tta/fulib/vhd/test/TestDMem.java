/*
 * Runs the tta_x_dmem VHDL unit under its testbench through the inherited runner, with itest as
 * the single entry point.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestDMem extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_dmem();
  }
  
  // Normal
  public void test_dmem() throws TestException {
    if(this.runTestVerbose())System.out.println("test_dmem");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_dmem.vhd", 
        "TB_TTA_X_dmem.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_dmem");
    // Not reached if the run throws; that TestException propagates out of itest.
    this.TPASS();
  } 
  
}
