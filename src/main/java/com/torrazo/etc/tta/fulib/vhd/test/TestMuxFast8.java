/*
 * Simulates alt_cusp181_muxfast8 under its testbench through the inherited runner, with itest
 * delegating to test_muxfast8.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMuxFast8 extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_muxfast8();
  }
  
  // Normal
  public void test_muxfast8() throws TestException {
    if(this.runTestVerbose())System.out.println("test_muxfast8");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_muxfast8.vhd", 
        "TB_TTA_X_muxfast8.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_muxfast8");
    // Skipped when base_runVHDLTB throws; the TestException then leaves itest.
    this.TPASS();
  } 
  
}
