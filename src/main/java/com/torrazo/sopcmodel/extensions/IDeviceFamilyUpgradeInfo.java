package com.torrazo.sopcmodel.extensions;

/**
 * Tells which older components a component replaces on which device families.
 */
public interface IDeviceFamilyUpgradeInfo
{
    /** An older component (by class name and version range) that this one replaces. */
    interface IUpgradeableFromSource
    {
        String getIpElementClassName();

        /** @return the version range, e.g. "8.0-9.1" */
        String getRange();

        String getDeviceFamily();
    }
}
