/*
 * Generates the PCI Express example designs, testbenches and support files for a core variation.
 * It turns model privates into command-line options, runs a chain of Perl generator scripts and a
 * Tcl project-setup script as child processes, then copies, extracts and rewrites the files they
 * leave behind. plugin_initialize and plugin_prepare record the simulation family and the list of
 * generated files, plugin_start does the work, plugin_stop destroys any child process still
 * recorded in the two process fields, and plugin_uninitialize removes the renamed phy-support
 * file. Inside plugin_start one argument array is built once and then edited in place between
 * runs, so each later script sees every slot the earlier steps left behind. Each child's output is
 * drained by StreamGobbler threads, any nonzero script exit aborts the run with an exception, and
 * the sim_filelist and run scripts in each example folder are patched by updateFile.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Drives the PCI Express testbench generation: builds and runs the Perl and Tcl
// generation commands, then copies and edits the example and testbench files
// into the project.
public class PCIETestbenchPlugin extends BasePluginWorkerObject {

	/**
	 * Holds the Perl child process that is running or was started last. Each generator step
	 * overwrites it, plugin_stop destroys it when it is not null, and plugin_start sets it back to
	 * null once every step has finished, so a stop request after a completed run has nothing to
	 * destroy.
	 */
	protected Process m_perlProcess = null;
	/**
	 * Holds the most recent pcie_setup_proj.tcl child process. It is assigned only on the path
	 * where p_pcie_underSOPCBuilder is "false" and in the root port helper, and plugin_stop
	 * destroys it when it is not null.
	 */
	protected Process m_tclProcess = null;
	protected Vector m_perlLibs = new Vector();

	/**
	 * Runs the whole generation in a fixed order. It derives numeric codes from model privates,
	 * then runs the Perl wrapper and testbench scripts, the example scripts (only when
	 * p_pcie_underSOPCBuilder is false), iotiming_tcl.pl, the Tcl project setup and the megawizard
	 * altgx generation. After that it builds the example folders and patches their file lists.
	 * Every later step depends on files that earlier scripts leave in the project directory, so
	 * reordering the runs would make copies and sim_filelist entries point at files that do not
	 * exist yet.
	 */
	protected void plugin_start() throws Exception {
		// The simgen_enable section is both read here (its language value) and written just below
		// for two phy values, so the simulation-model setting is decided before any script runs.
		NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection(
				"simgen_enable");
		boolean bDoTestbench = true;

		// Uses the section's language value and falls back to the flow manager's HDL type when the
		// section has none.
		String szHDLType = npi.getStringValue("language", FLOW_MANAGER()
				.getHdlType());
		// For the two p_pcie_phy values compared here, an enabled private of "0" is added to or
		// replaced in simgen_enable. The same two values later skip the altgx generation and
		// switch every sim_filelist from the core simulation netlist to the core source file plus
		// the shared library file list.
		if (MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX") || MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX CVP"))
			{ // Stratix V devices get no simulation model generation
				NetlistPrivate NoSimgenPrivate = new NetlistPrivate(
					"enabled", "0");
				((NetlistWriteablePrivateInterface) npi)
					.addModifyPrivate(NoSimgenPrivate);
			}

		// Any language that is not VHDL in some letter case becomes "Verilog". A value such as
		// "vhdl" is kept as it is. Later code mixes exact equals("VHDL") tests with
		// case-insensitive ones, so the exact spelling returned by the section decides which
		// branches run.
		if (!szHDLType.equalsIgnoreCase("VHDL"))
			szHDLType = "Verilog";

		// Points the simgen section's filename at <top>_core, with the extension
		// StaticValues.getDesignFileName picks for the chosen language. The simulation model is
		// then produced under the name that the sim_filelist entries written later expect.
		NetlistPrivateInterface npi_sim = PRIVATES().getPluginPrivateSection(
				"simgen");
		NetlistPrivate filenamePrivate = new NetlistPrivate("filename",
			(StaticValues.getDesignFileName(
				FLOW_MANAGER().getNetlistTop() + "_core", szHDLType)));
		((NetlistWriteablePrivateInterface) npi_sim)
			.addModifyPrivate(filenamePrivate);
		if (bDoTestbench){
			// The project directory is the working directory of every child process. It is also
			// the root under which the scripts write their output and the example folders are
			// built.
			File projectDir = new File(FLOW_MANAGER().getProjectDirectory());
			// Maps the lane setting to 8, 4, 2 or 1. Any value other than "x8", "x4" or "x2"
			// counts as one lane. The result also sets the length of the script argument array,
			// because single-lane builds carry one extra option.
			int nLanes = MODEL().getPrivate("p_pcie_number_of_lanes").getValue()
				.equals("x8") ? 8 : MODEL().getPrivate(
					"p_pcie_number_of_lanes").getValue().equals("x4") ? 4 : MODEL()
				.getPrivate("p_pcie_number_of_lanes").getValue().equals("x2") ? 2 : 1;
			// Converts the payload label to bytes. "1 KByte" gives 1024 and "2 KBytes" gives 2048.
			// Any label not listed, including an unexpected spelling of a listed one, falls back
			// to 128, the same as "128 Bytes".
			int nMax_pload = MODEL().getPrivate("p_pcie_max_payload_size")
				.getValue().equals("128 Bytes") ? 128 : MODEL().getPrivate(
					"p_pcie_max_payload_size").getValue().equals("256 Bytes") ? 256
					: MODEL().getPrivate("p_pcie_max_payload_size").getValue()
					.equals("512 Bytes") ? 512 : MODEL().getPrivate(
					"p_pcie_max_payload_size").getValue().equals("1 KByte") ? 1024
					: MODEL().getPrivate("p_pcie_max_payload_size").getValue()
					.equals("2 KBytes") ? 2048 : 128;
			// Chooses the transaction-layer selection code. Codes 1 to 4 apply only when
			// p_pcie_underSOPCBuilder is true, and come from the pair (p_pci_master,
			// p_pci_impl_cra_av_slave_port): (true,true)=1, (false,false)=2, (true,false)=3,
			// (false,true)=4. Those four pairs cover every true/false combination, so the
			// interface-based codes 6, 7, 8 and 9 are reached only outside that flow or when a
			// flag holds other text. Anything unmatched gives 0.
			int nTl_Selection = MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")
				&& MODEL().getPrivate("p_pci_master").getValue().equalsIgnoreCase("true") && MODEL().getPrivate("p_pci_impl_cra_av_slave_port").getValue().equalsIgnoreCase("true") ?  1
					:  MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true") && MODEL().getPrivate("p_pci_master").getValue().equalsIgnoreCase("false") && MODEL().getPrivate("p_pci_impl_cra_av_slave_port").getValue().equalsIgnoreCase("false") ? 2
						:  MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true") && MODEL().getPrivate("p_pci_master").getValue().equalsIgnoreCase("true") && MODEL().getPrivate("p_pci_impl_cra_av_slave_port").getValue().equalsIgnoreCase("false") ? 3
							:  MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true") && MODEL().getPrivate("p_pci_master").getValue().equalsIgnoreCase("false") && MODEL().getPrivate("p_pci_impl_cra_av_slave_port").getValue().equalsIgnoreCase("true") ? 4
								:  MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST.name()) ? 6
									: MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST128.name()) ? 7
										: MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.TLBypass.name()) ? 8 // TL bypass
											: MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name()) ? 9
														: 0;

			// Maps the test_out width label to bits, comparing case-insensitively. "None" gives 0,
			// and any label other than the four listed yields 512.
			int nTest_out_width=MODEL().getPrivate("p_pcie_test_out_width").getValue().equalsIgnoreCase("None")?   0:
				MODEL().getPrivate("p_pcie_test_out_width").getValue().equalsIgnoreCase("9 bits")?   9:
					MODEL().getPrivate("p_pcie_test_out_width").getValue().equalsIgnoreCase("64 bits")?   64:
						MODEL().getPrivate("p_pcie_test_out_width").getValue().equalsIgnoreCase("128 bits")?   128:512;

			// Default Avalon slave address width. It is replaced only when p_pcie_underSOPCBuilder
			// and p_pci_master are both true. The value passed to the scripts is always this width
			// minus 3.
			int cg_avalon_s_addr_width=20;
			if ( MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true") && MODEL().getPrivate("p_pci_master").getValue().equalsIgnoreCase("true")){
				// Adds log2 of the pane count to the pane size. With a pane size of 20 and 4 panes
				// the width is 22, which reaches the scripts as 19. A pane count that is not a
				// power of two from 1 to 512 sets the width to 0, so the option becomes -3. A
				// non-numeric count or size throws NumberFormatException and stops plugin_start.
				switch (Integer.parseInt(MODEL().getPrivate("p_avalon_pane_count").getValue())) {
				case(1):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+0;break;
				case(2):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+1;break;
				case(4):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+2;break;
				case(8):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+3;break;
				case(16):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+4;break;
				case(32):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+5;break;
				case(64):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+6;break;
				case(128):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+7;break;
				case(256):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+8;break;
				case(512):
					cg_avalon_s_addr_width=Integer.parseInt(MODEL().getPrivate("p_avalon_pane_size").getValue())+9;break;
				default:
					cg_avalon_s_addr_width=0;break;
				}
			}

			String Family;
			// Every path through this block ends with a value chosen from p_pcie_phy, with the
			// last else as the default, so the quoted devicefamily value assigned first is always
			// replaced. The devicefamily lookup still matters: if it throws, control moves to the
			// catch block, whose chain differs only in the phy string its first test compares.
			try{
			    Family =  "\"" +  PRIVATES().getPrivate("devicefamily").getValue() + "\"";
			    if ("Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Stratix IV" ;
			    else if ("Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Arria II GZ" ;
			    else if ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Arria II" ;
			    else if ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Cyclone IV GX" ;
			    else
			        Family =  "Stratix IV";
			} catch (Exception e) {
			    if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Stratix IV" ;
			    else if ("Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Arria II GZ" ;
			    else if ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Arria II" ;
			    else if ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
			        Family =  "Cyclone IV GX" ;
			    else
			        Family =  "Stratix IV";
			}
			System.out.println("**** -> Set Device Family to " + Family);

			// Single-lane builds need one more slot because --tlp_clk_freq sits at index 17. Every
			// option from --chk_io to --ast_lite therefore lives one index higher (18 to 37) than
			// in the multi-lane layout (17 to 36). Any code that edits this array later must use
			// the index that matches nLanes.
			String[] cmdArray;
			if (nLanes == 1) {
				cmdArray = new String[38];
			}else {
				cmdArray = new String[37];
			}
			// Slots 0 to 8 hold the interpreter and four -I include directories: the core
			// directory and three folders under sopc_builder/bin in the root directory. They never
			// change, so every later run reuses them as they are.
			cmdArray[0] = FLOW_MANAGER().getPerlExe();
			cmdArray[1] = "-I";
			cmdArray[2] = FLOW_MANAGER().getCoreDirectory();
			cmdArray[3] = "-I";
			cmdArray[4] = FLOW_MANAGER().getQuartusRootDir() + File.separator
				+ "sopc_builder" + File.separator + "bin";
			cmdArray[5] = "-I";
			cmdArray[6] = FLOW_MANAGER().getQuartusRootDir() + File.separator
			+ "sopc_builder" + File.separator + "bin" + File.separator
			+ "europa";
			cmdArray[7] = "-I";
			cmdArray[8] = FLOW_MANAGER().getQuartusRootDir() + File.separator
				+ "sopc_builder" + File.separator + "bin" + File.separator
				+ "perl_lib";
			// Slot 9 holds the script to run. It is reassigned before each later execution, while
			// the option slots keep whatever values they hold at that moment.
			cmdArray[9] = FLOW_MANAGER().getCoreDirectory() + File.separator
				+ "e_var_wrapper_pipen1b.pl";

			// Single-lane layout: the options start at slot 18, leaving 17 free for
			// --tlp_clk_freq, which is filled after the shared slots below.
			if (nLanes == 1) {
				// Any chk_io value other than exactly "0" is passed as 1; the same rule applies to
				// lanerev on the next option.
				cmdArray[18] = "--chk_io="
					+ ("0".equals(MODEL().getPrivate("p_pcie_chk_io").getValue()) ? "0"
						: "1");
				cmdArray[19] = "--lanerev="
					+ ("0".equals(MODEL().getPrivate("p_pcie_lanerev")
						.getValue()) ? "0" : "1");
				// With p_pcie_underSOPCBuilder true, the simple DMA flag is forced to 1. Otherwise
				// the model value is passed through unchanged, so the script receives whatever
				// text the private holds.
				if ( MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")){
					cmdArray[20] = "--simple_dma="+1;
				}else{ cmdArray[20] = "--simple_dma="
					+ MODEL().getPrivate("p_pcie_enable_simple_dma").getValue();
				}
				cmdArray[21] = "--tags="
					+ MODEL().getPrivate("p_pcie_tag_supported").getValue();
				cmdArray[22] = "--max_pload=" + nMax_pload;
				// Spaces in the family name become underscores so the option stays a single
				// shell-free token; the Tcl setup below receives the family with its spaces
				// intact.
				cmdArray[23] = "--family=" + Family.replaceAll(" ", "_");
				cmdArray[24] = "--tl_selection=" + nTl_Selection;
				// Subtracts 3 from the computed width. With the default of 20, the script receives
				// --CG_AVALON_S_ADDR_WIDTH=17.
				cmdArray[25] = "--CG_AVALON_S_ADDR_WIDTH="
					+ Integer.toString(cg_avalon_s_addr_width - 3);

				// A header credit of zero is replaced by 4 before it reaches the script, and any
				// other value is passed as written. The private must parse as an integer,
				// otherwise NumberFormatException ends plugin_start.
				if (Integer.parseInt(MODEL().getPrivate(
					"p_pcie_completion_header_credit_vc0").getValue()) == 0) {
					cmdArray[26] = "--cplh_cred=4";
				}else {
					cmdArray[26] = "--cplh_cred="
						+ MODEL().getPrivate("p_pcie_completion_header_credit_vc0")
						.getValue();
				}
				// Same rule for data credits, with 16 substituted for zero.
				if (Integer.parseInt(MODEL().getPrivate(
					"p_pcie_completion_data_credit_vc0").getValue()) == 0) {
					cmdArray[27] = "--cpld_cred=16";
				}else {
					cmdArray[27] = "--cpld_cred="
						+ MODEL().getPrivate("p_pcie_completion_data_credit_vc0")
						.getValue();
				}
				// common_clk_mode is 1 only when p_pcie_underSOPCBuilder is true and
				// p_pci_single_clock equals "true" in any case; every other combination passes 0.
				if ( MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")){
					cmdArray[28] = "--common_clk_mode="+(MODEL().getPrivate("p_pci_single_clock").getValue().toString().equalsIgnoreCase("true") ? "1" : "0");
				} else {
					cmdArray[28] = "--common_clk_mode=0";
				}
				cmdArray[29] = "--test_out_width="+nTest_out_width;
				cmdArray[30] = "--hip="+ MODEL().getPrivate("p_pcie_enable_hip").getValue();
				cmdArray[31] = "--crc_fwd="+MODEL().getPrivate("p_pcie_use_crc_forwarding").getValue();
				// Port type "Root Port" gives 1, "Endpoint / Root Port" gives 2, and any other
				// type gives 0.
				cmdArray[32] = "--rp=" + ( MODEL().getPrivate("p_pcie_port_type").getValue().equals("Root Port") ? "1" : MODEL().getPrivate("p_pcie_port_type").getValue().equals("Endpoint / Root Port") ? "2" : "0");
				// Only the exact "Gen2 (5.0 Gbps)" label sets the rate flag to 1; every other rate
				// label gives 0.
				cmdArray[33] = "--gen2_rate=" + (MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "1" : "0");
				// The completion-space value is the hex string from getCompletionBufferSizeHIP,
				// for example "2004", or "fffff" when both used-space values round down to zero.
				cmdArray[34] = "--ko_cpl_spc_vc=" + getCompletionBufferSizeHIP();
				// The hip dprio flag is 1 only for the exact label "Enable".
				cmdArray[35] = "--enable_hip_dprio=" + ("Enable".equals(MODEL().getPrivate("p_enable_pcie_hip_dprio").getValue()) ? "1" : "0");
				// The flag is 1 only for one exact p_pcie_phy value; every other phy gives 0.
				cmdArray[36] = "--s4gxes="
					+ ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "1"
						: "0");
				cmdArray[37] = "--ast_lite="+MODEL().getPrivate("p_pcie_avalon_mm_lite").getValue();

			}else {
				// Multi-lane layout: the same options as the single-lane branch, each one slot
				// lower. It starts with --chk_io at 17 and ends with --ast_lite at 36 in a 37-slot
				// array.
				cmdArray[17] = "--chk_io="
					+ ("0".equals(MODEL().getPrivate("p_pcie_chk_io").getValue()) ? "0"
						: "1");
				cmdArray[18] = "--lanerev="
					+ ("0".equals(MODEL().getPrivate("p_pcie_lanerev")
						.getValue()) ? "0" : "1");
				if ( MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")){
					cmdArray[19] = "--simple_dma="+1;
				}else{ cmdArray[19] = "--simple_dma="
					+ MODEL().getPrivate("p_pcie_enable_simple_dma").getValue();
				}
				cmdArray[20] = "--tags="
					+ MODEL().getPrivate("p_pcie_tag_supported").getValue();
				cmdArray[21] = "--max_pload=" + nMax_pload;
				cmdArray[22] = "--family=" + Family.replaceAll(" ", "_");
				cmdArray[23] = "--tl_selection=" + nTl_Selection;
				cmdArray[24] = "--CG_AVALON_S_ADDR_WIDTH="
					+ Integer.toString(cg_avalon_s_addr_width - 3);

				if (Integer.parseInt(MODEL().getPrivate(
					"p_pcie_completion_header_credit_vc0").getValue()) == 0) {
					cmdArray[25] = "--cplh_cred=4";
				}else {
					cmdArray[25] = "--cplh_cred="
						+ MODEL().getPrivate("p_pcie_completion_header_credit_vc0").getValue();
				}
				if (Integer.parseInt(MODEL().getPrivate(
					"p_pcie_completion_data_credit_vc0").getValue()) == 0) {
					cmdArray[26] = "--cpld_cred=16";
				}else {
					cmdArray[26] = "--cpld_cred="
						+ MODEL().getPrivate("p_pcie_completion_data_credit_vc0").getValue();
				}

				if ( MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")){
					cmdArray[27] = "--common_clk_mode="+(MODEL().getPrivate("p_pci_single_clock").getValue().toString().equalsIgnoreCase("true") ? "1" : "0");
				} else {
					cmdArray[27] = "--common_clk_mode=0";
				}
				cmdArray[28] = "--test_out_width="+nTest_out_width;
				cmdArray[29] = "--hip="+ MODEL().getPrivate("p_pcie_enable_hip").getValue();
				cmdArray[30] = "--crc_fwd="+MODEL().getPrivate("p_pcie_use_crc_forwarding").getValue();
				cmdArray[31] = "--rp=" + ( MODEL().getPrivate("p_pcie_port_type").getValue().equals("Root Port") ? "1" : MODEL().getPrivate("p_pcie_port_type").getValue().equals("Endpoint / Root Port") ? "2" : "0");
				cmdArray[32] = "--gen2_rate=" + (MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "1" : "0");
				cmdArray[33] = "--ko_cpl_spc_vc=" + getCompletionBufferSizeHIP();
				cmdArray[34] = "--enable_hip_dprio=" + ("Enable".equals(MODEL().getPrivate("p_enable_pcie_hip_dprio").getValue()) ? "1" : "0");
				cmdArray[35] = "--s4gxes="
					+ ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "1"
						: "0");
				cmdArray[36] = "--ast_lite="+MODEL().getPrivate("p_pcie_avalon_mm_lite").getValue();
			}
			// Builds the phy code from a priority chain. Three specific phy values give 9, 8 and
			// 7. Otherwise p_pcie_enable_hip of "1", or any of six listed phy values, gives 6. One
			// listed value gives 0, and everything outside two listed values gives 2 only for
			// those two. Remaining phys are decided by p_pcie_phy_interface: the two 8-bit DDR
			// labels give 3, the two 8-bit SDR labels give 4, "8 bit DDR/SDR w/TxClk" gives 5, and
			// anything else gives 1. Example: an unlisted phy with hip "0" and interface "8 bit
			// SDR" yields 4.
			int nStratixGX = "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue())
			    ? 9
			    : ("Stratix V GX CVP".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? 8
			        : ("Stratix V GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? 7
			            : (MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1")
			                ? 6
			                : ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? 6
			                        : ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? 6
			                            : ("HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? 6
			                                : ("Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? 6
			                                        : ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue())
			                                            ? 6
			                                            : ("Stratix GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())
			                                                ? 0
			                                                : (!"Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) && !"Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())
			                                                        ? (!"8 bit DDR".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			                                                                && !"8 bit DDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			                                                                ? (!"8 bit SDR".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			                                                                        && !"8 bit SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			                                                                        ? ("8 bit DDR/SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			                                                                            ? 5
			                                                                            : 1)
			                                                                        : 4)
			                                                                : 3)
			                                                        : 2))))))))));

			// Reference clock code: "100 MHz" is 0, "125 MHz" is 1, "156.25 MHz" is 2, and any
			// other label is 3.
			String szRefClkCode = "100 MHz".equals(MODEL().getPrivate("p_pcie_txrx_clock").getValue()) ? "0"
			    : ("125 MHz".equals(MODEL().getPrivate("p_pcie_txrx_clock").getValue()) ? "1"
			        : ("156.25 MHz".equals(MODEL().getPrivate("p_pcie_txrx_clock").getValue()) ? "2" : "3"));
			// The TxClk flag is 1 exactly when the interface label is one of the four "w/TxClk"
			// variants, and 0 otherwise.
			int nTxClk = !"8 bit DDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			    && !"8 bit SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			    && !"8 bit DDR/SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			    && !"16 bit SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue())
			        ? 0
			        : 1;
			// The virtual channel private is cast to NetlistIntegerPrivate so it can be read as an
			// int; a private of another type would throw ClassCastException here.
			int nVCs = ((NetlistIntegerPrivate) MODEL().getPrivate("p_pcie_virutal_channels")).getIntegerValue();
			// Internal clock code: "125 MHz" is 0, "62.5 MHz" is 1, and anything else is 2.
			int ntlp_clk_in = "125 MHz".equals(MODEL().getPrivate("p_pcie_internal_clock").getValue())
			    ? 0
			    : ("62.5 MHz".equals(MODEL().getPrivate("p_pcie_internal_clock").getValue()) ? 1 : 2);

			// Slots 10 to 16 hold the options shared by both layouts. They are filled after the
			// layout-specific slots, and the example top and icm steps below write the same values
			// into them again before running.
			cmdArray[10] = "--phy=" + nStratixGX;
			cmdArray[11] = "--lanes=" + nLanes;
			cmdArray[12] = "--refclk=" + szRefClkCode;
			cmdArray[13] = "--vc=" + nVCs;
			// Only an exact "VHDL" gives the vhdl option; any other spelling is sent as verilog.
			cmdArray[14] = "--language=" + (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
			cmdArray[15] = "--variation=" + FLOW_MANAGER().getNetlistTop();
			cmdArray[16] = "--txclk=" + nTxClk;

			// Fills the extra single-lane slot that the 38-element array reserves; multi-lane
			// arrays already use index 17 for --chk_io.
			if (nLanes == 1) {
			    cmdArray[17] = "--tlp_clk_freq=" + ntlp_clk_in;
			}

			// First run: the wrapper script from slot 9. It runs in the project directory and
			// inherits the current environment, because the environment argument is null.
			m_perlProcess = Runtime.getRuntime().exec(cmdArray, null, projectDir);
			// Both streams are drained on their own threads while waitFor blocks. Without this, a
			// script that writes a lot of output could stall on a full pipe and never exit.
			StreamGobbler errorGobbler = new StreamGobbler(m_perlProcess
			    .getErrorStream(), "ERROR");
			StreamGobbler outputGobbler = new StreamGobbler(m_perlProcess
			    .getInputStream(), "OUTPUT");

			errorGobbler.start();
			outputGobbler.start();

			// Blocks until the script ends. A nonzero exit prints the code and throws, so
			// plugin_start stops before any later script runs or any file is copied.
			int exitVal = m_perlProcess.waitFor();
			System.out.println("ExitValue: " + exitVal);

			if (exitVal != 0) {
			    System.out.println("**** -> Exit Value = " + exitVal);
			    throw new Exception("e_var_example_pipen1b.pl Failed to execute !!!!");
			}

			// Core variation simulation file
			cmdArray[9] = (FLOW_MANAGER().getCoreDirectory() + File.separator + "e_var_testbench.pl");

			// Second run, with identical options and only the script changed: the core variation
			// simulation files come from here.
			m_perlProcess = Runtime.getRuntime().exec(cmdArray, null, projectDir);

			StreamGobbler errorGobbler1 = new StreamGobbler(m_perlProcess
			    .getErrorStream(), "ERROR");
			StreamGobbler outputGobbler1 = new StreamGobbler(m_perlProcess
			    .getInputStream(), "OUTPUT");

			errorGobbler1.start();
			outputGobbler1.start();

			int exitVal1 = m_perlProcess.waitFor();
			System.out.println("ExitValue: " + exitVal1);

			if (exitVal1 != 0) {
			    System.out.println("**** -> Exit Value = " + exitVal1);
			    throw new Exception("e_var_testbench.pl Failed to execute !!!!");
			}

			// Example generation runs only when p_pcie_underSOPCBuilder is "false" in any case.
			// With any other value, the three example scripts here and the Tcl setup below are
			// skipped.
			if (MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("false")) {
			    cmdArray[9] = (FLOW_MANAGER().getCoreDirectory() + File.separator + "e_var_example_pipen1b.pl");

			    // Joins the arguments with no separator, for the log line only; the process itself
			    // receives the array.
			    String cmd = "";
			    for (int i = 0; i < cmdArray.length; i++) {
			        cmd += cmdArray[i];
			    }

			    System.out.println("**** -> cmd = " + cmd);
			    // Third run: example pipen1b generation, using the same option slots as the two
			    // runs before it.
			    m_perlProcess = Runtime.getRuntime().exec(cmdArray, null, projectDir);
			    StreamGobbler errorGobbler2 = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");
			    StreamGobbler outputGobbler2 = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");

			    errorGobbler2.start();
			    outputGobbler2.start();

			    int exitVal2 = m_perlProcess.waitFor();
			    System.out.println("ExitValue: " + exitVal2);

			    if (exitVal2 != 0) {
			        System.out.println("**** -> Exit Value = " + exitVal2);
			        throw new Exception("europa_patch.pl Failed to execute !!!!");
			    }

			    // Slots 10 to 16 are rewritten with the values they already hold before the
			    // example top script runs.
			    cmdArray[9] = (FLOW_MANAGER().getCoreDirectory() + File.separator + "e_var_example_top.pl");
			    cmdArray[10] = "--phy=" + nStratixGX;

			    cmdArray[11] = "--lanes=" + nLanes;
			    cmdArray[12] = "--refclk=" + szRefClkCode;
			    cmdArray[13] = "--vc=" + nVCs;
			    cmdArray[14] = "--language=" + (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
			    cmdArray[15] = "--variation=" + FLOW_MANAGER().getNetlistTop();
			    cmdArray[16] = "--txclk=" + nTxClk;

			    if (nLanes == 1) {
			        cmdArray[17] = "--tlp_clk_freq=" + ntlp_clk_in;
			    }

			    m_perlProcess = Runtime.getRuntime().exec(cmdArray, null, projectDir);

			    StreamGobbler errorGobbler3 = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");
			    StreamGobbler outputGobbler3 = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");

			    errorGobbler3.start();
			    outputGobbler3.start();

			    int exitVal3 = m_perlProcess.waitFor();
			    System.out.println("ExitValue: " + exitVal3);

			    if (exitVal3 != 0) {
			        System.out.println("**** -> Exit Value = " + exitVal3);
			        throw new Exception("e_var_example_top.pl Failed to execute !!!!");
			    }
			    // The icm run writes --family into slot 17 and, for one lane, moves --tlp_clk_freq
			    // to 18. In both layouts this replaces the --chk_io option. The array keeps these
			    // values for the chaining DMA and root port runs that reuse it later.
			    cmdArray[9] = (FLOW_MANAGER().getCoreDirectory() + File.separator + "e_var_icm.pl");
			    cmdArray[10] = "--phy=" + nStratixGX;

			    cmdArray[11] = "--lanes=" + nLanes;
			    cmdArray[12] = "--refclk=" + szRefClkCode;
			    cmdArray[13] = "--vc=" + nVCs;
			    cmdArray[14] = "--language=" + (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
			    cmdArray[15] = "--variation=" + FLOW_MANAGER().getNetlistTop();
			    cmdArray[16] = "--txclk=" + nTxClk;
			    cmdArray[17] = "--family=" + Family.replaceAll(" ", "_");

			    if (nLanes == 1) {
			        cmdArray[18] = "--tlp_clk_freq=" + ntlp_clk_in;
			    }

			    m_perlProcess = Runtime.getRuntime().exec(cmdArray, null, projectDir);

			    StreamGobbler errorGobbler4 = new StreamGobbler(m_perlProcess
			        .getErrorStream(), "ERROR");
			    StreamGobbler outputGobbler4 = new StreamGobbler(m_perlProcess
			        .getInputStream(), "OUTPUT");

			    errorGobbler4.start();
			    outputGobbler4.start();

			    int exitVal4 = m_perlProcess.waitFor();
			    System.out.println("ExitValue: " + exitVal4);

			    if (exitVal4 != 0) {
			        System.out.println("**** -> Exit Value = " + exitVal4);
			        throw new Exception("e_var_icm.pl Failed to execute !!!!");
			    }
			}

			// Three named external phy values map to short vendor codes. Every other phy gets the
			// fourth code.
			String sVendor = "TI XIO1100".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "TI"
			    : ("Genesys Logic GL9714".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "GL"
			        : ("NXP PX1011A".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "PX" : "ALTR"));

			// Run the IO timing script
			String[] mycmdArray;
			// The I/O timing command has its own array. It is again one slot longer for a single
			// lane, because --tlp_clk_freq is inserted at 18 after --vendor.
			if (nLanes == 1) {
			    mycmdArray = new String[29];
			} else {
			    mycmdArray = new String[28];
			}
			// Slots 0 to 16 mirror the main command layout, so the include paths and shared
			// options match the earlier runs.
			mycmdArray[0] = FLOW_MANAGER().getPerlExe();
			mycmdArray[1] = "-I";
			mycmdArray[2] = FLOW_MANAGER().getCoreDirectory();
			mycmdArray[3] = "-I";
			mycmdArray[4] = FLOW_MANAGER().getQuartusRootDir() + File.separator + "sopc_builder" + File.separator + "bin";
			mycmdArray[5] = "-I";
			mycmdArray[6] = FLOW_MANAGER().getQuartusRootDir() + File.separator + "sopc_builder" + File.separator + "bin" + File.separator + "europa";
			mycmdArray[7] = "-I";
			mycmdArray[8] = FLOW_MANAGER().getQuartusRootDir() + File.separator + "sopc_builder" + File.separator + "bin" + File.separator + "perl_lib";
			mycmdArray[9] = FLOW_MANAGER().getCoreDirectory() + File.separator + "iotiming_tcl.pl";
			mycmdArray[10] = "--phy=" + nStratixGX;
			mycmdArray[11] = "--lanes=" + nLanes;
			mycmdArray[12] = "--refclk=" + szRefClkCode;
			mycmdArray[13] = "--vc=" + nVCs;
			mycmdArray[14] = "--language=" + (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
			mycmdArray[15] = "--variation=" + FLOW_MANAGER().getNetlistTop();
			mycmdArray[16] = "--txclk=" + nTxClk;
			// Single-lane layout: --vendor at 17, --tlp_clk_freq at 18, and the remaining options
			// from 19 to 28. The multi-lane branch puts the same options at 18 to 27.
			if (nLanes == 1) {
			    mycmdArray[18] = "--tlp_clk_freq=" + ntlp_clk_in;
			    mycmdArray[17] = "--vendor=" + sVendor;
			    mycmdArray[19] = "--chk_io="
			        + ("0".equals(MODEL().getPrivate("p_pcie_chk_io").getValue()) ? "0"
			            : "1");
			    mycmdArray[20] = "--lanerev="
			        + ("0".equals(MODEL().getPrivate("p_pcie_lanerev")
			            .getValue()) ? "0" : "1");

			    mycmdArray[21] = "--tl_selection=" + nTl_Selection;
			    mycmdArray[22] = "--family=" + Family.replaceAll(" ", "_");
			    mycmdArray[23] = "--test_out_width="+nTest_out_width;
			    // The rate-match FIFO and fast-recovery values are passed as raw private text,
			    // with no mapping.
			    mycmdArray[24] = "--rmfifo="+MODEL().getPrivate("p_pcie_rate_match_fifo").getValue();
			    mycmdArray[25] = "--fast_recovery="+MODEL().getPrivate("p_pcie_enable_fast_recovery").getValue();
			    // avalon_clock is the clockSource value only when p_pcie_underSOPCBuilder is true
			    // and p_pci_single_clock is not "true". A single clock, or any run outside that
			    // flow, passes "none".
			    if (MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")) {
			        mycmdArray[26] = "--avalon_clock=" + (MODEL().getPrivate("p_pci_single_clock").getValue().toString().equalsIgnoreCase("true") ? "none" : MODEL().getPrivate("clockSource").getValue().toString());
			    } else {
			        mycmdArray[26] = "--avalon_clock=none";
			    }
			    mycmdArray[27] = "--hip="+MODEL().getPrivate("p_pcie_enable_hip").getValue();
			    mycmdArray[28] = "--gen2_rate=" + (MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "1" : "0");
			} else {
			    mycmdArray[17] = "--vendor=" + sVendor;
			    mycmdArray[18] = "--chk_io="
			        + ("0".equals(MODEL().getPrivate("p_pcie_chk_io").getValue()) ? "0"
			            : "1");
			    mycmdArray[19] = "--lanerev="
			        + ("0".equals(MODEL().getPrivate("p_pcie_lanerev").getValue()) ? "0" : "1");
			    mycmdArray[20] = "--tl_selection=" + nTl_Selection;
			    mycmdArray[21] = "--family=" + Family.replaceAll(" ", "_");
			    mycmdArray[22] = "--test_out_width="+nTest_out_width;
			    mycmdArray[23] = "--rmfifo="+MODEL().getPrivate("p_pcie_rate_match_fifo").getValue();
			    mycmdArray[24] = "--fast_recovery="+MODEL().getPrivate("p_pcie_enable_fast_recovery").getValue();
			    if (MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("true")) {
			        mycmdArray[25] = "--avalon_clock=" + (MODEL().getPrivate("p_pci_single_clock").getValue().toString().equalsIgnoreCase("true") ? "none" : MODEL().getPrivate("clockSource").getValue().toString());
			    } else {
			        mycmdArray[25] = "--avalon_clock=none";
			    }

			    mycmdArray[26] = "--hip="+MODEL().getPrivate("p_pcie_enable_hip").getValue();
			    mycmdArray[27] = "--gen2_rate=" + (MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "1" : "0");
			}
			// Runs the I/O timing script; a nonzero exit aborts plugin_start like the earlier
			// runs.
			m_perlProcess = Runtime.getRuntime().exec(mycmdArray, null, projectDir);

			StreamGobbler errorGobbler5 = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");
			StreamGobbler outputGobbler5 = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");

			errorGobbler5.start();
			outputGobbler5.start();

			int exitVal5 = m_perlProcess.waitFor();
			System.out.println("ExitValue: " + exitVal5);

			if (exitVal5 != 0) {
			    System.out.println("**** -> Exit Value = " + exitVal5);
			    throw new Exception("iotiming_tcl.pl Failed to execute !!!!");
			}
			// For debug
			String mycmd = "";

			// Concatenates the arguments without separators, for the log only; this happens after
			// the script has already finished.
			for (int i = 0; i < mycmdArray.length; i++) {
			    mycmd += mycmdArray[i];
			}
			System.out.println("**** -> mycmd = " + mycmd);

			// Run pcie_setup_proj.tcl
			String[] tclcmdArray = new String[16];
			(System.getProperty("os.name")).toLowerCase();

			// The Tcl project setup runs only when p_pcie_underSOPCBuilder is "false". Otherwise
			// tclcmdArray stays full of nulls. Its only later users, the chaining DMA and root
			// port steps, sit inside the same condition, so they always see the filled array.
			if (MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("false")) {
			    // Arguments are passed by position only, with no option names, so their order here
			    // is the only thing that tells the script what each one means.
			    tclcmdArray[0] = FLOW_MANAGER().getQuartusBinDir() + File.separator + "quartus_sh";
			    tclcmdArray[1] = "-t";
			    tclcmdArray[2] = FLOW_MANAGER().getCoreDirectory() + File.separator + "pcie_setup_proj.tcl";
			    // The family string goes in with its spaces; only the Perl options replace spaces
			    // with underscores.
			    tclcmdArray[3] = Family;
			    tclcmdArray[4] = FLOW_MANAGER().getNetlistTop();
			    tclcmdArray[5] = (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
			    // Only 8 and 4 lanes are passed through; one-lane and two-lane builds both send
			    // "1".
			    tclcmdArray[6] = (nLanes == 8 ? "8" : (nLanes == 4 ? "4" : "1"));
			    // Any internal clock other than exactly "125 MHz" is sent as 62.5.
			    tclcmdArray[7] = ("125 MHz".equals(MODEL().getPrivate("p_pcie_internal_clock").getValue()) ? "125" : "62.5");
			    // The library path is the core directory followed by /../../lib, joined with a
			    // forward slash on every platform.
			    tclcmdArray[8] = FLOW_MANAGER().getCoreDirectory() + "/../../lib";
			    // Slot 9 is "1" for this first setup run. The chaining DMA and root port steps set
			    // it to "0" and run the same array again.
			    tclcmdArray[9] = ("1");
			    tclcmdArray[10] = MODEL().getPrivate("p_pcie_rate_match_fifo").getValue();
			    tclcmdArray[11] = ("Gen2 (5.0 Gbps)".equals(MODEL().getPrivate("p_pcie_rate").getValue()) ? "1" : "0");
			    // The port flag is 1 for "Root Port" or "Endpoint / Root Port" and 0 for any other
			    // type. Unlike the Perl --rp option, it does not tell the two apart.
			    tclcmdArray[12] = (!MODEL().getPrivate("p_pcie_port_type").getValue().equals("Root Port") && !MODEL().getPrivate("p_pcie_port_type").getValue().equals("Endpoint / Root Port") ? "0" : "1");
			    // Only the plain AvalonST interface sets this flag; the 128 and 256 variants pass
			    // 0.
			    tclcmdArray[13] = (MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST.name()) ? "1" : "0");
			    tclcmdArray[14] = FLOW_MANAGER().getQuartusRootDir();

			    // The hip setting is passed as raw private text in the last position.
			    tclcmdArray[15] = MODEL().getPrivate("p_pcie_enable_hip").getValue();

			    String tclcmd = "";
			    // Builds a log string with a trailing space after every argument; the process
			    // receives the array, not this string.
			    for (int kk = 0; kk < tclcmdArray.length; kk++) {
			        tclcmd = tclcmd + tclcmdArray[kk] + " ";
			    }

			    System.out.println("**** -> tclcmd = " + tclcmd);

			    // The setup runs in the project directory and is recorded in m_tclProcess so
			    // plugin_stop can destroy it.
			    m_tclProcess = Runtime.getRuntime().exec(tclcmdArray, null, projectDir);
			    StreamGobbler errorGobbler6 = new StreamGobbler(m_tclProcess.getErrorStream(), "ERROR");
			    StreamGobbler outputGobbler6 = new StreamGobbler(m_tclProcess.getInputStream(), "OUTPUT");

			    errorGobbler6.start();
			    outputGobbler6.start();

			    int exitVal6 = m_tclProcess.waitFor();
			    System.out.println("ExitValue: " + exitVal6);

			    if (exitVal6 != 0) {
			        System.out.println("**** -> Exit Value = " + exitVal6);
			        throw new Exception("pcie_setup_proj.tcl Failed to execute !!!!");
			    }
			}

			// Skip altgx generation when it has already been generated once.
			boolean altgx_already_generated = false;
			// Reads the altgx_generated flag. Only the exact value "1" counts as generated, and a
			// model without the entry keeps the default of false.
			try {
				altgx_already_generated = MODEL().getPrivate("altgx_generated").getValue().equals("1");
			} catch (EntryNotFoundException e1) {
				// The flag was never set, so altgx is treated as not generated.
			}

			// Altgx files are generated only when the model is an MVCModel with a non-null
			// IModule. A model of another class would throw ClassCastException here.
			if (((MVCModel) MODEL()).getIModule() != null && !altgx_already_generated) {
				// Generate the altgx files through the megawizard, using the key parameters as input.
				IModule m_module = ((MVCModel) MODEL()).getIModule();
				// The logger follows the flow manager's debug mode, as does the debug argument
				// passed to executeCommand below.
				MessageLogger logger = MessageLogger.create(FLOW_MANAGER().isDebugMode());
				if (m_module.hasExtension(IMegawizardGenerateQmegawizFiles.class)) {
					boolean newVariant = false;
					String outputDirectory = null;
					String outputLanguage = null;
					outputDirectory = projectDir.getAbsolutePath();
					// The module takes the variation name before generation, so the produced files
					// carry that name.
					m_module.setName(FLOW_MANAGER().getNetlistTop());
					outputLanguage = (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
					IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = m_module.getExtension(IMegawizardGenerateQmegawizFiles.class);
					// Skipped for the two phy values that disable simgen. The extension is cast to
					// the compiler class to locate the serdes variation file in the library
					// directory, and "-silent " is appended directly to the extension's own
					// command string. Output goes to the project directory in the chosen language,
					// with newVariant false.
					if (qmegawizFilesExtension != null&& !MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX") && !MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX CVP") )// Stratix V devices do not generate altgx/ip files
					{

						qmegawizFilesExtension.executeCommand(qmegawizFilesExtension.getCommandtoRun()+"-silent ", ((AlteraPCIECompiler)qmegawizFilesExtension).getIPSerdesFile(new File(OBJBASE().getFlowManager().getLibDirectory())),
								new File(outputDirectory), outputLanguage, logger,
								qmegawizFilesExtension.getKeyParameters(),
								newVariant, FLOW_MANAGER().isDebugMode(), null);
					}
				}
			}

			// Reset the flag so altgx is generated again on the next run.
			try {
				((WriteablePropertyInterface)MODEL().getPrivate("altgx_generated")).setValue("0");
			} catch (EntryNotFoundException e) {
			}

			// Example directory
			File refTopFile = new File(projectDir, StaticValues.getDesignFileName(
					FLOW_MANAGER().getNetlistTop() + "_example_top", szHDLType));

			// Common testbench files are extracted into <top>_examples/common/testbench under the
			// project directory.
			File testbenchDir = new File(projectDir, 	FLOW_MANAGER().getNetlistTop() + "_examples/common/testbench");
			File realTestbenchDir = new File(FLOW_MANAGER().getOutputDirectory(), 	FLOW_MANAGER().getNetlistTop() + "/common/testbench");

			// The incremental compile module folder is created and filled only when
			// p_pcie_underSOPCBuilder is "false".
			File icmDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/common/incremental_compile_module");
			File realicmDir = new File(FLOW_MANAGER().getOutputDirectory(), FLOW_MANAGER().getNetlistTop() + "/common/incremental_compile_module");

			// Reference project files that the example scripts leave in the project directory.
			// They are copied into each example folder and deleted once the endpoint or root port
			// step is done with them.
			File refQsf = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example_top.qsf");
			File refSdc = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example_top.sdc");
			File refQpf = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example_top.qpf");

			// The example top constraint file becomes <top>.sdc. copy does nothing when the source
			// is missing, so this step never fails on its own.
			File varSdc = new File(projectDir, FLOW_MANAGER().getNetlistTop() + ".sdc");
			copy(refSdc, varSdc);

			// Testbench file that the scripts leave in the project directory. It is copied into
			// the simple DMA or sopc folder and deleted near the end of plugin_start.
			File refTbFile = new File(projectDir, StaticValues.getDesignFileName(
					FLOW_MANAGER().getNetlistTop() + "_testbench", szHDLType));

			if (!testbenchDir.exists()) {

				testbenchDir.mkdirs();
			}
			if ((!icmDir.exists()) & MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("false")) {

				icmDir.mkdirs();
			}

			// The core jar is opened from the core directory. When getJarFileObject returns null,
			// no common or icm files are extracted and generation continues.
			JarFile jarFile = APP_RESOURCE().getJarFileObject(FLOW_MANAGER().getCoreDirectory() + "/" + FLOW_MANAGER().getCoreName() + ".jar");
			// Jar paths use the lower-cased language, so "Verilog" becomes verilog/ and "VHDL"
			// becomes vhdl/.
			String szTBPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/common/testbench/";
			String szICMPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/common/incremental_compile_module/";
			if (jarFile != null) {
				Enumeration enumer = jarFile.entries();

				while (enumer.hasMoreElements()) {
					JarEntry jarEntry = (JarEntry) enumer.nextElement();

					if (jarEntry.getName().startsWith(szTBPrefix)) {
						// The target file name comes from StaticValues.getFullFileName. Entries
						// for which it yields null or only blanks are skipped, and the rest are
						// written flat into the target folder with no subfolders.
						String szFileName = StaticValues.getFullFileName(jarEntry.getName());
						if ((szFileName != null) && (szFileName.trim().length() > 0)) {

							new File(realTestbenchDir, szFileName);

							// Writes the jar entry's bytes under that name inside the project-side
							// common testbench folder.
							StaticValues.serializeBuffer(APP_RESOURCE().getResourceFromJar(jarEntry.getName()), testbenchDir.getAbsolutePath() + "/" + szFileName);
						}
					}
					else if (MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("false")
							& jarEntry.getName().startsWith(szICMPrefix)) {
						// Incremental compile module entries are taken only when
						// p_pcie_underSOPCBuilder is "false". Because the testbench prefix is
						// tested first, no entry can go to both folders.
						String szFileName = StaticValues.getFullFileName(jarEntry
								.getName());
						if ((szFileName != null) && (szFileName.trim().length() > 0)) {

							new File(realicmDir, szFileName);

							StaticValues.serializeBuffer(APP_RESOURCE().getResourceFromJar(jarEntry.getName()), icmDir.getAbsolutePath() + "/" + szFileName);
						}
					}
				}
			}
			// Rename the Europa variation file
			File europaVariationFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop(), szHDLType));
			// The variation file that the scripts wrote under the variation name is renamed to
			// pcie_phy_support in the same directory. plugin_uninitialize later deletes a file of
			// that name from the output directory.
			europaVariationFile.renameTo(new File(projectDir, StaticValues.getDesignFileName("pcie_phy_support", szHDLType)));

			// When p_pcie_underSOPCBuilder is "false", the simple DMA, chaining DMA and root port
			// examples are built. Otherwise the else branch builds only the sopc example folder.
			if (MODEL().getPrivate("p_pcie_underSOPCBuilder").getValue().equalsIgnoreCase("false")) {
				//create simple dma example
				File simpleDMADir = new File(projectDir, FLOW_MANAGER().getNetlistTop() +  "_examples/simple_dma");
				File simpleDMATBDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/simple_dma/testbench");
				// The simple DMA example is built only when p_pcie_enable_simple_dma is "1".
				if (MODEL().getPrivate("p_pcie_enable_simple_dma").getValue().equalsIgnoreCase("1")) {
					// Both folders are created only when the example folder itself is missing.
					if (!simpleDMADir.exists()){
						simpleDMADir.mkdirs();
						simpleDMATBDir.mkdirs();
					}
					// The top, qsf and qpf references are copied, not moved, and are removed later
					// in the endpoint or root port step. Only the example pipen1b file is deleted
					// right after its copy.
					File myexampleTopFile = new File(simpleDMADir, refTopFile.getName());
					copy(refTopFile, myexampleTopFile);
					File myQsfFile = new File(simpleDMADir, refQsf.getName());
					copy(refQsf, myQsfFile);
					File myQpfFile = new File(simpleDMADir, refQpf.getName());
					copy(refQpf, myQpfFile);
					File myTbFile = new File(simpleDMATBDir, refTbFile.getName());

					copy(refTbFile, myTbFile);
					//copy  the top file
					File europapipen1bFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop()
							+ "_example_pipen1b", szHDLType));
					File myexamplepipen1bFile = new File(simpleDMADir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() +"_example_pipen1b", szHDLType));

					copy(europapipen1bFile, myexamplepipen1bFile);
					europapipen1bFile.delete();
				}
				// The generated icm file is copied into the common incremental compile module
				// folder whether or not simple DMA is enabled. The original is deleted at the end
				// of the endpoint or root port step.
				File icmFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_icm", szHDLType));

				File myicmFile = new File(icmDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_icm", szHDLType));
				copy(icmFile, myicmFile);

				// The testbench prefix extends the example prefix, so it must be tested first. In
				// the other order, every testbench entry would land in the example folder instead.
				if (MODEL().getPrivate("p_pcie_enable_simple_dma").getValue().equalsIgnoreCase("1")) {
					jarFile = APP_RESOURCE()
							.getJarFileObject(FLOW_MANAGER().getCoreDirectory() + "/" + FLOW_MANAGER().getCoreName() + ".jar");
					String szPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_simple_dma";
					szTBPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_simple_dma/testbench";
					if (jarFile != null) {
						Enumeration enumer = jarFile.entries();

						while (enumer.hasMoreElements()) {
							JarEntry jarEntry = (JarEntry) enumer.nextElement();
							//copy testbench
							if (jarEntry.getName().startsWith(szTBPrefix)) {
								String szFileName = StaticValues
										.getFullFileName(jarEntry.getName());
								if ((szFileName != null)
										&& (szFileName.trim().length() > 0)) {
									{
										StaticValues.serializeBuffer(APP_RESOURCE()
												.getResourceFromJar(
														jarEntry.getName()), simpleDMATBDir
												.getAbsolutePath()
												+ "/" + szFileName);
									}

								}
								// copy example directory
							} else if (jarEntry.getName().startsWith(szPrefix)) {
								String szFileName = StaticValues
										.getFullFileName(jarEntry.getName());
								if ((szFileName != null)
										&& (szFileName.trim().length() > 0)) {

									StaticValues
									.serializeBuffer(APP_RESOURCE()
											.getResourceFromJar(
													jarEntry.getName()),
													simpleDMADir
													.getAbsolutePath()
													+ "/" + szFileName);
								}
							}
						}
					}

					// If a driver for the current language already exists in the output
					// directory's example_simple_dma/testbench folder, PerformBackup stores a
					// numbered copy of it in that folder's archive subfolder.
					File realSimpleDMATestbenchDir = new File(FLOW_MANAGER().getOutputDirectory(), FLOW_MANAGER()
					.getNetlistTop() + "/example_simple_dma/testbench");
					File srcFile = new File(realSimpleDMATestbenchDir, szHDLType
							.equals("VHDL") ? "altpcietb_bfm_driver.vhd"
									: "altpcietb_bfm_driver.v");
					if (srcFile.exists()) {
						File archiveDir = new File(realSimpleDMATestbenchDir, "archive");
						PerformBackup(srcFile, archiveDir, szHDLType);
					}
					// The extracted sim_filelist is rewritten with the generated design files
					// placed before its original contents; a missing list skips this step.
					File simlistFile = new File(simpleDMATBDir, "sim_filelist");
					if (simlistFile.exists()) {
						// Loads the whole original list into memory so it can be written back
						// after the new entries.
						FileInputStream fileIn = new FileInputStream(simlistFile);
						byte[] data = new byte[(int) simlistFile.length()];
						fileIn.read(data);
						fileIn.close();

						// Paths are relative to <top>_examples/simple_dma/testbench. Three levels
						// up reach the project directory, one level up the simple_dma folder, and
						// two levels up the <top>_examples folder.
						String szWrapperPipen1bFile = "../../../"
							+ StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop(), szHDLType)
							+ StaticValues.NL;
						String szSimgenFile = "";
						// For phys other than the two that disable simgen, the list names the core
						// simulation netlist, <top>_core.vo or <top>_core.vho.
						if (!MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX") && !MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX CVP"))// Stratix V devices use the library simulation files instead
						{
							szSimgenFile = "../../../"
								+ FLOW_MANAGER().getNetlistTop()

								+(szHDLType.equalsIgnoreCase("VHDL") ? "_core.vho": "_core.vo")
								+ StaticValues.NL;

						}
						else if(szHDLType.equalsIgnoreCase("VHDL")){
							// For either of those two phys with VHDL, the main list names the core
							// VHDL source. The Verilog library files go into a separate
							// sim_filelist_verilog_cosim beside it instead of the main list.
							szSimgenFile = "../../../"
								+ FLOW_MANAGER().getNetlistTop()
								+ "_core.vhd"
								+ StaticValues.NL;
							// extra file list for Stratix V VHDL simulation, which also needs the Verilog library files
							File simlistFileVerilogCosim = new File(simpleDMATBDir, "sim_filelist_verilog_cosim");
							String szSimgenFileVerilog = "";


							// All library entries point into ip_compiler_for_pci_express-library
							// in the project directory, three levels above this testbench folder.
							String xcvrDirVerilog = "../../../ip_compiler_for_pci_express-library/"; //use the library path for both VHDL and Verilog simulation models, as a lot of library files are required

							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_pipe_native.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_emsip_adapter.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "altera_xcvr_functions.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_native.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_pma.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_pcs.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_pcs_ch.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_rx_pma.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_tx_pma.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_tx_pma_ch.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_avmm.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_10g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_10g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_8g_pcs_aggregate_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_8g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_8g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_common_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_common_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_hi_rx_if_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_hi_tx_if_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pipe_gen1_2_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pipe_gen3_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_aux_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_int_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_rx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_rx_deser_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_tx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_tx_cgb_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_tx_ser_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_refclk_divider_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "altpcie_hip_256_pipen1b.v" + StaticValues.NL;


							// The cosim list is written from scratch each time, replacing any
							// earlier content.
							FileOutputStream fileOutCosim = new FileOutputStream(
									simlistFileVerilogCosim);

							fileOutCosim.write(szSimgenFileVerilog.getBytes());
							fileOutCosim.close();



						}
						else {
							// For either of those two phys with Verilog, the core source and every
							// library file go into the main list, so no cosim list is written.
							szSimgenFile = "../../../"
								+ FLOW_MANAGER().getNetlistTop()
								+ "_core.v"
								+ StaticValues.NL;
							String xcvrDirVerilog = "../../../ip_compiler_for_pci_express-library/"; //use the library path for both VHDL and Verilog simulation models, as a lot of library files are required

							szSimgenFile += xcvrDirVerilog + "sv_xcvr_pipe_native.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_xcvr_emsip_adapter.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "altera_xcvr_functions.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_xcvr_native.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_pma.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_pcs.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_pcs_ch.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_rx_pma.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_tx_pma.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_tx_pma_ch.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_xcvr_avmm.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_10g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_10g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_8g_pcs_aggregate_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_8g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_8g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_common_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_common_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_hi_rx_if_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_hi_tx_if_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pipe_gen1_2_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pipe_gen3_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_aux_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_int_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_rx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_rx_deser_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_tx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_tx_cgb_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_tx_ser_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_refclk_divider_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "altpcie_hip_256_pipen1b.v" + StaticValues.NL;



						}
						// Serdes extension: two phy values use the netlist extensions .vo or .vho,
						// and every other phy uses the source extensions .v or .vhd. The entry is
						// written only for the phys listed in the condition below.
						String szserdesFile = "../../../" + FLOW_MANAGER().getNetlistTop()
						+ (szHDLType.equalsIgnoreCase("VHDL") ?
								((("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))) ? "_serdes.vho"
									: "_serdes.vhd")
								: ((("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))) ? "_serdes.vo" : "_serdes.v"))
						+ StaticValues.NL;
						// The root port BFM netlist comes from the common testbench folder,
						// choosing the gen2 or gen1 variant from p_pcie_rate.
						String szrootportFile =
							"../../common/testbench/altpcietb_bfm_rpvar_64b_x8_"
							+ (MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "gen2_" : "gen1_")
							+ (szHDLType.equalsIgnoreCase("VHDL") ? "pipen1b.vho" : "pipen1b.vo")
							+ StaticValues.NL;
						// "../" is the simple_dma folder and "./" the testbench folder, so these
						// entries match where the copies above were placed.
						String szRefTopFile = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_example_top", szHDLType)
								+ StaticValues.NL;
						String var_testbenchFile = "./" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_testbench", szHDLType)
								+ StaticValues.NL;
						String var_example_pipen1b = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_example_pipen1b", szHDLType)
								+ StaticValues.NL;
						String var_plus = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType)
								+ StaticValues.NL;
						String var_rs_hip = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType)
								+ StaticValues.NL;
						String var_icm = "../../common/incremental_compile_module/" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_icm", szHDLType)
								+ StaticValues.NL;
						//write the filelist file
						FileOutputStream fileOut = new FileOutputStream(simlistFile);
						// Write order: example top, variation wrapper, core or library files,
						// optional serdes, root port BFM, testbench, example pipen1b, optional
						// plus and reset files, optional icm, then the original list contents.
						fileOut.write(szRefTopFile.getBytes());
						fileOut.write(szWrapperPipen1bFile.getBytes());
						fileOut.write(szSimgenFile.getBytes());
						if (("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
								("Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))|| ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))|| ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())))
							fileOut.write(szserdesFile.getBytes());
						fileOut.write(szrootportFile.getBytes());
						fileOut.write(var_testbenchFile.getBytes());
						fileOut.write(var_example_pipen1b.getBytes());
						if (MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1")  & MODEL().getPrivate("p_pcie_enable_simple_dma").getValue().equalsIgnoreCase("0")) {
							fileOut.write(var_plus.getBytes());
							fileOut.write(var_rs_hip.getBytes());

						}
						// The icm entry is added only when hip is "0".
						if (MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("0") ) {
							fileOut.write(var_icm.getBytes());

						}
						// The original contents go last, so the files listed by the jar's own
						// sim_filelist come after the generated ones.
						fileOut.write(data);
						fileOut.close();
					}
					// update the sim_filelist and makefile
					File dst = File.createTempFile("tb_result", "txt");
					// The temporary file is scratch space for updateFile. Code 1 turns the
					// testbench placeholder into <top>_testbench.
					if (simlistFile.exists())
						updateFile(simlistFile, dst, 1);
					updateFile(new File(simpleDMATBDir, "runtb.do"), dst, 1);
					dst.delete();
					// Marks the three run scripts executable on the platforms where
					// setFilePermission acts.
					setFilePermission(new File(simpleDMATBDir, "runtb.sh"));
					setFilePermission(new File(simpleDMATBDir, "runtb_vcs.sh"));
					setFilePermission(new File(simpleDMATBDir, "runtb_nc.sh"));
				}
				// Endpoint only: generate the chaining DMA example.
				if ( (!MODEL().getPrivate("p_pcie_port_type").getValue()
						.equals("Root Port")) && !MODEL().getPrivate("p_pcie_port_type").getValue()
						.equals("Endpoint / Root Port")) {
					// Endpoint path. The script choice depends on hip: "0" runs the plain example
					// pipen1b script, and any other value runs the _ez variant.
					if (MODEL().getPrivate("p_pcie_enable_hip").getValue()
							.equalsIgnoreCase("0"))
						cmdArray[9] =  (FLOW_MANAGER().getCoreDirectory()
									+ File.separator + "e_var_example_pipen1b.pl");
					else{
						cmdArray[9] =  (FLOW_MANAGER().getCoreDirectory()
								+ File.separator + "e_var_example_pipen1b_ez.pl");
					}
					// Only simple_dma, tags and max_pload are rewritten, at the indexes for the
					// current layout. All other option slots keep their earlier values, including
					// slot 17 as the icm run left it.
					if (nLanes == 1) {
						cmdArray[20] = "--simple_dma=" + 0;
						cmdArray[21] = "--tags="
							+ MODEL().getPrivate("p_pcie_tag_supported").getValue();
						cmdArray[22] = "--max_pload=" + nMax_pload;
					}else {
						cmdArray[19] = "--simple_dma="
							+ 0;
						cmdArray[20] = "--tags="
							+ MODEL().getPrivate("p_pcie_tag_supported").getValue();
						cmdArray[21] = "--max_pload=" + nMax_pload;
					}
					// Builds the chaining example pipen1b; a nonzero exit aborts plugin_start as
					// before.
					m_perlProcess = Runtime.getRuntime().exec(cmdArray, null,
							projectDir);

					StreamGobbler errorGobbler30 = new StreamGobbler(m_perlProcess
							.getErrorStream(), "ERROR");
					StreamGobbler outputGobbler30 = new StreamGobbler(m_perlProcess
							.getInputStream(), "OUTPUT");

					errorGobbler30.start();
					outputGobbler30.start();

					int exitVal30 = m_perlProcess.waitFor();
					System.out.println("ExitValue: " + exitVal30);

					if (exitVal30 != 0) {
						System.out.println("**** -> Exit Value = " + exitVal30);
						throw new Exception(
						"e_var_example_pipen1b.pl Failed to execute !!!!");
					}

					// Example top run for the chaining design. Slots 10 to 16 are rewritten and,
					// for one lane, --tlp_clk_freq is written to 17 again.
					cmdArray[9] =  (FLOW_MANAGER().getCoreDirectory()
							+ File.separator + "e_var_example_top.pl");
					cmdArray[10] = "--phy=" + nStratixGX;

					cmdArray[11] = "--lanes=" + nLanes;
					cmdArray[12] = "--refclk=" + szRefClkCode;
					cmdArray[13] = "--vc=" + nVCs;
					cmdArray[14] = "--language="
						+ (szHDLType.equals("VHDL") ? "vhdl" : "verilog");
					cmdArray[15] = "--variation=" + FLOW_MANAGER().getNetlistTop();
					cmdArray[16] = "--txclk=" + nTxClk;

					if (nLanes == 1) {
						cmdArray[17] = "--tlp_clk_freq=" + ntlp_clk_in;
					}
					// simple_dma is written as 0 again at the layout's index; it already holds 0
					// from the step above.
					if (nLanes == 1) {
						cmdArray[20] = "--simple_dma=" + 0;
					} else {
						cmdArray[19] = "--simple_dma=" + 0;
					}

					m_perlProcess = Runtime.getRuntime().exec(cmdArray, null,
							projectDir);

					StreamGobbler errorGobbler31 = new StreamGobbler(m_perlProcess
							.getErrorStream(), "ERROR");
					StreamGobbler outputGobbler31 = new StreamGobbler(m_perlProcess
							.getInputStream(), "OUTPUT");

					errorGobbler31.start();
					outputGobbler31.start();

					int exitVal31 = m_perlProcess.waitFor();
					System.out.println("ExitValue: " + exitVal31);

					if (exitVal31 != 0) {
						System.out.println("**** -> Exit Value = " + exitVal31);
						throw new Exception(
						"e_var_example_top.pl Failed to execute !!!!");
					}

					// Core variation simulation file
					cmdArray[9] =  (FLOW_MANAGER().getCoreDirectory()
							+ File.separator + "e_var_testbench.pl");

					// Reruns the testbench script with the same options.
					m_perlProcess = Runtime.getRuntime().exec(cmdArray, null,
							projectDir);

					StreamGobbler errorGobbler32 = new StreamGobbler(m_perlProcess
							.getErrorStream(), "ERROR");
					StreamGobbler outputGobbler32 = new StreamGobbler(m_perlProcess
							.getInputStream(), "OUTPUT");

					errorGobbler32.start();
					outputGobbler32.start();

					int exitVal32 = m_perlProcess.waitFor();
					System.out.println("ExitValue: " + exitVal32);

					if (exitVal32 != 0) {
						System.out.println("**** -> Exit Value = " + exitVal32);
						throw new Exception(
						"e_var_testbench.pl Failed to execute !!!!");
					}

					// Run pcie_setup_proj.tcl again
					tclcmdArray[9] =  ("0");
					// Reruns the Tcl setup with the same positional arguments except slot 9, which
					// is now "0". tclcmdArray was filled earlier, because this step is only
					// reachable when p_pcie_underSOPCBuilder is "false".
					m_tclProcess = Runtime.getRuntime().exec(tclcmdArray, null,
							projectDir);
					StreamGobbler errorGobbler33 = new StreamGobbler(m_tclProcess
							.getErrorStream(), "ERROR");
					StreamGobbler outputGobbler33 = new StreamGobbler(m_tclProcess
							.getInputStream(), "OUTPUT");

					errorGobbler33.start();
					outputGobbler33.start();

					int exitVal33 = m_tclProcess.waitFor();
					System.out.println("ExitValue: " + exitVal33);

					if (exitVal33 != 0) {
						System.out.println("**** -> Exit Value = " + exitVal33);
						throw new Exception(
						"pcie_setup_proj.tcl Failed to execute !!!!");
					}


					//create chaining dma example
					File chainingDMADir = new File(projectDir,  FLOW_MANAGER().getNetlistTop() +  "_examples/chaining_dma");
					// Both chaining folders are created only when the example folder itself is
					// missing.
					File chainingDMATBDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/chaining_dma/testbench");
					if (!chainingDMADir.exists()){
						chainingDMADir.mkdirs();
						chainingDMATBDir.mkdirs();
					}
					// Reference chaining files that the scripts above leave in the project
					// directory. They are copied into the chaining folders and deleted at the end
					// of this step.
					File refChTopFile = new File(projectDir, StaticValues.getDesignFileName(
							FLOW_MANAGER().getNetlistTop() + "_example_chaining_top", szHDLType));
					File refChQsf = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qsf");
					File refChSdc = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.sdc");
					File refChQpf = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qpf");

					File refChTbFile = new File(projectDir, StaticValues.getDesignFileName(
							FLOW_MANAGER().getNetlistTop() + "_chaining_testbench", szHDLType));
					File myexampleTopFile = new File(chainingDMADir, refChTopFile.getName());

					copy(refChTopFile, myexampleTopFile);
					File myChQsfFile = new File(chainingDMADir, refChQsf.getName());
					copy(refChQsf, myChQsfFile);

					// The shared _example.sdc is copied only when hip is "1", and it is deleted
					// under the same condition at the end.
					File refChSdcExampleSrc = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_example.sdc");

					if (MODEL().getPrivate("p_pcie_enable_hip").getValue()
							.equalsIgnoreCase("1")) {
						File refChSdcExampleDest = new File(chainingDMADir, refChSdcExampleSrc.getName());
						copy(refChSdcExampleSrc, refChSdcExampleDest);

					}



					File myChQpfFile = new File(chainingDMADir, refChQpf.getName());
					copy(refChQpf, myChQpfFile);
					File myChTbFile = new File(chainingDMATBDir, refChTbFile.getName());

					copy(refChTbFile, myChTbFile);
					//copy  the top file
					File europaChpipen1bFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop()
							+ "_example_chaining_pipen1b", szHDLType));
					File myexampleChpipen1bFile = new File(chainingDMADir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() +"_example_chaining_pipen1b", szHDLType));

					copy(europaChpipen1bFile, myexampleChpipen1bFile);

					// The _plus and _rs_hip files are copied only when hip is "1", and their
					// originals are deleted under the same condition.
					File europaChpipen1bPlusFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop()
							+ "_plus", szHDLType));
					if (MODEL().getPrivate("p_pcie_enable_hip").getValue()
							.equalsIgnoreCase("1")) {
						File myexampleChpipen1bPlusFile = new File(chainingDMADir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() +"_plus", szHDLType));

						copy(europaChpipen1bPlusFile, myexampleChpipen1bPlusFile);
					}

					File europaChpipen1bRsHipFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop()
							+ "_rs_hip", szHDLType));
					if (MODEL().getPrivate("p_pcie_enable_hip").getValue()
							.equalsIgnoreCase("1")) {
						File myexampleChpipen1bRsHipFile = new File(chainingDMADir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() +"_rs_hip", szHDLType));

						copy(europaChpipen1bRsHipFile, myexampleChpipen1bRsHipFile);
					}


					// Reopens the jar and extracts the chaining example. The testbench prefix is
					// checked before the example prefix because it extends it.
					jarFile = APP_RESOURCE()
							.getJarFileObject(FLOW_MANAGER().getCoreDirectory() + "/" + FLOW_MANAGER().getCoreName() + ".jar");
					String szPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_chaining_dma";
					szTBPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_chaining_dma/testbench";
					if (jarFile != null) {
						Enumeration enumer = jarFile.entries();

						while (enumer.hasMoreElements()) {
							JarEntry jarEntry = (JarEntry) enumer.nextElement();
							//copy testbench
							if (jarEntry.getName().startsWith(szTBPrefix)) {
								String szFileName = StaticValues
										.getFullFileName(jarEntry.getName());
								if ((szFileName != null)
										&& (szFileName.trim().length() > 0)) {
									// Pick the downstream driver for AvalonST256, the chaining driver otherwise; keep an existing copy in the output directory
									int nAST256 = MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name())?1:0;
									// Compares the file name up to its first dot. The driver that
									// matches the interface (downstream for AvalonST256, chaining
									// otherwise) is extracted only when the output directory's
									// chaining testbench folder has no copy of it. The other
									// driver and every other file are always written. For example,
									// "altpcietb_bfm_driver_chaining.v" with a non-AvalonST256
									// interface is skipped when that folder already holds it.
									if( ( (szFileName.indexOf(".") != -1)
											&&
											(szFileName.substring(0, szFileName.indexOf(".")).equalsIgnoreCase("altpcietb_bfm_driver_chaining"))
											&& (nAST256 == 0)
									)
									||
									( (szFileName.indexOf(".") != -1)
											&&
											(szFileName.substring(0, szFileName.indexOf(".")).equalsIgnoreCase("altpcietb_bfm_driver_downstream"))
											&& (nAST256 == 1)
									)
									)
									{
										File realchainingDMATestbenchDir = new File(FLOW_MANAGER().getOutputDirectory(), FLOW_MANAGER()
												.getNetlistTop() + "_examples/chaining_dma/testbench");
										// The name checked is chosen by language and interface:
										// .vhd for VHDL and .v otherwise, downstream for
										// AvalonST256 and chaining for every other interface.
										File srcFile = new File(realchainingDMATestbenchDir, szHDLType
												.equals("VHDL") && (nAST256 == 1) ? "altpcietb_bfm_driver_downstream.vhd"
														: (nAST256 == 1) ? "altpcietb_bfm_driver_downstream.v"
																: szHDLType.equals("VHDL") ? "altpcietb_bfm_driver_chaining.vhd"
																		: "altpcietb_bfm_driver_chaining.v");
										if (!srcFile.exists())
											StaticValues
											.serializeBuffer(APP_RESOURCE()
													.getResourceFromJar(
															jarEntry.getName()), chainingDMATBDir
															.getAbsolutePath()
															+ "/" + szFileName);
									}else
										StaticValues
										.serializeBuffer(APP_RESOURCE()
												.getResourceFromJar(
														jarEntry.getName()), chainingDMATBDir
														.getAbsolutePath()
														+ "/" + szFileName);
								}
								// copy example directory
							} else if (jarEntry.getName().startsWith(szPrefix)) {
								String szFileName = StaticValues
										.getFullFileName(jarEntry.getName());
								if ((szFileName != null)
										&& (szFileName.trim().length() > 0)) {

									StaticValues
									.serializeBuffer(APP_RESOURCE()
											.getResourceFromJar(
													jarEntry.getName()),
													chainingDMADir
													.getAbsolutePath()
													+ "/" + szFileName);
								}
							}
						}
					}

					// Rebuilds the chaining sim_filelist the same way as the simple DMA one, with
					// chaining file names and a slightly different order.
					File simlistFile = new File(chainingDMATBDir, "sim_filelist");
					if (simlistFile.exists()) {
						FileInputStream fileIn = new FileInputStream(simlistFile);
						byte[] data = new byte[(int) simlistFile.length()];
						fileIn.read(data);
						fileIn.close();

						String szWrapperPipen1bFile = "../../../"
							+ StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop(), szHDLType)
							+ StaticValues.NL;
						String szSimgenFile = "";
						if (!MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX") && !MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX CVP"))// Stratix V devices use the library simulation files instead
						{
							szSimgenFile = "../../../"
								+ FLOW_MANAGER().getNetlistTop()

								+(szHDLType.equalsIgnoreCase("VHDL") ? "_core.vho": "_core.vo")
								+ StaticValues.NL;

						}	else if(szHDLType.equalsIgnoreCase("VHDL")){
							szSimgenFile = "../../../"
								+ FLOW_MANAGER().getNetlistTop()
								+ "_core.vhd"
								+ StaticValues.NL;
							// extra file list for Stratix V VHDL simulation, which also needs the Verilog library files
							File simlistFileVerilogCosim = new File(chainingDMATBDir, "sim_filelist_verilog_cosim");
							String szSimgenFileVerilog = "";


							String xcvrDirVerilog = "../../../ip_compiler_for_pci_express-library/"; //use the library path for both VHDL and Verilog simulation models, as a lot of library files are required

							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_pipe_native.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_emsip_adapter.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "altera_xcvr_functions.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_native.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_pma.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_pcs.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_pcs_ch.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_rx_pma.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_tx_pma.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_tx_pma_ch.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "sv_xcvr_avmm.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_10g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_10g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_8g_pcs_aggregate_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_8g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_8g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_common_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_common_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_hi_rx_if_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_hi_tx_if_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pipe_gen1_2_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pipe_gen3_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_aux_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_int_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_rx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_rx_deser_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_tx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_tx_cgb_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_pma_tx_ser_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_refclk_divider_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFileVerilog += xcvrDirVerilog + "altpcie_hip_256_pipen1b.v" + StaticValues.NL;



							FileOutputStream fileOutCosim = new FileOutputStream(
									simlistFileVerilogCosim);

							fileOutCosim.write(szSimgenFileVerilog.getBytes());
							fileOutCosim.close();



						}
						else {
							szSimgenFile = "../../../"
								+ FLOW_MANAGER().getNetlistTop()
								+ "_core.v"
								+ StaticValues.NL;
							String xcvrDirVerilog = "../../../ip_compiler_for_pci_express-library/"; //use the library path for both VHDL and Verilog simulation models, as a lot of library files are required

							szSimgenFile += xcvrDirVerilog + "sv_xcvr_pipe_native.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_xcvr_emsip_adapter.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "altera_xcvr_functions.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_xcvr_native.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_pma.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_pcs.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_pcs_ch.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_rx_pma.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_tx_pma.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_tx_pma_ch.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "sv_xcvr_avmm.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_10g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_10g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_8g_pcs_aggregate_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_8g_rx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_8g_tx_pcs_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_common_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_common_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_hi_rx_if_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_hi_tx_if_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pipe_gen1_2_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pipe_gen3_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_aux_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_int_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_rx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_rx_deser_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_tx_buf_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_tx_cgb_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_pma_tx_ser_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_refclk_divider_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
							szSimgenFile += xcvrDirVerilog + "altpcie_hip_256_pipen1b.v" + StaticValues.NL;


						}
						// Verilog lists also name the driver that matches the interface, relative
						// to the testbench folder; VHDL lists do not.
						if (szHDLType.equalsIgnoreCase("Verilog")) {
							if (MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name()))
								szSimgenFile += "./altpcietb_bfm_driver_downstream.v"
									+ StaticValues.NL;
							else
								szSimgenFile += "./altpcietb_bfm_driver_chaining.v"
									+ StaticValues.NL;
						}
						String szserdesFile = "../../../"
							+ FLOW_MANAGER().getNetlistTop()
							+ (szHDLType.equalsIgnoreCase("VHDL") ?
									(("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ? "_serdes.vho"
										: "_serdes.vhd")
									: ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ||  "Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())? "_serdes.vo"
										: "_serdes.v")) + StaticValues.NL;
						String szrootportFile =
							"../../common/testbench/altpcietb_bfm_rpvar_64b_x8_"
							+ (MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "gen2_"
								: "gen1_")
								+ (szHDLType.equalsIgnoreCase("VHDL") ? "pipen1b.vho"
										: "pipen1b.vo") + StaticValues.NL;
						String szRefTopFile = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_example_chaining_top",
								szHDLType)
								+ StaticValues.NL;
						String var_testbenchFile = "./" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_chaining_testbench",
								szHDLType)
								+ StaticValues.NL;
						String var_example_pipen1b = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_example_chaining_pipen1b",
								szHDLType)
								+ StaticValues.NL;
						String var_plus = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType)
								+ StaticValues.NL;
						String var_rs_hip = "../" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType)
								+ StaticValues.NL;
						String var_icm = "../../common/incremental_compile_module/" + StaticValues.getDesignFileName(
								FLOW_MANAGER().getNetlistTop() + "_icm", szHDLType)
								+ StaticValues.NL;
						//write the filelist file
						FileOutputStream fileOut = new FileOutputStream(simlistFile);
						fileOut.write(szRefTopFile.getBytes());
						fileOut.write(szWrapperPipen1bFile.getBytes());
						// Here the _plus and _rs_hip entries follow the wrapper directly when hip
						// is "1", ahead of the core files.
						if (MODEL().getPrivate("p_pcie_enable_hip").getValue()
								.equalsIgnoreCase("1") ){
							fileOut.write(var_plus.getBytes());
							fileOut.write(var_rs_hip.getBytes());
						}


						fileOut.write(szSimgenFile.getBytes());
						if (("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy")
								.getValue())) || ("Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
								|| ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))|| ("Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
							|| ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))|| ("HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))
							|| ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))|| ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())))
							fileOut.write(szserdesFile.getBytes());
						fileOut.write(szrootportFile.getBytes());
						fileOut.write(var_testbenchFile.getBytes());
						fileOut.write(var_example_pipen1b.getBytes());
						// The icm entry is written after the example pipen1b, and only when hip is
						// "0".
						if (MODEL().getPrivate("p_pcie_enable_hip").getValue()
								.equalsIgnoreCase("0"))
							fileOut.write(var_icm.getBytes());
						fileOut.write(data);
						fileOut.close();
					}

					// update the sim_filelist and makefile
					File dst = File.createTempFile("tb_result", "txt");
					// Code 0 gives chaining names: the placeholder testbench becomes
					// <top>_chaining_testbench.
					if (simlistFile.exists())
						updateFile(simlistFile, dst,0);
					updateFile(new File(chainingDMATBDir, "runtb.do"), dst,0);
					//Update simple DMA == 1
					if (simpleDMATBDir.exists())
						updateFile(new File(simpleDMATBDir, "runtb.do"), dst,1);
					// updateFile writes its result back into the existing script through copy
					// rather than creating a new file.
					setFilePermission(new File(chainingDMATBDir, "runtb.sh"));
					setFilePermission(new File(chainingDMATBDir, "runtb_vcs.sh"));
					setFilePermission(new File(chainingDMATBDir, "runtb_nc.sh"));
					updateFile(new File(chainingDMATBDir, "runtb_vcs.sh"), dst,0);
					updateFile(new File(chainingDMATBDir, "runtb_nc.sh"), dst,0);
					dst.delete();

					// The hip-only originals are removed only when they were copied.
					if (MODEL().getPrivate("p_pcie_enable_hip")
							.getValue().equalsIgnoreCase("1")) {
						refChSdcExampleSrc.delete();
						europaChpipen1bPlusFile.delete();
						europaChpipen1bRsHipFile.delete();
					}
					// Deletes the reference files, including the example top, icm, qsf and qpf
					// files that the simple DMA and icm steps still needed earlier.
					refChTopFile.delete();
					europaChpipen1bFile.delete();
					refChQsf.delete();
					refChSdc.delete();
					refChQpf.delete();
					refChTbFile.delete();
					refTopFile.delete();
					icmFile.delete();
					refQsf.delete();
					refQpf.delete();
				} else{ //root port

					// Root port path. The helper reruns the scripts with root port settings and
					// builds its own folder. Afterwards the same shared references are deleted as
					// on the endpoint path.
					DoRootPortPrecessing(cmdArray,nLanes, nMax_pload,   projectDir, nStratixGX, nTxClk, nVCs, szRefClkCode, ntlp_clk_in, tclcmdArray);
					refTopFile.delete();
					icmFile.delete();
					refQsf.delete();
					refQpf.delete();
				}
			}else{

				//for SOPC Builder flow
				// SOPC builder directory
				File sopcDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/sopc");
				// sopc path: only the sopc example folder and its testbench are produced. Neither
				// the Tcl setup nor the icm files are involved.
				File sopcTBDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/sopc/testbench");
				if (!sopcDir.exists()){
					sopcDir.mkdirs();
					sopcTBDir.mkdirs();
				}
				// The generated testbench is copied into the sopc testbench folder; its original
				// is deleted after this branch.
				File mysopcTbFile = new File(sopcTBDir, refTbFile.getName());
				copy(refTbFile, mysopcTbFile);

				jarFile = APP_RESOURCE()
				.getJarFileObject(FLOW_MANAGER().getCoreDirectory() + "/" + FLOW_MANAGER().getCoreName() + ".jar");
				// The testbench prefix is tested first because it extends the sopc prefix.
				String szPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/sopc";
				szTBPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/sopc/testbench";
				if (jarFile != null) {
					Enumeration enumer = jarFile.entries();

					while (enumer.hasMoreElements()) {
						JarEntry jarEntry = (JarEntry) enumer.nextElement();
						//copy testbench
						if (jarEntry.getName().startsWith(szTBPrefix)) {
							String szFileName = StaticValues.getFullFileName(jarEntry.getName());
							if ((szFileName != null) && (szFileName.trim().length() > 0)) {
								{
									// Keep an existing driver copy in the output directory
									if ((szFileName.indexOf(".") != -1) &&	(szFileName.substring(0, szFileName.indexOf(".")).equalsIgnoreCase("altpcietb_bfm_driver"))) {
										// A file whose name before the first dot is
										// altpcietb_bfm_driver is extracted only when the output
										// directory's sopc testbench folder has no driver for the
										// current language. Other files are always written.
										File realSOPCTestbenchDir = new File(FLOW_MANAGER().getOutputDirectory(), FLOW_MANAGER().getNetlistTop() + "_examples/sopc/testbench");
										File srcFile = new File(realSOPCTestbenchDir, szHDLType.equals("VHDL") ? "altpcietb_bfm_driver.vhd": "altpcietb_bfm_driver.v");
										if (!srcFile.exists())
											StaticValues.serializeBuffer(APP_RESOURCE().getResourceFromJar(jarEntry.getName()),	sopcTBDir.getAbsolutePath() + "/" + szFileName);
									}
									else
										StaticValues.serializeBuffer(APP_RESOURCE()	.getResourceFromJar(jarEntry.getName()), sopcTBDir.getAbsolutePath()	 + "/" + szFileName);
								}

							}
						}

						else if (jarEntry.getName().startsWith(szPrefix)) {
							String szFileName = StaticValues
							.getFullFileName(jarEntry.getName());
							if ((szFileName != null)
									&& (szFileName.trim().length() > 0)) {

								StaticValues
								.serializeBuffer(APP_RESOURCE()
										.getResourceFromJar(
												jarEntry.getName()),
												sopcDir
												.getAbsolutePath()
												+ "/" + szFileName);
							}
						}
					}
				}
			}
			// Rename the example top Tcl file to the variation name
			File exampleTopTclFile = new File(projectDir , FLOW_MANAGER().getNetlistTop() + "_example_top.tcl");
			// The example top Tcl script becomes <top>.tcl. If the script is missing, copy does
			// nothing and the delete has nothing to remove.
			File varTclFile = new File(projectDir , FLOW_MANAGER().getNetlistTop() + ".tcl");
			copy(exampleTopTclFile, varTclFile);
			exampleTopTclFile.delete();
			// The example top constraint file was copied to <top>.sdc earlier, and the testbench
			// into its example folders, so both originals are removed here.
			refSdc.delete();
			refTbFile.delete();


			String sPHYName = "Stratix GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "gx"
			    : (!"Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) && !"Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())
			            ? ("TI XIO1100".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "ti"
			                : ("NXP PX1011A".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "px"
			                    : ("Genesys Logic GL9714".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ? "gl" : "cu")))
			            : "gx2");
			String sInterfaceType = "16 bit SDR".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "sdr"
			    : ("16 bit SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "sdt"
			        : ("8 bit DDR".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "ddr"
			            : ("8 bit DDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "ddt"
			                : ("8 bit SDR".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "s8r"
			                    : ("8 bit SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "s8t"
			                        : ("8 bit DDR/SDR w/TxClk".equals(MODEL().getPrivate("p_pcie_phy_interface").getValue()) ? "dst" : ""))))));
			String nNumLanes = MODEL().getPrivate("p_pcie_number_of_lanes").getValue().trim();
			String sBlockName = sPHYName + sInterfaceType + "_" + nNumLanes + "_vc" + nVCs;
			// The protocol planner file named by the resource string is renamed to <top>.ppx,
			// which the .ppf written next refers to.
			File source = new File(projectDir, MVCConstants.getResourceString("PCIE_Protocol_Planner_File"));
			File destination = new File(projectDir, FLOW_MANAGER().getNetlistTop() + ".ppx");

			source.renameTo(destination);
			// Writes a two-line XML pin plan that points at ./<top>.ppx; the false argument means
			// any existing .ppf is overwritten.
			FileWriter lineWriter = new FileWriter(new File(projectDir.getAbsolutePath(), FLOW_MANAGER().getNetlistTop() + ".ppf"), false);
			lineWriter.write("<?xml version=\"1.0\"?>" + StaticValues.NL);
			lineWriter.write("<pinplan blockname=\"pcie_block\"" + " fileref=\"./" + FLOW_MANAGER().getNetlistTop() + ".ppx" + "\"" + " variation_name=\"" + FLOW_MANAGER().getNetlistTop()
					+ "\" megafunction_name=\"IP Compiler for PCI Express\" />" + StaticValues.NL);
			lineWriter.flush();
			lineWriter.close();
		}
		// Cleared so that plugin_stop, if called after a finished run, has no Perl process to
		// destroy; m_tclProcess keeps its last value.
		m_perlProcess = null;
	}

	private void copyFilesFromInstallToProject(String sourceDir, String desinationDir) throws IOException {
		String dirName = desinationDir + "-library";
		String projectDir = FLOW_MANAGER().getProjectDirectory();
		File projLibDir = new File(projectDir, dirName);
		FilenameFilter libFilesFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith("v"))
					return true;
				if (name.endsWith("vhd"))
					return true;
				if (name.endsWith("tdf"))
					return true;
				if (name.endsWith("inc"))
					return true;
				if (name.endsWith("ocp"))
					return true;
				return false;
			}
		};

		File libDir = new File(sourceDir);
		File files[] = libDir.listFiles(libFilesFilter);

		// copy only if there are files
		if (files != null && files.length > 0) {
			projLibDir.mkdir();
			for (File file : files) {
				copy(file, new File(projLibDir, file.getName()));
			}
		}
	}

	/**
	 * Copies one child-process stream to standard output line by line, each line prefixed with the
	 * given tag and ">". One instance per stream runs on its own thread, so stdout and stderr are
	 * drained at the same time.
	 */
	class StreamGobbler extends Thread {

		InputStream is;
		String type;

		StreamGobbler(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}

		/**
		 * Reads until the end of the stream. An IOException is printed and ends the thread without
		 * affecting the caller that waits for the process.
		 */
		public void run() {
			try (InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr)) {
				String line = null;

				while ((line = br.readLine()) != null) {
					System.out.println(type + ">" + line);
				}
			}

			catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

    //
    // This method takes the output from the plugin model and creates the root port example
    //

    private void DoRootPortPrecessing( String[] cmdArray, 
                                       int nLanes,
                                       int nMax_pload,
                                       File projectDir,
                                       int nStratixGX,
                                       int nTxClk,
                                       int nVCs,
                                       String szRefClkCode,
                                       int ntlp_clk_in, 
                                       String[] tclcmdArray ) throws Exception
    {
        // Get the HDL Type string
        NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
        // Root port counterpart of the chaining DMA step. It reruns the example pipen1b, example
        // top and testbench scripts with simple DMA off, and reruns the Tcl setup with slot 9 set
        // to "0". It then fills <top>_examples/root_port from the generated _rp files and the jar.
        // It edits the caller's cmdArray and tclcmdArray in place, so it depends on the slot
        // layout and values that plugin_start left there. The HDL type is read again with the same
        // normalisation rule, so it matches the caller's value.
        String szHDLType = npi.getStringValue("language", FLOW_MANAGER().getHdlType());
        if (!szHDLType.equalsIgnoreCase("VHDL")) szHDLType = "Verilog";

        System.getProperty("os.name").toLowerCase();

        // Same script choice as the endpoint path: hip "0" runs the plain script, and any other
        // value runs the _ez variant.
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("0"))
        {
            cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_example_pipen1b.pl";
        }
        else
        {
            cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_example_pipen1b_ez.pl";
        }

        // the argument positions depend on the x1 mode
        if(nLanes == 1 )
        {
            // Only simple_dma, tags and max_pload are rewritten, at the layout's indexes. Every
            // other slot keeps the value that plugin_start left, including slot 17 from the icm
            // run.
            cmdArray[20] = "--simple_dma=0"; 	
            cmdArray[21] = "--tags=" + MODEL().getPrivate("p_pcie_tag_supported").getValue(); 			
            cmdArray[22] = "--max_pload=" + nMax_pload; 			
        }
        else
        {    	
            cmdArray[19] = "--simple_dma=0"; 	
            cmdArray[20] = "--tags=" + MODEL().getPrivate("p_pcie_tag_supported").getValue(); 			
            cmdArray[21] = "--max_pload=" + nMax_pload; 			
        }

        // Runs the example pipen1b script in the project directory; a nonzero exit throws and
        // nothing below runs.
        m_perlProcess = Runtime.getRuntime().exec( cmdArray, null, projectDir );

        // any error message?
        StreamGobbler pipenErrorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");            
        
        // any output?
        StreamGobbler pipenOutputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");
            
        // kick them off
        pipenErrorGobbler.start();
        pipenOutputGobbler.start();
        
        // and check the exit value
        int pipenExitVal = m_perlProcess.waitFor();
        System.out.println("ExitValue: " + pipenExitVal);        
        
        if (pipenExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + pipenExitVal);            
            throw new Exception("e_var_example_pipen1b.pl Failed to execute !!!!");
        }
        
        // setting up e_var_example_top.pl 
        cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_example_top.pl";
        // Slots 10 to 16 are rewritten, with the language option chosen by an exact "VHDL" test as
        // in plugin_start.
        cmdArray[10]="--phy="+nStratixGX;
        cmdArray[11]="--lanes="+nLanes;
        cmdArray[12]="--refclk="+szRefClkCode;
        cmdArray[13]="--vc="+nVCs;

        if (szHDLType.equals("VHDL"))
        {
            cmdArray[14]="--language=vhdl";
        } else
        {
            cmdArray[14]="--language=verilog";
        }
        
        cmdArray[15]="--variation="+FLOW_MANAGER().getNetlistTop();
        cmdArray[16]="--txclk="+nTxClk;
        
        // For one lane, --tlp_clk_freq goes back into slot 17.
        if(nLanes == 1 )
        	cmdArray[17]="--tlp_clk_freq="+ntlp_clk_in;

        // fix the simple_dma all the time!!
        if(nLanes == 1 )
        {
            cmdArray[20] = "--simple_dma=0"; 	
        }
        else
        {    	
            cmdArray[19] = "--simple_dma=0"; 	
        }
        
        // Runs the example top script with the updated slots.
        m_perlProcess = Runtime.getRuntime().exec( cmdArray, null, projectDir );
        
        StreamGobbler topErrorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");            
        StreamGobbler topOutputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");
            topErrorGobbler.start();
            topOutputGobbler.start();
        
        int topExitVal = m_perlProcess.waitFor();
        System.out.println("ExitValue: " + topExitVal);

        if (topExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + topExitVal);            
            throw new Exception("e_var_example_top.pl Failed to execute !!!!");
        }

        // setting up e_var_testbench.pl
        cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_testbench.pl";
        // Reruns the testbench script with the same options.
        m_perlProcess = Runtime.getRuntime().exec( cmdArray, null, projectDir );
        
        StreamGobbler tbErrorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");            
        StreamGobbler tbOutputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");
            tbErrorGobbler.start();
            tbOutputGobbler.start();

        int tbExitVal = m_perlProcess.waitFor();
        System.out.println("ExitValue: " + tbExitVal);

        if (tbExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + tbExitVal);            
            throw new Exception("e_var_testbench.pl Failed to execute !!!!");
        }

        // run pcie_setup_proj.tcl to setup the project
        tclcmdArray[9] = "0";
        // Relies on tclcmdArray having been filled by plugin_start, which happens on the same
        // p_pcie_underSOPCBuilder "false" path that calls this method.
        m_tclProcess = Runtime.getRuntime().exec( tclcmdArray, null, projectDir );
        
        StreamGobbler tclErrorGobbler = new StreamGobbler(m_tclProcess.getErrorStream(), "ERROR");            
        StreamGobbler tclOutputGobbler = new StreamGobbler(m_tclProcess.getInputStream(), "OUTPUT");
            tclErrorGobbler.start();
            tclOutputGobbler.start();

        int tclExitVal = m_tclProcess.waitFor();        
        System.out.println("ExitValue: " + tclExitVal);

        if (tclExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + tclExitVal);            
            throw new Exception("pcie_setup_proj.tcl Failed to execute !!!!");
        }

        // create the root port example and testbench directories
        File RoopPortDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/root_port");
        // Both root port folders are created only when the example folder itself is missing.
        File RootPortTBDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/root_port/testbench");

        if(!RoopPortDir.exists())
        { 
            RoopPortDir.mkdirs();
            RootPortTBDir.mkdirs();
			
        }
        
        // copy the generated root port example design files to the root port folder
            
        // root port top
        File refChTopFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop()+"_example_rp_top", szHDLType));
        // root port qsf file
        File refChQsf = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example_rp_top.qsf");
        // root port sdc file
        File refChSdc = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example_rp_top.sdc");
        // root port qpf file
        File refChQpf = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example_rp_top.qpf");	
            
        // new root port top file
        File myexampleTopFile1 = new File(RoopPortDir, refChTopFile.getName());
        // The top, qsf and qpf references are copied into the root port folder; the originals are
        // deleted at the end of this method.
        copy(refChTopFile, myexampleTopFile1);
        
        // new root port qsf file
        File myChQsfFile = new File(RoopPortDir, refChQsf.getName());
        copy(refChQsf, myChQsfFile);

        // example sdc file
        File refChSdcExampleSrc = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example.sdc");
        
        // new root port sdc file
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            // The shared _example.sdc is copied only when hip is "1", matching the delete
            // condition at the end.
            File refChSdcExampleDest = new File(RoopPortDir, refChSdcExampleSrc.getName());
            copy(refChSdcExampleSrc, refChSdcExampleDest);
        }

        // new root port qpf file
        File myChQpfFile = new File(RoopPortDir, refChQpf.getName());
        copy(refChQpf, myChQpfFile );

        // root port testbench file
        File refChTbFile = new File(projectDir, StaticValues.getDesignFileName( FLOW_MANAGER().getNetlistTop()+"_rp_testbench", szHDLType ) );
        
        // new root port tb file
        File myChTbFile = new File(RootPortTBDir, refChTbFile.getName());
        // The root port testbench goes into the testbench subfolder; its original is deleted at
        // the end.
        copy(refChTbFile, myChTbFile);
        
        // europa or pipen1b file
        File europaChpipen1bFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_example_rp_pipen1b" , szHDLType ));
        // new europa or pipen1b file
        File myexampleChpipen1bFile = new File(RoopPortDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_example_rp_pipen1b", szHDLType));
        // The example pipen1b file is copied for every hip setting.
        copy(europaChpipen1bFile, myexampleChpipen1bFile);

        // europa plus or pipen1b_plus file
        File europaChpipen1bPlusFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType));
        // new europa pipen1b plus file
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            File myexampleChpipen1bPlusFile = new File(RoopPortDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType));
            copy(europaChpipen1bPlusFile, myexampleChpipen1bPlusFile);
        }
        
        // europa rship or pipen1b_rship file
        File europaChpipen1bRsHipFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType));
        // new europa pipen1b rship file
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            File myexampleChpipen1bRsHipFile = new File(RoopPortDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType));
            copy(europaChpipen1bRsHipFile, myexampleChpipen1bRsHipFile);
        }
        
        // extract all the testbench from the jar file to the testbench directory
        JarFile jarFile = APP_RESOURCE().getJarFileObject(FLOW_MANAGER().getCoreDirectory() + "/" + FLOW_MANAGER().getCoreName() + ".jar");
        // The testbench prefix extends the example prefix, so it is tested first; otherwise
        // testbench entries would land in the example folder.
        String szPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_root_port";
        String szTBPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_root_port/testbench";
        
        // jar entry
        if (jarFile != null)
        {
            Enumeration enumer = jarFile.entries();
            while(enumer.hasMoreElements())
            {
                JarEntry jarEntry = (JarEntry)enumer.nextElement();
                // are we looking at testbench?
                if (jarEntry.getName().startsWith(szTBPrefix))
                {
                    String szFileName = StaticValues.getFullFileName( jarEntry.getName() ) ;
                    // we need to cut the name delimited from the path.
                    if (szFileName != null &&
                            szFileName.trim().length() > 0)
                    {
                        // don't overwrite an altpcietb_bfm_driver_rp file that is
                        // already in the output testbench directory.
                        if (szFileName.indexOf(".") != -1 &&
                                szFileName.substring(0, szFileName.indexOf(".")).equalsIgnoreCase("altpcietb_bfm_driver_rp"))
                        {
                            // The altpcietb_bfm_driver_rp file is extracted only when the output
                            // directory's root port testbench folder has no driver for the current
                            // language. All other testbench files are always written.
                            File realchainingDMATestbenchDir = new File(FLOW_MANAGER().getOutputDirectory(), FLOW_MANAGER().getNetlistTop() + "_examples/root_port/testbench");
                            File srcFile = new File( realchainingDMATestbenchDir, (( szHDLType.equals("VHDL") ) ? "altpcietb_bfm_driver_rp.vhd" : "altpcietb_bfm_driver_rp.v" ) );
                            if (!srcFile.exists())
                            {
                                StaticValues.serializeBuffer(
                                        APP_RESOURCE().getResourceFromJar(jarEntry.getName()),
                                        RootPortTBDir.getAbsolutePath()+"/"+szFileName );
                            }
                        } else
                        {
                            StaticValues.serializeBuffer(
                                    APP_RESOURCE().getResourceFromJar(jarEntry.getName()),
                                    RootPortTBDir.getAbsolutePath()+"/"+szFileName );
                        }
                    }
                } else if (jarEntry.getName().startsWith(szPrefix) )
                {
                    String szFileName = StaticValues.getFullFileName( jarEntry.getName() ) ;
                    // we need to cut the name delimited from the path.
                    if (szFileName != null &&
                            szFileName.trim().length() > 0)
                    {
                        StaticValues.serializeBuffer(
                                APP_RESOURCE().getResourceFromJar(jarEntry.getName()),
                                RoopPortDir.getAbsolutePath()+"/"+szFileName );
                    }
                }
            }

        }
        
        // prepend the generated design files to the sim_filelist
        File simlistFile = new File(RootPortTBDir, "sim_filelist");
        // Rebuilds the root port sim_filelist with the generated files first and the extracted
        // contents after them; a missing list skips this step.
        if(simlistFile.exists())
        {
            FileInputStream fileIn= new FileInputStream(simlistFile);
            byte data[] = new byte[ (int) simlistFile.length() ];
            fileIn.read( data );
            fileIn.close();
            
            // variation wrapper file
            String szWrapperPipen1bFile = "../../../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop(), szHDLType) + StaticValues.NL;
            
            String szSimgenFile = "";
            // The two phy values that disable simgen use the core source plus the library files.
            // With VHDL, the library files go to a separate cosim list.
            if (MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX") || MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX CVP"))
            {
                if (szHDLType.equalsIgnoreCase("VHDL"))
                {
                    // core file
                    szSimgenFile = "../../../" + FLOW_MANAGER().getNetlistTop() + "_core.vhd" + StaticValues.NL;

                    // the verilog library files go to a separate cosim file list
                    File simlistFileVerilogCosim = new File(RootPortTBDir, "sim_filelist_verilog_cosim");
                    String szSimgenFileVerilog = "";

                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_pipe_native.sv"                   + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_emsip_adapter.sv"                 + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/altera_xcvr_functions.sv"                 + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_native.sv"                        + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_pma.sv"                                + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_pcs.sv"                                + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_pcs_ch.sv"                             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_rx_pma.sv"                             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_tx_pma.sv"                             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_tx_pma_ch.sv"                          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_avmm.sv"                          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_rx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_tx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_pcs_aggregate_rbc.sv"    + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_rx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_tx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pcs_pma_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pld_pcs_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_rx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_tx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen1_2_rbc.sv"         + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen3_rbc.sv"           + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_aux_rbc.sv"             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_int_rbc.sv"             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_deser_rbc.sv"        + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_cgb_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_ser_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_refclk_divider_rbc.sv"      + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/altpcie_hip_256_pipen1b.v" + StaticValues.NL;

                    FileOutputStream fileOutCosim = new FileOutputStream(simlistFileVerilogCosim);
                    fileOutCosim.write(szSimgenFileVerilog.getBytes());
                    fileOutCosim.close();                    
                }
                else
                {
                    // core file
                    szSimgenFile = "../../../" + FLOW_MANAGER().getNetlistTop() + "_core.v" + StaticValues.NL;
                    
                    // library files
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_pipe_native.sv"                   + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_emsip_adapter.sv"                 + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/altera_xcvr_functions.sv"                 + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_native.sv"                        + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_pma.sv"                                + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_pcs.sv"                                + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_pcs_ch.sv"                             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_rx_pma.sv"                             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_tx_pma.sv"                             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_tx_pma_ch.sv"                          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_avmm.sv"                          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_rx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_tx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_pcs_aggregate_rbc.sv"    + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_rx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_tx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pcs_pma_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pld_pcs_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_rx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_tx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen1_2_rbc.sv"         + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen3_rbc.sv"           + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_aux_rbc.sv"             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_int_rbc.sv"             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_deser_rbc.sv"        + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_cgb_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_ser_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_refclk_divider_rbc.sv"      + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/altpcie_hip_256_pipen1b.v" + StaticValues.NL;                    
                }
            }
            else
            {
                // core netlist file
                szSimgenFile = "../../../" + FLOW_MANAGER().getNetlistTop() + (szHDLType.equalsIgnoreCase("VHDL") ? "_core.vho" : "_core.vo") + StaticValues.NL;
            }

            // serdes file
            String szserdesFile = "../../../" + FLOW_MANAGER().getNetlistTop() + ( szHDLType.equalsIgnoreCase("VHDL") ? 
                ((("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))) ? "_serdes.vho" : "_serdes.vhd") :
                ((("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))) ? "_serdes.vo" : "_serdes.v") ) + StaticValues.NL;

            String szrootportFile = "../../common/testbench/altpcietb_bfm_rpvar_64b_x8_"
                                                    + ((MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "gen2_" : "gen1_"))
                                                    + ( szHDLType.equalsIgnoreCase("VHDL") ? "pipen1b.vho" : "pipen1b.vo" ) + StaticValues.NL;

            // testbench and example design files
            String var_testbenchFile = "./" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rp_testbench", szHDLType) + StaticValues.NL;
            String var_example_pipen1b = "../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_example_rp_pipen1b", szHDLType) + StaticValues.NL;
            String var_plus = "../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType) + StaticValues.NL;
            String var_rs_hip = "../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType) + StaticValues.NL;

            // ok, let's write the sim_filelist
            FileOutputStream fileOut = new FileOutputStream(simlistFile);
            // Unlike the endpoint lists, no example top entry is written; the list starts with the
            // variation wrapper.
            fileOut.write(szWrapperPipen1bFile.getBytes());
            fileOut.write(szSimgenFile.getBytes());

            // The serdes entry is written only for the phy values listed in this condition.
            if( ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || 
                ("Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || 
                ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || 
                ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
                ("Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||   
                ("HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
                ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
                ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())))
            {
                fileOut.write(szserdesFile.getBytes());
            }

            fileOut.write(szrootportFile.getBytes());
            fileOut.write(var_testbenchFile.getBytes());
            fileOut.write(var_example_pipen1b.getBytes());

            // Here the _plus and _rs_hip entries come after the example pipen1b, and only when hip
            // is "1".
            if( MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
            {
	            fileOut.write(var_plus.getBytes());
                fileOut.write(var_rs_hip.getBytes());
            }

            // The original list contents go last.
            fileOut.write(data);
            fileOut.close();
        }
        
        // update the sim_filelist and the run scripts
        File dst = File.createTempFile("tb_result", "txt");
        
        // Code 2 gives root port names: the placeholder testbench becomes <top>_rp_testbench.
        if (simlistFile.exists()) updateFile( simlistFile, dst, 2 );
         
        if (szHDLType.equalsIgnoreCase("VHDL"))
        {
            // For VHDL, the whole root port testbench folder is deleted, including the
            // sim_filelist just written, so only Verilog builds keep a root port testbench. The
            // run scripts are patched only in the Verilog branch.
            deleteDirectory(RootPortTBDir);
        } else
        {
            // runtb.do
            updateFile( new File( RootPortTBDir, "runtb.do"), dst, 2 );
            // runtb.sh
            setFilePermission( new File( RootPortTBDir, "runtb.sh"));
        
                    // runtb_vcs
            setFilePermission( new File( RootPortTBDir, "runtb_vcs.sh"));
        
            // runtb_nc file permission updated
            setFilePermission( new File( RootPortTBDir, "runtb_nc.sh"));
		
            // runtb_vcs
            updateFile( new File( RootPortTBDir, "runtb_vcs.sh"), dst, 0 );

            // runtb_nc
            updateFile( new File( RootPortTBDir, "runtb_nc.sh"), dst, 0 );
        }
        // The scratch file is removed once every updateFile call is done.
        dst.delete();

        // clean up the generated files in the project directory
        if( MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            // The hip-only originals are removed only when they were copied above.
            europaChpipen1bPlusFile.delete();
            europaChpipen1bRsHipFile.delete();
            refChSdcExampleSrc.delete();
        }

        // Removes the remaining generated root port originals from the project directory now that
        // copies exist in the root port folder.
        europaChpipen1bFile.delete();
        refChTopFile.delete();
        refChQsf.delete();
        refChSdc.delete();
        refChQpf.delete();
        refChTbFile.delete();
    }

    /*-----------------------------------------------------------------------
     * Delete directory and subdirectories
     *-----------------------------------------------------------------------
     */
    protected static boolean deleteDirectory(File path) 
    {
        // Deletes the tree depth first: files directly, subfolders by recursion, then the folder
        // itself. The return value reflects only the final delete of path, so it is false when
        // path is missing or when any child could not be removed. Failures of individual children
        // are not reported.
        if( path.exists() ) 
        {
            File[] files = path.listFiles();
            for(int i=0; i<files.length; i++)
            {
                if(files[i].isDirectory())
                {
                    deleteDirectory(files[i]);
                } 
                else 
                {
                    files[i].delete();
                }
            }
        }
        return( path.delete() );
    }

    /*-----------------------------------------------------------------------
     * Append content of a resource or file to an output stream
     *-----------------------------------------------------------------------*/ 
    protected void append(String szResourceName, OutputStream writer) throws Exception
    {
        // Looks up the name as a jar resource first and, only when that returns null, as a file
        // path that is read in full. The content is followed by two line separators. When neither
        // source yields data, FileNotFoundException is thrown and nothing is written.
        byte[] data = APP_RESOURCE().getResourceFromJar(szResourceName);
        if (data == null)
        {
            // try to resolve the file name
            File inFile = new File(szResourceName);
            if (inFile.exists())
            {
                FileInputStream inStream = new FileInputStream(inFile);
                data = new byte[ (int) inFile.length() ];
                inStream.read(data);
                inStream.close();
            }
        }
        
        if (data != null)
        {
            writer.write( data );
            writer.write( StaticValues.NL.getBytes() );
            writer.write( StaticValues.NL.getBytes() );
        }
        else
        {
            throw new FileNotFoundException(szResourceName + " not found!");
        }    
    }
    
    /*
     * Plug-in initialization routine
     */ 
    protected void plugin_initialize() throws Exception
    {
        // Only warns on standard error when the root or bin directory is missing; initialization
        // continues either way.
        File quartusRootDir = new File (OBJBASE().getFlowManager().getQuartusRootDir());
	 if (null == quartusRootDir || !quartusRootDir.exists() || !new File(FLOW_MANAGER().getQuartusBinDir()).exists())
        {
            System.err.println("ERROR: Unable to find valid Quartus Prime root directory, this will impact testbench generation.");
        }

        try
        {
            // Picks the simulation family: one phy value maps to itself, two others map to a
            // shared family string, and every other phy takes the devicefamily private. Any
            // exception from these lookups is caught and ignored, which leaves the simgen family
            // entry as it was.
            String device_family = "";
            String param_phy = MODEL().getPrivate("p_pcie_phy").getValue().toString();
            String quartus_device_family = PRIVATES().getPrivate("devicefamily").getValue();
            if (param_phy.equals("Stratix GX"))
            {
                device_family = "Stratix GX";
            }
            else if(param_phy.equals("Stratix II GX") || param_phy.equals("Arria GX")) 
            {
                device_family = "Stratix II GX";
            }
            else 
            {
                device_family = quartus_device_family;
            }  

            // Adds or replaces the family entry in the simgen section.
            NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen");
            ((NetlistWriteablePrivateInterface)npi).addModifyPrivate(new NetlistPrivate("family",device_family, null, (short) 3));
        }
        catch (Exception e)
        {
        }
    }

	// Registers the generated files and their descriptions, depending on the HDL language and PHY selected.
	protected void plugin_prepare() throws Exception
	{
		// Registers the generated files and their descriptions, keyed by language. Entries name
		// nested paths with " | " between folder levels. Only the driver, the hip-dependent files
		// and the serdes files vary with model settings; the other entries are fixed for each
		// language.
		NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
		String szHDLType = npi.getStringValue( "language", FLOW_MANAGER().getHdlType() );
		
		if (!szHDLType.equalsIgnoreCase("VHDL")) szHDLType = "Verilog";

        if(szHDLType.equalsIgnoreCase("VHDL")) {
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".vhd",  "This VHDL file instantiates the parameterized MegaCore for PCI Express function and the logic required to support the specific PHY selected. It is used for both simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.cmp", "This file provides the VHDL component declaration for the MegaCore function variation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.vhd", "This VHDL file configures the MegaCore for PCI Express function with the parameters specified. It is used for compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.vho", "This VHDL file is the parameterized IP Functional Simulation model of the MegaCore function. It is used for simulation.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples", "This directory contains  example design and testbench files for PCI Express.");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma", "This directory contains the chaining DMA example design and testbench.");           
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_descriptor.vhd", "This VHDL file contains the altpcie_dma_descriptor entity that retrieves DMA read or write descriptors from the root port memory and stores them in a descriptor FIFO. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_dt.vhd", "This VHDL file contains the altpcie_dma_dt entity that arbitrates between PCI Express packets issued by the altpcie_dma_prg_reg, altpcie_read_dma_requester, altpcie_write_dma_requester and altpcie_dma_descriptor entities. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_prg_reg.vhd", "This VHDL file implements the descriptor header table registers. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_rc_slave.vhd", "This VHDL file contains the altpcie_rc_slave entity that is used by the host software application to retrieve the DMA Performance counter values and directly access the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_read_dma_requester.vhd", "This VHDL file contains the altpcie_read_dma_requester entity that manages DMA read data transfer from the Root Complex memory to the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_write_dma_requester.vhd", "This VHDL file contains the altpcie_write_dma_requester entity that manages DMA write data transfer from the Endpoint memory to the Root Complex memory. It is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcierd_example_app_chaining.vhd", "This VHDL file contains the altpcierd_example_app_chaining entity that is the top level application layer of the chaining DMA example design. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench", "This directory contains files required for simulation of the chaining DMA example design and testbench.");        
			// The chaining testbench driver that is listed matches the one plugin_start extracts:
			// downstream for AvalonST256, chaining otherwise.
			if (MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name())) {
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_downstream.vhd", "This VHDL file contains the altpcietb_bfm_driver_downstream entity that drives the testing of the chaining DMA example design. This file is used in simulation.");
            } else {
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_chaining.vhd", "This VHDL file contains the altpcietb_bfm_driver_chaining entity that drives the testing of the chaining DMA example design. This file is used in simulation.");
            }
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.bat", "This Windows batch file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.do", "This Modelsim simulator TCL script file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.sh", "This shell script file launches the simulation of the chaining DMA example design and testbench. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | sim_filelist", "This file is used for simulation of the chaining DMA example design. It contains the list of all the files necessary for compilation in the simulator.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | " + FLOW_MANAGER().getNetlistTop() + "_chaining_testbench.vhd", "This VHDL file implements the top level of the testbench for the chaining DMA example design.");            
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_pipen1b.vhd", "This VHDL file instantiates the chaining DMA example application layer and the MegaCore for PCI Express function variation. It is used for simulation and compilation in the Quartus Prime software.");

            // The _plus and _rs_hip files are listed only when hip is "1", the same condition
            // under which plugin_start copies them.
            if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1")) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_plus.vhd", "This VHDL file instantiates the MegaCore for PCI Express function variation and the reset circuit. The ALTGX_RECONFIG megafunction is also added to this module when the device family requires transceiver offset cancellation. It is used for simulation and compilation in the Quartus Prime software.");
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_rs_hip.vhd", "This VHDL file implements the HIP reset circuit. It is used for simulation and compilation in the Quartus Prime software.");
            }
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qpf", "This is the Quartus Prime project file used for compiling the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qsf", "This is the Quartus Prime settings file used for compiling the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".sdc", "This is the Quartus Prime TimeQuest Timing Analyzer constraint file.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.tcl", "This is a Quartus Prime TCL script used for applying Classic Timing Analyzer timing constraints to the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.vhd", "This VHDL file instantiates the entire chaining DMA example design. It is used for compilation in the Quartus Prime software.");        
            
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common", "This directory contains files required for simulation..");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common | testbench", "This directory contains files required for simulation. These files implement the common BFM and Testbench routines that are described in Chapter 5 of the User Guide for the MegaCore for PCI Express.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module", "This directory contains files for the incremental compile module. These files are required for simulation and compilation of the simple DMA and chaining DMA example designs");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo.vhd", "This VHDL file contains the altpcierd_icm_fifo entity. This is an altera FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");			
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo_lkahd.vhd", "This VHDL file contains the altpcierd_icm_fifo_lkahd entity that provides a look-ahead FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_msibridge.vhd", "This VHDL file contains the altpcierd_icm_msibridge entity that implements bridging of the application's msi streaming interface to the core's msi interface . This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_npbypassctl.vhd", "This VHDL file contains the altpcierd_icm_npbypassctl entity that implements the controls for bypassing of Non-Posted requests. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rx.vhd", "This VHDL file contains the altpcierd_icm_rx entity that instantiates an interface FIFO and the altpcierd_icm_rxbridge module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rxbridge.vhd", "This VHDL file contains the altpcierd_icm_rxbridge entity that implements bridging of the application's rx streaming interface to the core's rx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_sideband.vhd", "This VHDL file contains the altpcierd_icm_sideband entity that contains boundary registers for the core's sideband signals. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_top.vhd", "This VHDL file contains the altpcierd_icm_top entity. This is the top level module for the incremental compile module. It contains the altpcierd_icm_rx, altpcierd_tx, altpcierd_sideband modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx.vhd", "This VHDL file contains the altpcierd_icm_tx entity that instantiates an interface FIFO, the altpcierd_msi_bridge and altpcierd_icm_txbridge_withbypass modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx_pktordering.vhd", "This VHDL file contains the altpcierd_icm_tx_pktordering entity that implements packet reordering for bypassing of non-posted requests (npbypass). It contains the npbypass Fifos and the altpcierd_npbypassctl module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge.vhd", "This VHDL file contains the altpcierd_icm_txbridge entity that implements bridging of the application's tx streaming interface to the core's tx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge_withbypass.vhd", "This VHDL file contains the altpcierd_icm_txbridge_withbypass entity which instantiates the altpcierd_icm_tx_pktordering and altpcierd_icm_txbridge modules. This file is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | " + FLOW_MANAGER().getNetlistTop() + "_icm.vhd", "This VHDL file contains the VAR_icm entity that instantiates the altpcierd_icm_top and the VAR modules. This file is used for simulation and compilation in the Quartus Prime software.");
			
            // The serdes entry depends on the phy. Both VHDL conditions register the same
            // _serdes.vhd name, each with its own description.
            if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue())){
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.vhd", "Variation file from the ALT2GXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express.");
            }

            if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.vhd", "Variation file from the ALTGXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express." );
            }
		}
		// Verilog HDL:
		else {
			// The Verilog registrations mirror the VHDL list with .v names, plus
			// altpcie_dma_dt_cst_sim.v and altpcierd_icm_defines.v, which have no VHDL entry here.
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".v", "This Verilog HDL file instantiates the parameterized MegaCore for PCI Express function and the logic required to support the specific PHY selected. It is used for both simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.v", "This Verilog HDL file configures the MegaCore for PCI Express function with the parameters specified. It is used for compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.vo", "This Verilog HDL file is the parameterized IP Functional Simulation model of the MegaCore function. It is used for simulation.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples", "This directory contains example design and testbench files.");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma", "This directory contains the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_descriptor.v", "This Verilog HDL file contains the altpcie_dma_descriptor module that retrieves DMA read or write descriptors from the root port memory and stores them in a descriptor FIFO. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_dt.v", "This Verilog HDL file contains the altpcie_dma_dt module that arbitrates between PCI Express packets issued by the altpcie_dma_prg_reg, altpcie_read_dma_requester, altpcie_write_dma_requester and altpcie_dma_descriptor modules. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_prg_reg.v", "This Verilog HDL file implements the descriptor header table registers. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_rc_slave.v", "This Verilog HDL file contains the altpcie_rc_slave module that is used by the host software application to retrieve the DMA Performance counter values and directly access the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_read_dma_requester.v", "This Verilog HDL file contains the altpcie_read_dma_requester module that manages DMA read data transfer from the Root Complex memory to the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_write_dma_requester.v", "This Verilog HDL file contains the altpcie_write_dma_requester module that manages DMA write data transfer from the Endpoint memory to the Root Complex memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcierd_example_app_chaining.v", "This Verilog HDL file contains the altpcierd_example_app_chaining module that is the top level application layer of the chaining DMA example design. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench", "This directory contains files required for simulation of the chaining DMA example design and testbench.");        
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcie_dma_dt_cst_sim.v", "This Verilog HDL file contains constants used in the testbench for the chaining DMA example design. It is used in simulation.");
			if(MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name())) {
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_downstream.v", "This Verilog HDL file contains the altpcietb_bfm_driver_downstream module that drives the testing of the chaining DMA example design. This file is used in simulation.");
			} else {
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_chaining.v", "This Verilog HDL file contains the altpcietb_bfm_driver_chaining module that drives the testing of the chaining DMA example design. This file is used in simulation.");
			}
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.bat", "This Windows batch file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.do", "This Modelsim simulator TCL script file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.sh", "This shell script file launches the simulation of the chaining DMA example design and testbench. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | sim_filelist", "This file is used for simulation of the chaining DMA example design. It contains the list of all the files necessary for compilation in the simulator.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | " + FLOW_MANAGER().getNetlistTop() + "_chaining_testbench.v", "This Verilog HDL file implements the top level of the testbench for the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_pipen1b.v", "This Verilog HDL file instantiates the chaining DMA example application layer and the variation. It is used for simulation and compilation in the Quartus Prime software.");

            if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1")) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | "+ FLOW_MANAGER().getNetlistTop() + "_plus.v", "This Verilog HDL file instantiates the variation and the reset circuit. The ALTGX_RECONFIG megafunction is also added to this module when the device family requires transceiver offset cancellation. It is used for simulation and compilation in the Quartus Prime software.");
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | "+ FLOW_MANAGER().getNetlistTop() + "_rs_hip.v", "This Verilog file implements the HIP reset circuit. It is used for simulation and compilation in the Quartus Prime software.");
            }
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qpf", "This is the Quartus Prime project file used for compiling the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qsf", "This is the Quartus Prime settings file used for compiling the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".sdc", "This is the Quartus Prime TimeQuest Timing Analyzer constraint file.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.tcl", "This is a Quartus Prime TCL script used for applying Classic Timing Analyzer timing constraints to the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.v","This Verilog HDL file instantiates the entire chaining DMA example design. It is used for compilation in the Quartus Prime software.");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common", "This directory contains files required for simulation..");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common | testbench", "This directory contains files required for simulation. These files implement the common BFM and Testbench routines that are described in Chapter 5 of the User Guide.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module", "This directory contains files for the incremental compile module. These files are required for simulation and compilation of the simple DMA and chaining DMA example designs");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_defines.v", "This Verilog HDL file contains global defines used in the incremental_compile_module files and in the ");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo.v", "This Verilog HDL file contains the altpcierd_icm_fifo module. This is an altera FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");			
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo_lkahd.v", "This Verilog HDL file contains the altpcierd_icm_fifo_lkahd module that provides a look-ahead FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_msibridge.v", "This Verilog HDL file contains the altpcierd_icm_msibridge module that implements bridging of the application's msi streaming interface to the core's msi interface . This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_npbypassctl.v", "This Verilog HDL file contains the altpcierd_icm_npbypassctl module that implements the controls for bypassing of Non-Posted requests. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rx.v", "This Verilog HDL file contains the altpcierd_icm_rx module that instantiates an interface FIFO and the altpcierd_icm_rxbridge module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rxbridge.v", "This Verilog HDL file contains the altpcierd_icm_rxbridge module that implements bridging of the application's rx streaming interface to the core's rx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_sideband.v", "This Verilog HDL file contains the altpcierd_icm_sideband module that contains boundary registers for the core's sideband signals. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_top.v", "This Verilog HDL file contains the altpcierd_icm_top module. This is the top level module for the incremental compile module. It contains the altpcierd_icm_rx, altpcierd_tx, altpcierd_sideband modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx.v", "This Verilog HDL file contains the altpcierd_icm_tx module that instantiates an interface FIFO, the altpcierd_msi_bridge and altpcierd_icm_txbridge_withbypass modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx_pktordering.v", "This Verilog HDL file contains the altpcierd_icm_tx_pktordering module that implements packet reordering for bypassing of non-posted requests (npbypass). It contains the npbypass Fifos and the altpcierd_npbypassctl module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge.v", "This Verilog HDL file contains the altpcierd_icm_txbridge module that implements bridging of the application's tx streaming interface to the core's tx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge_withbypass.v", "This Verilog HDL file contains the altpcierd_icm_txbridge_withbypass module which instantiates the altpcierd_icm_tx_pktordering and altpcierd_icm_txbridge modules. This file is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | " + FLOW_MANAGER().getNetlistTop() + "_icm.v", "This Verilog HDL file contains the VAR_icm module that instantiates the altpcierd_icm_top and the VAR modules. This file is used for simulation and compilation in the Quartus Prime software.");
			
            // Two phy values register _serdes.v with one description, and the phys in the next
            // condition register it with the other.
            if ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.v", "Variation file from the ALT2GXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express.");
            }

            if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.v","Variation file from the ALTGXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express.");
            }
		}

        // Pin planner entries are registered for both languages. In the .ppx description,
        // <variation_name> is replaced by the variation's name.
        PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".ppx", MVCConstants.getResourceString("PCIE_Pin_Planner_Master.Description").replaceAll("<variation_name>", FLOW_MANAGER().getNetlistTop()));
        PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".ppf", MVCConstants.getResourceString("PCIE_Pin_Planner_User_Variation.Description"));
	
    }

	/* Removes the generated PHY support variation file */
	protected void plugin_uninitialize() throws Exception
	{
		// Deletes the pcie_phy_support design file for the current language from the output
		// directory; a missing file is ignored because File.delete only returns false.
		NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
		String szHDLType = npi.getStringValue("language", FLOW_MANAGER().getHdlType());
		if (!szHDLType.equalsIgnoreCase("VHDL"))
		{
			szHDLType = "Verilog";
		}
		File europaVariationFile = new File(FLOW_MANAGER().getOutputDirectory(),
			StaticValues.getDesignFileName("pcie_phy_support", szHDLType));
		europaVariationFile.delete();
	}

	/* Packs the completion data (bits 8 and up) and header used space, in units of 16, as hex; zero becomes FFFFF */
	private String getCompletionBufferSizeHIP() throws Exception
	{
		// Both branches compute the same packing: the header used space divided by 16 in bits 0 to
		// 7, and the data used space divided by 16 from bit 8 up, combined with OR. For example,
		// 64 and 512 give 4 and 32, so 32<<8 | 4 = 8196, returned as "2004". A header quotient
		// above 255 would overlap the data field, because the parts are ORed, not placed in
		// separate fields.
		String temp = null;
		BigInteger biConf = new BigInteger("0");
		if (MODEL().getPrivate("p_pcie_use_crc_forwarding").getValue().equals("1"))
		{
			// Integer division drops remainders, so a header space of 70 becomes 4. Non-numeric
			// values throw NumberFormatException up through plugin_start.
			int CHUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_header_used_space_vc0").getValue()).intValue() / 16;
			int CDUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_data_used_space_vc0").getValue()).intValue() / 16;
			BigInteger biVal = new BigInteger(Integer.toString(CDUS));
			biVal = biVal.shiftLeft(8);
			biConf = biConf.or(biVal);
			biVal = new BigInteger(Integer.toString(CHUS));
			biConf = biConf.or(biVal);
		}
		else
		{
			int CHUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_header_used_space_vc0").getValue()).intValue() / 16;
			int CDUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_data_used_space_vc0").getValue()).intValue() / 16;
			BigInteger biVal = new BigInteger(Integer.toString(CDUS));
			biVal = biVal.shiftLeft(8);
			biConf = biConf.or(biVal);
			biVal = new BigInteger(Integer.toString(CHUS));
			biConf = biConf.or(biVal);
		}
		// Padding to 20 binary digits adds only leading zeros, so the value is unchanged; a value
		// wider than 20 bits is kept whole.
		temp = pad(biConf.toString(2), -20, "0");
		BigInteger result = new BigInteger(temp, 2);
		// A zero result is replaced by all twenty low bits set, which is returned as "fffff"
		// because BigInteger.toString(16) uses lower case.
		if (result.intValue() == 0)
		{
			result = result.or(new BigInteger("FFFFF", 16));
		}
		return result.toString(16);
	}

	/* Pads str to |padlen| characters; a negative padlen pads on the left */
	protected static String pad(Object str, int padlen, String pad)
	{
		// Builds the padding by repeating pad once per missing character, measured against
		// |padlen|. For example, pad("101", -5, "0") gives "00101" and pad("101", 5, "0") gives
		// "10100". A string already at least |padlen| long is returned unchanged, and a
		// multi-character pad makes the result longer than |padlen|.
		String padding = new String();
		int len = Math.abs(padlen) - str.toString().length();
		if (len < 1)
		{
			return str.toString();
		}
		for (int i = 0; i < len; i++)
		{
			padding = padding + pad;
		}
		return padlen < 0 ? padding + str : str + padding;
	}

	private String getIpDir ()
	{
		String sValue = null;
		try
		{
			sValue = FLOW_MANAGER().getQuartusBinDir();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		sValue+= "/../../ip/altera";
		return sValue;
	}

	protected void plugin_stop()
	{
		try
		{
			// Destroys whichever child processes are still recorded, Perl first. Any exception is
			// ignored, so stopping never fails.
			if (m_perlProcess!=null)
			{
				m_perlProcess.destroy();
			}
			if (m_tclProcess!=null)
			{
				m_tclProcess.destroy();
			}
		}
		catch (Exception e)
		{

		}
	}

	/* Replaces placeholders in source, writes the result to dest, then copies dest back over source */
	private void updateFile( File source, File dest,int SimpleDMA) throws IOException
	{
		//SimpleDMA - 1 for Simple DMA, 2 for RP, otherwise chaining DMA
		if ( source.exists() )
		{
			// Reads source line by line and writes each line, possibly rewritten, to dest with a
			// \n ending, then copies dest back over source. Placeholder checks run in a fixed
			// order, and only the first match on a line is rewritten. An exception is printed; if
			// it occurs before the copy, source is left as it was. A missing source is skipped
			// entirely.
			LineNumberReader in = null;


			in = new LineNumberReader(new FileReader(source));
			FileWriter out = new FileWriter(dest, false);
			String str = null;

			try
			{
				String input_ext = source.getAbsoluteFile().toString().substring(
					source.getAbsoluteFile().toString().length()-3);
				while ((str = in.readLine()) != null)
				{
					// altpcietb_top_x4_pipen1b becomes the testbench name for the mode: code 1
					// gives <top>_testbench, code 2 gives <top>_rp_testbench, and any other code
					// gives <top>_chaining_testbench. With a top of "pcie" and code 0, "run
					// altpcietb_top_x4_pipen1b" becomes "run pcie_chaining_testbench".
					if (getModifiedLine( str, "altpcietb_top_x4_pipen1b" ))
					{
							if(SimpleDMA==1){
								out.write(str.replaceAll("altpcietb_top_x4_pipen1b",FLOW_MANAGER().getNetlistTop()+"_testbench")+"\n");
							}
							//RP Simple DMA - Testbench name shouldn't have the "simple_dma"
							else if (SimpleDMA==2) {
								out.write(str.replaceAll("altpcietb_top_x4_pipen1b",FLOW_MANAGER().getNetlistTop()+"_rp_testbench")+"\n");
							}
							//Chaining DMA
							else {
								out.write(str.replaceAll("altpcietb_top_x4_pipen1b",FLOW_MANAGER().getNetlistTop()+"_chaining_testbench")+"\n");
							}
					}
					else if (getModifiedLine( str, "PCIE_JAVA_STR_RPL_TOP" ))
					{
						out.write(str.replaceAll("PCIE_JAVA_STR_RPL_TOP", FLOW_MANAGER().getNetlistTop())+"\n");
					}
					else if (getModifiedLine( str, "PCIE_BUILD_PATH_TO_QUARTUS_ROOTDIR" ))
					{
						// The root directory placeholder is replaced only when that directory
						// exists; otherwise the line is written unchanged, placeholder included.
						File quartusRootDir = new File( OBJBASE().getFlowManager().getQuartusRootDir() );
						if ( quartusRootDir != null && quartusRootDir.exists())
						{
							String sQuartusRootDirPath= quartusRootDir.getAbsolutePath();
							// Backslashes are turned into forward slashes first, because a
							// backslash in a replaceAll replacement string is taken as an escape
							// character instead of being copied.
							String sRegEx = "\\\\";
							String sReplacement = "/";
							sQuartusRootDirPath = sQuartusRootDirPath.replaceAll(sRegEx, sReplacement);
							out.write(str.replaceAll("PCIE_BUILD_PATH_TO_QUARTUS_ROOTDIR", sQuartusRootDirPath)+"\n");
						}
						else
							out.write(str+"\n");
					}
					// 'Stratix V GX' and 'Stratix V GX CVP' enable the ncrypt model
					else if (getModifiedLine( str, "PCIE_USE_NCRYPT_MODEL_VALUE" ))
					{
						// The ncrypt placeholder becomes 1 for the two phy values that disable
						// simgen and 0 otherwise. Here the line ending is part of the replacement
						// text.
						if (("Stratix V GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Stratix V GX CVP".equals(MODEL().getPrivate("p_pcie_phy").getValue())) )
							out.write(str.replaceAll("PCIE_USE_NCRYPT_MODEL_VALUE", "1"+"\n"));
						else
							out.write(str.replaceAll("PCIE_USE_NCRYPT_MODEL_VALUE", "0"+"\n"));
					}
					else
						out.write(str+"\n");

					// Flushing after every line means dest is complete on disk before the copy
					// below reads it; out is closed only after that copy.
					out.flush();
				}

				// Copying dest back makes source hold the rewritten text, so a second pass over
				// the same file finds no placeholders and changes nothing.
				copy (dest, source);
				in.close();
				out.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when the pattern, compiled as a regular expression, matches anywhere in the
	 * line. The patterns passed in are plain identifiers, so this works as a substring test. An
	 * exception is printed and counts as no match.
	 */
	private boolean getModifiedLine (String line, String pattern)
	{
		boolean returnvalue = false;
		// The pattern is compiled again on every call, once per line and placeholder checked.
		Pattern regexp = Pattern.compile(pattern);

		Matcher matcher = regexp.matcher("");

		try
		{
			matcher.reset(line);

			if (matcher.find())
			returnvalue = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return returnvalue;
	}


	/* Utility methods for copying files and doing permissions */
    private void copy(File source, File dest) throws IOException {
        // Copies source to dest byte for byte through a 1024-byte buffer, creating or truncating
        // dest. A missing source is skipped without error, which lets callers copy optional
        // generated files without checking first.
        if ( source.exists() )
        {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(dest);

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
        }
    }

    /**
     * Runs chmod 777 on the path only when os.name, lower-cased, is exactly "linux" or "sunos";
     * Windows and every other platform get no change. The chmod process is started without waiting
     * for it, and a failure to start it is only printed.
     */
    private void setFilePermission(File files) {

        String path = null;
        String os = System.getProperty("os.name").toLowerCase();
        String sFile = files.getPath();

        if ((os.startsWith("windows"))) {
            // do nothing
        } else {
            if (os.equals("linux") || os.equals("sunos")) {
                try {
                    Runtime.getRuntime().exec(new String[] { "chmod", "777", sFile });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Stores a numbered copy of driverfile in the archive folder. The new name is the driver name
     * plus "." and one more than the highest numeric suffix found there. A new archive folder, or
     * one with no numeric suffixes, gives suffix 1, so repeated backups produce .1, .2, .3 and so
     * on.
     */
    private void PerformBackup(File driverfile, File driverarchvedir, String szHDLType)
    {
    	int highest_backup_num = 0;
    	String sVersion = "0";
    	if  ( !driverarchvedir.exists() )
    	{
    		driverarchvedir.mkdir();
    		sVersion = "1";
    	}
    	else
    	{
    		// Each archive entry is checked against the driver name for the current language.
    		// sVersion is not reset between entries, so an entry that does not match re-parses the
    		// last suffix found, which cannot change the maximum.
    		String [] altpcietb_bfm_driver_files = driverarchvedir.list();
			for  (int i = 0; i < altpcietb_bfm_driver_files.length; i++)
			{
				if (szHDLType.equalsIgnoreCase("VHDL"))
				{
					if (		(altpcietb_bfm_driver_files[i].length() > 24)
							&&
							(altpcietb_bfm_driver_files[i].substring(0, 24).equalsIgnoreCase("altpcietb_bfm_driver.vhd"))
					   )
					{
						// Skips the name and its dot: "altpcietb_bfm_driver.vhd.2" has length 26
						// and yields "2".
						sVersion =  altpcietb_bfm_driver_files[i].substring(25);
					}
				}
				else
				{
					// The Verilog test also accepts VHDL backups, because "altpcietb_bfm_driver.v"
					// is a prefix of "altpcietb_bfm_driver.vhd". For "altpcietb_bfm_driver.vhd.2"
					// it yields "hd.2", which fails to parse and is skipped by the catch below.
					if (		(altpcietb_bfm_driver_files[i].length() > 22)
							&&
							(altpcietb_bfm_driver_files[i].substring(0, 22).equalsIgnoreCase("altpcietb_bfm_driver.v"))
					   )
					{
						sVersion =  altpcietb_bfm_driver_files[i].substring(23);
					}
				}

				try
				{
					// The first parsed suffix seeds the maximum, and later ones replace it only
					// when larger. A suffix of 0 leaves the maximum at 0, so the next parsed
					// number seeds it again.
					if  ( highest_backup_num == 0 )
					{
						highest_backup_num = Integer.parseInt(sVersion);
					}
					else
					{
						highest_backup_num= ( Integer.parseInt(sVersion) > highest_backup_num )?Integer.parseInt(sVersion):highest_backup_num;
					}
				}
				catch ( NumberFormatException ne)
				{
					// a suffix that is not a number is skipped
				}
			}
    	}
		// With backups .1 and .3 present, the highest number is 3, so the copy is written as .4.
		// The copy is skipped silently if driverfile no longer exists.
		File driverfileFinal = new File( driverarchvedir,
						(szHDLType.equals("VHDL") ? "altpcietb_bfm_driver.vhd" : "altpcietb_bfm_driver.v") +"." + Integer.toString(highest_backup_num+1) );
		try
		{
			copy(driverfile, driverfileFinal);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

    }

}
