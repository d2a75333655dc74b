/*
 * Builds the HDL_INFO node of the module's PTF description, listing the synthesis-only file and a
 * comma-separated list of simulation HDL files for either Verilog or VHDL output. generatePTF
 * hands off to plugin_start, which reads p_pcie_phy and p_pcie_rate from the module and asks the
 * module's IModuleGenerateHDL extension for the output language and the tool root directory. It
 * then concatenates fixed testbench paths under "<name>_examples", optional serdes files and
 * library files under the root's eda/sim_lib. Some of those library files are added only when
 * isQuartusFullEdition says so; that method runs an external Tcl query once and caches the answer
 * in quartusEdition for later calls on the same instance.
 */
package com.torrazo.megacore.pcie.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.megacore.pcie.utilities.RunQuartusCommandHelperUtils;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.utilities.altNode.AltNode;

import java.io.File;

/**
 * Holds one module plus two fields filled while generating: quartusRoot is set in plugin_start and
 * quartusEdition on the first edition query, so an instance keeps both values across repeated
 * generatePTF calls.
 */
public class ElementGenerateHDLInfoPTF implements IElementGeneratePTF {
	private IModule m_model;
	/**
	 * Stays null, or keeps an earlier value, unless the HDL extension is a ModuleGenerateHDL; in
	 * the Verilog branch a null root drops every sim_lib entry from the list.
	 */
	private File quartusRoot = null;
	/**
	 * Null means the edition has not been queried yet; after the first query it is always either
	 * "Full Version" or "Web edition".
	 */
	private String quartusEdition = null;

	public ElementGenerateHDLInfoPTF(IModule theModule) {
		m_model = theModule;
	}

	 /** {@inheritDoc} */
	@Override
	public AltNode generatePTF(IMessageLogger receiver) {
		// The receiver is not passed on; the edition query logs into its own MessageLogger
		// instead.
		return this.plugin_start();
	}

	private IModule getModule() {
		return m_model;
	}

