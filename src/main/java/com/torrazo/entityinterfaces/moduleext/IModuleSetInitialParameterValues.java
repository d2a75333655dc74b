package com.torrazo.entityinterfaces.moduleext;

/**
 * A module that sets its first parameter values for the tool that creates it.
 */
public interface IModuleSetInitialParameterValues
{
    enum EToolContext
    {
        STANDALONE,
        SOPC_BUILDER,
    }

    void setInitialParameterValues(EToolContext tool);
}
