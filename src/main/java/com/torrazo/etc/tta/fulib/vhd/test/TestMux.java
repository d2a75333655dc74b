/*
 * Simulates five multiplexer units one after another, each test pairing one alt_cusp181 mux source
 * with its own testbench and handing both to the inherited runner before recording a pass.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMux extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    // The calls run in sequence; a TestException from any of them ends itest, so the mux tests
    // after it are not run.
    test_mux_wire();

    test_mux2();
    test_mux3();
    test_mux4();
    test_mux5();
  }
  
  // alt_cusp181_mux_wire
  public void test_mux_wire() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux_wire");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux_wire.vhd", 
        "TB_TTA_X_mux_wire.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux_wire");
    // Reached only after base_runVHDLTB returns normally for the wire variant.
    this.TPASS();
  } 
    
  // alt_cusp181_mux2
  public void test_mux2() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux2");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux2.vhd", 
        "TB_TTA_X_mux2.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux2");
    this.TPASS();
  } 
    
  // alt_cusp181_mux3
  public void test_mux3() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux3");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux3.vhd", 
        "TB_TTA_X_mux3.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux3");
    // Each test records its own pass, so a passing mux3 run is recorded before mux4 starts.
    this.TPASS();
  } 

  // alt_cusp181_mux4
  public void test_mux4() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux4");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux4.vhd", 
        "TB_TTA_X_mux4.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux4");
    this.TPASS();
  } 

  // alt_cusp181_mux5
  public void test_mux5() throws TestException {
    if(this.runTestVerbose())System.out.println("test_mux5");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_mux5.vhd", 
        "TB_TTA_X_mux5.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "TB_TTA_X_mux5");
    this.TPASS();
  } 
  
  
}
