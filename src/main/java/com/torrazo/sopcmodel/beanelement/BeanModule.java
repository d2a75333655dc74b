package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bean element that is a module. Its connection points are what elaborate() gives, with this
 * module set as their module.
 */
public class BeanModule extends BeanElement implements IModule
{
    protected BeanModule(BeanElementClass<?> elementClass)
    {
        super(elementClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BeanElementClass<IModule> getElementClass()
    {
        return (BeanElementClass<IModule>) super.getElementClass();
    }

    /** @return the module's connection points for its present parameters (none by default) */
    public List<? extends IConnectionPoint> elaborate()
    {
        return Collections.emptyList();
    }

    public List<IConnectionPoint> getConnectionPoints()
    {
        List<? extends IConnectionPoint> points = elaborate();
        List<IConnectionPoint> result = new ArrayList<IConnectionPoint>();
        if (points == null)
            return result;
        for (IConnectionPoint cp : points)
        {
            if (cp instanceof IMutableConnectionPoint && cp.getModule() != this)
                ((IMutableConnectionPoint) cp).setModule(this);
            result.add(cp);
        }
        return result;
    }
}
