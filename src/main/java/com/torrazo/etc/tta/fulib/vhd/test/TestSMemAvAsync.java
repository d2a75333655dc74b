/*
 * Simulates the same alt_cusp181_avalon_mm_mem_slave and alt_cusp181_trigger_to_synced_pulse
 * sources as TestSMemAv, but under the TB_TTA_X_smem_av_async testbench, so a change to either
 * unit affects both tests.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestSMemAvAsync extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_smemAV_async();
  }
  
  // Normal
  public void test_smemAV_async() throws TestException {
    if(this.runTestVerbose())System.out.println("test_smemAV_async");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_avalon_mm_mem_slave.vhd", 
        "TB_TTA_X_smem_av_async.vhd", 
        "alt_cusp181_trigger_to_synced_pulse.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_smem_av_async");
    // Reached only if the run returns without a TestException.
    this.TPASS();
  } 
  
}
