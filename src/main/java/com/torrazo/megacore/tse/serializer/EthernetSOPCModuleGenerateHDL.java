package com.torrazo.megacore.tse.serializer;

import com.torrazo.entityinterfaces.IModule;

import java.util.List;

/**
 * Provides the EthernetSOPCModuleGenerateHDL object implementation which
 * contains the implementation of getOutputTclFilename method for Ethernet
 * SOPC scenario.
 * 
 * 
 */
public class EthernetSOPCModuleGenerateHDL extends ContextStateGenerateHDL {

    public EthernetSOPCModuleGenerateHDL(IModule m_module) {
        super(m_module);
    }

    /**
     * Returns the getTopLevelName as the distinguishable name for the
     * getOutputTclFilename.
     */
    @Override
    public String getOutputTclFilename(String outputName) {
        return getTopLevelName(outputName);
    }

    /**
     * Disables the ModelSim wave script and NativeLink plugin workers.
     * 
     * @param args
     */
    @Override
    public void appendContextSpecificParameters(List<String> args, String outputName,
        ModuleGenerateHDL caller) {
        // Both workers are switched off explicitly with 0, the counterpart of the native flow's 1.
        // outputName and caller are not needed here.
        args.add("-modelsim_wave_script_plugin.plugin_worker:0");
        args.add("-nativelink.plugin_worker:0");
    }
}
