/*
 * Writes a simulation waveform script for the current model when the plugin starts. generate acts
 * only if MODEL() is a TSEMVCModel: it hands the model's module to ModelsimWaveScriptGenerator and
 * writes the file into project/testbench/output_name/. getOutputDir creates that directory as
 * needed and reads outputName, so generate sets that field first.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.TSEMVCModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.triple_speed_ethernet.plugins.generator.modelsim.ModelsimWaveScriptGenerator;

import com.torrazo.entityinterfaces.IModule;

import java.io.File;

public class ModelsimWaveScriptPlugin extends BasePluginWorkerObject  {
	final String TESTBENCH_DIR = "testbench";
	String outputName = "";
	protected void plugin_start() throws Exception {
		generate();
	}
	
	private void generate() {
		ModelBaseClass model = MODEL();
		
		// Any other model type produces no file and no error.
		if ( model instanceof TSEMVCModel ) {
			TSEMVCModel tseModel = (TSEMVCModel)model;
			IModule tseModule = tseModel.getModule();
			
			outputName = this.getStringParamValue("output_name", "");
			
			ModelsimWaveScriptGenerator generator = new ModelsimWaveScriptGenerator(tseModule);
			
			// The file name comes from the generator, based on output_name, and is appended to a
			// directory path that already ends with a separator.
			String modelsimWaveScriptOutputFile = getOutputDir() + generator.getProperFileName(outputName);
			generator.setVariationName(outputName);
			
			generator.generateFile(new File(modelsimWaveScriptOutputFile));
		}
	}
	
	/**
	 * mkdir creates one level at a time, so testbench is made before its child. For example,
	 * project "/p" and output_name "foo" give "/p/testbench/foo/". An empty output_name makes the
	 * output directory the testbench directory itself.
	 */
	private String getOutputDir() {
		String projectDir = OBJBASE().getFlowManager().getProjectDirectory();
		String sTestbenchDir = projectDir + File.separator + TESTBENCH_DIR;
		String sOutputDir = sTestbenchDir + File.separator + outputName;
		File fTestbenchDir = new File(sTestbenchDir);
		File fOutputDir = new File(sOutputDir);
		if (!fTestbenchDir.exists()) {
			fTestbenchDir.mkdir();
		}
		
		if (!fOutputDir.exists()) {
			fOutputDir.mkdir();
		}
		
		return fOutputDir.toString() +File.separator ;
	}

	protected void plugin_initialize() throws Exception {
	}

	protected void plugin_uninitialize() throws Exception {
	}

}
