/*
 * Writes two constraint files for the module of a TSEMVCModel: an SDC file and then a Tcl file.
 * For each one, a generator is chosen for the module, the file name comes from the output name,
 * and the generator writes into the project directory. Both files take the same three parameters.
 * Any other model type produces no files.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.TSEMVCModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.IConstraintsGenerator;
import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.sdc.SdcConstraintsGenerator;
import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.tcl.TclConstraintsGenerator;

import com.torrazo.entityinterfaces.IModule;

import java.io.File;

public class ConstraintFileGenerator extends BasePluginWorkerObject
{
	protected void plugin_initialize() throws Exception
	{
	}
	
	protected void plugin_start() throws Exception 
	{
		ModelBaseClass model = MODEL();

		// The module is only reachable through TSEMVCModel, so this check comes before the cast.
		if (model instanceof TSEMVCModel){
			TSEMVCModel tseModel = (TSEMVCModel)model;
			IModule tseModule = tseModel.getModule();   
			
			// The trailing separator lets the generated file name be appended directly.
			String projectDir = OBJBASE().getFlowManager().getProjectDirectory() + File.separator;
			// Each parameter defaults to an empty string when it is unset.
			String netlistTop = getStringParamValue("output_name", "");
			String variationName = getStringParamValue("variation_name", "");
			String instanceName = getStringParamValue("instance_name", "");

			// Generate SDC file
			IConstraintsGenerator generator = SdcConstraintsGenerator.getGenerator(tseModule);
			// The generator derives its own file name from netlistTop.
			String constraintFile = projectDir + generator.getProperFileName(netlistTop);

			generator.setVariationName(variationName);
			generator.setInstanceName(instanceName);
			// Both names are set before this call, so they are in place when the file is written.
			generator.generateFile(new File(constraintFile));

			// Generate TCL file
			generator = TclConstraintsGenerator.getGenerator(tseModule);
			constraintFile = projectDir + generator.getProperFileName(netlistTop);

			generator.setVariationName(variationName);
			generator.setInstanceName(instanceName);
			generator.generateFile(new File(constraintFile)); 
		}
	}
	
	public void generateConstraintsFile(IConstraintsGenerator generator) 
	{
		
	}
	
	protected void plugin_uninitialize() throws Exception
	{
	}
}
