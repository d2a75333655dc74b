/*
 * Declares the queries whose answers depend on the flow: parameter customizer, connection points,
 * HDL module name and constants, validator and terminated port values. It also declares setContext
 * and getContext, which pick between the two eCONTEXT values; Context answers each query through
 * an IContextState.
 */
package com.torrazo.megacore.rio.context;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.validators.IValidator;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IContext {
	///////////////////////////////
	//Public Data Types
	//////////////////////////////
	public static enum eCONTEXT {SOPCContext,NativeContext};
	
	///////////////////////
	//Public Methods
	///////////////////////
	IParameterDescriptorCustomizer getParameterDescriptorCustomizer();
	List<IConnectionPoint> getConnectionPoints();
	String getHDLModuleName();
	Collection<HDLConstant> getHDLConstants();
	IValidator getModelValidator();
	Map<IPort, BigInteger> getTerminatedPortValues();
	/**
	 * In Context this call also rebuilds the state object, so answers before and after it come
	 * from a different factory and customizer.
	 */
	void setContext(eCONTEXT context);
	/**
	 * Context reports SOPCContext while no context has been set.
	 */
	eCONTEXT getContext();
}
