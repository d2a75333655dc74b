package com.torrazo.etc.cusp.common;

/**
 * A place in a source file: the file name and the line (0 when not known).
 */
public class Location
{
    public String fileName;
    public int line;

    public Location()
    {
    }

    public String toString()
    {
        return fileName + ":" + line;
    }
}
