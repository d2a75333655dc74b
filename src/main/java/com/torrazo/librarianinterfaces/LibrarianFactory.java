/*
 * Forwards librarian requests to the elementlocator LibrarianFactory, so callers of this package
 * reach it without importing it.
 */
package com.torrazo.librarianinterfaces;

import java.io.File;

/**
 * A wrapper for com.torrazo.elementlocator.LibrarianFactory
 */
@Deprecated
public class LibrarianFactory
{
    @Deprecated
    public static ILibrarian getLibrarian(final File quartusRootdir,
            final File projectDir, final String projectName) throws Exception
    {
        // The arguments pass through unchanged, though the target uses only projectDir and ignores
        // the other two.
        return com.torrazo.elementlocator.LibrarianFactory.getLibrarian(
                quartusRootdir, projectDir, projectName);
    }

    @Deprecated
    public static ILibrarianAppUtils getLibrarianUtils()
    {
        return com.torrazo.elementlocator.LibrarianFactory.getLibrarianUtils();
    }

}
