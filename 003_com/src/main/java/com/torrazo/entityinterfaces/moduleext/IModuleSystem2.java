package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IConnectionPoint;

import java.util.Map;

/**
 * A system that also knows which inner connection points are its own border points.
 */
public interface IModuleSystem2 extends IModuleSystem
{
    /** @return border (outside) point by inner point */
    Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap();
}
