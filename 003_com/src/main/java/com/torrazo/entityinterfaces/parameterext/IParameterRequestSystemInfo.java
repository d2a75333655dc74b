package com.torrazo.entityinterfaces.parameterext;

public interface IParameterRequestSystemInfo
{

    enum ESystemInfoType
    {
    }
}
