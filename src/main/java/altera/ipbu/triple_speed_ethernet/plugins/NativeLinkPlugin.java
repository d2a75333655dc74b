/*
 * Writes a simulator setup script into the project directory when the plugin starts. generate acts
 * only when MODEL() is a TSEMVCModel. It reads the output, variation, top-level, timing-adapter
 * and language names from plugin parameters, with "" as the default for each. It passes them to
 * NativeLinkScriptGenerator together with the module and the project directory. The file name is
 * chosen by the generator from output_name.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.TSEMVCModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.triple_speed_ethernet.plugins.generator.nativelink.NativeLinkScriptGenerator;

import com.torrazo.entityinterfaces.IModule;

import java.io.File;

public class NativeLinkPlugin extends BasePluginWorkerObject {

	protected void plugin_start() throws Exception {
		generate();
	}
	
	private void generate() {
		ModelBaseClass model = MODEL();
		
		// Any other model type produces no file and no error.
		if ( model instanceof TSEMVCModel ) {
			TSEMVCModel tseModel = (TSEMVCModel)model;
			IModule tseModule = tseModel.getModule();
			// Ends with a separator so the generator's file name can be appended directly, e.g.
			// "/p/" plus the name.
			String projectDir = OBJBASE().getFlowManager().getProjectDirectory() + File.separator;
			String outputName = this.getStringParamValue("output_name", "");
			String variationName = this.getStringParamValue("variation_name", "");
			String topLevelName = this.getStringParamValue("top_level_name", "");
			this.getStringParamValue("sopc_top_level_name", "");
			String timingAdapterName = this.getStringParamValue("timing_adapter_name", "");
			// Passed to the generator as given, with no case change and no check for an empty
			// value.
			String language = this.getStringParamValue("language", "");
			
			NativeLinkScriptGenerator generator = new NativeLinkScriptGenerator(tseModule);
			String nativelinkOutputFile = projectDir + generator.getProperFileName(outputName);
			
			generator.setVariationName(variationName);
			generator.setLanguage(language);
			generator.setProjectDir(projectDir);
			generator.setTopLevelName(topLevelName);
			generator.setTimingAdapterName(timingAdapterName);
			
			generator.generateFile(new File(nativelinkOutputFile));
		}
	}

	protected void plugin_initialize() throws Exception {
	}

	protected void plugin_uninitialize() throws Exception {
	}

}
