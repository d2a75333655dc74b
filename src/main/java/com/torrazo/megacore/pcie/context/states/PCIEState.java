/*
 * Base for PCIe states: keeps the compiler-core parameters and builds connection points through
 * the factory a subclass chooses. By default it offers no extensions, so hasExtension is false
 * until a subclass overrides getExtension.
 */
package com.torrazo.megacore.pcie.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.megacore.pcie.connections.IConnectionFactory;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

import java.util.Collection;
import java.util.List;

/**
 * PCIE state of MW implementation.
 * Subclasses should implement:
 * 	- Connection points
 * 	- HDLParameters
 * 
 * 
 */
public abstract class PCIEState implements IContextState  {
	
	private IPCIECompilerCoreParameters parameter;
	private Collection<IConnectionPoint> connectionPoints;
	
	public PCIEState(IPCIECompilerCoreParameters parameter) {
		this.parameter = parameter;
	}
	
	/**
	 * Asks the subclass factory on every call, so the points always reflect the current
	 * parameters.
	 */
	public List<IConnectionPoint> getConnectionPoints() {
		return getConnetionFactory().buildConnectionPoints(getParameter());
	}
	
	protected abstract IConnectionFactory getConnetionFactory();
	
	public String getHDLModuleName() {
		return "altpcie";		
	}
	
	public abstract Collection<HDLConstant> getHDLConstants();
	
	protected IPCIECompilerCoreParameters getParameter() {
		return parameter;
	}

	public boolean hasExtension(Class clazz)
	{
	    // Depends entirely on getExtension: any non-null result counts as having the extension.
	    return getExtension(clazz) != null;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getExtension(Class<T> clazz)
	{
	    return null;
	}

}
