/*
 * Native-flow state: it makes the native connection factory, parameter customizer and HDL constant
 * set once in the constructor and keeps them for the object's life. RioState turns the factory
 * into connection points and supplies the module name and validator. Constants are computed from
 * the stored parameter on each request.
 */
package com.torrazo.megacore.rio.context.states;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.connections.IConnectionFactory;
import com.torrazo.megacore.rio.connections.factories.RioNativeConnectionPointsFactory;
import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.hdlconstants.IHDLConstants;
import com.torrazo.megacore.rio.hdlconstants.nativeFlow.NativeHDLConstants;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.parametercustomizers.nativeFlow.RioNativeStateParameterCustomizer;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

public class RioNativeState extends RioState {
	// ////////////////////////////
	// Private data
	// ////////////////////////////
	private IConnectionFactory connectionFactory = null;
    private IParameterDescriptorCustomizer parameterCustomizer = null;
    private IHDLConstants hdlConstants = null;
  
    // ////////////////////////////
 	// Construction
 	// ////////////////////////////
    public RioNativeState(IRioCoreParameter parameter) {
        // The parameter is stored in RioState; getHDLConstants and the inherited
        // getConnectionPoints read it back through getParameter.
        super(parameter);
        connectionFactory = new RioNativeConnectionPointsFactory();
        parameterCustomizer = new RioNativeStateParameterCustomizer();
        hdlConstants = new NativeHDLConstants();
    }
   
    // ////////////////////////////////
    // RioState
    // ///////////////////////////////
    @Override
    public Collection<HDLConstant> getHDLConstants() {
        // Not cached: each call builds the constants again from the parameter.
        return hdlConstants.getHDLConstant(this.getParameter());
    }

	/**
	 * RioState.getConnectionPoints uses this factory to build the native connection points.
	 */
	@Override
	protected IConnectionFactory getConnetionFactory() {
		return connectionFactory;
	}

	/**
	 * The same customizer instance is returned on every call.
	 */
	@Override
	public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
		return parameterCustomizer;
	}
	
	/**
	 * These come from the same factory instance that builds the connection points, not from the
	 * parameter.
	 */
	@Override
	public Map<IPort, BigInteger> getTerminatedPortValues() {
		return connectionFactory.getTerminatedPortValues();
	}
	
}
