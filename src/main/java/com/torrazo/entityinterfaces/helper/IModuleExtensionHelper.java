package com.torrazo.entityinterfaces.helper;

import com.torrazo.entityinterfaces.IModule;

/**
 * Makes extensions for modules of a class that cannot make them itself.
 */
public interface IModuleExtensionHelper
{
    /** @return the extension of the module, or null */
    <T> T getModuleExtension(IModule module, Class<T> extensionClazz);
}
