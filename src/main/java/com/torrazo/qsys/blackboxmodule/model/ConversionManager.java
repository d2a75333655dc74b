package com.torrazo.qsys.blackboxmodule.model;

import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.qsys.blackboxmodule.definitions.BlackboxDataObject;

/**
 * Turns black box data (as read from a component file) into a black box element class.
 */
public class ConversionManager {

   private final ILibrarian librarian;

   public ConversionManager(ILibrarian librarian) {
      this.librarian = librarian;
   }

   /** @return a new element class of the black box the data describes */
   public BlackBoxModuleClass getBlackBoxModule(BlackboxDataObject data) {
      return new BlackBoxModuleClass(data, librarian);
   }
}
