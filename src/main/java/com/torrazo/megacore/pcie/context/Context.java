/*
 * Picks the PCIe core's state object once, at construction, and forwards every query to it. These
 * cover the parameter customizer, connection points, HDL module name, HDL constants, validator and
 * extensions. The state is chosen from getContext, which falls back to SOPCContext while no
 * context has been set. Because construction finishes before setContext can be called, it always
 * builds a PCIESOPCState.
 */
package com.torrazo.megacore.pcie.context;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.megacore.pcie.context.states.IContextState;
import com.torrazo.megacore.pcie.context.states.PCIENativeState;
import com.torrazo.megacore.pcie.context.states.PCIESOPCState;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

/**
 * Context is responsible for determining the HDL Module, as well as
 * its constants
 */
public class Context implements IContext {

    /**
     * Built once in the constructor and never replaced; every forwarding method reads it through
     * getState().
     */
    private IContextState ethernetState = null;
    /**
     * Stays null until setContext is called; getContext treats null as SOPCContext.
     */
    private EContext mycontext = null;

    /**
     * Constructor
     */
    public Context(final IPCIECompilerCoreParameters parameters) {
        ethernetState = getState(parameters);
    }

    public IContextState getState() {
        return ethernetState;
    }

    @Override
    public EContext getContext() {
        if (mycontext != null) {
            return mycontext;
        }
        return EContext.SOPCContext;
    }

    @Override
    public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
        return getState().getParameterDescriptorCustomizer();
    }

    @Override
    public List<IConnectionPoint> getConnectionPoints() {
        return getState().getConnectionPoints();
    }

    @Override
    public String getHDLModuleName() {
        return getState().getHDLModuleName();
    }

    @Override
    public Collection<HDLConstant> getHDLConstants() {
        return getState().getHDLConstants();
    }

    @Override
    public IValidator getModelValidator() {
        return getState().getModelValidator();
    }

    /**
     * Throws IllegalStateException, carrying the original cause, if the state constructor throws.
     */
    private IContextState getState(final IPCIECompilerCoreParameters parameter) {

        IContextState contextState = null;
        EContext currentContext = EContext.NativeContext;
        try {
            // mycontext is still null while the constructor runs, so this yields SOPCContext and
            // the SOPC case is taken.
            currentContext = this.getContext();
            switch (currentContext) {

                case SOPCContext:
                    contextState = new PCIESOPCState(parameter);
                    break;
                case NativeContext:
                    contextState = new PCIENativeState(parameter);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not create context state for " + currentContext, e);
        }

        return contextState;
    }

    @Override
    public boolean hasExtension(final Class clazz) {
        // True exactly when the state returns a non-null extension for clazz, since it runs the
        // same lookup as getExtension.
        return getExtension(clazz) != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getExtension(final Class<T> clazz) {
        return getState().getExtension(clazz);
    }

    @Override
    public void setContext(final EContext context) {
        // Does not rebuild ethernetState, so every forwarded query still uses the state built at
        // construction; only what getContext reports changes.
        mycontext = context;

    }
}
