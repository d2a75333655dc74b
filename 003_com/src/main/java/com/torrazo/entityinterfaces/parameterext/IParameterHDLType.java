package com.torrazo.entityinterfaces.parameterext;

public interface IParameterHDLType
{

    enum VHDLGenericType
    {
    }
}
