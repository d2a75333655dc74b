package com.torrazo.sopcmodel.extensions;

public interface IParameterDescriptorExtExposure
{

    enum EParameterStatus
    {
    }
}
