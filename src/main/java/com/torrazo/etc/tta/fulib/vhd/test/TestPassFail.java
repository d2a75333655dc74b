package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

// The testbench can log errors. If the errors are in context, the log file will say pass
public class TestPassFail extends BaseTestCaseTTA {
  
  // If the vhdl purposefully outputs an error, the test step should pass,
  // as the error is in context
  public void test_tb_can_fail() throws TestException {
      if(this.runTestVerbose())System.out.println("test_tb_can_fail");

      // compile the desired vhdl
      String vhdlList[] = { 
          "TB_TTA_X_fail.vhd", 
          "TB_TTA_X_fail.vhd", 
          };
      
      // Passed to base_runVHDLTB as the number of errors this testbench is expected to log.
      int expectedErrors = 1;
      
      // test
      this.base_runVHDLTB(vhdlList, "TB_TTA_X_fail", expectedErrors);
      // Reached only when the run with one expected error does not throw.
      this.TPASS();
  } 
  
  // A testbench that outputs no error should pass
  public void test_tb_can_pass() throws TestException {
      // The two-argument call below gives no expected error count, unlike test_tb_can_fail.
      if(this.runTestVerbose())System.out.println("test_tb_can_pass");

      // compile the desired vhdl
      String vhdlList[] = { 
          "TB_TTA_X_pass.vhd", 
          "TB_TTA_X_pass.vhd", 
          };
      // test
      this.base_runVHDLTB(vhdlList, "TB_TTA_X_pass");
      this.TPASS();
  } 

  
}
