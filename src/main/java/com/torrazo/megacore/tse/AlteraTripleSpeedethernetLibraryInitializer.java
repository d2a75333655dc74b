/*
 * Adds one new element class for the core to the library at initialisation; the logger is not
 * used.
 */
package com.torrazo.megacore.tse;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.library.ILibraryInitializer;

public class AlteraTripleSpeedethernetLibraryInitializer implements ILibraryInitializer
{
	public void addToLibrary(Conan library, IMessageLogger logger)
	{
		addIElementClass(library);
	}

	private void addIElementClass(Conan library)
	{
		library.addItem(new AlteraTripleSpeedEthernetClass());
	}
}
