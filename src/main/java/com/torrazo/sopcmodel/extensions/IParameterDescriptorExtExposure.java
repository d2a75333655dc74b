package com.torrazo.sopcmodel.extensions;

/**
 * How far a parameter is exposed to users.
 */
public interface IParameterDescriptorExtExposure
{
    enum EParameterStatus
    {
        ACTIVE,
        EXPERIMENTAL,
        DEPRECATED,
    }

    EParameterStatus getStatus();
}
