package com.torrazo.librarianinterfaces;

/**
 * Puts a fixed set of catalog cards into a library.
 */
public interface ICatalogCardProvider
{
    /** Receives the cards of a provider; the cookie is given back to recreate. */
    interface Adder
    {
        void add(ICatalogCard card, String cookie);
    }

    void setLibrarian(ILibrarian librarian);

    /** Adds each card of this provider to the adder. */
    void initialise(Adder adder);

    /** @return the card again from its cookie, or null when it is gone */
    ICatalogCard recreate(ICatalogCard card, String cookie);
}
