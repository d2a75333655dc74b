package com.torrazo.librarianinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.File;
import java.util.Collection;

/**
 * Makes catalog cards from files.
 */
public interface ICatalogCardFactory
{
    void setLibrarian(ILibrarian librarian);

    /** @return the cards found in the file (empty when it holds none) */
    Collection<ICatalogCard> analyseFile(File file, IMessageLogger logger);
}
