/*
 * Checks one C test pattern two ways: compiled and run as plain C, and run through the CUSP flow
 * and simulated in ModelSim. Each hardware test passes a different top-level VHDL file to
 * run_hardware_test. That method runs the flow, copies simulation files beside the generated
 * design, appends compile and simulate commands to build_msim.do, and then runs the simulation.
 * Only _filename differs from the sibling pattern classes.
 */
package com.torrazo.etc.cusp.test.full.avalon;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TestAvalonMasterFifoPattern2 extends BaseTestCase {
	/**
	 * The pattern is extracted under this shared name, so every pattern class gives the flow the
	 * same input file name.
	 */
	public static final String CUSP_INPUT_FILE_NAME = "test_alt_avalon_mm_master_fifo.c";
	
	/**
	 * Return code that both the C run and the simulation must produce.
	 */
	private Integer        _expectedReturnCode              = new Integer(0);
	private String 				_filename = "test_alt_avalon_master_fifo_pattern2.c";



	
	
	
	/**
	 * Each step needs the output of the one before it. An IOException while writing the script is
	 * passed to Tfail.
	 */
	private void run_hardware_test(String name_of_top_level) throws TestException 
	{
		CuspFlowState.prepareForRegtest();
		
	  // The name depends on the class and the shared input name but not on the top-level file, so
	  // every hardware test of this class uses the same directory name.
	  File workingDir = base_tmpDir(
	          this.getClass().getName() + ".TestAvalonMasterFifo."+CUSP_INPUT_FILE_NAME);
	  
		
		// 
		// run CUSP
		//
		
    File source = base_extract(_filename, CUSP_INPUT_FILE_NAME, workingDir);
		
    if (runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }
    
    CuspFlowInternalTest flow = new CuspFlowInternalTest();
    flow.runFlow(source, workingDir);
	
    // Output directory that the flow created inside workingDir; the copied files and the
    // simulation use it.
    File ttaDir = base_findTtaDir(workingDir);
    
    
    File f;
    final String ALT_SOPC_MEM_VHD     = "onchip_memory_0.vhd";
    final String ALT_SOPC_MEM_HEX     = "onchip_memory_0.hex";
    final String ALT_SOPC_MASTER_VHD  = "test_alt_avalon_master_fifo_0.vhd";
    final String ALT_SOPC_SUPPORT_VHD = "altera_vhdl_support.vhd";
    
    // Copies the chosen top level and the fixed memory, hex, support and master files next to the
    // generated design.
    f = base_extract(name_of_top_level, ttaDir);
    f = base_extract(ALT_SOPC_MEM_VHD, ttaDir);
    f = base_extract(ALT_SOPC_MEM_HEX, ttaDir);
    f = base_extract(ALT_SOPC_SUPPORT_VHD, ttaDir);
    f = base_extract(ALT_SOPC_MASTER_VHD, ttaDir);
    
    
	  // note. ttaDir is deep below tmpDir here
	  // need to be exact here...paths are manipulated by build_msim.do script
    try{
    	  f =  new File (ttaDir, ".." + File.separatorChar + "dump" + File.separatorChar + "build_msim.do");  
        // Opened in append mode, so these lines follow any commands already in build_msim.do.
        PrintWriter pw = new PrintWriter(new FileWriter(f, true));
        pw.println("vmap altera_vhdl_support work");
        pw.println("vmap altera_mf_components altera");
        pw.println("vmap LPM_COMPONENTS altera");
        pw.println("vmap lpm altera");
        pw.println("vmap altera_mf altera");
        // The support package is compiled first and the top level last, because VHDL units must be
        // compiled before the units that use them.
        pw.println("vcom -93 -explicit " + ALT_SOPC_SUPPORT_VHD);
        pw.println("vcom -93 -explicit " + ALT_SOPC_MEM_VHD);
        pw.println("vcom -93 -explicit " + ALT_SOPC_MASTER_VHD);
        pw.println("vcom -93 -explicit " + name_of_top_level);
        pw.println("vsim +nowarnTFMPC test_bench");
        pw.close();
     } catch (IOException e1) {
      Tfail(e1);
    }
    base_testMSimRun(ttaDir, _expectedReturnCode);	  
	}
	
	
	

	public void test_FlowThroughC() throws TestException {
	    TSTART();
	    if(runTestVerbose()) {
	      base_enableLogging_for_CUSP();
	    } 
	    // Uses its own directory, named from _filename, apart from the one the hardware tests
	    // share.
	    File workingDir = base_tmpDir(
	            this.getClass().getName() + ".test_FuCompile." + _filename);
	    // Here the pattern keeps its own file name, not CUSP_INPUT_FILE_NAME.
	    base_extract(_filename, workingDir);
	    
	    // weird hardcoded values here
      base_testCCompileRun(workingDir, 
                           _filename, 
                           _expectedReturnCode,
                           new String[0],
                           new String[0],
                           180000L,
                           false);
      
	    TPASS();
	}	
	
	
	
	public void test_alt_avalon_mm_master_fifo_bus100mhz_module50mhz() throws TestException {
		if(runTestVerbose() ) {
		System.out.println("test_alt_avalon_mm_master_fifo_bus100mhz_module50mhz");
		}
		TSTART();
		run_hardware_test("alt_sopc_top_bus100mhz_module50mhz.vhd");
		TPASS();
	}
	
	
	
	public void test_alt_avalon_mm_master_fifo_bus50mhz_module250mhz() throws TestException {
		if(runTestVerbose()) {
		System.out.println("test_alt_avalon_mm_master_fifo_bus50mhz_module250mhz");
		}
		TSTART();
		run_hardware_test("alt_sopc_top_bus50mhz_module250mhz.vhd");
		TPASS();
	}	
	
	
	public void test_alt_avalon_mm_master_fifo_bus100mhz_module111mhz() throws TestException {
		if(runTestVerbose() ) {
		System.out.println("test_alt_avalon_mm_master_fifo_bus100mhz_module111mhz");
		}
		TSTART();
		run_hardware_test("alt_sopc_top_bus100mhz_module111mhz.vhd");
		TPASS();
	}	
	
	
	public void test_alt_avalon_mm_master_fifo_bus100mhz_module100mhz() throws TestException {
		if(runTestVerbose()) {
		System.out.println("test_alt_avalon_mm_master_fifo_bus100mhz_module100mhz");
		}
		TSTART();
		run_hardware_test("alt_sopc_top_bus100mhz_module100mhz.vhd");
		TPASS();
	}
	
	
	
}
