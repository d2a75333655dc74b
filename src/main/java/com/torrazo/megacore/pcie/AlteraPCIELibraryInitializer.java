/*
 * Library start-up hook that adds one new PCI Express compiler element class to the given library;
 * the message logger it receives is not used.
 */
package com.torrazo.megacore.pcie;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.library.ILibraryInitializer;

/**
 * Adds the PCI Express compiler element class to the library
 */
public class AlteraPCIELibraryInitializer implements ILibraryInitializer
{

    public void addToLibrary(Conan p_library, IMessageLogger p_logger)
    {
        addIElementClass(p_library);
    }

    private void addIElementClass(Conan p_library)
    {
        p_library.addItem(new AlteraPCIECompilerClass());
    }
}
