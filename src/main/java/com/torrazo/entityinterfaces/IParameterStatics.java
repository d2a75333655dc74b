package com.torrazo.entityinterfaces;

import com.torrazo.librarianinterfaces.IExtensible;

/**
 * What an element class says about one of its parameters.
 */
public interface IParameterStatics extends IExtensible
{
    String getName();

    String getDisplayName();

    /** @return the class of the parameter's values */
    Class<?> getType();

    Object getDefaultValue();

    String getDefaultValueString();
}
