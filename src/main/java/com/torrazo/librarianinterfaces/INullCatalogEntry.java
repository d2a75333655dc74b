package com.torrazo.librarianinterfaces;

/**
 * The type of a catalog card that stands for a file from which nothing could be made.
 */
public interface INullCatalogEntry
{
}