	private AltNode plugin_start() {
		boolean bMasterOnly = m_model.getValue("p_pci_master", boolean.class);
		// Both phy flags compare p_pcie_phy ignoring case against disjoint value lists, so at most
		// one is true. The first adds a _serdes.vo or _serdes.vho entry, the second a _serdes.v or
		// _serdes.vhd entry, and any other phy value adds neither.
		boolean StratixIIGXorArriaGX = m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("Stratix II GX")
		|| m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("Arria GX");
		boolean StratixIVGXorArriaIIGX = m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("Stratix IV GX")
		|| m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("Arria II GX")
		|| m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("Cyclone IV GX")
		|| m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("Arria II GZ")
		|| m_model.getValue("p_pcie_phy", String.class).equalsIgnoreCase("HardCopy IV GX");
		// Picks the root-port model file: "Gen1 (2.5 Gbps)" yields
		// altpcietb_bfm_rpvar_64b_x8_gen1_pipen1b, and any other rate string yields the gen2 file.
		boolean Gen1Speed = m_model.getValue("p_pcie_rate", String.class).equalsIgnoreCase("Gen1 (2.5 Gbps)");

		// Verilog stays the language when the extension is missing, is of another type, or the
		// lookup throws, since the catch below leaves sLang untouched.
		IModuleGenerateHDL.HDLLanguage sLang=IModuleGenerateHDL.HDLLanguage.VERILOG;
		try {
			IModuleGenerateHDL hdlgenerator = 
				m_model.getExtension(IModuleGenerateHDL.class);

			// Only ModuleGenerateHDL exposes the language and root directory; any other
			// implementation leaves the defaults in place.
			if (hdlgenerator instanceof ModuleGenerateHDL) {
				ModuleGenerateHDL pciHdlGenerator = (ModuleGenerateHDL) hdlgenerator;
				sLang = pciHdlGenerator.getGenerationLanguage();
				quartusRoot = pciHdlGenerator.getQuartusRootDir();
			}
		}
		catch (Exception e) {

		}

		AltNode simNode = new AltNode("HDL_INFO");
		// Children are added through the builder, and getCurrentNode at the end returns the
		// HDL_INFO node they were attached to.
		AltNode.Builder b = new AltNode.Builder(simNode);
		if (IModuleGenerateHDL.HDLLanguage.VERILOG.equals(sLang))
		{
			// Verilog paths have no "../" prefix, while the VHDL branch uses one; for a module
			// named pcie0 the synthesis entry reads "__PROJECT__DIRECTORY__/pcie0.v".
			b.addChild(new AltNode ("ModelSim_Inc_Path", "../" + getModule().getName() + "_examples/common/testbench ", 1));
			b.addChild(new AltNode ("Synthesis_Only_Files", "__PROJECT__DIRECTORY__/" + getModule().getName() + ".v", 1));
			// Order is core and wrapper, optional serdes, testbench files, then sim_lib files. For
			// module pcie0 at Gen1 with p_pcie_phy "Arria GX", the list starts
			// "pcie0_core.vo,pcie0.v,pcie0_serdes.vo,pcie0_examples/sopc/testbench/altpcietb_bfm_driver.v,".
			// The root path has backslashes turned into slashes, so C:\tools becomes C:/tools.
			// With a null root the && short-circuits, so the edition query is never run.
			b.addChild(new AltNode (
					"Simulation_HDL_Files", 
					"" + getModule().getName() + "_core.vo," +
					getModule().getName() + ".v," +
					(StratixIIGXorArriaGX?getModule().getName() + "_serdes.vo,":"") +
					(StratixIVGXorArriaIIGX?getModule().getName() + "_serdes.v,":"") +
					getModule().getName() + "_examples" + "/sopc/testbench/altpcietb_bfm_driver.v," +
					getModule().getName() + "_examples" + "/sopc/testbench/" + getModule().getName() + "_testbench.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_rs_serdes.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_phasefifo.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_125_250.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_100_125.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_100_250.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy0.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy1_62p5.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy2.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy3_62p5.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy4_62p5.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy5_62p5.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_log_common.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_req_intf_common.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_rp_top_x8_pipen1b.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_rpvar_64b_x8_gen" + (Gen1Speed?"1":"2") + "_pipen1b.vo," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_shmem_common.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_vc_intf.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_pipe_phy.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_rst_clk.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_ltssm_mon.v," +
					getModule().getName() + "_examples" + "/common/testbench/altpcietb_pipe_xtx2yrx.v," +
					(quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixgx_mf.v,":"") +
					(quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiigx_hssi_atoms.v,":"") +

					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_hssi_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_pcie_hip_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_pcie_hip_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_hssi_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_pcie_hip_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_hssi_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_pcie_hip_atoms.v,":"")) +
					((quartusRoot != null && isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_hssi_atoms.v":"")),
					1));
		} else {
			// The VHDL branch adds no ModelSim_Inc_Path entry and uses the .vhd wrapper as its
			// synthesis-only file.
			b.addChild(new AltNode ("Synthesis_Only_Files", "__PROJECT__DIRECTORY__/" + getModule().getName() + ".vhd", 1));
			// Here the sim_lib libraries come first, then the "../"-prefixed core, wrapper, serdes
			// and testbench files. The edition check appears many times, but after the first call
			// it only reads the cached quartusEdition.
			b.addChild(new AltNode (
					"Simulation_HDL_Files", 
					(quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixgx_mf.vhd,") +
					(quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixgx_mf_components.vhd,") +
					(quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiigx_hssi_components.vhd,") +
					(quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiigx_hssi_atoms.vhd,") +
					(quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/altera_primitives_components.vhd,") +
					(quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/altera_primitives.vhd,") +

					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_hssi_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_hssi_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_pcie_hip_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_pcie_hip_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_hssi_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_hssi_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_pcie_hip_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_pcie_hip_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_hssi_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_hssi_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_pcie_hip_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_pcie_hip_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_hssi_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_hssi_atoms.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_pcie_hip_components.vhd,":"")) +
					((isQuartusFullEdition()?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_pcie_hip_atoms.vhd,":"")) +
					
					("../" + getModule().getName() + "_core.vho,") +
					("../" + getModule().getName() + ".vhd,") +
					(StratixIIGXorArriaGX?"../" + getModule().getName() + "_serdes.vho,":"") +
					(StratixIVGXorArriaIIGX?"../" + getModule().getName() + "_serdes.vhd,":"") + 
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_rs_serdes.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_phasefifo.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_125_250.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_100_125.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_100_250.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy0.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy1_62p5.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy2.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy3_62p5.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy4_62p5.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcie_pll_phy5_62p5.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_constants.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_log.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_common.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_shmem.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_req_intf.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_rdwr.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_configure.vhd,") +
					("../" + getModule().getName() + "_examples" + "/sopc/testbench/altpcietb_bfm_driver.vhd,") +
					("../" + getModule().getName() + "_examples" + "/sopc/testbench/" + getModule().getName() + "_testbench.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_vc_intf.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_rp_top_x8_pipen1b.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_bfm_rpvar_64b_x8_gen" + (Gen1Speed?"1":"2") + "_pipen1b.vho,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_pipe_xtx2yrx.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_pipe_phy.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_rst_clk.vhd,") +
					("../" + getModule().getName() + "_examples" + "/common/testbench/altpcietb_ltssm_mon.vhd"),

					1));
		}

		// Returns the HDL_INFO node with either three children (Verilog) or two (VHDL).
		return b.getCurrentNode();
	}

	/**
	 * Answers from quartusEdition when it is set. Otherwise it runs the edition query and treats
	 * only a first Info message equal to "Full Version", ignoring case, as full. No message, other
	 * text or a failed command all cache "Web edition", so the query runs at most once per
	 * instance.
	 */
	private boolean isQuartusFullEdition()
	{
		if (quartusEdition != null)
		{
			if (quartusEdition.equalsIgnoreCase("Full Version")) {
				return true;
			} else {
				return false;
			}
		}

		// Each element is passed to runQuartusTcl as a separate argument of the quartus_sh
		// invocation.
		String[] qcmdArray = {"quartus_sh","--tcl_eval","get_quartus_legal_string","-edition"};
		String cmd="";
		for (int kk=0; kk < qcmdArray.length; kk++)
		{
			cmd += qcmdArray[kk];
		}
		// A new logger for each query collects whatever runQuartusTcl reports, and the result
		// check below reads from it.
		MessageLogger messagelogger = MessageLogger.create(false);

		try {
			// A thrown exception is printed and swallowed, and control falls through to the
			// message check as if the command had run.
			RunQuartusCommandHelperUtils.runQuartusTcl(qcmdArray, null, messagelogger, true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The null check covers the case where the query produced no Info message at index 0,
		// which leads to the non-full answer.
		IMessage returnedString = messagelogger.getMessage(0, new EMessageLevel[] {EMessageLevel.Info});
		if ((returnedString != null) &&
				returnedString.getProblemDescription().equalsIgnoreCase("Full Version"))
		{
			// Caching the edition here lets every later isQuartusFullEdition call on this instance
			// return without running the command again.
			quartusEdition = "Full Version";
			return true;
		} else {
			// Every answer other than "Full Version" is stored as "Web edition", including
			// failures, so a failed query is not retried.
			quartusEdition = "Web edition";
			return false;
		}

	}

}
