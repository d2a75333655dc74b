package com.torrazo.sopcmodel.util;

public interface IModuleGenerateFromIPTB
{

    enum EIPTBFileType
    {
    }
}
