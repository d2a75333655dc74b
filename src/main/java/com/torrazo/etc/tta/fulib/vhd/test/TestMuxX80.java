/*
 * Simulates alt_cusp181_mux_x80 under its testbench through the inherited runner, with itest as
 * the entry point.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMuxX80 extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_mux_x80();
  }
  
  // Normal
  public void test_mux_x80() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux_x80");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux_x80.vhd", 
        "TB_TTA_X_mux_x80.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux_x80");
    // Only reached after the simulation run returns without throwing.
    this.TPASS();
  } 

}
