package com.torrazo.entityinterfaces.moduleext;

public interface IModuleGenerateHDL
{

    enum HDLLanguage
    {
    }
}
