package com.torrazo.entityinterfaces.moduleext;

public interface IDeviceFamily
{

    enum EDeviceFamily
    {
    }

    enum EDeviceFeature
    {
    }
}
