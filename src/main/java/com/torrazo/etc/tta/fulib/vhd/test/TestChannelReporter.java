/*
 * Simulates the channel reporter unit: itest delegates to a single test method that passes the
 * unit source and its testbench file to the inherited VHDL runner.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestChannelReporter extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_channel_reporter();
  }
  
  // Normal
  public void test_channel_reporter() throws TestException {
    if(this.runTestVerbose())System.out.println("test_channel_reporter");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_atlantic_reporter.vhd", 
        "TB_TTA_X_channel_reporter.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_channel_reporter");
    // Reached only when base_runVHDLTB returns without throwing a TestException.
    this.TPASS();
  } 
  
}
