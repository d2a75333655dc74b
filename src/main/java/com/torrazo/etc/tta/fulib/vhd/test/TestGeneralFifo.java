/*
 * Simulates the general FIFO; its list pulls in several FIFO variants, delay units, a gray clock
 * crosser and the utility clock and toggler testbench files, and all ten go to the inherited
 * runner through itest.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestGeneralFifo extends BaseTestCaseTTA {
    
  public void itest() throws TestException {
    test_general_fifo();
  }
  
  // Normal
  public void test_general_fifo() throws TestException {
    if(this.runTestVerbose())System.out.println("test_general_fifo");

    // compile the desired vhdl
    String vhdlList[] = { 
        "alt_cusp181_fifo_usedw_calculator.vhd", 
        "alt_cusp181_general_fifo.vhd", 
        "alt_cusp181_gray_clock_crosser.vhd", 
        "alt_cusp181_logic_fifo.vhd", 
        "alt_cusp181_one_bit_delay.vhd", 
        "alt_cusp181_ram_fifo.vhd", 
        "alt_cusp181_std_logic_vector_delay.vhd", 
        "TB_GENERAL_FIFO.vhd", 
        "TB_UTIL_CLOCK.vhd", 
        "TB_UTIL_TOGGLER.vhd", 
        };
    // test
    this.base_runVHDLTB(vhdlList, "tb_general_fifo");
    // Recorded only once the run returns without a TestException.
    this.TPASS();
  } 
  
}
