package com.torrazo.entityinterfaces.etcprivate.moduleext.simulation;

public interface IModuleGetFunctionalSystemCModel
{

    interface ISystemcPortInfo
    {
    }
}
