package com.torrazo.entityinterfaces.parameterext;

public interface IParameterHDLWidth
{
}
