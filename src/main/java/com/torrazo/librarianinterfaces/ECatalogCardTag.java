package com.torrazo.librarianinterfaces;

/**
 * Keys of the tags a catalog card may carry.
 */
public enum ECatalogCardTag
{
    /** who made the component */
    AUTHORSHIP,
    /** "true" when the component is for internal use and hidden from users */
    INTERNAL_COMPONENT,
    /** the connection types a connection class serves */
    CONNECTION_TYPES,
}
