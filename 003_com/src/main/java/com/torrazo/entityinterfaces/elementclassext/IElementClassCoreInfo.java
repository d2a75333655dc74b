package com.torrazo.entityinterfaces.elementclassext;

public interface IElementClassCoreInfo
{

    interface DeviceSupportInfo
    {
    }

    enum ECertifications
    {
    }
}
