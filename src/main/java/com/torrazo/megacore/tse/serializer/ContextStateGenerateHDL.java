package com.torrazo.megacore.tse.serializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.context.IContextStateGenerateHDL;

/**
 * Abstract class with no-op top-level, instance, and constraints file names.
 * 
 */
public abstract class ContextStateGenerateHDL implements
		IContextStateGenerateHDL {

	private IModule m_module;

	public ContextStateGenerateHDL(IModule m_module) {
		this.m_module = m_module;
	}

	/**
	 * Gives subclasses access to the module passed at construction.
	 */
	protected IModule getIModule() {
		return m_module;
	}

	/**
	 * By default, no change is needed for the top level design name
	 */
	@Override
	public String getTopLevelName(String outputName) {
		return outputName;
	}

	/**
	 * By default, no change is needed for the instance name
	 */
	@Override
	public String getInstanceName(String outputName) {
		return outputName;
	}

	/**
	 * The constraints file takes the top-level name, so a subclass that overrides getTopLevelName
	 * also renames the constraints file.
	 */
	@Override
	public String getOutputConstraintsFilename(String outputName) {
		return getTopLevelName(outputName);
	}

}
