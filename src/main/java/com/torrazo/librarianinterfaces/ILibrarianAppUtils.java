package com.torrazo.librarianinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.File;
import java.util.List;

/**
 * Library helpers for applications.
 */
public interface ILibrarianAppUtils
{
    /** Writes the cards to an index (.ipx) file; @return true on success */
    boolean writeIpxFile(File ipxFile, List<ICatalogCard> cards, IMessageLogger logger);
}
