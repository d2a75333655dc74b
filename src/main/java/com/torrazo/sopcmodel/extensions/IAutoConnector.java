package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.IConnectionPoint;

/**
 * Decides which connection points are connected automatically.
 */
public interface IAutoConnector
{
    boolean shouldConnect(IConnectionPoint from, IConnectionPoint to);
}
