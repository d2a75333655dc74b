package com.torrazo.megacore.pcie.context.states;

import com.torrazo.megacore.pcie.connections.IConnectionFactory;
import com.torrazo.megacore.pcie.connections.customconnections.ICustomConnection;
import com.torrazo.megacore.pcie.connections.customconnections.SOPCCustomConnection;
import com.torrazo.megacore.pcie.connections.factories.PCIESOPCConnectionPointsFactory;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.hdlconstants.IHDLConstants;
import com.torrazo.megacore.pcie.hdlconstants.sopcFlow.PCIEAvalonHDLConstants;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.parametercustomizers.PCIECompilerCoreParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.validators.IValidator;
import com.torrazo.megacore.pcie.model.validators.PCIEModelValidator;

import java.util.Collection;

/**
 * PCIE SOPC state class.
 * This class contains information such as HDLParameters, ConnectionPoints, etc.
 * which are pushed to SOPC element and might not contains the native-created
 * elements.
 * 
 * This class is not used to store a native folder of the SOPC element -- it is
 * used to anticipate the intended SOPC design.
 * 
 */
public class PCIESOPCState extends PCIEState {	

    /**
     * Same factory, customizer, constants and validator types as PCIENativeState, so code telling
     * the two states apart has to check the class.
     */
    private IConnectionFactory sopcFactory = new PCIESOPCConnectionPointsFactory();
    private IParameterDescriptorCustomizer parameterDescriptor = new PCIECompilerCoreParameterDescriptorCustomizer();
    private IHDLConstants hdlConstants = new PCIEAvalonHDLConstants();
    private IValidator validator = new PCIEModelValidator();
    
	public PCIESOPCState(IPCIECompilerCoreParameters parameter) {
		super(parameter);
	}

	@Override
	protected IConnectionFactory getConnetionFactory() {
		return sopcFactory;
	}

    @Override
    public Collection<HDLConstant> getHDLConstants() {
        // Recomputed from the current parameters on each call; nothing is cached between calls.
        return hdlConstants.getHDLConstant(getParameter());
    }
	
    
    public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
        return parameterDescriptor;
    }
    
    public IValidator getModelValidator() {
        return validator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getExtension(Class<T> clazz) {
        // A request for ICustomConnection or a subtype gets the SOPC connection built for these
        // parameters; the cast fails with ClassCastException if it is not of the requested class.
        if(ICustomConnection.class.isAssignableFrom(clazz) )
        {
            ICustomConnection customConnection = SOPCCustomConnection.getInstance(getParameter());                        
            return clazz.cast(customConnection);
        }
        // Every other extension type is reported absent.
        return null;        
    }
}
