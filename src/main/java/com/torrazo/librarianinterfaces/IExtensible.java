package com.torrazo.librarianinterfaces;

/**
 * An object that can be asked for optional extension interfaces.
 */
public interface IExtensible
{
    /** @return true when getExtension(clazz) gives an object */
    boolean hasExtension(Class<?> clazz);

    /** @return the extension of the given kind, or null when there is none */
    <T> T getExtension(Class<T> clazz);
}
