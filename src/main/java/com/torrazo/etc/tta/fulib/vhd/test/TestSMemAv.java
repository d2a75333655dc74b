/*
 * Simulates alt_cusp181_avalon_mm_mem_slave together with alt_cusp181_trigger_to_synced_pulse
 * under the TB_TTA_X_smem_av testbench; TestSMemAvAsync uses the same two unit sources with an
 * async testbench.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestSMemAv extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_smemAV();
  }
  
  // Normal
  public void test_smemAV() throws TestException {
    if(this.runTestVerbose())System.out.println("test_smemAV");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_avalon_mm_mem_slave.vhd", 
        "TB_TTA_X_smem_av.vhd", 
        "alt_cusp181_trigger_to_synced_pulse.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_smem_av");
    // Reached only if the run returns without a TestException.
    this.TPASS();
  } 
  
}
