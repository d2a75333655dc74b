package com.torrazo.entityinterfaces.moduleext;

public interface IGenerateCallbacks
{

    enum FileCategory
    {
    }

    interface IInstantiationInfo
    {
    }
}
