package com.torrazo.entityinterfaces.moduleext;

/**
 * An element that is told the device family of the project.
 */
public interface ISetDeviceFamily
{
    void setDeviceFamily(IDeviceFamily family);
}
