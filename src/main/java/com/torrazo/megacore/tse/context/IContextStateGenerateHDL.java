/*
 * Per-context naming used by HDL generation: instance, top-level, Tcl and constraints file names
 * derived from a module name, plus context-specific parameters appended to a list.
 */
package com.torrazo.megacore.tse.context;

import com.torrazo.megacore.tse.serializer.ModuleGenerateHDL;

import java.util.List;

public interface IContextStateGenerateHDL {


	String getInstanceName(String moduleName);
	String getTopLevelName(String moduleName);
	String getOutputTclFilename(String modulename);
	String getOutputConstraintsFilename(String modulename);
	void appendContextSpecificParameters(List<String> parameterList, String moduleName, ModuleGenerateHDL moduleGenerateHDL);

}
