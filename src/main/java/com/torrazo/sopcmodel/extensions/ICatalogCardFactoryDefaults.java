package com.torrazo.sopcmodel.extensions;

import com.torrazo.librarianinterfaces.ECatalogCardTag;

/**
 * A factory that gives its cards default tag values.
 */
public interface ICatalogCardFactoryDefaults
{
    /** @return true when the factory takes the default for the tag */
    boolean setTagDefault(ECatalogCardTag tag, Object value);
}
