package com.torrazo.sopcmodel.components.ensemblehierarchy;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;

import java.io.File;
import java.util.Collection;

/**
 * The element class of a system used as a component (a subsystem, e.g. from a .qsys file): each
 * instance is a copy of the system, and the class is named and described by the system's catalog
 * card (falling back to the plain system class where the card says nothing).
 */
public class EnsembleClass extends BeanElementClass<IModule> {

   private final Ensemble ensemble;

   public EnsembleClass(Ensemble ensemble, ILibrarian librarian) {
      super(Ensemble.class, librarian);
      this.ensemble = ensemble;
   }

   /** The system the instances copy. */
   public Ensemble getEnsemble() {
      return ensemble;
   }

   /** A copy of the system: its modules, connections, exports, assignments and parameters. */
   @Override
   public IModule newInstance() {
      Ensemble copy = (Ensemble) super.newInstance();
      return EnsembleUtils.cloneEnsemble(ensemble, copy);
   }

   private ICatalogCard card() {
      return ensemble.getCatalogCard();
   }

   @Override
   public String getName() {
      ICatalogCard c = card();
      return (c != null && c.getName() != null) ? c.getName() : ensemble.getName();
   }

   @Override
   public String getDisplayName() {
      ICatalogCard c = card();
      return (c != null && c.getDisplayName() != null) ? c.getDisplayName() : getName();
   }

   @Override
   public String getDescription() {
      ICatalogCard c = card();
      return (c != null && c.getDescription() != null) ? c.getDescription() : super.getDescription();
   }

   @Override
   public IVersion getVersion() {
      ICatalogCard c = card();
      return (c != null && c.getVersion() != null) ? c.getVersion() : super.getVersion();
   }

   @Override
   public Collection<String> getCategories() {
      ICatalogCard c = card();
      return (c != null && c.getCategories() != null) ? c.getCategories() : super.getCategories();
   }

   @Override
   public String getTag(ECatalogCardTag key) {
      ICatalogCard c = card();
      return (c != null) ? c.getTag(key) : super.getTag(key);
   }

   @Override
   public Collection<File> getSourceFiles() {
      ICatalogCard c = card();
      return (c != null && c.getSourceFiles() != null) ? c.getSourceFiles() : super.getSourceFiles();
   }
}
