/*
 * Immutable record of one earlier component that a component can be upgraded from: its class name,
 * range text and device family, stored as given and returned unchanged by the getters.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.sopcmodel.extensions.IDeviceFamilyUpgradeInfo;

/**
 * An older component (by class name, version range and device family) that a component replaces.
 */
public class UpgradeableFromSource implements IDeviceFamilyUpgradeInfo.IUpgradeableFromSource
{
    private final String ipElementClassName;
    private final String range;
    private final String deviceFamily;

    /**
     * No argument is checked, so null values are kept and returned.
     */
    public UpgradeableFromSource(String ipElementClassName, String range, String deviceFamily)
    {
        this.ipElementClassName = ipElementClassName;
        this.range = range;
        this.deviceFamily = deviceFamily;
    }

    public String getIpElementClassName()
    {
        return ipElementClassName;
    }

    public String getRange()
    {
        return range;
    }

    public String getDeviceFamily()
    {
        return deviceFamily;
    }
}
