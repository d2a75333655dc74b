package com.torrazo.megacore.pcie.hdlconstants;

import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

import java.util.Collection;

/**
 * <p>
 * Holds a mapping between HDL constants and the parameters of the IP - Core 
 * </p>
 * <p>
 * Based on the the extracted the values from the IP Core the HDL constants are set. The collection of HDL constants 
 * is delivered at the method {@code getHDLConstant}.
 * </p>
 */
public interface IHDLConstants
{
    /**
     * Set the HDL constants based on the given parameter <code>parameter</code> and  delivers a collection of 
     * HDL constants
     * 
     * @param parameter PCI Express IP settings
     * 
     * @return collection of HDL constants
     */
    public Collection<HDLConstant> getHDLConstant(IPCIECompilerCoreParameters parameter);
}
