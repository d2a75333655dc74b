package com.torrazo.megacore.tse.serializer;

import com.torrazo.entityinterfaces.IModule;

import java.util.List;

/**
 * Provides the EthernetNativeModuleGenerateHDL object implementation which
 * contains the implementation of getOutputTclFilename method for Ethernet
 * Native scenario.
 * 
 * 
 */
public class EthernetNativeModuleGenerateHDL extends ContextStateGenerateHDL {

    public EthernetNativeModuleGenerateHDL(IModule m_module) {
        super(m_module);
    }

    /**
     * Returns the getInstanceName as the distinguishable name for the
     * getOutputTclFilename.
     */
    @Override
    public String getOutputTclFilename(String outputName) {
        return getInstanceName(outputName);
    }

    /**
     * Enables the ModelSim wave script plugin worker with its output name, and
     * the NativeLink plugin worker with its language, output name, variation
     * name and top level name settings.
     * 
     * @param args
     */
    @Override
    public void appendContextSpecificParameters(List<String> args, String outputName,
        ModuleGenerateHDL caller) {
        // Plugin workers take name:value arguments, and 1 turns on both the wave script and
        // NativeLink generation.
        args.add("-modelsim_wave_script_plugin.plugin_worker:1");
        args.add("-modelsim_wave_script_plugin.output_name:" + outputName);

        args.add("-nativelink.plugin_worker:1");
        // The language comes from the caller, so NativeLink uses the same simulation language as
        // the generator.
        args.add("-nativelink.language:" + caller.getSimulationLanguage());
        args.add("-nativelink.output_name:" + outputName);
        args.add("-nativelink.variation_name:" + outputName);
        // Uses getTopLevelName, which by default returns outputName unchanged.
        args.add("-nativelink.top_level_name:" + getTopLevelName(outputName));
    }
}
