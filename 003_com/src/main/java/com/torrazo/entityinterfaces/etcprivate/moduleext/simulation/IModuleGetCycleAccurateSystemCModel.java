package com.torrazo.entityinterfaces.etcprivate.moduleext.simulation;

public interface IModuleGetCycleAccurateSystemCModel
{
}
