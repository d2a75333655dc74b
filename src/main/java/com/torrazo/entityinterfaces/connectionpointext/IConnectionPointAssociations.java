package com.torrazo.entityinterfaces.connectionpointext;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;

import java.util.Collection;

/**
 * A connection point that keeps a list of the points (clocks, resets ...) associated with it.
 */
public interface IConnectionPointAssociations extends IMutableConnectionPoint
{
    void addAssociatedConnectionPoint(IConnectionPoint cp);

    /** @return the associated points of the given type */
    Collection<IConnectionPoint> getAssociatedConnectionPoint(String type);
}
