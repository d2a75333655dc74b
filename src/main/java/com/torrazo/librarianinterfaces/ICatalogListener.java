package com.torrazo.librarianinterfaces;

/**
 * Told when the catalog of a library changes.
 */
public interface ICatalogListener
{
    enum CatalogChange
    {
        ADDED,
        REMOVED,
        UPDATED,
    }

    void entityUpdated(ICatalogCard who, CatalogChange what);

    void catalogUpdated();
}
