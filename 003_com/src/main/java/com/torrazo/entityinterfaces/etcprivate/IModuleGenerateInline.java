package com.torrazo.entityinterfaces.etcprivate;

public interface IModuleGenerateInline
{

    interface WriterHelper
    {
    }

    interface ISignal
    {
    }
}
