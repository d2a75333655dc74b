package com.torrazo.sopcmodel.transforms.interfaces;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;

/**
 * One step of the interconnect generation: given a system (and the library to find the
 * interconnect components in), it changes the system; the result is its transformed system.
 */
public interface ITransformStep extends IElement {

   void setLibrarian(ILibrarian librarian);

   void setSystem(IMutableSystem system);

   void execute(IMessageLogger logger);

   IMutableSystem getTransformedSystem();
}
