/*
 * Runs the base Merlin step and then, only when the system enables automatic default-slave
 * insertion, walks the Avalon domains of the Merlin system. For each domain that DomainUtils does
 * not report as symmetric, it collects the masters that have no default connection. If any remain,
 * it adds one default-slave module, connects each of those masters to the module's slave point as
 * a default connection, and wires the slave's clock and reset.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * When the system asks for default slaves to be inserted (INSERT_DEFAULT_SLAVE on "$system"),
 * gives each domain that gets an interconnect a default slave: the masters of the domain that have
 * no default slave of their own are connected to it as their default. Otherwise nothing is done.
 */
@BeanElementAnnotation.Name("merlin_default_slave_transform")
public class DefaultSlaveTransform extends MerlinTransformStep {

   /**
    * Kind of the module added to each domain.
    */
   static final String DEFAULT_SLAVE = "altera_merlin_default_slave";
   /**
    * Passed to the name maker for the new module's name.
    */
   private static final String SUFFIX = "default_slave";

   public DefaultSlaveTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   /**
    * Made on the first call to create and reused after that.
    */
   private static BeanElementClass<DefaultSlaveTransform> myElementClass = null;

   public static DefaultSlaveTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(DefaultSlaveTransform.class);
      return myElementClass.newInstance();
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      // The base step runs before the check, so it runs even when insertion is disabled.
      super.doExecute(logger);
      if (!EnsembleUtils.hasEnabledAutoDefaultSlaveInsertion(getMerlinSystem()))
         return;
      for (AvalonDomain domain : AvalonDomain.getDomains(getMerlinSystem(), logger)) {
         if (DomainUtils.isSymmetric(domain, null))
            continue;
         List<IConnectionPoint> masters = getMastersWithoutDefault(domain);
         if (!masters.isEmpty())
            insertDefaultSlave(masters, logger);
      }
   }

   private List<IConnectionPoint> getMastersWithoutDefault(AvalonDomain domain) {
      // Works on a copy, so the removals below leave the domain's own list unchanged.
      List<IConnectionPoint> masters = new ArrayList<IConnectionPoint>(domain.getMasters());
      for (IConnection c : domain.getConnections())
         if (EnsembleUtils.isDefaultConnection(c))
            masters.remove(c.getStart());
      return masters;
   }

   private void insertDefaultSlave(List<IConnectionPoint> masters, IMessageLogger logger) {
      // The new module's name is derived from the first master.
      String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), masters.get(0), SUFFIX);
      IModule defaultSlave = Utils.addModule(DEFAULT_SLAVE, getLibrarian(), name, getMerlinSystem(), logger);
      // If the module cannot be added, no connections are made.
      if (defaultSlave == null)
         return;
      IConnectionPoint slave = getSlavePoint(defaultSlave);
      for (IConnectionPoint master : masters) {
         AvalonConnection c = ElementUtils.connectAvalon(master, slave);
         c.setDefaultConnection(true);
         getMerlinSystem().addElement(c);
      }
      // clock and reset of the first master
      Utils.connectMyClock(slave, getMerlinSystem(), logger);
      Utils.connectMyReset(slave, getMerlinSystem(), logger);
   }

   private IConnectionPoint getSlavePoint(IModule module) {
      // The slave point is the first end point, not a start point, that has the memory-mapped
      // extension.
      for (IConnectionPoint p : module.getConnectionPoints())
         if (!p.isStart() && p.hasExtension(IMemoryMappedConnectionPoint.class))
            return p;
      return null;
   }
}
