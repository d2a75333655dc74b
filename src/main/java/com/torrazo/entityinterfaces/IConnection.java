package com.torrazo.entityinterfaces;

/**
 * A connection from a start connection point to an end connection point.
 */
public interface IConnection extends IElement
{
    @Override
    IElementClass<IConnection> getElementClass();

    IConnectionPoint getStart();

    IConnectionPoint getEnd();

    void setStart(IConnectionPoint start);

    void setEnd(IConnectionPoint end);

    /** @return the kind of connection, which matches the kind of its connection points */
    String getType();
}
