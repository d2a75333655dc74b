package com.torrazo.entityinterface.moduleext;

import java.util.Collection;

/**
 * A module whose VHDL needs libraries and packages declared by its user.
 */
public interface IModuleVhdlIncludes
{
    /** @return library names, e.g. "altera_mf" */
    Collection<String> getRequiredLibraries();

    /** @return package names, e.g. "altera_mf.altera_mf_components.all" */
    Collection<String> getRequiredPackages();
}
