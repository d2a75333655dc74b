package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnectionPoint;

import java.util.Collections;
import java.util.List;

import java.util.Map;

/**
 * A system that also knows which inner connection points are its own border points.
 */
public interface IModuleSystem2 extends IModuleSystem
{
    /** @return border (outside) point by inner point */
    Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap();

    /** @return the system's interconnect assignments (none unless the system keeps some) */
    default List<IAssignment> getInterconnectAssignments()
    {
        return Collections.emptyList();
    }
}
