/*
 * Runs two simulations of tta_x_mult, each pairing the same unit source with a different
 * testbench; itest runs the plain one first, then the _x variant.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMult extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_mult();
    // Runs only if test_mult did not throw, since its TestException leaves itest at once.
    test_mult_x();
  }
  
  // Normal
  public void test_mult() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mult");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_mult.vhd", 
        "TB_TTA_X_mult.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mult");
    this.TPASS();
  } 
    
  // x integers
  public void test_mult_x() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mult_x");

    // compile the desired vhdl
    String vhdlList[] = { 
        "tta_x_mult.vhd", 
        "TB_TTA_X_mult_x.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mult_x");
    // Reached only after the _x testbench run returns normally.
    this.TPASS();
  } 
  
  
}
