package com.torrazo.entityinterfaces.moduleext;

public interface IModuleGenerateFileSets
{

    interface IFileSet
    {
    }

    enum EFilesetPurpose
    {
    }
}
