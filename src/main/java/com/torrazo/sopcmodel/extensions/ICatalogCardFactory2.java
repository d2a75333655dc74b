package com.torrazo.sopcmodel.extensions;

import com.torrazo.librarianinterfaces.ICatalogCardFactory;

/**
 * A catalog card factory that names the file extensions it reads.
 */
public interface ICatalogCardFactory2 extends ICatalogCardFactory
{
    /** @return extensions with their dot, e.g. ".qsys" */
    String[] getFileExtensions();
}
