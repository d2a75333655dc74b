/*
 * Simulates tta_x_mod_counter; its file list also includes alt_cusp181_addsubcarry.vhd alongside
 * the counter and its testbench, all handed to the inherited runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestModCounter extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_mod_counter();
  }
  
  // Normal
  public void test_mod_counter() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mod_counter");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_addsubcarry.vhd", 
        "tta_x_mod_counter.vhd", 
        "TB_TTA_X_mod_counter.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mod_counter");
    // Reached only if base_runVHDLTB returns without throwing.
    this.TPASS();
  } 
  
}
