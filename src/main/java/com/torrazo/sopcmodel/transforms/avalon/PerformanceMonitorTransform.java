/*
 * Handles each memory-mapped master point that Utils.shouldInsertPerformanceMonitor selects and
 * that has connections. For such a master it adds a performance monitor module and moves the
 * master's connections onto the monitor's master point. It then connects the master to the
 * monitor's slave point and gives the monitor clock and reset. The monitor's master is linked to
 * the user's master, so later steps see it in the master's place.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Puts a performance monitor between each master the user asks to be monitored
 * (INSERT_PERFORMANCE_MONITOR on the master) and the interconnect: the master drives the
 * monitor's slave, and the monitor's master takes the master's place on its connections.
 * Masters not asked for are left alone.
 */
@BeanElementAnnotation.Name("merlin_performance_monitor_transform")
public class PerformanceMonitorTransform extends MerlinTransformStep {

   static final String PERFORMANCE_MONITOR = "altera_merlin_performance_monitor";
   /**
    * Passed to concoctFabricComponentName with the master to name the monitor.
    */
   private static final String SUFFIX = "performance_monitor";

   public PerformanceMonitorTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);
      for (IModule m : getMerlinSystem().getModules())
         for (IConnectionPoint p : m.getConnectionPoints())
            if (p.isStart() && p.hasExtension(IMemoryMappedConnectionPoint.class)
                  && Utils.shouldInsertPerformanceMonitor(getMerlinSystem(), p))
               insertMonitor(p, logger);
   }

   private void insertMonitor(IConnectionPoint master, IMessageLogger logger) {
      // The graph is built anew for each master, so it reflects monitors inserted for earlier
      // masters.
      EnsembleGraph graph = Utils.createGraph(getMerlinSystem());
      // A master without connections gets no monitor, and this check runs before any module is
      // added.
      if (graph.getConnectionPointNode(master).getConnectionNodes().isEmpty())
         return;
      String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), master, SUFFIX);
      IModule monitor = Utils.addModule(PERFORMANCE_MONITOR, getLibrarian(), name, getMerlinSystem(), logger);
      if (monitor == null)
         return;
      IConnectionPoint monitorSlave = null;
      IConnectionPoint monitorMaster = null;
      // The first memory-mapped start point becomes the monitor's master and the first
      // memory-mapped non-start point its slave. Other points are ignored.
      for (IConnectionPoint p : monitor.getConnectionPoints()) {
         if (!p.hasExtension(IMemoryMappedConnectionPoint.class))
            continue;
         if (p.isStart() && monitorMaster == null)
            monitorMaster = p;
         else if (!p.isStart() && monitorSlave == null)
            monitorSlave = p;
      }
      // The graph was taken before the master-to-monitor connection exists, so changePoint moves
      // only the master's old connections, not the one added next.
      Utils.changePoint(master, monitorMaster, graph, getMerlinSystem());
      IConnection c = ElementUtils.connectAvalon(master, monitorSlave);
      getMerlinSystem().addElement(c);
      Utils.connectMyClock(monitorSlave, getMerlinSystem(), logger);
      Utils.connectMyReset(monitorSlave, getMerlinSystem(), logger);
      getMerlinSystem().setLinkPointMap(monitorMaster, master);
   }
}
