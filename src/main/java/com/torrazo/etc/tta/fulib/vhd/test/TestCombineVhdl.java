/*
 * Checks the tta_x_combine_vec_vec unit in simulation; itest calls test_combine_vhdl, which names
 * TB_TTA_X_combine as the top-level testbench for the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestCombineVhdl extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_combine_vhdl();
  }
  
  // Normal
  public void test_combine_vhdl() throws TestException {
    if(this.runTestVerbose())System.out.println("test_combine_vhdl");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_combine_vec_vec.vhd", 
        "TB_TTA_X_combine.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_combine");
    // Only reached if the simulation run returned normally.
    this.TPASS();
  } 
  
}
