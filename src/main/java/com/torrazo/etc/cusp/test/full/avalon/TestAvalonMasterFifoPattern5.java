/*
 * Turns a C source into hardware with the CUSP flow and then simulates the result in ModelSim
 * against several top-level testbench files. run_hardware_test extracts the C resource under a
 * fixed input name, runs the flow and locates its output directory. It copies the shared memory,
 * support and master VHDL plus the chosen top level into that directory, appends compile and
 * simulate commands to build_msim.do, and runs the simulation expecting return code 0. The four
 * hardware tests differ only in the top-level file name they pass, while test_FlowThroughC sends
 * the same C resource through base_testCCompileRun instead.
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

/**
 * Currently this class does not contain any SystemC-based test cases;
 * The setup is only for running the CUSP-generated VHD files.
 */
public class TestAvalonMasterFifoPattern5 extends BaseTestCase {

  /**
   * Name the extracted resource is saved under, so the flow always sees this file name whatever
   * pattern source is used.
   */
  public static final String CUSP_INPUT_FILE_NAME = "test_alt_avalon_mm_master_fifo.c";

  private Integer _expectedReturnCode = new Integer(0);
  /**
   * Resource name of the C source; the concatenation gives
   * "test_alt_avalon_master_fifo_pattern5.c".
   */
  private String _filename = "test_" + "alt_avalon_master_fifo_pattern5" + ".c";
  
  
  private void run_hardware_test(String name_of_top_level) throws TestException {
    CuspFlowState.prepareForRegtest();
    // The directory name holds the class and input file names but not the top-level name, so every
    // hardware test in this class builds the same name.
    File tmpDir = base_tmpDir
      (getClass().getName() + ".TestAvalonMasterFifo." + CUSP_INPUT_FILE_NAME);
    File source = base_extract
      (_filename, CUSP_INPUT_FILE_NAME, tmpDir);
    if (runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }
    CuspFlowInternalTest flow = new CuspFlowInternalTest();
    
    // The flow runs first so that base_findTtaDir has generated output to find inside tmpDir.
    flow.runFlow(source, tmpDir);
    File outdir = base_findTtaDir(tmpDir);

    final String ALT_SOPC_TOP_VHD = name_of_top_level;
    final String ALT_SOPC_MEM_VHD = "onchip_memory_0.vhd";
    final String ALT_SOPC_MEM_HEX = "onchip_memory_0.hex";
    final String ALT_SOPC_MASTER_VHD = "test_alt_avalon_master_fifo_0.vhd";
    final String ALT_SOPC_SUPPORT_VHD = "altera_vhdl_support.vhd";

    // The top level is copied by the parameter's name, so the file handed in by each test must
    // exist as a resource.
    base_extract(name_of_top_level, outdir);
    base_extract(ALT_SOPC_MEM_VHD, outdir);
    base_extract(ALT_SOPC_MEM_HEX, outdir);
    base_extract(ALT_SOPC_SUPPORT_VHD, outdir);
    base_extract(ALT_SOPC_MASTER_VHD, outdir);

    try {
      // The script lives in a dump directory that sits beside outdir, reached through "..",
      // whereas TestAvalonMaster writes it inside outdir.
      File modelsimFile = new File(outdir, ".." + File.separatorChar
        + "dump" + File.separatorChar
        + "build_msim.do");
      
      // FileWriter opened with append true adds these lines after whatever the script already
      // holds, and creates the file if it is absent.
      PrintWriter pw = new PrintWriter(new FileWriter(modelsimFile, true));
      pw.println("vmap altera_vhdl_support work");
      pw.println("vmap altera_mf_components altera");
      pw.println("vmap LPM_COMPONENTS altera");
      pw.println("vmap lpm altera");
      pw.println("vmap altera_mf altera");
      // Compilation starts with the support package and ends with the chosen top level, then loads
      // test_bench, because VHDL units must be compiled before files that reference them.
      pw.println("vcom -93 -explicit altera_vhdl_support.vhd");
      pw.println("vcom -93 -explicit onchip_memory_0.vhd");
      pw.println("vcom -93 -explicit test_alt_avalon_master_fifo_0.vhd");
      pw.println("vcom -93 -explicit " + ALT_SOPC_TOP_VHD);
      pw.println("vsim +nowarnTFMPC test_bench");
      pw.close();
    } catch (IOException e) {
      Tfail(e);
    }

    // Runs the simulation from outdir and fails unless its return code equals _expectedReturnCode,
    // which is 0.
    base_testMSimRun(outdir, _expectedReturnCode);
  }
  
  public void test_FlowThroughC() throws TestException {
    TSTART();
    if (runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }
    File tmpDir = base_tmpDir
      (getClass().getName() + ".test_FuCompile." + _filename);
    base_extract(_filename, tmpDir);
    base_testCCompileRun
      (tmpDir, _filename, _expectedReturnCode, 
       new String[] {}, new String[] {}, 180000L, false);

    TPASS();
  }

  /**
   * Each hardware test passes a different top-level VHDL file and otherwise runs the identical
   * build and simulation.
   */
  public void test_alt_avalon_mm_master_fifo_bus100mhz_module50mhz() throws TestException {
    if(runTestVerbose()) System.out.println("test_alt_avalon_mm_master_fifo_bus100mhz_module50mhz");

    TSTART();

    run_hardware_test("alt_sopc_top_bus100mhz_module50mhz.vhd");

    TPASS();
  }

  public void test_alt_avalon_mm_master_fifo_bus50mhz_module250mhz() throws TestException {
    if(runTestVerbose()) System.out.println("test_alt_avalon_mm_master_fifo_bus50mhz_module250mhz");

    TSTART();

    run_hardware_test("alt_sopc_top_bus50mhz_module250mhz.vhd");

    TPASS();
  }

  public void test_alt_avalon_mm_master_fifo_bus100mhz_module111mhz() throws TestException {
    if(runTestVerbose()) System.out.println("test_alt_avalon_mm_master_fifo_bus100mhz_module111mhz");

    TSTART();

    run_hardware_test("alt_sopc_top_bus100mhz_module111mhz.vhd");

    TPASS();
  }
  
  public void test_alt_avalon_mm_master_fifo_bus100mhz_module100mhz() throws TestException {
    if(runTestVerbose()) System.out.println("test_alt_avalon_mm_master_fifo_bus100mhz_module100mhz");

    TSTART();

    run_hardware_test("alt_sopc_top_bus100mhz_module100mhz.vhd");

    TPASS();
  }
}
