package com.torrazo.sopclibrary.library;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopclibrary.conan.Conan;

/**
 * Adds built-in element classes (interface kinds, cores) to a component library.
 */
public interface ILibraryInitializer {

   void addToLibrary(Conan library, IMessageLogger logger);
}
