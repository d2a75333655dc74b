package com.torrazo.entityinterfaces;

import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.IExtensible;

import java.util.Collection;

/**
 * The class (kind) of an element: it describes the parameters and makes instances. It is its own
 * catalog card.
 */
public interface IElementClass<T extends IElement> extends ICatalogCard, IExtensible
{
    /** @return a new instance with default parameter values */
    T newInstance();

    Collection<IParameterStatics> getParameterStatics();

    /** @return true when instances of this class have the given extension */
    boolean instanceHasExtension(Class<?> clazz);
}
