/*
 * Checks the Avalon master pattern1 C source in two ways. test_alt_avalon_mm_master extracts it
 * under a fixed input name, runs the CUSP flow and copies the top-level, memory, hex, support and
 * master files into the flow's output directory. It then appends ModelSim commands to
 * build_msim.do in that directory and runs the simulation with an explicit Tcl script, expecting
 * return code 0. test_FlowThroughC passes the same source to the three-argument
 * base_testCCompileRun.
 */
package com.torrazo.etc.cusp.test.full.avalon.master;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TestAvalonMaster extends BaseTestCase {
 public static final String CUSP_INPUT_FILE_NAME = "testAltAvalonMaster.c";
 private Integer _expectedReturnCode = new Integer(0);
 private String _filename = "test_" + "alt_avalon_master_pattern1" + ".c";

 public void test_alt_avalon_mm_master() throws TestException {

   if(runTestVerbose()) System.out.println("test_alt_avalon_mm_master");
   
   TSTART();
   
   // Flow state is prepared for a regression run before any extraction or flow call.
   CuspFlowState.prepareForRegtest();
   File tmpDir = base_tmpDir
     (getClass().getName() + ".TestAvalonMaster." + CUSP_INPUT_FILE_NAME);
   File source = base_extract
     (_filename, CUSP_INPUT_FILE_NAME, tmpDir);
   if (runTestVerbose()) {
     base_enableLogging_for_CUSP();
   }
   CuspFlowInternalTest flow = new CuspFlowInternalTest();
   // The flow must write its output before base_findTtaDir searches tmpDir for it.
   flow.runFlow(source, tmpDir);
   File outdir = base_findTtaDir(tmpDir);

   final String ALT_SOPC_TOP_VHD = "alt_sopc_top.vhd";
   final String ALT_SOPC_MEM_VHD = "onchip_memory_0.vhd";
   final String ALT_SOPC_MEM_HEX = "onchip_memory_0.hex";
   final String ALT_SOPC_MASTER_VHD = "test_alt_avalon_master_0.vhd";
   final String ALT_SOPC_SUPPORT_VHD = "altera_vhdl_support.vhd";

   base_extract(ALT_SOPC_TOP_VHD, outdir);
   base_extract(ALT_SOPC_MEM_VHD, outdir);
   base_extract(ALT_SOPC_MEM_HEX, outdir);
   base_extract(ALT_SOPC_SUPPORT_VHD, outdir);
   base_extract(ALT_SOPC_MASTER_VHD, outdir);

   try {
     // The script is placed directly in outdir, where the Tcl below refers to it by its bare name.
     File modelsimFile = new File(outdir, "build_msim.do");
     
     // Opening with append true keeps any commands already in the script and adds these after
     // them.
     PrintWriter pw = new PrintWriter(new FileWriter(modelsimFile, true));
     pw.println("vmap altera_vhdl_support work");
     pw.println("vmap altera_mf_components altera");
     pw.println("vmap LPM_COMPONENTS altera");
     pw.println("vmap lpm altera");
     pw.println("vmap altera_mf altera");
     pw.println("vcom -93 -explicit altera_vhdl_support.vhd");
     pw.println("vcom -93 -explicit onchip_memory_0.vhd");
     pw.println("vcom -93 -explicit test_alt_avalon_master_0.vhd");
     // The top level is compiled last, after the units it can reference.
     pw.println("vcom -93 -explicit " + ALT_SOPC_TOP_VHD);
     pw.println("vsim +nowarnTFMPC test_bench");
     pw.close();
   } catch (IOException e) {
     Tfail(e);
   }

   // Executes the generated script and then "run -all", which lets the simulation run until it
   // stops by itself.
   final String tcl = "do build_msim.do\nrun -all\n";

   // This overload receives null and the Tcl text, unlike the two-argument call used by the FIFO
   // test class.
   base_testMSimRun(outdir, _expectedReturnCode, null, tcl);

    TPASS();

  }

  public void test_FlowThroughC() throws TestException {

    TSTART();

    if (runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }
  
    File tmpDir = base_tmpDir
      (getClass().getName() + ".test_FuCompile." + _filename);
    base_extract(_filename, tmpDir);
    // Here the C test uses the three-argument overload, with no extra argument arrays and no
    // explicit limit.
    base_testCCompileRun(tmpDir, _filename, _expectedReturnCode);

    TPASS();
  }

}
