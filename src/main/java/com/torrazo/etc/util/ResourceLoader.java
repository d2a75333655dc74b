package com.torrazo.etc.util;

import java.net.URL;

/**
 * Finds resources named like classes: "a.b.Name" with suffix ".xml" is the resource a/b/Name.xml.
 */
public class ResourceLoader
{
    /**
     * @param loader the class loader to search, or null for the one that loaded this class
     * @return the resource, or null when there is none
     */
    public static URL getResourceURL(String dottedName, String suffix, ClassLoader loader)
    {
        if (loader == null)
            loader = ResourceLoader.class.getClassLoader();
        return loader.getResource(dottedName.replace('.', '/') + suffix);
    }
}
