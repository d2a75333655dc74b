// Stand-in for the compiler engine's output stream factory (not in the repo): opens the flow's output files through the generate callbacks.
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks.FileCategory;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the flow writes its files: each is asked of the link of the generation.
 */
public class OutputStreamFactory
{
    private final IGenerateCallbacks link;

    public OutputStreamFactory(IGenerateCallbacks link)
    {
        this.link = link;
    }

    public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) throws IOException
    {
        return link.getOutputStream(leafName, type, category);
    }
}
