/*
 * Simulates alt_cusp181_muxfast4 under its testbench through the inherited runner, with itest
 * delegating to test_muxfast4.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMuxFast4 extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_muxfast4();
  }
  
  // Normal
  public void test_muxfast4() throws TestException {
    if(this.runTestVerbose())System.out.println("test_muxfast4");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_muxfast4.vhd", 
        "TB_TTA_X_muxfast4.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_muxfast4");
    // Skipped when base_runVHDLTB throws; the TestException then leaves itest.
    this.TPASS();
  } 
  
}
