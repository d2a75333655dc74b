package com.torrazo.etc.genericentity.extensions;

import com.torrazo.etc.genericentity.Mutable.IMutableModule;

import java.util.List;

/**
 * Supplies module extensions a generic entity does not implement itself, such as direct
 * constants or inline HDL.
 */
public interface IEntityExtensionProvider
{
    /** The extension of the given interface for this module, or null when it offers none. */
    <T> T createModuleExtension(Class<T> extension, IMutableModule module);

    /** The extension interfaces this provider can make. */
    @SuppressWarnings("rawtypes")
    List<Class> getAvailableExtensions();
}
