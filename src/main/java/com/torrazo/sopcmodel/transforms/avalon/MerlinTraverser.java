/*
 * Walks the system graph from a master or slave connection point, across routing and buffering
 * modules, until each branch reaches a network interface (an agent), and returns one DestInfo per
 * interface reached. traverse makes one hop along systemGraph. It either stops at an interface or
 * crosses the current module to its other side, using the special-case pairs or the "merlin.flow"
 * assignments, and then recurses. As results return, each is copied, the crossed module is put at
 * the front of its path and, when walking forwards, that module's routing channel is appended.
 * systemGraph is built once from system in the constructor and is shared by every traversal, and
 * DestInfo reads system for performance-monitor queries.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.axi.BaseAXIConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.KnownAssignment;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.NetworkInterfacePointWrapper;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.NullConnectionPoint;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.mm.ITransactor;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MerlinTraverser
{
   /**
    * Graph built once from system; every traverse call hops over it, so changes to the system
    * after construction are not seen.
    */
   private EnsembleGraph systemGraph;
   private MerlinSystem system;
   /**
    * Limit on the number of non-interface modules crossed along one branch; reaching it makes
    * traverse return null instead of a list.
    */
   private static final int MAX_DEPTH = 100;
   private static final String MERLIN_CHANNEL_ASSIGNMENT = "merlin.channel.";
   private static final String MERLIN_FLOW_ASSIGNMENT = "merlin.flow";

   public MerlinTraverser(MerlinSystem system)
   {
      this.system = system;
      systemGraph = Utils.createGraph(system);
   }

   /**
    * Result of a traversal for one reached network interface: its terminal, the agent module, the
    * agent's ID, the modules passed on the way and the accumulated routing channel string.
    */
   public class DestInfo implements ITransactor
   {
      /**
       * Starts empty and grows as routing modules append their channel, deepest module first.
       */
      private String channel;
      private int id;
      private IConnectionPoint terminal;
      private NetworkInterfacePointWrapper networkInterfacePoint;
      IModule agent;
      /**
       * Ordered from the side of the traversal start toward the agent, because addModule inserts
       * at index 0 while the recursion unwinds.
       */
      List<IModule> modules;

      /**
       * Field-for-field copy used when a result is passed back one level, so each level adds to
       * its own DestInfo object.
       */
      public DestInfo(DestInfo clonee)
      {
         channel = clonee.channel;
         agent = clonee.agent;
         id = clonee.id;
         modules = clonee.modules;
         terminal = clonee.terminal;
         networkInterfacePoint = clonee.networkInterfacePoint;
      }

      /**
       * Fields left unset here (networkInterfacePoint, id) are filled in by
       * addNetworkInterfaceInfo; read/write queries on a placeholder terminal need
       * networkInterfacePoint to be set.
       */
      public DestInfo()
      {
         channel = "";
         agent = null;
         modules = new ArrayList<IModule>();
         terminal = (IConnectionPoint)BeanElementClass.newInstance(NullConnectionPoint.class);
      }

      public String getName()
      {
         return ElementUtils.getConnectionPointFullName(terminal);
      }

      public int getID()
      {
         return id;
      }

      public String getChannel()
      {
         return channel;
      }

      /**
       * NullConnectionPoint and AXI terminals defer to the wrapped interface point; an Avalon
       * terminal is a write channel if it has a "writedata" or a shared "data" port role; any
       * other type counts as writable.
       */
      public boolean isWriteChannel()
      {
         if (terminal instanceof NullConnectionPoint)
         {
            return networkInterfacePoint.isWriteChannel();
         }

         if (terminal instanceof BaseAXIConnectionPoint)
         {
            return networkInterfacePoint.isWriteChannel();            
         }

         if (terminal instanceof AvalonConnectionPoint)
         {
            return ElementUtils.hasPortRole(terminal, "writedata") ||
                   ElementUtils.hasPortRole(terminal, "data");
         }

         return true;
      }

      /**
       * Same order of checks as isWriteChannel, testing "readdata" or "data" for Avalon terminals.
       */
      public boolean isReadChannel()
      {
         if (terminal instanceof NullConnectionPoint)
         { 
            return networkInterfacePoint.isReadChannel();            
         }

         if (terminal instanceof BaseAXIConnectionPoint)
         {
            return networkInterfacePoint.isReadChannel();            
         }

         if (terminal instanceof AvalonConnectionPoint)
         {
            return ElementUtils.hasPortRole(terminal, "readdata") ||
                   ElementUtils.hasPortRole(terminal, "data");
         }
         return true;
      }

      /**
       * An Avalon terminal is variable latency only if it has a readdatavalid port in either
       * polarity; non-Avalon types are always treated as variable latency.
       */
      public boolean isVariableLatency()
      {
         if ("avalon".equals(terminal.getType()))
         {
            return ElementUtils.getPortByRole(terminal, new String[] {"readdatavalid", "readdatavalid_n"}) != null;
         }

         return true;
      }

      /**
       * Sums a per-kind estimate over the path, skipping null entries; for example a pipeline
       * stage plus a dc fifo with FIFO_DEPTH 8 gives 2 + 9 = 11.
       */
      public int getPathBufferCount()
      {
         int pathContrib = 0;
         for (IModule module : modules)
         {
            if(module == null)
            {
               continue;
            }
            pathContrib += getModuleBufferCount(module);
         }
         return pathContrib;
      }

      /**
       * For an Avalon slave terminal the memory-mapped value is raised to at least 1, so a
       * reported 0 becomes 1; masters and other types return it unchanged.
       */
      public int getTerminalMaximumOutstandingTransactions()
      {
         int maxOutstandingResponses = getMemoryMappedExtension().getMaximumOutstandingTransactions();
         if ("avalon".equals(terminal.getType()) && !terminal.isStart())
         {
            maxOutstandingResponses = workaroundAccountForPossibleBufferInSlaveTranslator(maxOutstandingResponses);
         }

         return maxOutstandingResponses;
      }

      private IMemoryMappedConnectionPoint getMemoryMappedExtension()
      {
         return terminal.getExtension(IMemoryMappedConnectionPoint.class);
      }

      /**
       * True when the largest burst length over all supported burst types exceeds 1.
       */
      public boolean bursts()
      {
         return Utils.getMaximumBurstLengthAcrossAllTypes(getMemoryMappedExtension()) > 1;
      }

      public boolean isMaster()
      {
         return terminal.isStart();
      }

      /**
       * Packing flag is the negation of hasUnpackedTransfers, so the byte count depends on the
       * network module found on the path.
       */
      public int getUpsizedByteCountForSlave(int slaveNumSymbols)
      {
         return DomainUtils.getUpsizedMasterMaxBytecount(terminal, slaveNumSymbols, !hasUnpackedTransfers());
      }

      public int getUpsizedByteCountForSlave(int slaveNumSymbols, IMemoryMappedConnectionPoint.EBurstType burstType)
      {
         return DomainUtils.getUpsizedMasterMaxBytecount(terminal, slaveNumSymbols, !hasUnpackedTransfers(), burstType);
      }

      public int getByteCount(IMemoryMappedConnectionPoint.EBurstType burstType)
      {
         return Utils.getMaxByteCountForBurstTypes(terminal, burstType);
      }

      public int getNumberOfSymbols()
      {
         return Utils.getNumSymbols(terminal);
      }

      public boolean burstsOnBoundariesOnly()
      {
         return ElementUtils.getValueOrNull(terminal, "burstOnBurstBoundariesOnly", boolean.class);
      }

      public boolean burstsMaximumLengthOnly()
      {
         return ElementUtils.getValueOrNull(terminal, "alwaysBurstMaxBurst", boolean.class);
      }

      public Collection<IMemoryMappedConnectionPoint.EBurstType> getBurstTypes()
      {
         return getMemoryMappedExtension().getSupportedBurstTypes();
      }

      public boolean supportsNarrowDataTransfers()
      {
         return getMemoryMappedExtension().supportsNarrowDataTransfers();
      }

      public boolean hasReadWriteOrder()
      {
         return "avalon".equals(terminal.getType());
      }

      /**
       * The first module of kind altera_merlin_network on the path decides via its
       * supportsNarrowSizePackets parameter; a path without one gives false.
       */
      public boolean hasUnpackedTransfers()
      {
         for (IModule module : modules)
         {
            if ("altera_merlin_network".equals(ElementUtils.getKindName(module)))
            {
               return ElementUtils.getValueOrNull(module, "supportsNarrowSizePackets", boolean.class);
            }
         }

         return false;
      }

      public boolean hasConstantWrappingBoundary()
      {
         return "avalon".equals(terminal.getType());
      }

      /**
       * Reads the agent's parameter and adds one: BURSTWRAP_VALUE for a master terminal,
       * MAX_BURSTWRAP for a slave, so a stored value of 15 yields 16.
       */
      public int getConstantBurstBoundary()
      {
         if (isMaster())
         {
            return (ElementUtils.getValueOrNull(agent, "BURSTWRAP_VALUE", int.class) + 1);
         }
         else
         {
            return (ElementUtils.getValueOrNull(agent, "MAX_BURSTWRAP", int.class) + 1);
         }
      }

      private int workaroundAccountForPossibleBufferInSlaveTranslator(int mprt)
      {
         return Math.max(1, mprt);
      }

      /**
       * Pipeline stages, burst adapters and handshake clock crossers count as 2; a dc fifo counts
       * its FIFO_DEPTH plus one; other kinds add nothing.
       */
      private int getModuleBufferCount(IModule module)
      {
         String kind = ElementUtils.getKindName(module);
         if ("altera_avalon_st_pipeline_stage".equals(kind))
         {
            return 2; // We assume that all stream pipelines have at least one register in them
         }
         if ("altera_merlin_burst_adapter".equals(kind))
         {
            return 2;
         }
         if ("altera_avalon_st_handshake_clock_crosser".equals(kind))
         {
            return 2; // We assume it has one register in src and sink for clock crossing
         }
         if ("altera_avalon_dc_fifo".equals(kind))
         {
            return ElementUtils.getValueOrNull(module, "FIFO_DEPTH", int.class) + 1;
         }
         return 0;
      }

      /**
       * Concatenates without a separator, so channels from several routing modules run together in
       * the order they are appended.
       */
      public void appendChannel(String channelToAppend)
      {
         channel = channel + channelToAppend;
      }

      /**
       * Inserting at the front keeps the path ordered from the start side, since modules nearer
       * the agent are added first.
       */
      public void addModule(IModule module)
      {
         modules.add(0, module);
      }

      public int getTerminalSecurity(IMutableSystem sys)
      {
         return Utils.getTerminalSecurity(sys, terminal);
      }

      public boolean shouldInsertPerformanceMonitor()
      {
         return Utils.shouldInsertPerformanceMonitor(system, terminal);
      }

      /**
       * Looks up the SECURE_ADDRESS_RANGES assignment keyed by the terminal's full name and
       * returns its value, or an empty string when there is no such assignment.
       */
      public String getTerminalSecuredRanges(IMutableSystem sys) {
         String securedRanges = "";
         final String elementId = ElementUtils.getConnectionPointFullName(terminal);
         IAssignment assignment = EnsembleUtils.findAssignment(sys, elementId, KnownAssignment.SECURE_ADDRESS_RANGES.getAssignmentName());
         if (assignment != null) {
            securedRanges = assignment.getAssignmentValue();
         }

         return securedRanges;
      }

      /**
       * AXI and AXI4 terminals report the width of their "awid" port; every other type reports 0.
       */
      public int getIDPortWidth() {
         if ("axi".equals(terminal.getType()) ||
               "axi4".equals(terminal.getType())) {
            return ElementUtils.getPortWidthByRole(terminal, "awid");
         }

            return 0;
      }

      public int getMaximumByteCount()
      {
         return Utils.getMaxByteCount(terminal);
      }

      /**
       * Falls back to 1 when the terminal has no memory-mapped extension.
       */
      public int getMaximumBurstLength()
      {
         IMemoryMappedConnectionPoint mm = null;
         if (terminal.hasExtension(IMemoryMappedConnectionPoint.class))
         {
            mm = terminal.getExtension(IMemoryMappedConnectionPoint.class);
            return Utils.getMaximumBurstLengthAcrossAllTypes(mm);
         }

         return 1;
      }

      public IConnectionPoint getTerminal()
      {
         return terminal;
      }
   }

   /**
    * Forward walk toward slaves; returns null when the given point is not a start point.
    */
   public List<DestInfo> getDestinationInfo(IConnectionPoint start)
   {
      if (!start.isStart())
      {
         return null;
      }
      return traverse(start, 0, true);
   }

   /**
    * Backward walk toward masters; returns null when the given point is a start point.
    */
   public List<DestInfo> getSourceInfo(IConnectionPoint end)
   {
      if (end.isStart())
      {
         return null;
      }
      return traverse(end, 0 , false);
   }

   /**
    * Each call first moves along the graph via Utils.hop; a null hop ends the branch with an empty
    * list, and reaching an interface ends it with a single entry.
    */
   private List<DestInfo> traverse(IConnectionPoint origin, int depth, boolean forwards)
   {
      IConnectionPoint currentPoint = Utils.hop(origin, systemGraph);
      if (currentPoint == null)
      {
         return Collections.emptyList();
      }

      if (isNetworkInterface(currentPoint.getModule()))
      {
         return getNetworkInterfaceInfo(currentPoint, forwards);
      }

      // Depth only grows when a non-interface module is about to be crossed, so hops straight into
      // an interface never count toward MAX_DEPTH.
      depth = depth + 1;
      if (tooDeep(depth))
      {
         return null;
      }

      return crossBridgesAndTraverseAgain(currentPoint, forwards, depth);
   }

   /**
    * Recurses once per exit point of the current module and merges all branches. Results are
    * copied before this module is added, so each level works on its own entries. Because the
    * channel is appended after the recursion returns, a path through router A and then router B
    * yields B's channel followed by A's.
    */
   private List<DestInfo> crossBridgesAndTraverseAgain(IConnectionPoint currentPoint, boolean forwards, int depth)
   {
      List<DestInfo> destInfoList = new ArrayList<DestInfo>();
      List<IConnectionPoint> newOrigins = pointBridgesTo(currentPoint, forwards);
      for (IConnectionPoint newOrigin : newOrigins)
      {
         List<DestInfo> previousList = traverse(newOrigin, depth, forwards);
         List<DestInfo> currentList = clonePreviousList(previousList);
         appendModuleInformation(currentPoint.getModule(), currentList);
         // Routing channels are recorded only on forward walks; source results carry an empty
         // channel.
         if (forwards)
         {
            appendRoutingChannelInformation(currentPoint, newOrigin, currentList);
         }
         destInfoList.addAll(currentList);
      }

      return destInfoList;
   }

   private List<DestInfo> getNetworkInterfaceInfo(IConnectionPoint currentPoint, boolean forwards)
   {
      List<DestInfo> destInfoList = new ArrayList<DestInfo>();
      destInfoList.add(addNetworkInterfaceInfo(currentPoint, forwards));
      return destInfoList;
   }

   /**
    * Forward walks follow the module from sink to source, and backward walks use the reverse
    * mapping.
    */
   private List<IConnectionPoint> pointBridgesTo(IConnectionPoint currentPoint, boolean forwards)
   {
      return forwards ? sinkBridgesTo(currentPoint) : sourceBridgesTo(currentPoint);
   }

   private boolean tooDeep(int depth)
   {
      return depth >= MAX_DEPTH;
   }

   /**
    * These kinds end a traversal: the two Avalon agents plus the AXI, APB and AHB interface kinds
    * listed.
    */
   private boolean isNetworkInterface(IModule module)
   {
      String kind = ElementUtils.getKindName(module);
      return isAvalonAgent(kind) ||
            "altera_merlin_axi_slave_ni".equals(kind) ||
            "altera_merlin_axi_master_ni".equals(kind) ||
            "altera_merlin_apb_master_agent".equals(kind) ||
            "altera_merlin_apb_slave_agent".equals(kind) ||
            "altera_merlin_ahb_slave_agent".equals(kind);
   }

   private boolean isAvalonAgent(String kind)
   {
      return "altera_merlin_slave_agent".equals(kind) || "altera_merlin_master_agent".equals(kind);
   }

   private List<DestInfo> clonePreviousList(List<DestInfo> previousList)
   {
      List<DestInfo> currentList = new ArrayList<DestInfo>();
      for (DestInfo clonee : previousList)
      {
         DestInfo cloned = new DestInfo(clonee);
         currentList.add(cloned);
      }
      return currentList;
   }

   private void appendModuleInformation(IModule module, List<DestInfo> currentList)
   {
      for (DestInfo cloned : currentList)
      {
         cloned.addModule(module);
      }
   }

   /**
    * Builds the leaf result: the agent's ID, the system border point linked to this interface
    * point and the agent itself as the first module on the path.
    */
   private DestInfo addNetworkInterfaceInfo(IConnectionPoint networkInterfacePoint, boolean forwards)
   {
      DestInfo destInfo = new DestInfo();
      IModule networkInterface = networkInterfacePoint.getModule();
      destInfo.id = getID(networkInterface);
      destInfo.terminal = getTerminal(networkInterfacePoint, forwards);
      destInfo.agent = networkInterface;
      destInfo.networkInterfacePoint = new NetworkInterfacePointWrapper(networkInterfacePoint);

      destInfo.addModule(networkInterface);
      return destInfo;
   }

   /**
    * When no border point is linked, a NullConnectionPoint placeholder is used, and DestInfo then
    * answers read/write queries from the wrapped interface point.
    */
   private IConnectionPoint getTerminal(IConnectionPoint networkInterfacePoint, boolean forwards)
   {
      IConnectionPoint terminal = system.getBorderByLinkPoint(networkInterfacePoint);
      if (terminal == null)
      {
         return (IConnectionPoint)BeanElementClass.newInstance(NullConnectionPoint.class);
      }
      return terminal;
   }

   /**
    * Skips modules without any channel assignment, so only routing modules contribute to the
    * channel string.
    */
   private void appendRoutingChannelInformation(IConnectionPoint currentPoint, IConnectionPoint newRoot, List<DestInfo> destInfoList)
   {
      if (hasRoutingChannelAssignment(currentPoint))
      {
         String channel = getRoutingChannel(currentPoint, newRoot);
         for (DestInfo d : destInfoList)
         {
            d.appendChannel(channel);
         }
      }
   }

   private boolean hasRoutingChannelAssignment(IConnectionPoint currentPoint)
   {
      for (String key : getAssignments(currentPoint).keySet())
      {
         if (isMerlinChannelAssignment(key))
         {
            return true;
         }
      }
      return false;
   }

   private boolean isMerlinChannelAssignment(String key)
   {
      return key.startsWith(MERLIN_CHANNEL_ASSIGNMENT);
   }

   /**
    * Keys have the form "merlin.channel." followed by an output name; for key
    * "merlin.channel.src1" and an output named src1, the value stored under that key is returned.
    * If no key matches, the result is null.
    */
   private String getRoutingChannel(IConnectionPoint input, IConnectionPoint output)
   {
      for (String key : getAssignments(input).keySet())
      {
         if (isMerlinChannelAssignment(key))
         {
            String outputName = key.replaceAll(MERLIN_CHANNEL_ASSIGNMENT, "");
            if (output.getName().equals(outputName))
            {
               return getAssignments(input).get(key);
            }
         }
      }
      return null;
   }

   /**
    * Fixed sink-to-source pairs of buffering modules take precedence; other modules are crossed
    * using their flow assignments.
    */
   List<IConnectionPoint> sinkBridgesTo(IConnectionPoint sink)
   {
      List<IConnectionPoint> specialEnds = handleSpecialCases(sink);
      if (!specialEnds.isEmpty())
      {
         return specialEnds;
      }
      return flowsTo(sink);
   }

   /**
    * Only the named input maps to its output: in to out for dc fifos and clock crossers, and sink0
    * to source0 for pipeline stages. Any other point, or a point without a module, gives an empty
    * list.
    */
   private List<IConnectionPoint> handleSpecialCases(IConnectionPoint sink)
   {
      if (sink.getModule() == null)
         return new ArrayList<IConnectionPoint>();

      String kind = ElementUtils.getKindName(sink.getModule());
      final String sinkName = sink.getName();
      List<IConnectionPoint> bridgeEnds = new ArrayList<IConnectionPoint>();

      //Here we need to go to any special endpoint that does not have router information
      //i.e. any connection that is not based on data from the network router

      if ("altera_avalon_dc_fifo".equals(kind))
      {
         IConnectionPoint aSrc = ElementUtils.getConnectionPoint(sink.getModule(), "out");
         if ("in".equals(sinkName))
         {
            bridgeEnds.add(aSrc);
         }
      }

      if ("altera_avalon_st_pipeline_stage".equals(kind))
      {
         IConnectionPoint pSrc = ElementUtils.getConnectionPoint(sink.getModule(), "source0");
         if ("sink0".equals(sinkName))
         {
            bridgeEnds.add(pSrc);
         }
      }

      if ("altera_avalon_st_handshake_clock_crosser".equals(kind))
      {
         IConnectionPoint aSrc = ElementUtils.getConnectionPoint(sink.getModule(), "out");
         if ("in".equals(sinkName))
         {
            bridgeEnds.add(aSrc);
         }
      }

      return bridgeEnds;
   }

   /**
    * Each assignment key starting with "merlin.flow" names, in its value, a connection point on
    * the same module that this point flows to; the list follows the map's iteration order.
    */
   private List<IConnectionPoint> flowsTo(IConnectionPoint initialPoint)
   {
      List<IConnectionPoint> endPoints = new ArrayList<IConnectionPoint>();

      Map<String,String> assignments = getAssignments(initialPoint);
      for (String key : assignments.keySet())
      {
         if (isMerlinFlowAssignment(key))
         {
            String endPointName = assignments.get(key);
            endPoints.add(ElementUtils.getConnectionPoint(initialPoint.getModule(), endPointName));
         }
      }

      return endPoints;
   }

   private boolean isMerlinFlowAssignment(String key)
   {
      return key.startsWith(MERLIN_FLOW_ASSIGNMENT);
   }

   private Map<String, String> getAssignments(IConnectionPoint initialPoint)
   {
      IElementExtAssignments assignmentsExtension = initialPoint.getExtension(IElementExtAssignments.class);
      return assignmentsExtension.getExtAssignments();
   }

   /**
    * Inverts sinkBridgesTo by testing every point on the module. For a dc fifo's "out" point, only
    * "in" maps to "out", so "in" is returned.
    */
   List<IConnectionPoint> sourceBridgesTo(IConnectionPoint source)
   {
      List<IConnectionPoint> sinks = new ArrayList<IConnectionPoint>();

      for (IConnectionPoint point : source.getModule().getConnectionPoints())
      {
         List<IConnectionPoint> sources = sinkBridgesTo(point);
         if (sources.contains(source))
         {
            sinks.add(point);
         }
      }

      return sinks;
   }

   /**
    * Read as an int parameter of the agent module; the result becomes DestInfo.id.
    */
   private int getID(IModule agent)
   {
      //All agents have IDs
      return ElementUtils.getValueOrNull(agent, "ID", int.class);
   }
}
