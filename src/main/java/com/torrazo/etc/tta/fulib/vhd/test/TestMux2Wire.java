/*
 * Simulates alt_cusp181_mux2_wire under its testbench through the inherited runner, entered
 * through itest.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMux2Wire extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_mux2_wire();
  }
  
  // Normal
  public void test_mux2_wire() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux2_wire");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux2_wire.vhd", 
        "TB_TTA_X_mux2_wire.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux2_wire");
    // Only reached if the simulation run returns without throwing a TestException.
    this.TPASS();
  } 
  
}
