package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IModule;

import java.io.File;
import java.util.Collection;

/**
 * What an HDL generator reports to the synthesis tool.
 */
public interface IQuartusSynthLink
{
    /** @return the HDL name to use for the child module */
    String getChildTypeName(IModule module);

    void registerFiles(Collection<File> files);

    void registerName(String hdlName, String instName, File file, int line);
}
