package com.torrazo.librarianinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.File;
import java.util.Collection;

/**
 * The library of components: finds catalog cards by type, subtype, name and version.
 */
public interface ILibrarian extends IExtensible
{
    void setProjectSearchPath(Collection<File> path);

    Collection<File> getProjectSearchPath();

    void startCataloging(IMessageLogger logger);

    /**
     * @param version wanted version, or null for the newest
     * @return the matching card, or null
     */
    ICatalogCard findCatalogCard(Class<?> type, Class<?> subtype, String name, IVersion version,
            IMessageLogger logger);

    /** @return the cards made from the file; with addToLibrary they join the library */
    Collection<ICatalogCard> analyse(File file, boolean addToLibrary, IMessageLogger logger);

    /** @return every card of the given type */
    Collection<ICatalogCard> getCatalog(Class<?> type);

    void addCatalogListener(ICatalogListener listener);

    void removeCatalogListener(ICatalogListener listener);
}
