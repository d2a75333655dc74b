package com.torrazo.etc.util;

import java.io.File;

/**
 * File helpers the etc tools share (com.torrazo.utilities.FileUtilities has none of these).
 */
public class FileUtilities
{
    public static File getSystemTempDirectory()
    {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Deletes everything inside the directory, which itself is kept.
     */
    public static void deleteContents(File dir)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files)
        {
            if (f.isDirectory())
                deleteContents(f);
            f.delete();
        }
    }
}
