/*
 * Simulates tta_x_hdmem against the _a testbench; TestHDMem_x reuses the same unit source with a
 * different testbench, so a change to the unit affects both.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestHDMem extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_hdmem_a();
  }
  
  // Normal
  public void test_hdmem_a() throws TestException {
    if(this.runTestVerbose())System.out.println("test_hdmem_a");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_hdmem.vhd", 
        "TB_TTA_X_hdmem_a.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_hdmem_a");
    // Skipped if base_runVHDLTB throws a TestException.
    this.TPASS();
  } 
  
}
