package com.torrazo.etc.genericentity.localconnpoint;

import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.etc.genericentity.ElementClassImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Element class of the start or end points of one connection type. The points share it, and
 * through it every parameter name any of them has been given.
 */
class LocalConnectionPointEC extends ElementClassImpl<IMutableConnectionPoint>
{
    final boolean start;
    private final Map<String, IParameterDescriptor> parameters = new TreeMap<String, IParameterDescriptor>();

    LocalConnectionPointEC(String type, boolean start)
    {
        this.start = start;
        setSubtype(IMutableConnectionPoint.class);
        setName(type);
        setDisplayName(type);
        setDescription(type + (start ? " start" : " end") + " connection point");
    }

    @Override
    public IMutableConnectionPoint newInstance()
    {
        return new LocalConnectionPoint(this);
    }

    @Override
    public Collection<IParameterStatics> getParameterStatics()
    {
        return Collections.<IParameterStatics>unmodifiableCollection(parameters.values());
    }

    Collection<IParameterDescriptor> getParameterDescriptors()
    {
        return parameters.values();
    }

    /** Registers a parameter name; a name already known keeps its descriptor. */
    void addParameter(String name)
    {
        if (!parameters.containsKey(name))
            parameters.put(name, new LocalParameterDescriptor(name));
    }

    boolean hasParameter(String name)
    {
        return parameters.containsKey(name);
    }
}
