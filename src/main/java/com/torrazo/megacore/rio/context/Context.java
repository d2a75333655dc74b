package com.torrazo.megacore.rio.context;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.context.states.IContextState;
import com.torrazo.megacore.rio.context.states.RioNativeState;
import com.torrazo.megacore.rio.context.states.RioSOPCState;
import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.validators.IValidator;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Answers every IContext query by delegating to one IContextState, which is chosen when this
 * object is built and chosen again whenever the context is set.
 */
public class Context implements IContext {
	// ////////////////////////////////
	// Private Data
	// ///////////////////////////////
	private IContextState ethernetState = null;
	private IRioCoreParameter parameters = null;
	//
	// Default to SOPC Context
	//
	private eCONTEXT mycontext = null;
	// ////////////////////////////////
	// Construction
	// /////////////////////////////////
	public Context(IRioCoreParameter parameters) {
		// The state is chosen here while mycontext is still null, so it starts as the SOPC state.
		// A later setContext chooses the state again for the new context.
		this.parameters = parameters;
		ethernetState = getEthernetState(parameters);
	}
	
	public IContextState getEthernetState() {
		return ethernetState;
	}
	// ////////////////////////////////
	// IContext
	// ////////////////////////////////
	@Override
	public eCONTEXT getContext(){
		// With no context set, SOPC is reported.
		if (mycontext != null)
			return mycontext;
		else
			return eCONTEXT.SOPCContext;
	}
	
	@Override
	public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
		return getEthernetState().getParameterDescriptorCustomizer();
	}
	
	@Override
	public List<IConnectionPoint> getConnectionPoints(){
		return getEthernetState().getConnectionPoints();
	}
	
	@Override
	public String getHDLModuleName() {
		return getEthernetState().getHDLModuleName();
	}

	@Override
	public Collection<HDLConstant> getHDLConstants() {
		return getEthernetState().getHDLConstants();
	}
	
	@Override
	public IValidator getModelValidator() {
		return getEthernetState().getModelValidator();
	}
	
	// ////////////////////////////////
	// Private Methods
	// ////////////////////////////////
	private IContextState getEthernetState(IRioCoreParameter parameter) {
		IContextState contextState = null;
		
		//Default
		eCONTEXT currentContext = eCONTEXT.NativeContext;
		try {
			currentContext = this.getContext();
		
			//Set Class per context
			switch (currentContext) {
			case SOPCContext:
				contextState = new RioSOPCState(parameter);
				break;
			case NativeContext:
				contextState = new RioNativeState(parameter);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			//Ignore
		}
		
		// Stays null if no case matched or building the state threw.
		return contextState;
	}
	
	@Override
	public void setContext(eCONTEXT context) {
		mycontext = context;
		ethernetState = getEthernetState(parameters);
	}

	@Override
	public Map<IPort, BigInteger> getTerminatedPortValues() {
		return getEthernetState().getTerminatedPortValues();
	}
}
