/*
 * Simulates tta_x_smem under its testbench through the inherited runner, with itest delegating to
 * test_smem.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestSMem extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_smem();
  }
  
  // Normal
  public void test_smem() throws TestException {
    if(this.runTestVerbose())System.out.println("test_smem");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_smem.vhd", 
        "TB_TTA_X_smem.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_smem");
    // Skipped when the run throws a TestException.
    this.TPASS();
  } 
  
}
