/*
 * Produces the Tcl constraints output for a module, in the same way as the SDC generator. The
 * static factory yields a generator only in the standalone or SOPC Builder tool context. The
 * output is named with a "_constraints.tcl" ending, and the text is copied whole from
 * constraints.tcl in the base class's constraints directory.
 */
package altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.tcl;

import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.ConstraintsGenerator;
import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.IConstraintsGenerator;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSetInitialParameterValues;

import java.io.File;

public class TclConstraintsGenerator extends ConstraintsGenerator{
	
	private final String FILENAME_PREFIX = "";
	private final String FILENAME_SUFFIX = "_constraints";
	private final String FILE_EXTENSION = ".tcl";
	private final String CONSTRAINTS_FILE = "constraints.tcl";

	public static IConstraintsGenerator getGenerator( IModule module )
	{       
		// Report the generator according to parameter toolContext
		String sToolContext = module.getValueString("toolContext");
		// Case is ignored, and an absent toolContext matches neither constant, so every other
		// context gets null.
		if ( ! ( IModuleSetInitialParameterValues.EToolContext.STANDALONE.toString().equalsIgnoreCase(sToolContext) 
				|| IModuleSetInitialParameterValues.EToolContext.SOPC_BUILDER.toString().equalsIgnoreCase(sToolContext) ) )
			return null;

		return new TclConstraintsGenerator(module);
	}

	TclConstraintsGenerator(IModule module)
	{
		super(module);
	}

	@Override
	public String getProperFileName(String outputFileName)
	{
		// Override base to add foo_constraints.tcl
		return FILENAME_PREFIX+outputFileName+FILENAME_SUFFIX+FILE_EXTENSION;
	}

	@Override
	protected String getConstraints() 
	{
		String static_constraints = "";
		// Any read failure is printed, and an empty string is returned instead of an exception.
		try {
			String file_name = getConstraintsDirectory()+File.separator+CONSTRAINTS_FILE;
			static_constraints = readTextFile (file_name);
		} 
		catch (Exception e) {
			e.printStackTrace();    
		}  
		return static_constraints;            
	}  
}
