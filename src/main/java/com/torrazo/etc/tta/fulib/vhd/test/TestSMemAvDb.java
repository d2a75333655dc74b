/*
 * Simulates tta_x_smem_av_db under its testbench through the inherited VHDL runner, with itest
 * delegating to test_smemAvDb.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestSMemAvDb extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_smemAvDb();
  }
  
  // Normal
  public void test_smemAvDb() throws TestException {
    if(this.runTestVerbose())System.out.println("test_smemAvDb");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_smem_av_db.vhd", 
        "TB_TTA_X_smem_av_db.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_smem_av_db");
    // Skipped when base_runVHDLTB throws a TestException.
    this.TPASS();
  } 
  
}
