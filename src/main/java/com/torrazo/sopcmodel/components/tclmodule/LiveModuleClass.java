package com.torrazo.sopcmodel.components.tclmodule;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.ensemble.Ensemble;

import java.util.Collection;

/**
 * The element class of a module described by a _hw.tcl script, named by the script's module
 * properties. A composed module builds its contents as a system in its composition callback, which
 * runs in the suite's Tcl host; without that host no system is composed.
 */
public class LiveModuleClass extends BeanElementClass<IModule> {

   private final ICatalogCard card;
   private Ensemble composedEnsemble;

   public LiveModuleClass(ICatalogCard card, ILibrarian librarian) {
      super(BeanModule.class, librarian);
      this.card = card;
   }

   /**
    * @param elaborate whether the composed system should be elaborated first
    * @return the system the module's composition callback built, or null when none was built
    */
   public Ensemble getComposedEnsemble(boolean elaborate) {
      return composedEnsemble;
   }

   @Override
   public String getName() {
      return card.getName();
   }

   @Override
   public String getDisplayName() {
      return card.getDisplayName();
   }

   @Override
   public String getDescription() {
      return card.getDescription();
   }

   @Override
   public IVersion getVersion() {
      return card.getVersion();
   }

   @Override
   public Collection<String> getCategories() {
      return card.getCategories();
   }

   @Override
   public Class<?> getSubtype() {
      return IModule.class;
   }
}
