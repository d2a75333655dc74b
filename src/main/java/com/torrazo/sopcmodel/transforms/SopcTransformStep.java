package com.torrazo.sopcmodel.transforms;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.transforms.interfaces.IAdapterReport;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the transform steps that change the system they are given in place: execute runs
 * doExecute, and the transformed system is the system given.
 */
public abstract class SopcTransformStep extends BeanElement implements ITransformStep {

   private ILibrarian librarian;
   private IMutableSystem system;
   private final List<IAdapterReport> adapterReports = new ArrayList<IAdapterReport>();

   protected SopcTransformStep(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   public void setLibrarian(ILibrarian librarian) {
      this.librarian = librarian;
   }

   public ILibrarian getLibrarian() {
      return librarian;
   }

   public void setSystem(IMutableSystem system) {
      this.system = system;
   }

   public IMutableSystem getSystem() {
      return system;
   }

   public void execute(IMessageLogger logger) {
      doExecute(logger);
   }

   /** Changes getSystem(); subclasses override it (this base changes nothing). */
   public void doExecute(IMessageLogger logger) {
   }

   public IMutableSystem getTransformedSystem() {
      return system;
   }

   /** Records a report of an adapter this step inserted. */
   public void addAdapterReport(IAdapterReport report) {
      adapterReports.add(report);
   }

   /** The reports recorded, in the order added. */
   public List<IAdapterReport> getAdapterReports() {
      return adapterReports;
   }
}
