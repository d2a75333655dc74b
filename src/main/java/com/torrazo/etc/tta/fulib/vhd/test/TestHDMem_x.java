/*
 * Simulates the same tta_x_hdmem source as TestHDMem but against the _x testbench, entered through
 * itest.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestHDMem_x extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_hdmem_x();
  }
  
  // Normal
  public void test_hdmem_x() throws TestException {
    if(this.runTestVerbose())System.out.println("test_hdmem_x");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_hdmem.vhd", 
        "TB_TTA_X_hdmem_x.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_hdmem_x");
    // Only reached after the simulation run returns normally.
    this.TPASS();
  } 
  
}
