/*
 * Shared base of both flow states. It holds the parameter and turns the subclass's factory into
 * connection points. It fixes the HDL module name and validator for both flows; subclasses provide
 * the factory, constants, customizer and terminated port values.
 */
package com.torrazo.megacore.rio.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.megacore.rio.connections.IConnectionFactory;
import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

public abstract class RioState implements IContextState {
	// /////////////////////////////
	// Private data
	// /////////////////////////////
	private IRioCoreParameter parameter = null;
	private List<IConnectionPoint> connectionPoints = null;

	// /////////////////////////////
	// Construction
	// /////////////////////////////
	public RioState(IRioCoreParameter parameter) {
		this.parameter = parameter;
	}

	// /////////////////////////////
	// IContextState
	// /////////////////////////////
	@Override
	public List<IConnectionPoint> getConnectionPoints() {
		// Nothing is stored: each call hands the current parameter to the factory again.
		return getConnetionFactory().buildConnectionPoints(getParameter());
	}
	
	protected abstract IConnectionFactory getConnetionFactory();
	
	@Override
	public String getHDLModuleName() {
		// Both flows report this same module name.
		return "rapidio";
	}
	
	@Override
	public abstract Collection<HDLConstant> getHDLConstants();

	protected IRioCoreParameter getParameter() {
		return parameter;
	}
	
	/**
	 * Both flows inherit this, so Context.getModelValidator returns null and callers must handle
	 * that.
	 */
	@Override
	public IValidator getModelValidator() {
		//TODO: build a validator
		return null;
	}
}
