package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.util.List;

/**
 * An element that rewrites a system (its modules and connections).
 */
public interface ITransformer extends IElement
{
    void setLibrarian(ILibrarian librarian);

    /** @return the elements of the rewritten system */
    List<IElement> transform(List<IElement> ensemble, IMessageLogger logger);

    /** @return the types of the connections the transformer replaces */
    List<String> getOriginalConnectionTypes();

    /** @return the types of the connections it puts in their place */
    List<String> getReplacementConnectionTypes();
}
