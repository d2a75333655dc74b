package com.torrazo.sopcmodel.domains;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.avalon.Messages;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A memory-mapped (or custom instruction) domain: masters and slaves joined by connections,
 * directly or through shared masters and slaves. The interconnect transforms build one network
 * per domain. Masters and slaves are kept in the order their first connection is found; a
 * master's ID (slave's ID) is its position among the masters (slaves).
 */
public class AvalonDomain {

   private static final String AXI_PREFIX = "axi";

   private final IImmutableSopcSystem system;
   private final List<IConnectionPoint> masters = new ArrayList<IConnectionPoint>();
   private final List<IConnectionPoint> slaves = new ArrayList<IConnectionPoint>();
   private final List<IConnection> connections = new ArrayList<IConnection>();
   private EnsembleGraph systemGraph;
   private EnsembleGraph domainGraph;

   private AvalonDomain(IImmutableSopcSystem system) {
      this.system = system;
   }

   /** The memory-mapped domains: connections whose two ends are memory-mapped points. */
   public static List<AvalonDomain> getDomains(IImmutableSopcSystem system, IMessageLogger logger) {
      return getDomains(system, null, logger);
   }

   /**
    * The domains of the connections whose start is of the given interface type (null: whose two
    * ends are memory-mapped points). A connection missing an end is reported as an error and left
    * out.
    */
   public static List<AvalonDomain> getDomains(IImmutableSopcSystem system, String type, IMessageLogger logger) {
      Map<IConnectionPoint, AvalonDomain> domainOf = new IdentityHashMap<IConnectionPoint, AvalonDomain>();
      Map<AvalonDomain, Boolean> domains = new LinkedHashMap<AvalonDomain, Boolean>();
      for (IConnection c : system.getConnections()) {
         IConnectionPoint master = c.getStart();
         IConnectionPoint slave = c.getEnd();
         if (!belongs(master, type) && !belongs(slave, type))
            continue;
         if (master == null || slave == null) {
            MessageUtils.errorF(logger, c, EMessageID.GenerationRelated, Messages.MISSING_CONNECTION,
                  master != null ? ElementUtils.getConnectionPointFullName(master)
                        : slave != null ? ElementUtils.getConnectionPointFullName(slave) : c.getName());
            continue;
         }
         if (!belongs(master, type) || !belongs(slave, type))
            continue;
         AvalonDomain a = domainOf.get(master);
         AvalonDomain b = domainOf.get(slave);
         AvalonDomain d;
         if (a == null && b == null) {
            d = new AvalonDomain(system);
            domains.put(d, Boolean.TRUE);
         } else if (a == null || b == null || a == b) {
            d = (a != null) ? a : b;
         } else {
            // two domains meet through this connection: b joins a
            for (IConnectionPoint p : b.masters) { a.masters.add(p); domainOf.put(p, a); }
            for (IConnectionPoint p : b.slaves) { a.slaves.add(p); domainOf.put(p, a); }
            a.connections.addAll(b.connections);
            domains.remove(b);
            d = a;
         }
         if (domainOf.put(master, d) == null)
            d.masters.add(master);
         if (domainOf.put(slave, d) == null)
            d.slaves.add(slave);
         d.connections.add(c);
      }
      return new ArrayList<AvalonDomain>(domains.keySet());
   }

   private static boolean belongs(IConnectionPoint point, String type) {
      if (point == null)
         return false;
      if (type != null)
         return type.equals(point.getType());
      return point.hasExtension(IMemoryMappedConnectionPoint.class);
   }

   public IImmutableSopcSystem getSystem() {
      return system;
   }

   public List<IConnectionPoint> getMasters() {
      return masters;
   }

   public List<IConnectionPoint> getSlaves() {
      return slaves;
   }

   /** Masters, then slaves. */
   public List<IConnectionPoint> getConnectionPoints() {
      List<IConnectionPoint> points = new ArrayList<IConnectionPoint>(masters);
      points.addAll(slaves);
      return points;
   }

   public List<IConnection> getConnections() {
      return connections;
   }

