package com.torrazo.megacore.pcie.context;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

/**
 * IContext determines the HDL Module, as well as its constants
 */
public interface IContext extends IExtensible {

    /**
     * These are the two contexts a state can be built for. Context reports SOPCContext while none
     * has been set.
     */
    public enum EContext {
        SOPCContext,
        NativeContext
    }

    /**
     * @return the IParameterDescriptorCustomizer for the current context
     */
    public IParameterDescriptorCustomizer getParameterDescriptorCustomizer();

    /**
     * @return collection of connection points for the current context
     */
    public List<IConnectionPoint> getConnectionPoints();

    /**
     * @return String of the core HDL module
     */
    public String getHDLModuleName();

    /**
     * @return collection of all HDL constants
     */
    public Collection<HDLConstant> getHDLConstants();

    /**
     * @return the IValidator for the current context
     */
    public IValidator getModelValidator();

    public EContext getContext();
    /**
     * In Context this only records the value. The state chosen at construction stays the same.
     */
    public void setContext(EContext context);
}
