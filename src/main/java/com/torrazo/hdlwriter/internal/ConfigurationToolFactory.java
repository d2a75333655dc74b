/*
 * Holds the settings shared by configuration writer factories in protected fields that subclasses
 * read. Each setter stores its value and returns this, so settings can be chained, as in
 * setLink(l).setWriterTool(t).setDirect(true).
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IGenerateConfigurationCallback;

/**
 * Base of the configuration writer factories: the settings every configuration writer takes.
 */
public abstract class ConfigurationToolFactory implements IConfigurationWriter.IConfigurationWriterFactory {

    protected IGenerateConfigurationCallback link;
    protected IWriterTool writerTool;
    protected boolean isDirect;
    /**
     * Type and extension are set together by setFileExtension and stay null until it is called;
     * isDirect is false until set.
     */
    protected FileType fileType;
    protected String fileExt;

    public ConfigurationToolFactory setLink(IGenerateConfigurationCallback link) {
        this.link = link;
        return this;
    }

    public ConfigurationToolFactory setWriterTool(IWriterTool writerTool) {
        this.writerTool = writerTool;
        return this;
    }

    public ConfigurationToolFactory setDirect(boolean isDirect) {
        this.isDirect = isDirect;
        return this;
    }

    @Override
    public ConfigurationToolFactory setFileExtension(FileType fileType, String fileExt) {
        this.fileType = fileType;
        this.fileExt = fileExt;
        return this;
    }
}
