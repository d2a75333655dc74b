package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IModule;

import java.util.Collection;

/**
 * A module made of other modules and the connections between them.
 */
public interface IModuleSystem
{
    Collection<IModule> getModules();

    Collection<IConnection> getConnections();
}
