/*
 * SOPC-flow state, the one Context builds when no context has been set. The constructor creates
 * its SOPC connection factory, parameter customizer and Avalon HDL constant set once. RioState
 * builds connection points from that factory and supplies the shared module name and validator.
 */
package com.torrazo.megacore.rio.context.states;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.connections.IConnectionFactory;
import com.torrazo.megacore.rio.connections.factories.RioSOPCConnectionPointsFactory;
import com.torrazo.megacore.rio.hdlconstants.HDLConstant;
import com.torrazo.megacore.rio.hdlconstants.IHDLConstants;
import com.torrazo.megacore.rio.hdlconstants.sopcFlow.AvalonHDLConstants;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.parametercustomizers.sopcFlow.RioSOPCStateParameterCustomizer;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

public class RioSOPCState extends RioState {
	// ////////////////////////////
	// Private data
	// ////////////////////////////
	private IConnectionFactory sopcFactory = null;
	private IParameterDescriptorCustomizer parameterDescriptor = null;
	private IHDLConstants hdlConstants = null;

	public RioSOPCState(IRioCoreParameter parameter) {
		// RioState keeps the parameter for both the connection points and the constants.
		super(parameter);
		sopcFactory = new RioSOPCConnectionPointsFactory();
		parameterDescriptor = new RioSOPCStateParameterCustomizer();
		hdlConstants = new AvalonHDLConstants();
	}

	@Override
	protected IConnectionFactory getConnetionFactory() {
		return sopcFactory;
	}

	@Override
	public Collection<HDLConstant> getHDLConstants() {
		// Computed again from the parameter on every call.
		return hdlConstants.getHDLConstant(this.getParameter());
	}

	@Override
	public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
		// One customizer instance serves every call for this state's lifetime.
		return parameterDescriptor;
	}

	@Override
	public Map<IPort, BigInteger> getTerminatedPortValues() {
		// These are read from the factory instance that getConnectionPoints also uses.
		return sopcFactory.getTerminatedPortValues();
	}
}
