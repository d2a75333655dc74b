package com.torrazo.sopcmodel.extensions;

public interface IDeviceFamilyUpgradeInfo
{

    interface IUpgradeableFromSource
    {
    }
}
