package com.torrazo.entityinterfaces.etcprivate.moduleext.simulation;

import java.util.Collection;

/**
 * A module some of whose ports are wired straight through to each other.
 */
public interface IModuleGetDirectPaths
{
    /** @return groups of port names that are one signal */
    Collection<Collection<String>> getDirectPaths();
}
