package com.torrazo.entityinterfaces.moduleclassext;

import com.torrazo.entityinterfaces.IPort;

import java.util.Collection;

/**
 * A module class that knows every port any of its instances may have.
 */
public interface IModuleClassSuperset
{
    Collection<IPort> getSupersetPorts();
}
