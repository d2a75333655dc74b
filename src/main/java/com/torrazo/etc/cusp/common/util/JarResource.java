package com.torrazo.etc.cusp.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads resources shipped beside a class (in its jar or class directory).
 */
public class JarResource
{
    /**
     * A reader of the resource name, looked up relative to the package of cls.
     * @throws IllegalArgumentException if there is no such resource
     */
    public static Reader readJarResource(Class<?> cls, String name)
    {
        InputStream in = cls.getResourceAsStream(name);
        if (in == null)
            throw new IllegalArgumentException("No resource " + name + " beside " + cls.getName());
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
