package com.torrazo.megacore.pcie.connections.customconnections;

import com.torrazo.entityinterfaces.IPort;

/**
 * Interface for Custom Connection validation and mapping
 */
public interface ICustomConnection {

    /**
     * Get the custom connection string for this connection point property name.
     *
     * @param connectionPointPropertyName the name to find the related custom connection
     * @return the name of the custom connection
     */
    String getCustomConnection(final IPort connectionPointPropertyName);
}
