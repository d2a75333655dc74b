/*
 * Models a connection as a bean element holding a type string and its start and end points.
 * Changes to either point are reported to the element's change listeners under the names "start"
 * and "end". The type is stored without an event.
 */
package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;

/**
 * A bean element that is a connection from a start point to an end point.
 */
public class BeanConnection extends BeanElement implements IConnection
{
    private String type;
    private IConnectionPoint start;
    private IConnectionPoint end;

    protected BeanConnection(BeanElementClass<?> elementClass)
    {
        super(elementClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BeanElementClass<IConnection> getElementClass()
    {
        // The cast is unchecked: the element class's type argument is erased at run time, so this
        // line itself cannot fail.
        return (BeanElementClass<IConnection>) super.getElementClass();
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public IConnectionPoint getStart()
    {
        return start;
    }

    public void setStart(IConnectionPoint start)
    {
        // The previous point is read before the assignment so the event carries both the old and
        // the new point; listeners use "start" to tell it from an "end" change.
        IConnectionPoint old = this.start;
        this.start = start;
        fireChangeEvent("start", old, start);
    }

    public IConnectionPoint getEnd()
    {
        return end;
    }

    public void setEnd(IConnectionPoint end)
    {
        IConnectionPoint old = this.end;
        this.end = end;
        fireChangeEvent("end", old, end);
    }
}
