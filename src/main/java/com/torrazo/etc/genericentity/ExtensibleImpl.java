package com.torrazo.etc.genericentity;

import com.torrazo.librarianinterfaces.IExtensible;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the extensions of an entity object, one per extension interface. An object usually
 * registers itself for the extension interfaces it implements.
 */
public class ExtensibleImpl implements IExtensible {
    private final Map<Class<?>, Object> extensions = new LinkedHashMap<Class<?>, Object>();

    /** Registers the object that serves an extension interface, replacing any earlier one. */
    public <T> void addExtension(Class<T> clazz, T extension) {
        extensions.put(clazz, extension);
    }

    public void removeExtension(Class<?> clazz) {
        extensions.remove(clazz);
    }

    @Override
    public boolean hasExtension(Class<?> clazz) {
        return extensions.containsKey(clazz);
    }

    @Override
    public <T> T getExtension(Class<T> clazz) {
        return clazz.cast(extensions.get(clazz));
    }
}
