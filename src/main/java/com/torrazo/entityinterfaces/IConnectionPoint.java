package com.torrazo.entityinterfaces;

import java.util.List;

/**
 * An interface of a module, made of ports, that connections attach to.
 */
public interface IConnectionPoint extends IElement
{
    IModule getModule();

    List<IPort> getPorts();

    /** @return the kind of interface, such as "clock" or "avalon" */
    String getType();

    /** @return true for the start (master/source) side of a connection */
    boolean isStart();

    /** @return true when this point may take more than one connection */
    boolean isFannable();

    boolean isConnectable(IConnectionPoint farSide);

    /** @return the clock or reset point this point is associated with, or null */
    IConnectionPoint getAssociatedClockReset();
}
