package com.torrazo.entityinterfaces.etcprivate;

public interface IModuleGetDirectConstants
{
}
