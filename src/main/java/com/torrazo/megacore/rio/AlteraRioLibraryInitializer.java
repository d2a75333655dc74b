/*
 * On load, adds the RapidIO element class and a bean element class wrapping AvalonConnection to
 * the library, so both can be found there.
 */
package com.torrazo.megacore.rio;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.library.ILibraryInitializer;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

public class AlteraRioLibraryInitializer implements ILibraryInitializer {

   
	@Override
    public void addToLibrary(Conan library, IMessageLogger logger) {
		  addIElementClass(library);
    }

  private void addIElementClass(Conan library) {
        library.addItem(new AlteraRioClass());
        library.addItem(BeanElementClass.create(AvalonConnection.class));
    }    
}
