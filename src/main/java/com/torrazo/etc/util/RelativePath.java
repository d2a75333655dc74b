package com.torrazo.etc.util;

import java.io.File;

/**
 * Works out the relative path from one directory to another.
 */
public class RelativePath
{
    /**
     * @return the path that leads from {@code from} to {@code to}, such as "../dump"
     */
    public static String generate(File from, File to)
    {
        String rel = from.getAbsoluteFile().toPath().normalize()
                .relativize(to.getAbsoluteFile().toPath().normalize()).toString();
        return rel.length() == 0 ? "." : rel;
    }
}
