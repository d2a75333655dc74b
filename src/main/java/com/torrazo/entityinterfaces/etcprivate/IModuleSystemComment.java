package com.torrazo.entityinterfaces.etcprivate;

import com.torrazo.entityinterfaces.IModule;

/**
 * A system that keeps a comment for each of its modules.
 */
public interface IModuleSystemComment
{
    /** @return the comment for the module, or null */
    String getComment(IModule module);
}
