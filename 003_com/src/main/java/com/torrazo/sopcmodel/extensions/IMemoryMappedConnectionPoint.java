package com.torrazo.sopcmodel.extensions;

public interface IMemoryMappedConnectionPoint
{

    enum EBurstType
    {
    }
}
