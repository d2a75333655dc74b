// Stand-in for the generic entity XML reader (not in the repo): element classes from entity
// description files, read by the parser registered for the file's extension; the reading is the
// missing reader's.
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.etc.genericentity.xml.IEntityParser;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GenericBlockFactory
{
    private final Map<String, IEntityParser> parsers = new HashMap<String, IEntityParser>();

    public void registerExtension(String extension, IEntityParser parser)
    {
        parsers.put(extension, parser);
    }

    public IMutableElementClass<IModule> createElementClass(URL url, ILibrarian librarian) throws IOException
    {
        throw new UnsupportedOperationException("generic entity reader stand-in: element class from " + url);
    }
}
