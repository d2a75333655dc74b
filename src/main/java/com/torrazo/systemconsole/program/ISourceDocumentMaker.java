package com.torrazo.systemconsole.program;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.program.model.ICompileUnit;

import java.io.File;
import java.io.InputStream;

/**
 * A ISourceDocumentMaker is responsible for creating ISourceDocument objects.
 * 
 * @see ISourceDocument
 */
public interface ISourceDocumentMaker {

    /**
     * Create a new source document.
     * 
     * @param pnode
     *            node that owns this object.
     * @param stream
     *            source file source.
     * @param file
     *            file where the document comes from.
     * @param cu
     *            compilation unit that corresponds to the document.
     * @return a new SourceDocument from the given inputs.
     */
    ISourceDocument createSourceDocument(ISystemNode pnode, InputStream stream, File file, ICompileUnit cu)
            throws Exception;

}
