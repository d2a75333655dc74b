package com.torrazo.entityinterfaces;

/**
 * A connection point whose module and ports can be changed.
 */
public interface IMutableConnectionPoint extends IConnectionPoint
{
    void setModule(IModule module);

    void addPort(IPort newPort);

    void removePort(IPort oldPort);
}
