/*
 * Runs end-to-end checks of Avalon memory-mapped master designs. Each test extracts an assembly
 * source into a fresh temp directory, builds it with TtaTestFlow and asserts success, then runs
 * the Quartus check on the dump directory. It then extracts prebuilt VHDL testbench files into the
 * hdl directory, appends ModelSim commands to build_msim.do there and runs the simulation. The
 * tests share no fields; each uses only inherited BaseTestCaseTTA helpers and ends with TPASS.
 */
package com.torrazo.etc.tta.test.quartus.avalon;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TestAvMasterDesign extends BaseTestCaseTTA
{
	/**
	 * Base names double as the design names passed to TtaTestFlow.build, and the .asm constants
	 * below derive the source file names from them, for example av_master_fifo becomes
	 * av_master_fifo.asm.
	 */
	public static final String AV_MASTER_FIFO = "av_master_fifo";
	public static final String TEST_ALT_AVALON_MM_MASTER = "test_alt_avalon_master";
	public static final String TEST_ALT_AVALON_MM_MASTER_FIFO = "test_FIFO_alt_avalon_master_fifo";

	public static final String AV_MASTER_FIFO_ASM = AV_MASTER_FIFO + ".asm";
	public static final String TEST_ALT_AVALON_MM_MASTER_ASM = TEST_ALT_AVALON_MM_MASTER + ".asm";
	public static final String TEST_ALT_AVALON_MM_MASTER_FIFO_ASM = TEST_ALT_AVALON_MM_MASTER_FIFO + ".asm";
	
	/**
	 * Runs the generic master test and then the FIFO master test in sequence; because the name
	 * does not start with test, JUnit 3 reflection does not pick it up as a test case itself.
	 */
	public void itest() throws TestException
	{
		test_alt_avalon_mm_master();
		test_cs_av_master_fifo();
	}
	
	/**
	 * Run quartus and modelsim with the first FIFO Avalon master design
	 * 
	 * @throws TestException
	 */
	public void test_cs_av_master_fifo() throws TestException
	{ 
		if (runTestVerbose()) System.out.println("test_cs_av_master_fifo");
		// Called before any extraction or build so the flow starts from its regression-test state.
		CuspFlowState.prepareForRegtest();
		
		/* cusp starts here
		 *  ----------------------------------------------------- */
		File outDir = base_tmpDir();
		// The source must be extracted into outDir before the build, which reads it back from
		// there as sourceFile.
		base_extract(AV_MASTER_FIFO_ASM, outDir);

		if (runTestVerbose())
		{
			// Logging is set up under outDir/test only in verbose runs; otherwise it is left as it
			// is.
			DefaultLogging.initialise(outDir.getAbsolutePath() + "/test", 1);
		}

		File sourceFile = new File(outDir, AV_MASTER_FIFO_ASM);
		// The build must return true; hdl and dump are then looked up as subdirectories of the
		// same outDir.
		TassertTrue(TtaTestFlow.build(outDir, sourceFile, AV_MASTER_FIFO));
		File hdlDir = new File(outDir, "hdl");
		File dumpDir = new File(outDir, "dump");

		/* Quartus
		 * ---------------------------------------------------- */
		base_testQuartus(dumpDir);

		/* do the simulation
		 * ---------------------------------  */
		final String SOPC_TOP_VHD    = "master_sopc_top.vhd";
		final String SOPC_MEM_VHD    = "onchip_memory_0.vhd";
		final String SOPC_MASTER_VHD = "av_master_fifo_0.vhd";
		final String SOPC_SUPPORT_VHD = "altera_vhdl_support.vhd";
		
		// Prebuilt wrapper, memory, support and master VHDL are copied into hdlDir after the
		// build, so the do file can compile them by bare file name.
		base_extract(SOPC_TOP_VHD,     hdlDir);
		base_extract(SOPC_MEM_VHD,     hdlDir);
		base_extract(SOPC_SUPPORT_VHD, hdlDir);
		base_extract(SOPC_MASTER_VHD,  hdlDir);
		
		// Build the do file
		try
		{
			File buildDo = new File(hdlDir, "build_msim.do");
			// FileWriter in append mode keeps any existing build_msim.do content and adds these
			// lines after it, creating the file if absent; only the constructor can throw
			// IOException here, since PrintWriter records write errors instead of throwing.
			PrintWriter pw = new PrintWriter(new FileWriter(buildDo, true));
			// These vmap lines point the named libraries at work, so references to them resolve to
			// units compiled into work below.
			pw.println("vmap altera_vhdl_support work");
			pw.println("vmap altera_mf_components work");
			pw.println("vmap LPM_COMPONENTS work");
			// Compile order matters: the support package first, then the memory and master
			// entities, then the top level that instantiates them, because vcom needs referenced
			// units to exist already.
			pw.println("vcom -93 -explicit altera_vhdl_support.vhd");
			pw.println("vcom -93 -explicit onchip_memory_0.vhd");
			pw.println("vcom -93 -explicit av_master_fifo_0.vhd");
			pw.println("vcom -93 -explicit master_sopc_top.vhd");
			// Loads the test_bench entity as the simulation top.
			pw.println("vsim +nowarnTFMPC test_bench");
			pw.close();
		}
		catch (IOException e)
		{
			// Turns an I/O error from opening the do file into a test failure.
			Tfail(e);
		}
		
		// Runs ModelSim in hdlDir, where the do file and all extracted sources now sit.
		base_testMSimRun(hdlDir);
		TPASS();
	}

	/**
	 * Run quartus and modelsim for a generic Avalon master design
	 * @throws TestException
	 */

	public void test_alt_avalon_mm_master() throws TestException
	{ 
		if (runTestVerbose()) System.out.println("test_alt_avalon_mm_master");
		CuspFlowState.prepareForRegtest();

		/* cusp starts here
		 *  ----------------------------------------------------- */
		File outDir = base_tmpDir();
		base_extract(TEST_ALT_AVALON_MM_MASTER_ASM, outDir);

		if (runTestVerbose())
		{
			DefaultLogging.initialise(outDir.getAbsolutePath() + "/test", 1);
		}

		File sourceFile = new File(outDir, TEST_ALT_AVALON_MM_MASTER_ASM);
		TassertTrue(TtaTestFlow.build(outDir, sourceFile, TEST_ALT_AVALON_MM_MASTER));
		File hdlDir = new File(outDir, "hdl");
		File dumpDir = new File(outDir, "dump");

		/* Quartus
		 * ---------------------------------------------------- */
		base_testQuartus(dumpDir);

		/* do the simulation
		 * ---------------------------------  */
		final String ALT_SOPC_TOP_PTF        = "test_alt_avalon_master_sopc.ptf";
		final String ALT_SOPC_TOP_VHD        = "test_alt_avalon_master_sopc.vhd";
		final String ALT_SOPC_MEM_VHD        = "test_alt_avalon_master_onchip_memory_0.vhd";
		final String ALT_SOPC_MEM_HEX        = "test_alt_avalon_master_onchip_memory_0.hex";
		final String ALT_SOPC_MEM0_HEX        = "test_alt_avalon_master_onchip_memory_0_lane0.hex";
		final String ALT_SOPC_MEM1_HEX        = "test_alt_avalon_master_onchip_memory_0_lane1.hex";
		final String ALT_SOPC_MEM2_HEX        = "test_alt_avalon_master_onchip_memory_0_lane2.hex";
		final String ALT_SOPC_MEM3_HEX        = "test_alt_avalon_master_onchip_memory_0_lane3.hex";
		final String ALT_SOPC_MASTER_VHD     = "test_alt_avalon_master_0.vhd";
		final String ALT_SOPC_SUPPORT_VHD    = "simple_altera_vhdl_support.vhd";

		base_extract(ALT_SOPC_TOP_VHD, hdlDir);
		base_extract(ALT_SOPC_TOP_PTF, hdlDir);
		base_extract(ALT_SOPC_MEM_VHD,     hdlDir);
		base_extract(ALT_SOPC_MEM_HEX,     hdlDir);
		base_extract(ALT_SOPC_MEM0_HEX,     hdlDir);
		base_extract(ALT_SOPC_MEM1_HEX,     hdlDir);
		base_extract(ALT_SOPC_MEM2_HEX,     hdlDir);
		base_extract(ALT_SOPC_MEM3_HEX,     hdlDir);
		base_extract(ALT_SOPC_SUPPORT_VHD, hdlDir);
		base_extract(ALT_SOPC_MASTER_VHD,  hdlDir);

		// Build the do file
		try
		{
			File buildDo = new File(hdlDir, "build_msim.do");
			PrintWriter pw = new PrintWriter(new FileWriter(buildDo, true));
			pw.println("vmap altera_vhdl_support work");
			// Unlike the FIFO test, the Altera component libraries here map to a library called
			// altera rather than work, and lpm and altera_mf are mapped as well.
			pw.println("vmap altera_mf_components altera");
			pw.println("vmap LPM_COMPONENTS altera");
			pw.println("vmap lpm altera");
			pw.println("vmap altera_mf altera");
			// Same dependency order as the FIFO test: the simplified support package, memory,
			// master, then the top level.
			pw.println("vcom -93 -explicit simple_altera_vhdl_support.vhd");
			pw.println("vcom -93 -explicit test_alt_avalon_master_onchip_memory_0.vhd");
			pw.println("vcom -93 -explicit test_alt_avalon_master_0.vhd");
			pw.println("vcom -93 -explicit test_alt_avalon_master_sopc.vhd");
			pw.println("vsim +nowarnTFMPC test_bench");
			pw.close();
		}
		catch (IOException e)
		{
			Tfail(e);
		}
		base_testMSimRun(hdlDir);
		TPASS();
	}
	/**
	 * Runs the same build, Quartus and ModelSim sequence for the FIFO variant of the generic
	 * master, with a single memory .hex file and the simplified support package.
	 */
	public void test_alt_av_mfifo() throws TestException
	{ 
		if (runTestVerbose()) System.out.println("test_alt_av_mfifo");
		/* cusp starts here
		 *  ----------------------------------------------------- */
		File outDir = base_tmpDir();
		base_extract(TEST_ALT_AVALON_MM_MASTER_FIFO_ASM, outDir);

		if (runTestVerbose())
		{
			DefaultLogging.initialise(outDir.getAbsolutePath() + "/test", 1);
		}

		File sourceFile = new File(outDir, TEST_ALT_AVALON_MM_MASTER_FIFO_ASM);
		TassertTrue(TtaTestFlow.build(outDir, sourceFile, TEST_ALT_AVALON_MM_MASTER_FIFO));
		File hdlDir = new File(outDir, "hdl");
		File dumpDir = new File(outDir, "dump");
		/* Quartus
		 * ---------------------------------------------------- */
		base_testQuartus(dumpDir);

		/* do the simulation
		 * ---------------------------------  */
		final String ALT_FIFO_SOPC_TOP_VHD        = "test_FIFO_alt_avalon_master_fifo_sopc.vhd";
		final String ALT_FIFO_SOPC_MEM_VHD        = "test_FIFO_alt_avalon_master_fifo_onchip_memory_0.vhd";
		final String ALT_FIFO_SOPC_MEM_HEX        = "test_FIFO_alt_avalon_master_fifo_onchip_memory_0.hex";
		final String ALT_FIFO_SOPC_MASTER_VHD     = "test_FIFO_alt_avalon_master_fifo_0.vhd";
		final String ALT_FIFO_SOPC_SUPPORT_VHD    = "simple_altera_vhdl_support.vhd";
		
		base_extract(ALT_FIFO_SOPC_TOP_VHD, hdlDir);
		base_extract(ALT_FIFO_SOPC_MEM_VHD,     hdlDir);
		base_extract(ALT_FIFO_SOPC_MEM_HEX,     hdlDir);
		base_extract(ALT_FIFO_SOPC_SUPPORT_VHD, hdlDir);
		base_extract( ALT_FIFO_SOPC_MASTER_VHD,  hdlDir);

		// Build the do file
		try
		{
			File buildDo = new File(hdlDir, "build_msim.do");
			PrintWriter pw = new PrintWriter(new FileWriter(buildDo, true));
			// This variant maps the Altera libraries to work, as the first FIFO test does, while
			// compiling the simplified support package.
			pw.println("vmap altera_vhdl_support work");
			pw.println("vmap altera_mf_components work");
			pw.println("vmap LPM_COMPONENTS work");
			pw.println("vcom -93 -explicit simple_altera_vhdl_support.vhd");
			pw.println("vcom -93 -explicit test_FIFO_alt_avalon_master_fifo_onchip_memory_0.vhd");
			pw.println("vcom -93 -explicit test_FIFO_alt_avalon_master_fifo_0.vhd");
			pw.println("vcom -93 -explicit test_FIFO_alt_avalon_master_fifo_sopc.vhd");
			pw.println("vsim +nowarnTFMPC test_bench");
			pw.close();
		}
		catch (IOException e)
		{
			Tfail(e);
		}
		base_testMSimRun(hdlDir);
		TPASS();
	}
}
