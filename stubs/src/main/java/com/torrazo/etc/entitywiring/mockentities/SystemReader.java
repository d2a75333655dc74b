// Stand-in for the generic entity XML reader (not in the repo): systems read from and written to XML;
// the reading and writing are the missing reader's.
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.io.File;
import java.io.IOException;

public final class SystemReader
{
    private SystemReader()
    {
    }

    /** The system described by the XML resource of the given dotted name, built from the librarian's classes. */
    public static IElementClass<IModule> loadSystem(ILibrarian librarian, String xmlPath) throws IOException
    {
        throw new UnsupportedOperationException("generic entity reader stand-in: system " + xmlPath);
    }

    public static void writeXml(File file, IModule module, IModuleSystem2 system)
    {
        throw new UnsupportedOperationException("generic entity reader stand-in: system XML " + file);
    }
}
