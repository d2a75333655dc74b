package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

/**
 * What a module's file set generator asks of the tool that runs it.
 */
public interface IGenerateCallbacks
{
    /** What a file is. */
    enum FileCategory
    {
        FILESET,
        REPORT,
    }

    /** Tells how a child module was instantiated. */
    interface IInstantiationInfo
    {
        /** @return the HDL name of the child */
        String getChildModuleName();
    }

    /** @return a stream for a new output file named leafName */
    OutputStream getOutputStream(String leafName, FileType type, FileCategory category)
            throws IOException;

    /** Has the child module generated; @return how it is to be instantiated */
    IInstantiationInfo triggerChildInstantiation(IModule module, FileType language);

    void registerFiles(Collection<File> files);

    /** Records that the HDL name was written at the line of the file. */
    void registerName(String hdlName, String instName, File file, int line);
}
