/*
 * Builds the HDL_INFO node of a PTF description for one module, listing the files used for
 * synthesis and for simulation. generatePTF delegates to plugin_start. plugin_start asks the
 * module for its HDL generator extension to learn the output language and the tool installation
 * root, then reads the phy_selection and mode_selection parameters. A builder attaches two
 * children to an HDL_INFO node: a synthesis file under the __PROJECT__DIRECTORY__ placeholder and
 * a comma-separated list of simulation files. The contents of both depend on whether the language
 * is Verilog. The module passed to the constructor is the only state, and it is read on every
 * call.
 */
package com.torrazo.megacore.rio.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.megacore.rio.model.IRioCoreParameter.ModeSelection;
import com.torrazo.megacore.rio.model.IRioCoreParameter.PhySelection;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

import java.io.File;

public class ElementGenerateHDLInfoPTF implements IElementGeneratePTF {

    /**
     * Module whose name, parameters and extensions feed every path; it is set once in the
     * constructor and never replaced.
     */
    private IModule m_model;

    /**
     * Nothing is checked here, so a null module shows up later as the IllegalStateException thrown
     * by the extension lookup in plugin_start.
     */
    public ElementGenerateHDLInfoPTF(IModule theModule) {
        m_model = theModule;
    }

    /**
     * Each call builds a fresh node tree from the module's current extension and parameter values.
     */
    @Override
    public AltNode generatePTF(IMessageLogger receiver) {
        return plugin_start();
    }

    private IModule getModule() {
        return m_model;
    }

