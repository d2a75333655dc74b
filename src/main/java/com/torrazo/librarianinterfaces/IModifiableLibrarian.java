package com.torrazo.librarianinterfaces;

/**
 * A library whose cards can be added and removed.
 */
public interface IModifiableLibrarian extends ILibrarian
{
    void addCatalogCard(ICatalogCard card);

    void removeCatalogCard(ICatalogCard card);

    void addCatalogCardProvider(ICatalogCardProvider cardProvider);

    void removeCatalogCardProvider(ICatalogCardProvider cardProvider);

    void addFactory(ICatalogCardFactory factory);
}