   public boolean onlyOneConnection() {
      return connections.size() == 1;
   }

   public int getMasterID(IConnectionPoint master) {
      return masters.indexOf(master);
   }

   public int getSlaveID(IConnectionPoint slave) {
      return slaves.indexOf(slave);
   }

   /** The masters connected to the slave, in connection order. */
   public List<IConnectionPoint> getConnectedMasters(IConnectionPoint slave) {
      List<IConnectionPoint> result = new ArrayList<IConnectionPoint>();
      for (IConnection c : connections)
         if (c.getEnd() == slave && !result.contains(c.getStart()))
            result.add(c.getStart());
      return result;
   }

   /** The graph of the whole system (made on first use). */
   public EnsembleGraph getSystemGraph() {
      if (systemGraph == null)
         systemGraph = EnsembleGraph.create(system.getModules(), system.getConnections(), false);
      return systemGraph;
   }

   /** Makes the graph of this domain's connections, if not made yet. */
   public void ensureDomainGraph() {
      if (domainGraph == null)
         domainGraph = EnsembleGraph.create(Collections.<IModule> emptyList(), connections, true);
   }

   public EnsembleGraph getDomainGraph() {
      return domainGraph;
   }

   public List<Integer> getMasterDataWidths() {
      List<Integer> widths = new ArrayList<Integer>();
      for (IConnectionPoint master : masters)
         widths.add(ElementUtils.getDataWidth(master));
      return widths;
   }

   public List<Integer> getSlaveDataWidths() {
      List<Integer> widths = new ArrayList<Integer>();
      for (IConnectionPoint slave : slaves)
         widths.add(ElementUtils.getDataWidth(slave));
      return widths;
   }

   /** True when a master can hold off the responses it is given. */
   public boolean mastersCanBackpressureResponses() {
      for (IConnectionPoint master : masters) {
         IMemoryMappedConnectionPoint mm = mm(master);
         if (mm != null && mm.canBackpressure())
            return true;
      }
      return false;
   }

   /** True when a point moves data narrower than its width. */
   public boolean hasNarrowSizeTransfers() {
      for (IConnectionPoint point : getConnectionPoints()) {
         IMemoryMappedConnectionPoint mm = mm(point);
         if (mm != null && mm.supportsNarrowDataTransfers())
            return true;
      }
      return false;
   }

   public boolean anyMasterSupportsUnalignedAddress() {
      for (IConnectionPoint master : masters) {
         IMemoryMappedConnectionPoint mm = mm(master);
         if (mm != null && mm.supportUnalignedAddress())
            return true;
      }
      return false;
   }

   public boolean allMastersSupportAlignedAddress() {
      return !anyMasterSupportsUnalignedAddress();
   }

   /** AXI masters may issue writes with every byte disabled. */
   public boolean anyMasterSupportsZeroByteenable() {
      for (IConnectionPoint master : masters) {
         String type = master.getType();
         if (type != null && type.startsWith(AXI_PREFIX))
            return true;
      }
      return false;
   }

   public int getDomainThreadIdWidth() {
      int width = 0;
      for (IConnectionPoint point : getConnectionPoints()) {
         IMemoryMappedConnectionPoint mm = mm(point);
         if (mm != null)
            width = Math.max(width, mm.getThreadIdWidth());
      }
      return width;
   }

   public int getQOSWidth() {
      int width = 0;
      for (IConnectionPoint point : getConnectionPoints()) {
         IMemoryMappedConnectionPoint mm = mm(point);
         if (mm != null)
            width = Math.max(width, mm.getQOSWidth());
      }
      return width;
   }

   public int getMaximumDataSidebandWidth() {
      int width = 0;
      for (IConnectionPoint point : getConnectionPoints()) {
         IMemoryMappedConnectionPoint mm = mm(point);
         if (mm != null)
            width = Math.max(width, mm.getDataSidebandWidth());
      }
      return width;
   }

   private static IMemoryMappedConnectionPoint mm(IConnectionPoint point) {
      return point.getExtension(IMemoryMappedConnectionPoint.class);
   }
}
