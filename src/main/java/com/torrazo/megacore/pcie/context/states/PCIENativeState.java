/*
 * Supplies the per-instance helpers for the native SOPC state: the SOPC connection-point factory,
 * the Avalon HDL constants, the compiler-core parameter descriptor customizer and the PCIe model
 * validator. Each helper is created when the state is constructed and kept for its lifetime. HDL
 * constants and the custom-connection extension are derived from the parameters given to the
 * constructor whenever they are requested.
 */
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
 * which are natively attached to the SOPC element
 *
 * This class is used to store a native state of the SOPC element.
 * 
 */
public class PCIENativeState extends PCIEState {
    
    private IConnectionFactory sopcFactory = new PCIESOPCConnectionPointsFactory();
    private IParameterDescriptorCustomizer parameterDescriptor = new PCIECompilerCoreParameterDescriptorCustomizer();
    private IHDLConstants hdlConstants = new PCIEAvalonHDLConstants();
    private IValidator validator = new PCIEModelValidator();
    
    public PCIENativeState(IPCIECompilerCoreParameters parameter) {
        super(parameter);
    }

    @Override
    protected IConnectionFactory getConnetionFactory() {
        return sopcFactory;
    }

    /**
     * Nothing is cached here: the constants are rebuilt from the current parameter object on every
     * call, so later parameter changes show up in the next result.
     */
    @Override
    public Collection<HDLConstant> getHDLConstants() {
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
        // Matches when the requested type is ICustomConnection or a subtype of it, so
        // getExtension(ICustomConnection.class) yields the SOPC custom connection while
        // getExtension(String.class) falls through to null and hasExtension reports false.
        if(ICustomConnection.class.isAssignableFrom(clazz) )
        {
            ICustomConnection customConnection = SOPCCustomConnection.getInstance(getParameter());                        
            // The cast throws ClassCastException if a subtype is requested that the returned
            // connection does not implement.
            return clazz.cast(customConnection);
        }
        return null;        
    }

}
