/*
 * Simulates tta_x_mac with its testbench through the inherited runner; itest calls test_mac as its
 * only step.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMac extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_mac();
  }
  
  // Normal
  public void test_mac() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mac");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_mac.vhd", 
        "TB_TTA_X_mac.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mac");
    // Not reached when the run throws a TestException.
    this.TPASS();
  } 
  
}
