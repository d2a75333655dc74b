package com.torrazo.megacore.rio.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL.HDLLanguage;
import com.torrazo.megacore.rio.model.IRioCoreParameter.ModeSelection;
import com.torrazo.megacore.rio.model.IRioCoreParameter.PhySelection;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

import java.io.File;

/**
 * This class implements the IElementGeneratePTF interface to provide
 * synthesis files and simulation files.
 */
public class ElementGenerateHDLInfoPTF implements IElementGeneratePTF {
    /**
     * The module whose name and parameters drive every generated path.
     */
    private IModule m_model;

    /**
     * Constructor.
     * 
     * @param theModule
     *            the module which this plugin describes.
     */
    public ElementGenerateHDLInfoPTF(IModule theModule) {
        m_model = theModule;
    }

    @Override
    public AltNode generatePTF(IMessageLogger receiver) {
        // Builds a new HDL_INFO node on every call.
        return plugin_start();
    }

    /**
     * Get the module this class is describing.
     * 
     * @return m_model the module this plug-in is describing.
     */
    private IModule getModule() {
        return m_model;
    }

    /**
     * This method does all the AltNode manipulation.
     * 
     * If the output file is to be vhdl then the vhd files need to be listed in
     * the ptf as being Synthesis files or simulation files to be added to the
     * vhdl project.
     * 
     * If the language selected is verilog then they need to be listed as verilg
     * to be added to the verilog project.
     */
    private AltNode plugin_start() {
        // Verilog is the fallback when the HDL extension is missing or is of another type.
        IModuleGenerateHDL.HDLLanguage sLang = IModuleGenerateHDL.HDLLanguage.VERILOG;
        // Stays null unless a ModuleGenerateHDL extension supplies it; the Verilog list then leaves
        // out the sim_lib files.
        File quartusRoot = null;

        // This magic is to get hold of the installation directory.
        try {
            IModuleGenerateHDL hdlgenerator;
            // A failed cast or lookup here is rethrown by the catch with its cause.
            hdlgenerator = (IModuleGenerateHDL) m_model
                    .getExtension(IModuleGenerateHDL.class);
            if (hdlgenerator instanceof ModuleGenerateHDL) {
                ModuleGenerateHDL rioHdlGenerator = (ModuleGenerateHDL) hdlgenerator;
                sLang = rioHdlGenerator.getGenerationLanguage();
                quartusRoot = rioHdlGenerator.getQuartusRootdir();
            }
        } catch (Exception e) {
            // If this is wrong then the paths to the installation will not
            // expand.
            throw new IllegalStateException(
                    "Unable to obtain the HDL generator extension", e); //$NON-NLS-1$
        }

        // Determine if internal PHY is being used. External PHY is the default.
        boolean internalPHY = false;
        // A null phy_selection value would make the equals checks below throw.
        PhySelection phy_selection = (PhySelection) m_model.getValue(
                "phy_selection", //$NON-NLS-1$
                PhySelection.class);
        // Only these five PHY options count as internal. Any other value leaves internalPHY false.
        if (phy_selection.equals(PhySelection.stratixgx)
                || phy_selection.equals(PhySelection.stratixiigx)
                || phy_selection.equals(PhySelection.stratixiigxlite)
                || phy_selection.equals(PhySelection.stratixivgx)
                || phy_selection.equals(PhySelection.arriaiigx)) {

            internalPHY = true;
        } else {
            internalPHY = false;
        }

        // Determine the mode the RapidIO core is being used in.
        ModeSelection mode = (ModeSelection) m_model.getValue(
                "mode_selection", //$NON-NLS-1$
                ModeSelection.class);

        // All file lists hang off one HDL_INFO node. Each child's value is a single
        // comma-separated list of paths.
        AltNode simNode = new AltNode("HDL_INFO"); //$NON-NLS-1$
        AltNode.Builder b = new AltNode.Builder(simNode);

        // Any language other than Verilog takes the VHDL branch.
        if (HDLLanguage.VERILOG.equals(sLang)) {

            // The __PROJECT__DIRECTORY__ token is written literally into the value rather than
            // resolved here.
            b.addChild(new AltNode("Synthesis_Only_Files", //$NON-NLS-1$
                    "__PROJECT__DIRECTORY__/" + getModule().getName() //$NON-NLS-1$
                            + ".v", 1)); //$NON-NLS-1$

            // Installation paths have their backslashes turned into forward slashes, so
            // C:\q\quartus becomes C:/q/quartus. Every entry ends in a comma except the last sim_lib
            // file; keep that pattern when adding files. Without a root directory the sim_lib files
            // are left out.
            b.addChild(new AltNode(
                    "Simulation_HDL_Files", //$NON-NLS-1$
                    "" + getModule().getName() + ".vo," //$NON-NLS-1$
                            + getModule().getName()
                            + "_avalon_bfm_slave.v," //$NON-NLS-1$
                            + getModule().getName()
                            + "_avalon_bfm_master.v," //$NON-NLS-1$
                            + getModule().getName()
                            + "_sister_rio.vo," //$NON-NLS-1$
                            + getModule().getName()
                            + "_sopc_tb.v," //$NON-NLS-1$
                            + (quartusRoot != null ? quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixgx_mf.v," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiigx_hssi_atoms.v," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriagx_hssi_atoms.v," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriaii_hssi_atoms.v," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiv_hssi_atoms.v" : ""), //$NON-NLS-1$ //$NON-NLS-2$
                    1));

        } else {
            // Same layout as the Verilog branch, with the .vhd extension.
            b.addChild(new AltNode("Synthesis_Only_Files", //$NON-NLS-1$
                    "__PROJECT__DIRECTORY__/" + getModule().getName() //$NON-NLS-1$
                            + ".vhd", 1)); //$NON-NLS-1$

            // Library files come first, and the generated .vho and testbench come last. Those two
            // are referenced one directory up with "../".
            b.addChild(new AltNode(
                    "Simulation_HDL_Files", //$NON-NLS-1$
                    quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixgx_mf.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixgx_mf_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiigx_hssi_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiigx_hssi_atoms.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriagx_hssi_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriagx_hssi_atoms.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/altera_primitives_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/altera_primitives.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiv_atoms.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiv_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiv_hssi_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/stratixiv_hssi_atoms.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriaii_atoms.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriaii_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriaii_hssi_components.vhd," //$NON-NLS-1$
                            + quartusRoot.getPath().replace("\\", "/") //$NON-NLS-1$ //$NON-NLS-2$
                            + "/eda/sim_lib/arriaii_hssi_atoms.vhd," //$NON-NLS-1$
                            + "../" //$NON-NLS-1$
                            + getModule().getName()
                            + ".vho," //$NON-NLS-1$
                            + "../" //$NON-NLS-1$
                            + getModule().getName()
                            + "_sopc_tb.vhd", 1)); //$NON-NLS-1$

        }

        return b.getCurrentNode();
    }
}
