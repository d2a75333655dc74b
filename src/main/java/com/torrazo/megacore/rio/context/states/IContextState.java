/*
 * Declares what one flow supplies for a context: customizer, connection points, HDL module name
 * and constants, validator and terminated port values. Context forwards each IContext query to its
 * current implementation.
 */
package com.torrazo.megacore.rio.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.validators.IValidator;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IContextState 
{
	////////////////////////////////
	//Public Methods
	///////////////////////////////
	IParameterDescriptorCustomizer getParameterDescriptorCustomizer();
	/**
	 * RioState asks its factory again on every call.
	 */
	List<IConnectionPoint> getConnectionPoints();
	String getHDLModuleName();
	Collection<HDLConstant> getHDLConstants();
	IValidator getModelValidator();
	Map<IPort, BigInteger> getTerminatedPortValues();
}
