package com.torrazo.megacore.pcie.connections;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

import java.util.List;

/**
 * Implementations turn one set of core parameters into the list of connection points the core
 * exposes.
 */
public interface IConnectionFactory
{

    /**
     * Creates a set of connection points for the given core parameters
     * @param p_niosParams : The core parameters
     * @return A list of IConnectionpoints
     */
    public abstract List<IConnectionPoint> buildConnectionPoints(IPCIECompilerCoreParameters p_niosParams);

}
