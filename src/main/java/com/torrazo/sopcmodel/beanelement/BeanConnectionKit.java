/*
 * Pairs the element classes used to make the start and end points of a connection.
 * getConnectionPoint chooses one of them by direction. The extension lookups answer only for types
 * this kit object itself implements.
 */
package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;

/**
 * A connection kit made of the bean element classes of its start and end points.
 */
public class BeanConnectionKit implements IConnectionKit
{
    /**
     * Both fields stay null until set; getConnectionPoint then returns null for that side.
     */
    private BeanElementClass<? extends BeanConnectionPoint> startClass;
    private BeanElementClass<? extends BeanConnectionPoint> endClass;

    protected BeanConnectionKit()
    {
    }

    public static BeanConnectionKit create()
    {
        return new BeanConnectionKit();
    }

    public BeanElementClass<? extends BeanConnectionPoint> getStartClass()
    {
        return startClass;
    }

    public void setStartClass(BeanElementClass<? extends BeanConnectionPoint> startClass)
    {
        this.startClass = startClass;
    }

    public BeanElementClass<? extends BeanConnectionPoint> getEndClass()
    {
        return endClass;
    }

    public void setEndClass(BeanElementClass<? extends BeanConnectionPoint> endClass)
    {
        this.endClass = endClass;
    }

    @SuppressWarnings("unchecked")
    public IElementClass<IMutableConnectionPoint> getConnectionPoint(boolean start)
    {
        // A direct cast between the two parameterized types does not compile, so the value goes
        // through IElementClass<?> first. Example: getConnectionPoint(true) yields startClass and
        // getConnectionPoint(false) yields endClass.
        return (IElementClass<IMutableConnectionPoint>) (IElementClass<?>) (start ? startClass : endClass);
    }

    public boolean hasExtension(Class<?> clazz)
    {
        // The kit keeps no extension map, so for example hasExtension(IConnectionKit.class) is
        // true and hasExtension of any other interface it does not implement is false.
        return clazz.isInstance(this);
    }

    public <T> T getExtension(Class<T> clazz)
    {
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }
}
