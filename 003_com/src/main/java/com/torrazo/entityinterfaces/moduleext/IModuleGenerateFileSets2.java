package com.torrazo.entityinterfaces.moduleext;

public interface IModuleGenerateFileSets2
{

    interface IGenerateConfigurationCallback
    {
    }

    interface IFileAttributes
    {
    }

    interface IInstantiationInfo2
    {
    }

    enum EFileAttribute
    {
    }
}
