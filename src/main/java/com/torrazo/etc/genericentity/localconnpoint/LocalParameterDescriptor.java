/*
 * Describes one named parameter that LocalConnectionPointEC creates the first time a name is
 * registered. Every method except the two name getters returns a fixed constant.
 */
package com.torrazo.etc.genericentity.localconnpoint;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.List;

/**
 * A free-form string parameter of a local connection or connection point: no default, no range,
 * always valid. The value itself is held by the element.
 */
class LocalParameterDescriptor implements IParameterDescriptor
{
    private final String name;

    LocalParameterDescriptor(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDisplayName()
    {
        // The display name is just the name, because nothing else is stored.
        return name;
    }

    @Override
    public Class<?> getType()
    {
        return String.class;
    }

    @Override
    public Object getDefaultValue()
    {
        return null;
    }

    @Override
    public String getDefaultValueString()
    {
        return null;
    }

    @Override
    public List<Range> getLegalRanges()
    {
        // Null rather than an empty list: there are no ranges to check.
        return null;
    }

    @Override
    public boolean isDerived()
    {
        return false;
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isCurrentlyValid()
    {
        // True whatever the element holds, because this object never sees the value.
        return true;
    }

    @Override
    public boolean isRelatedToError()
    {
        return false;
    }

    @Override
    public EUnits getUnits()
    {
        return EUnits.None;
    }

    @Override
    public boolean hasExtension(Class<?> clazz)
    {
        return false;
    }

    @Override
    public <T> T getExtension(Class<T> clazz)
    {
        // No extension is ever offered, so this is null for any class.
        return null;
    }
}