    /**
     * Returns a new HDL_INFO node; the language and installation root found first decide which of
     * the two file lists is built.
     */
    private AltNode plugin_start() {
        // Verilog is the fallback when the generator is missing or of another type.
        IModuleGenerateHDL.HDLLanguage sLang = IModuleGenerateHDL.HDLLanguage.VERILOG;
        // Stays null unless the extension lookup below succeeds; the Verilog list then leaves out
        // the sim_lib files.
        File quartusRoot = null;
        // Any exception from the lookup or from the two getter calls is wrapped, so callers only
        // see an IllegalStateException with the cause attached.
        try {
	    //get this extension object from module (which is the ModuleGenerateHDL object)
            IModuleGenerateHDL hdlgenerator = m_model.getExtension(IModuleGenerateHDL.class);
            // A generator of another class, or a null result, skips both getters and leaves the
            // Verilog default and the null root in place.
            if (hdlgenerator instanceof ModuleGenerateHDL) {
                ModuleGenerateHDL rioHdlGenerator = (ModuleGenerateHDL) hdlgenerator;
		//and then call this method to get the hdl type
                sLang = rioHdlGenerator.getGenerationLanguage();
		//and the root directory for quartus
                quartusRoot = rioHdlGenerator.getQuartusRootdir();
            }
        } catch (Exception e) {
            // Without the generator the installation paths below cannot be expanded.
            throw new IllegalStateException("Unable to obtain the HDL generator extension", e);
        }

        //test phy_selection
        boolean internalPHY = false;
        // Read through the module's typed lookup by parameter name; the comparisons below call
        // equals on the returned value.
        PhySelection phy_selection = m_model.getValue("phy_selection", PhySelection.class);
        // Sets internalPHY for the eleven selections listed; any other value leaves it false.
        if (phy_selection.equals(PhySelection.stratixgx) ||
                phy_selection.equals(PhySelection.stratixiigx) ||
                phy_selection.equals(PhySelection.stratixiigxlite) ||
                phy_selection.equals(PhySelection.stratixivgx) ||
                phy_selection.equals(PhySelection.arriaiigx)   ||
                phy_selection.equals(PhySelection.arriaiigz)   ||
                phy_selection.equals(PhySelection.hardcopyivgx)   ||
                phy_selection.equals(PhySelection.stratixvgx)   ||
                phy_selection.equals(PhySelection.arriav)   ||
                phy_selection.equals(PhySelection.arriavgz)   ||
                phy_selection.equals(PhySelection.cyclonev) ) {
            internalPHY = true;
        } else {
            internalPHY = false;
        }

	//get user choice from mode_selection
        ModeSelection mode = m_model.getValue("mode_selection", ModeSelection.class);

        // Root of the returned tree; its children are the two file entries added below.
        AltNode simNode = new AltNode("HDL_INFO");
        AltNode.Builder b = new AltNode.Builder(simNode);

        // Only an exact match with VERILOG picks the Verilog lists; every other language value
        // falls to the second branch.
        if (IModuleGenerateHDL.HDLLanguage.VERILOG.equals(sLang)) {
            // For a module named rio0 this gives __PROJECT__DIRECTORY__/rio0.v, with the
            // placeholder kept literally in the value.
            b.addChild(new AltNode("Synthesis_Only_Files",
                    "__PROJECT__DIRECTORY__/" + getModule().getName() + ".v", 1));

            // Five module-named files come first, then eight library files under the root's
            // eda/sim_lib folder, written with forward slashes, so a root of C:\q gives
            // C:/q/eda/sim_lib/stratixgx_mf.v. Each library entry is guarded on its own, so a null
            // root leaves only the five module files.
            b.addChild(new AltNode("Simulation_HDL_Files",
                    "" +  getModule().getName() + ".vo," +
                          getModule().getName() + "_avalon_bfm_slave.v," +
                          getModule().getName() + "_avalon_bfm_master.v," +
                          getModule().getName() + "_sister_rio.vo," +
                          getModule().getName() + "_sopc_tb.v," +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixgx_mf.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiigx_hssi_atoms.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriagx_hssi_atoms.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_hssi_atoms.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_hssi_atoms.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaiigz_hssi_atoms.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_hssi_atoms.v,":"") +
                          (quartusRoot != null?quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_hssi_atoms.v":"") ,
                    1));
        }
        else    {
            // Same placeholder form as the Verilog case, but with the .vhd extension.
            b.addChild(new AltNode("Synthesis_Only_Files",
                    "__PROJECT__DIRECTORY__/" + getModule().getName() + ".vhd", 1));

            // This branch is reached only after a successful lookup, because sLang changes nowhere
            // else, so quartusRoot holds whatever getQuartusRootdir returned. Library paths come
            // first, with backslashes turned into forward slashes. Two entries relative to the
            // parent directory follow: for rio0, ../rio0.vho and ../rio0_sopc_tb.vhd, the last one
            // without a trailing comma.
            b.addChild(new AltNode("Simulation_HDL_Files",
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixgx_mf.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixgx_mf_components.vhd," +

                    //stratix II GX
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiigx_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiigx_hssi_atoms.vhd," +

                    //arria gx
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriagx_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriagx_hssi_atoms.vhd," +

                    //primitives for HSSI Atoms
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/altera_primitives_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/altera_primitives.vhd," +

                    //stratix IV GX
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_atoms.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/stratixiv_hssi_atoms.vhd," +

                    //arria II GZ
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaiigz_atoms.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaiigz_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaiigz_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaiigz_hssi_atoms.vhd," +

                    //arria II GX
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_atoms.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/arriaii_hssi_atoms.vhd," +


                    //hardcopy IV GX
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_atoms.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/hardcopyiv_hssi_atoms.vhd," +

                    //Cycloneiv
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_atoms.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_hssi_components.vhd," +
                    quartusRoot.getPath().replace("\\", "/") + "/eda/sim_lib/cycloneiv_hssi_atoms.vhd," +


                    "../" + getModule().getName() + ".vho," +
                    "../" + getModule().getName() + "_sopc_tb.vhd" ,
                    1));
        }

        // The tree comes back from the builder's current node, and generatePTF passes it to its
        // caller unchanged.
        return b.getCurrentNode();
    }

}
