/*
 * Holds a connection's start point, end point and type string as plain fields; the setters store
 * whatever they get without checks, so start and end stay null until set and may even be the same
 * point.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.etc.genericentity.Mutable.IMutableConnection;

/**
 * A connection of some type from a start point to an end point.
 */
public class ConnectionImpl extends ElementImpl<IConnection> implements IMutableConnection {
    private IConnectionPoint start;
    private IConnectionPoint end;
    /**
     * Free text; nothing here limits its values.
     */
    private String type;

    @Override
    public IConnectionPoint getStart() {
        return start;
    }

    @Override
    public void setStart(IConnectionPoint start) {
        this.start = start;
    }

    @Override
    public IConnectionPoint getEnd() {
        return end;
    }

    @Override
    public void setEnd(IConnectionPoint end) {
        this.end = end;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }
}
