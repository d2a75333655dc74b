package com.torrazo.elementlocator;

import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.ILibrarianAppUtils;
import com.torrazo.librarianinterfaces.IModifiableLibrarian;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.conan.ConanUtils;
import com.torrazo.sopclibrary.conan.legacyjarfactory.JarFactory;
import com.torrazo.utilities.AltFile;
import com.torrazo.version.AlteraVersion;

import java.io.File;

/**
 * Legacy factory for librarians backed by Conan. ILibrarian serves as a common
 * type for Conan and Abel.
 */
@Deprecated
public final class LibrarianFactory
{

    /**
     * quartusRootdir and projectName are never read. Only projectDir affects the result, and a
     * null projectDir passes a null project path on.
     */
    public static ILibrarian getLibrarian(final File quartusRootdir, 
            final File projectDir, final String projectName) throws Exception
    {
        ILibrarian result = null;
        String projectDirS = null;
        if (projectDir != null)
        {
            projectDirS = AltFile.goodSlash(projectDir.getAbsolutePath());
            // The absolute path of a relative "." ends in "/.". Dropping the dot turns
            // "/work/proj/." into "/work/proj/" and keeps the trailing slash.
            if (projectDirS.endsWith("/."))
            {
                projectDirS = projectDirS.substring(0, projectDirS.length() -1);
            }
        }
        final String version = AlteraVersion.VERSION.toString();
        // Be careful with Conan methods that take strings: an empty string
        // may override the SopcPaths finder instead of leaving it in use.
        result = ConanUtils.createLibrarian81(null, version, projectDirS, new String[0]);
        return result;
    }


    /**
     * Create a modifiable Conan.
     */
    @Deprecated
    public static IModifiableLibrarian createTestLibrarian()
    {
        // Unlike getLibrarian, this returns a Conan with a JarFactory registered, and callers may
        // modify it.
        Conan result = Conan.create();
        addJarFactory(result);
        return result;
    }


    private static void addJarFactory(final Conan conan)
    {
        final JarFactory jf = new JarFactory();
        // Registers the factory for the ".jar" extension only.
        conan.addFactory(jf, null, new String[] { ".jar" });
    }


    public static ILibrarianAppUtils getLibrarianUtils()
    {
        return LibrarianUtils.create();
    }


}
