/*
 * Builds the HDL_INFO node that lists a module's simulation source files as one comma-separated
 * assignment. It first reads the simulation language, project directory and Quartus root directory
 * from the module's HDL generator extension when that extension is a ModuleGenerateHDL. Otherwise
 * Verilog is assumed and both directories stay null. The file list then depends on the language,
 * on whether PHY IP is used, and on whether the MAC is enabled.
 */
package com.torrazo.megacore.tse.serializer;

import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.util.List;

public class ElementGenerateHDLInfoPTF implements IElementGeneratePTF {

	// Data
	private IModule m_model;

	/**
	 * These three are filled from module parameters by generatePTF, and only when the HDL
	 * generator is a ModuleGenerateHDL.
	 */
	boolean ifPCSuseEmbeddedSerdes;
	IEthernetCoreParameter.TransceiverType transceiver_type;
	IDeviceFamily.EDeviceFamily deviceFamily;

	// C'tor
	public ElementGenerateHDLInfoPTF(IModule theModule) {
		m_model = theModule;
	}

	// Method to return PTF
	public AltNode generatePTF(IMessageLogger receiver)

	{
		File fProjectDir = null;
		File fQuartusRootdir = null;

		// This default applies when the module's HDL generator is not a ModuleGenerateHDL.
		IModuleGenerateHDL.HDLLanguage sLang = IModuleGenerateHDL.HDLLanguage.VERILOG;

		try {
			IModuleGenerateHDL hdlgenerator = m_model
					.getExtension(IModuleGenerateHDL.class);

			// instanceof is also false for null, so a module without this extension keeps the
			// default language and null directories.
			if (hdlgenerator instanceof ModuleGenerateHDL) {

				ModuleGenerateHDL tseHdlGenerator = (ModuleGenerateHDL) hdlgenerator;

				sLang = tseHdlGenerator.getSimulationLanguage();
				fProjectDir = tseHdlGenerator.getProjectDirectory();
				fQuartusRootdir = tseHdlGenerator.getQuartusRootdir();
				
				deviceFamily = tseHdlGenerator.getIModule().getValue("deviceFamily", IDeviceFamily.EDeviceFamily.class);
				ifPCSuseEmbeddedSerdes = (boolean) tseHdlGenerator.getIModule().getValue("ifPCSuseEmbeddedSerdes", boolean.class);
				transceiver_type = tseHdlGenerator.getIModule().getValue("transceiver_type",IEthernetCoreParameter.TransceiverType.class);

			}
		} catch (Exception e) {
			// A failure is printed and generation is aborted, since the values it needs are
			// incomplete.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		AltNode hdlInfo = new AltNode("HDL_INFO");

		AltNode.Builder b = new AltNode.Builder(hdlInfo);

		String sHDLFiles = null;
		// Files are listed in a fixed order: device atom libraries (in the Verilog list only when
		// the Quartus directory is known), the module netlist, PHY IP files, then the loopback model.
		if (IModuleGenerateHDL.HDLLanguage.VERILOG.equals(sLang)) {
			// Example: with a Quartus root of /q and a module named tse, the list starts
			// "/q/eda/sim_lib/stratixiigx_hssi_atoms.v,/q/eda/sim_lib/stratixiv_hssi_atoms.v,tse.vo".
			// With no root it is just "tse.vo".
			sHDLFiles = (fQuartusRootdir != null ? AltFile.goodSlash(fQuartusRootdir.toString())
					+ "/eda/sim_lib/stratixiigx_hssi_atoms.v"
					+ ","
					+ AltFile.goodSlash(fQuartusRootdir.toString())
					+ "/eda/sim_lib/stratixiv_hssi_atoms.v" + "," : "")
					+ AltFile.goodSlash(getModule().getName()) + ".vo";
			
			// PHY IP sources are read from phyip_sim.spd in the project directory. PhyIpUtils
			// picks the SIM_VERILOG entries, and each is appended as the project directory plus
			// its file name.
			if (PhyIpUtils.ifUsePhyIp(m_model)){
				String simSpd = fProjectDir.toString() + File.separator + "phyip_sim.spd";
				AltNode simSpdContent = AltNodeXML.xmlFromFileOrURL(simSpd);
				List<String> phyIpFiles = PhyIpUtils.getPhyIpFiles(simSpdContent, "SIM_VERILOG");
				for (String filename: phyIpFiles){
					sHDLFiles += ","+AltFile.goodSlash(fProjectDir.toString()) + File.separator +filename;
				}
			}
			
			// The loopback model is added only when the MAC is used. In the Verilog list it is
			// named from the module alone, with no directory.
			if ((boolean)m_model.getValue("useMAC", Boolean.class)) {
				sHDLFiles += "," + AltFile.goodSlash(getModule().getName()) + "_loopback.v";
			}
		} else {
			// Unlike the Verilog list, the VHDL list always starts with four Quartus library files
			// and places the .vho netlist under the project directory.
			sHDLFiles = AltFile.goodSlash(fQuartusRootdir.toString())
					+ "/eda/sim_lib/stratixiigx_hssi_components.vhd"
					+ ","
					+ AltFile.goodSlash(fQuartusRootdir.toString())
					+ "/eda/sim_lib/stratixiigx_hssi_atoms.vhd"
					+ ","
					+ AltFile.goodSlash(fQuartusRootdir.toString())
					+ "/eda/sim_lib/stratixiv_hssi_components.vhd"
					+ ","
					+ AltFile.goodSlash(fQuartusRootdir.toString())
					+ "/eda/sim_lib/stratixiv_hssi_atoms.vhd"
					+ ","
					+ AltFile.goodSlash(fProjectDir.toString())
					+ File.separator + getModule().getName() + ".vho";
			
			if (PhyIpUtils.ifUsePhyIp(m_model)){	
				String simSpd = fProjectDir.toString() + File.separator + "phyip_sim.spd";
				AltNode simSpdContent = AltNodeXML.xmlFromFileOrURL(simSpd);
				List<String> phyIpFiles = PhyIpUtils.getPhyIpFiles(simSpdContent, "SIM_VHDL");
				for (String filename: phyIpFiles){
					sHDLFiles += ","+AltFile.goodSlash(fProjectDir.toString()) + File.separator +filename;
				}
			}
			
			// Unlike the Verilog case, the VHDL loopback file is prefixed with the project
			// directory.
			if ((boolean)m_model.getValue("useMAC", Boolean.class)) {
				sHDLFiles += "," + AltFile.goodSlash(fProjectDir.toString()) + File.separator +
						getModule().getName() + "_loopback.vhd";
			}
		}

		// The whole list goes into this one assignment, and its entries keep the order in which
		// they were built above.
		b.addAssignment("Simulation_HDL_Files", sHDLFiles);

		return hdlInfo;
	}

	private IModule getModule() {
		return m_model;
	}

}
