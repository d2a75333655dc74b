package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Set;

/**
 * Writes the configuration (the binding of instances to library cells) of a written design.
 */
public interface IConfigurationWriter {

    /** Makes the configuration writer of one design. */
    interface IConfigurationWriterFactory {
        IConfigurationWriterFactory setFileExtension(FileType fileType, String fileExt);

        IConfigurationWriter writer(String designName, PrintStream printStream);
    }

    /** True when the configuration goes into the design's own file. */
    boolean hasInlineConfiguration();

    void writeConfiguration() throws UnsupportedEncodingException;

    void addElement(String libraryName, ComponentInfo info);

    boolean useHierarchicalBinding();

    void writePackages(Set<String> vhdlLibraries, Set<String> vhdlPackages) throws UnsupportedEncodingException;

    /** Adds the libraries and packages the configuration needs to the design's. */
    void addComponentLibraries(Set<String> vhdlLibraries, Set<String> vhdlPackages);

    /** The cell an instance is bound to, or null to leave the binding to the tools. */
    BindingPath getBindingPath(InstanceInfo instance);
}
