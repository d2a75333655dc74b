package com.torrazo.entityinterfaces;

import java.util.List;

/**
 * An element that can be instantiated in a system; it is seen from outside through its
 * connection points.
 */
public interface IModule extends IElement
{
    @Override
    IElementClass<IModule> getElementClass();

    List<IConnectionPoint> getConnectionPoints();
}
