/*
 * Simulates the clock and reset unit by handing its VHDL source and testbench to the inherited
 * runner, with itest as the entry point.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestClockReset extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_clock_reset();
  }
  
  // Normal
  public void test_clock_reset() throws TestException {
    if(this.runTestVerbose())System.out.println("test_clock_reset");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_clock_reset.vhd", 
        "TB_TTA_X_clock_reset.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_clock_reset");
    // A TestException from the run skips this pass call and propagates to the caller.
    this.TPASS();
  } 
  
}
