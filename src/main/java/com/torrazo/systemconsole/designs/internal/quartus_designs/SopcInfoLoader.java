package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.sopcreport.AssignmentReport;
import com.torrazo.sopcreport.ConnectionPointReport;
import com.torrazo.sopcreport.ConnectionReport;
import com.torrazo.sopcreport.ElementReport;
import com.torrazo.sopcreport.EnsembleReport;
import com.torrazo.sopcreport.ModuleReport;
import com.torrazo.sopcreport.ParameterReport;
import com.torrazo.sopcreport.PortReport;
import com.torrazo.systemconsole.agentlist.AgentList;
import com.torrazo.systemconsole.agentlist.AgentList.AgentInfo;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IDebugMarker.InfoKey;
import com.torrazo.systemconsole.core.services.IMonitoredNodes;
import com.torrazo.systemconsole.core.services.ISlavePeripheral;
import com.torrazo.systemconsole.designs.internal.SlaveAccess;
import com.torrazo.systemconsole.designs.internal.cmsis_svd.LoadedCmsisSvd;
import com.torrazo.systemconsole.designs.internal.hybrid.IFabricChildProvider;
import com.torrazo.systemconsole.designs.internal.hybrid.MemoryMappedFabricChildProvider;
import com.torrazo.systemconsole.designs.internal.hybrid.StreamingFabricChildProvider;
import com.torrazo.systemconsole.designs.internal.quartus_designs.QuartusDesign.DesignPass;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.TclUtilities;
import com.torrazo.utilities.Utilities;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* **********************************************************************
 * Loads the debug information of SOPCInfo and JDI design files into
 * ConnectionPointInfo objects, links these through their host connections
 * and fabrics, and creates the SOPCModule nodes of the system navigation
 * tree.  The intermediate graph can also be written in dotty format.
 */
public class SopcInfoLoader
{
   /**
    * Service marker classes obtained by name from MarkerBuilder; the services sets of
    * ConnectionPointInfo hold such classes, and DEVICE_CONN_MARKER is the service given to
    * synthesised hub host points.
    */
   public static final Class<?> DEVICE_CONN_MARKER = MarkerBuilder.getMarker("deviceConn");

   /**
    * Markers tested by the node walk. Master and internal-master points get a memory-mapped child
    * provider, packet points a streaming one, and slave points an SVD merge and a slave mapping.
    * SLD is given to JDI agents under a synthesised hub and is stripped from endpoints when a
    * fabric link joins them.
    */
   public static final Class<?> MASTER_MARKER = MarkerBuilder.getMarker("master");
   public static final Class<?> PACKET_MARKER = MarkerBuilder.getMarker("packet");
   public static final Class<?> SLAVE_MARKER = MarkerBuilder.getMarker("slave");
   public static final Class<?> SLD_MARKER = MarkerBuilder.getMarker("sld");
   public static final Class<?> INTERNAL_MASTER_MARKER = MarkerBuilder.getMarker("internalMaster");
   /**
    * The prefix of assignments that define a virtual connection point.
    * The rest of the key names the connection point and the value is
    * a Tcl list of the assignments of that point.
    */
   private static final String VIRTUAL_INTERFACE = "debug.virtualInterface.";

   /**
    * Keys of debug assignments read from modules and connection points. Values holding several
    * items are split on whitespace by getAssignmentAsList or as Tcl lists; the key/value forms
    * (host connection, fabric link, endpoint link, interface group) are then read as maps by
    * Utility.listToMap.
    */
   private static final String PROVIDES_SERVICES = "debug.providesServices";
   private static final String HOST_CONNECTION = "debug.hostConnection";
   private static final String ENDPOINT_LINK = "debug.endpointLink";
   private static final String FABRIC_LINK = "debug.fabricLink";
   private static final String CONTROLLED_BY = "debug.controlledBy";
   private static final String MONITORED_INTERFACES = "debug.monitoredInterfaces";
   private static final String ULTIMATELY_MONITORED_INTERFACES = "debug.ultimatelyMonitoredInterfaces";
   /**
    * Service names as written in a provides-services value; getProvidedServices turns each name
    * into a marker class.
    */
   private static final String SERVICE_MASTER = "master";
   private static final String SERVICE_PACKET = "packet";
   private static final String SERVICE_SLD = "sld";
   private static final String SERVICE_BYTESTREAM = "bytestream";
   private static final String INTERFACE_GROUP = "debug.interfaceGroup";
   private static final String ENCODED_SLD_ID = "debug.encodedSldId";
   private static final String CHANNEL_OFFSET = "debug.channelOffset";
   private static final String CHANNEL_SHIFT = "debug.channelShift";
   /** The debug type name override. */
   private static final String TYPE_NAME = "debug.typeName";
   /** The default prefix for user assignments attached to connections. */
   private static final String USER_ASSIGN_PREFIX = "debug.param.";
   /** Whether or not to consider a component transparent for topology purposes */
   private static final String DEBUG_TRANSPARENT = "debug.isTransparent";
   /** Set to false on points that are not expected to link. */
   private static final String DEBUG_EXPECT_LINK = "debug.expectLink";

   /**
    * Kinds of memory-mapped master interface; ifaceIsKind matches them, lower-cased, only on
    * points whose start flag is true.
    */
   static final Set<String> MASTER_IFACES =
      new HashSet<String>(Arrays.asList("avalon_master", "altera_axi_master"));

   /**
    * Kinds of memory-mapped slave interface, matched on points whose start flag is false, so that
    * these points receive the slave service.
    */
   static final Set<String> SLAVE_IFACES =
      new HashSet<String>(Arrays.asList("avalon_slave", "altera_axi_slave"));

   /**
    * Kinds whose start flag gives the direction of a drawn edge when an end has no rank; unlike
    * the two sets above, the kind is compared here without lower-casing.
    */
   static final Set<String> DIRECTIONAL_IFACES =
      new HashSet<String>(Arrays.asList("avalon_master", "avalon_slave", "altera_axi_master", "altera_axi_slave"));

   /**
    * Passed to the builder for virtual registers; the package constructor leaves it null.
    */
   private final ISystemConsole sys;

   /**
    * An unmodifiable view of the passes given at construction; GROUPS, TRANSPARENT,
    * DROPTRANSLUCENTPARENTS and HIDEHPATH are looked up in it.
    */
   private final Set<QuartusDesign.DesignPass> passes;

   /**
    * Roots of the node walk and of the dot ranking, in the order added. The builder adds the
    * index-0 host connections first and then one per other conn index; addJdiAgents and
    * synthesiseHost append hub points.
    */
   private final List<ConnectionPointInfo> hostConnections = new ArrayList<ConnectionPointInfo>();

   /**
    * Endpoint-side points by fabric key; linkThroughFabric joins each one to the point under the
    * same key in fabricToEndpoint. A later put with an equal key replaces the earlier point.
    */
   private final Map<String, ConnectionPointInfo> endpointToFabric = new HashMap<String, ConnectionPointInfo>();

   /**
    * Fabric-side points by the same keys, filled from endpoint-link assignments and from the
    * standalone JDI agents.
    */
   private final Map<String, ConnectionPointInfo> fabricToEndpoint = new HashMap<String, ConnectionPointInfo>();

   /** The list of all interesting connections, for display in a dotty graph (or for
    * debugging).
    */
   private final List<ConnectionPointInfo> allInfos = new ArrayList<ConnectionPointInfo>();

   /** The list of all SOPCInfo nodes, in order, together with their various hpaths */
   private final Map<ISystemNode, HPath> sopcinfoNodes = new LinkedHashMap<ISystemNode, HPath>();

   /** The list of design file nodes */
   private final List<ISystemNode> designFileNodes = new ArrayList<ISystemNode>();

   /**
    * Enables every DesignPass and has no system console, so null is what reaches
    * VirtualRegisters.addVirtualRegisters.
    */
   SopcInfoLoader()
   {
      this(null, EnumSet.allOf(QuartusDesign.DesignPass.class));
   }

   /**
    * Passes must not be null, because Collections.unmodifiableSet rejects a null set.
    */
   public SopcInfoLoader(ISystemConsole sys, Set<QuartusDesign.DesignPass> passes)
   {
      this.sys = sys;
      this.passes = Collections.unmodifiableSet(passes);
   }

   /**
    * Builds the points of one design file in two passes that share one builder: first the main
    * report, then, if given, the late report limited to the modules and connections the main
    * report lacks. Returns the main pass's verdict on whether deep connections seem missing; the
    * late pass's verdict is dropped.
    */
   boolean importSopcinfoFile(boolean sopcFabric, HPath hpath, boolean linkPointsValid,
      SOPCInfoFile sopcinfoNode, EnsembleReport er, EnsembleReport ler,
      LoadedCmsisSvd svd, IJdiFile jdi) throws Exception
   {
      // Recorded with its hpath, which labels the file's cluster in the dot output, and also in
      // the plain list of design file nodes.
      this.sopcinfoNodes.put(sopcinfoNode, hpath);
      this.designFileNodes.add(sopcinfoNode);

      final String reportVersion = Utilities.nonNull(er.reportVersion);
      // Takes the major version and one minor digit, e.g. "12.1sp2" gives 12.1F. A version that
      // does not match the pattern gives 0, which build treats as below 12, so it starts with deep
      // connections assumed missing.
      final Matcher matcher = Pattern.compile("(\\d+\\.\\d).*").matcher(reportVersion);
      final float qsysVersion = matcher.matches() ? (float)AltString.stringToDouble(matcher.group(1)) : 0F;

      // One builder serves both passes, so its lookup maps (by summary, by name and by report)
      // still hold the main report's points when the late pass and extractInterconnectIds run, and
      // the late pass can join to those points.
      final LinkPointBuilder lpb = new LinkPointBuilder(this, linkPointsValid, sopcinfoNode);

      final List<ModuleSummary> modules = new ArrayList<ModuleSummary>(er.getModules().size());
      for (ModuleReport m : er.getModules())
      {
         modules.add(new ModuleSummary(m, hpath, sopcFabric));
      }
      // False marks these as main-report points: they get no ultimately-monitored links and are
      // drawn without hatching.
      final boolean dcm = lpb.build(this.sys, qsysVersion, modules, er.getConnections(), svd, jdi, false);

      // Main-report module names are collected so the late report adds only new modules. For
      // example, a late module named like a main one is skipped, and a late connection is kept
      // only if neither of its end modules is a main one.
      if (ler != null)
      {
         // (Avoid duplication of linking and usual work.)
         final Map<String,ModuleSummary> modulesByName = new HashMap<String, ModuleSummary>();
         for (ModuleSummary ms: modules)
         {
            modulesByName.put(ms.getName(), ms);
         }
         final List<ModuleSummary> lateModules = new ArrayList<ModuleSummary>(ler.getModules().size());
         for (ModuleReport m : ler.getModules())
         {
            final ModuleSummary ms = new ModuleSummary(m, hpath, sopcFabric);
            if (!modulesByName.containsKey(ms.getName()))
            {
               lateModules.add(ms);
            }
         }

         final List<ConnectionReport> conns = new ArrayList<ConnectionReport>();
         for (ConnectionReport conn : ler.getConnections())
         {
            if (!modulesByName.containsKey(conn.startModule) && !modulesByName.containsKey(conn.endModule))
            {
               conns.add(conn);
            }
         }
         // The late points are flagged as late, which enables their ultimately-monitored
         // interfaces; the returned verdict is not used.
         lpb.build(this.sys, qsysVersion, lateModules, conns, svd, jdi, true);

         // (Extract interconnect IDs from the merlin fabric modules and apply these.)
         for (ModuleReport m : ler.getModules())
         {
            // Interconnect IDs are read only after the late pass, so names from both passes can be
            // found in the builder's name map.
            if (m.getKind().equals("altera_merlin_interconnect_wrapper"))
            {
               lpb.extractInterconnectIds(m);
            }
         }
      }

      return dcm;
   }

   /**
    * Records a design file node that has no hpath; it is not added to sopcinfoNodes, so
    * getSopcinfoNodes leaves it out.
    */
   void addDesignFileNode(ISystemNode node)
   {
      this.designFileNodes.add(node);
   }

   /** If no hub node is reachable from the JTAG host connection (conn index 0),
    * synthesise an sld hub holding the standalone SLD agents of the JDI file.
    */
   void addJdiAgents(ISystemNode jdiFileNode, IJdiFile jdi)
   {
      // A missing JDI file does nothing. A JDI file without its node is rejected, because every
      // synthesised point records that node as its design file.
      if (jdi == null)
      {
         return;
      }
      if (jdiFileNode == null)
      {
         throw new NullPointerException();
      }

      // A JTAG hub counts only when the conn-index-0 host connection, through itself or its one
      // internal neighbour, has exactly one external partner; that partner becomes the hub, and
      // nothing is synthesised.
      ConnectionPointInfo hub = findJtagHub();
      if (hub != null)
      {
         hub = hub.getSldHubNode();
      }
      if (hub == null)
      {
         // With no hub found, the JDI agents are hung from a synthesised hub module; an empty
         // agent list adds nothing.
         final List<IJdiFile.ISldAgent> allAgents = jdi.getAllSldAgents();
         if (allAgents.isEmpty())
         {
            return;
         }

         // The first name, "jtag", is the hub's own point, and each kept agent gets
         // "node_<index-1>". After the first entry, names and namedAgents therefore stay in step.
         final List<IJdiFile.ISldAgent> namedAgents = new ArrayList<IJdiFile.ISldAgent>();
         final List<String> names = new ArrayList<String>();
         names.add(JTAG);
         for (IJdiFile.ISldAgent sa : allAgents)
         {
            // Decode the manufacturer and type codes from the encoded SLD id.
            final int id = sa.getEncodedId();
            // The manufacturer code is bits 8 to 18 and the type code bits 19 to 26 of the encoded
            // id; e.g. 0x01000100 gives manufacturer 1 and type 32.
            final int mfgCode = id >> 8 & 0x7ff;
            final int typeCode = id >> 19 & 0xff;
            final AgentInfo agentInfo = AgentList.getAgentInfo(mfgCode, typeCode);
            // Agents whose service resolves to Void.class are hidden and left out. An unknown
            // service (null) still passes this test, so such an agent gets a point.
            if (SldSynthesiser.findStandaloneServiceClass(agentInfo) != Void.class)
            {
               // For example, agent index 3 gives the point "node_2", while the fabric key below
               // keeps the unadjusted index 3.
               names.add(String.format(NODE_N, sa.getIndex() - 1));
               namedAgents.add(sa);
            }
         }

         // The artificial module gets a point of kind sldHub for each name. Each point has its own
         // empty assignment map, so an assignment put on one point below stays on that point.
         final ModuleSummary hubM = new ModuleSummary(SLD_HUB, SLD_HUB, new HPath(AUTO_SLD_HUB),
                                                      Collections.<String, String>emptyMap(),
                                                      names.toArray(new String[names.size()]));
         final List<ConnectionPointSummary> cps = hubM.getConnectionPoints();

         // The hub is valid and marked interesting; its link point carries conn index 0, and it
         // provides the device-connection service.
         hub = new ConnectionPointInfo(cps.get(0), hubM.getHpath(), jdiFileNode, true, false);
         hub.setInteresting();
         hub.setLinkPoint(LinkPoint.createSldHub(0));
         hub.setServices(Collections.<Class<?>>singleton(DEVICE_CONN_MARKER));
         this.allInfos.add(hub);

         // Starts at 1 because point 0 is the hub itself.
         int i = 1;
         for (IJdiFile.ISldAgent sa : namedAgents)
         {
            final ConnectionPointInfo info =
               new ConnectionPointInfo(cps.get(i++), sa.getHpath(), jdiFileNode, true, false);
            // Stored as the unsigned decimal value of the 32-bit id, e.g. an id of -1 becomes
            // 4294967295. The node walk copies it into SLD_ENCODED_ID when AltString.stringIsInt
            // accepts it.
            info.cs.assigns.put(ENCODED_SLD_ID, Long.toString(sa.getEncodedId() & 0xffffffffL));
            info.setServices(Collections.<Class<?>>singleton(SLD_MARKER));
            // Linked both ways with LINK style, so the hub, once marked host side, has the agents
            // downstream.
            hub.addInternal(info, Style.LINK);
            info.addInternal(hub, Style.LINK);
            this.allInfos.add(info);

            // The agent is registered as the fabric side of "fabric sld index <n>".
            // linkThroughFabric then joins it to a design endpoint with the same key, or to one
            // synthesised from the JDI file.
            final String f2e = String.format("fabric sld index %d", sa.getIndex());
            this.fabricToEndpoint.put(f2e, info);
         }
         // Adding the hub to the host connections makes it a root of the node walk and of the dot
         // graph.
         this.hostConnections.add(hub);
      }
   }

   /** Find the host connection with conn index 0 (the JTAG hub), if any. */
   private ConnectionPointInfo findJtagHub()
   {
      // Returns the first host connection, in insertion order, whose link point reports a
      // CONN_INDEX that parses as the integer 0. Points without a link point, without match info
      // or without an integer index are passed over.
      for (ConnectionPointInfo info : this.hostConnections)
      {
         final LinkPoint lp = info.linkPoint;
         if (lp == null)
         {
            continue;
         }
         final Map<InfoKey, String> match = lp.getMatchInfo(null);
         if (match == null)
         {
            continue;
         }
         final String connIndexStr = match.get(InfoKey.CONN_INDEX);
         if (!AltString.stringIsInt(connIndexStr))
         {
            continue;
         }
         final int connIndex = AltString.stringToInt(connIndexStr);
         if (connIndex == 0)
         {
            return info;
         }
      }
      return null;
   }

   /**
    * A copy in insertion order, so callers cannot change the loader's map.
    */
   public List<ISystemNode> getSopcinfoNodes()
   {
      return new ArrayList<ISystemNode>(this.sopcinfoNodes.keySet());
   }

   public List<ISystemNode> getDesignFileNodes()
   {
      // The live list: changes made by the caller show up in the loader.
      return this.designFileNodes;
   }

   /**
    * Holds the name, kind and debug assignments of a report element, or of an artificial element
    * built for synthesised points.
    */
   abstract static class ElementSummary
   {
      private final String name;
      private final String kind;

      /** A map of assignment values, in the order that they occur in the report. */
      protected final Map<String, String> assigns;

      /** Create a summary of the specified element report. */
      ElementSummary(ElementReport e)
      {
         this.name = e.getName();
         this.kind = e.getKind();
         // Insertion order follows the report. If a name repeats, the later value wins but keeps
         // the first position.
         this.assigns = new LinkedHashMap<String, String>();
         for (AssignmentReport assign : e.getAssignments())
         {
            final String key = assign.getName();
            final String value = assign.getValue();
            this.assigns.put(key, value);
         }
      }

      /** Create a summary for a group of debug assignments bundled together with a special name and kind. */
      ElementSummary(String name, String kind, Map<String, String> assigns)
      {
         this.name = name;
         this.kind = kind;
         // The given map is kept as is, not copied, so a caller that passes an immutable map makes
         // this summary's assignments immutable.
         this.assigns = assigns;
      }

      String getName()
      {
         return this.name;
      }

      String getKind()
      {
         return this.kind;
      }

      /** Get the value associated with the specified key (if any) */
      String getAssignment(String key)
      {
         return this.assigns.get(key);
      };

      /** Get a read-only view of the full set of assignments */
      Map<String, String> getAssignments()
      {
         // The view is backed by the live map, so later puts by the legacy or virtual-interface
         // code show through it.
         return Collections.unmodifiableMap(this.assigns);
      }

      /** Split a whitespace separated value into a list of values (List<String>) */
      List<String> getAssignmentAsList(String key)
      {
         final String value = this.assigns.get(key);
         if (value == null || value.trim().length() == 0)
         {
            return Collections.emptyList();
         }
         // Splits on runs of whitespace, e.g. "a  b c" gives [a, b, c]; a value that starts with
         // whitespace gives an empty first element. The returned list is fixed-size.
         final String[] parts = value.split("\\s+");
         return Arrays.asList(parts);
      }
   }

   /**
    * A module's summary with its connection points, including virtual points made from its own
    * assignments and from the legacy table.
    */
   static class ModuleSummary extends ElementSummary
   {
      final ModuleReport m;
      final String modulePath;
      private final HPath hpath;
      private final List<ConnectionPointSummary> cpss;

      /** Create a summary for a module */
      ModuleSummary(ModuleReport m, HPath sopcinfoHpath, boolean sopcFabric)
      {
         super(m);
         this.m = m;
         this.modulePath = SOPCInfoFile.getModulePath(m, sopcFabric);
         // The module's hpath is the design file's hpath extended by the module path; it is null
         // if either part is missing.
         this.hpath = (sopcinfoHpath != null && this.modulePath != null) ?
                      sopcinfoHpath.append(this.modulePath) : null;

         final List<ConnectionPointReport> cps = m.getConnectionPoints();
         final List<ConnectionPointSummary> cpss =
            new ArrayList<ConnectionPointSummary>(cps.size());

         for (ConnectionPointReport c : cps)
         {
            cpss.add(new ConnectionPointSummary(this, c));
         }
         this.cpss = cpss;

         // Runs after all reported points exist, because it adds virtual points and edits existing
         // points by name.
         updateWithVirtualAssignments(m);
      }

      /** Create a summary for an artificial module, used to manage (say) the connections to the
       * sld hub controller (or similar constructs).
       */
      ModuleSummary(String name, String kind, HPath hpath, Map<String, String> assigns,
         String... cpNames)
      {
         // Artificial modules have no assignments of their own and no report, module path or
         // virtual-interface processing. Every point gets the kind sldHub and its own prefixed
         // copy of the given assignments.
         super(name, kind, Collections.<String,String>emptyMap());
         this.m = null;
         this.modulePath = null;
         this.hpath = hpath;
         final List<ConnectionPointSummary> cps =
            new ArrayList<ConnectionPointSummary>(cpNames.length);
         for (String cpName : cpNames)
         {
            cps.add(new ConnectionPointSummary(this, "sldHub", cpName,
                                               prefixAssignments(assigns)));
         }
         this.cpss = cps;
      }

      /**
       * Each key is lower-cased and put under the user-assignment prefix, e.g. {Width=8} becomes
       * {debug.param.width=8}. getDebugAssignments later strips the prefix again, so the keys
       * reach LinkPoint.create lower-cased. A null map gives an empty one.
       */
      private static Map<String, String> prefixAssignments(Map<String,String> params)
      {
         final Map<String, String> assigns = new LinkedHashMap<String, String>();
         if (params != null)
         {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
               final String key = USER_ASSIGN_PREFIX + entry.getKey().toLowerCase();
               assigns.put(key, entry.getValue());
            }
         }
         return assigns;
      }

      /** Convert/add assignments of the form virtualInterface.XXX into a
       * virtual connection point for each such.
       */
      private void updateWithVirtualAssignments(ModuleReport m)
      {
         // Keys are collected here and removed after the loops, because removing from the map
         // while iterating over it would throw ConcurrentModificationException.
         final List<String> remove = new ArrayList<String>();
         // Stays true only while the module has no non-empty virtual-interface key and no
         // module-level host connection; in that case the legacy table is consulted for its kind.
         boolean lookForLegacy = true;
         for (String key : this.assigns.keySet())
         {
            if (key.startsWith(VIRTUAL_INTERFACE) &&
                key.length() > VIRTUAL_INTERFACE.length())
            {
               lookForLegacy = false;
            }

            // A module-level host connection becomes a virtual "jtag" point that provides sld and
            // is controlled by the last reported point with a provides-services value (null if
            // there is none). The module-level key is then dropped.
            if (key.equals(HOST_CONNECTION))
            {
               String debugPointName = null;
               for (ConnectionPointSummary cps: this.cpss)
               {
                  if (cps.getAssignment(PROVIDES_SERVICES) != null)
                  {
                     debugPointName = cps.getName();
                  }
               }
               remove.add(key);
               lookForLegacy = false;
               final String hostConn = this.assigns.get(HOST_CONNECTION);
               final Map<String, String> cpAssigns = new HashMap<String, String>();
               cpAssigns.put(HOST_CONNECTION, hostConn);
               cpAssigns.put(PROVIDES_SERVICES, SERVICE_SLD);
               cpAssigns.put(CONTROLLED_BY, debugPointName);
               this.cpss.add(new ConnectionPointSummary(this, null, JTAG, cpAssigns));
            }
         }

         // Legacy entries for this module kind apply when the module carries no debug information
         // of its own, or always for entries marked alwaysLook, and in both cases only below the
         // entry's maximum version.
         final LAL legacy = legacyAssignMap.get(m.getKind());
         if (legacy != null && (lookForLegacy || legacy.alwaysLook))
         {
            // Keeps major.minor of a version with three or more parts, e.g. "13.0.1" becomes
            // "13.0", while "13.1" is unchanged; a null version counts as 0. A value that fails to
            // parse leaves Float.MAX_VALUE, which is below no maximum, so no legacy entries apply.
            float version = Float.MAX_VALUE;
            try
            {
               String ver = m.getVersion();
               ver = ver != null ? ver.replaceAll("(\\d+\\.\\d+)\\..*", "$1") : "0";
               version = Float.parseFloat(ver);
            }
            catch (Exception e)
            {
            }
            // For example, with a maximum of 13, version 12.1 gets the entries and 13.1 does not.
            if (version < legacy.maxVersion)
            {
               final List<String> pointNames = new ArrayList<String>();
               for (ConnectionPointReport cp: m.connectionPoints)
               {
                  pointNames.add(cp.name);
               }

               // Entries are applied before the virtual-interface loop below, so a legacy
               // virtualInterface.jtag entry on the module turns into a point there. Entries that
               // name an absent point are ignored.
               for (LA entry: legacy.getLas(pointNames))
               {
                  final String pointName = entry.getPointName();
                  final String key = entry.getKey();
                  final String value = entry.getValue();
                  // A null point name targets the module's own assignments.
                  if (pointName == null)
                  {
                     this.assigns.put(key, value);
                  }
                  else
                  {
                     final ConnectionPointSummary cp = findConnectionPoint(pointName);
                     if (cp != null)
                     {
                        // A null value removes the key from the point, as in the entry that drops
                        // the host connection of h2t.
                        if (value != null)
                        {
                           cp.assigns.put(key, value);
                        }
                        else
                        {
                           cp.assigns.remove(key);
                        }
                     }
                  }
               }
            }
         }

         // Every virtualInterface.<name> key, whether reported or legacy, adds one connection
         // point named <name>. Its assignments come from the value, read as a Tcl list through
         // Utility.listToMap.
         for (Map.Entry<String, String> entry : this.assigns.entrySet())
         {
            final String key = entry.getKey();
            if (!key.startsWith(VIRTUAL_INTERFACE))
            {
               continue;
            }
            final String cpName = key.substring(VIRTUAL_INTERFACE.length());
            if (cpName.length() == 0)
            {
               continue; // legitimate name-spacing, not a virtual connection point.
            }

            remove.add(key);
            lookForLegacy = false;
            final List<String> parts = TclUtilities.splitTclList(entry.getValue());
            final Map<String, String> cpAssigns = Utility.listToMap(parts);
            this.cpss.add(new ConnectionPointSummary(this, null, cpName, cpAssigns));
         }

         // Consumed keys are removed, so later readers of the module's assignments see only the
         // remaining ones.
         for (String r : remove)
         {
            this.assigns.remove(r);
         }
      }

      /** Detect whether this module is a deep module, i.e. its module path
       * has more than one level.
       */
      boolean isDeepModule()
      {
         // For example, the module path "sub|uart" is deep and "uart" is not. The path must be
         // non-null, so only report-based modules may be asked.
         return this.modulePath.indexOf('|') >= 0;
      }

      /** Get the hierarchical path of this module (may be null). */
      HPath getHpath()
      {
         return this.hpath;
      }

      List<ConnectionPointSummary> getConnectionPoints()
      {
         return this.cpss;
      }

      /** Find the ConnectionPointSummary with the specified name.
       * This will return null if no connection point exists with
       * the specified name.
       *
       * @param name The name of the connection point to retrieve.
       */
      ConnectionPointSummary findConnectionPoint(String name)
      {
         // Returns the first point with the name, or null. A null name, such as a missing
         // associatedT2h, gives null.
         if (name == null)
         {
            return null;
         }

         for (ConnectionPointSummary point : this.cpss)
         {
            if (name.equals(point.getName()))
            {
               return point;
            }
         }
         return null;
      }

      @Override
      public String toString()
      {
         return getName();
      }
   }

   /**
    * A connection point's summary; both constructors set its report c.
    */
   static class ConnectionPointSummary extends ElementSummary
   {
      final ModuleSummary ms;
      final ConnectionPointReport c;

      ConnectionPointSummary(ModuleSummary ms, ConnectionPointReport c)
      {
         super(c);
         this.ms = ms;
         if (c == null)
         {
            throw new NullPointerException();
         }
         this.c = c;
      }

      /** Create a summary for an artificial connection point, used to manage (say) the connections to the
       * sld hub controller (or similar constructs).
       */
      ConnectionPointSummary(ModuleSummary ms, String kind, String name, Map<String, String> assigns)
      {
         // Builds a bare report for an artificial point, with an empty kind for null and an empty,
         // mutable parameter list. Parameter lookups therefore return null, and MappedSynthesiser
         // can add an addressSpan parameter.
         super(name, kind, assigns);
         this.ms = ms;
         this.c = new ConnectionPointReport();
         this.c.name = name;
         this.c.kind = Utilities.nonNull(kind);
         this.c.parameters = new ArrayList<ParameterReport>();
      }

      ModuleSummary getModule()
      {
         return this.ms;
      }

      /** True if the start attribute of the connection point is set to true. */
      boolean isStart()
      {
         return this.c != null && this.c.isStart();
      }

      /**
       * Width of the first port with the role, or 0 when there is no such port or the report lists
       * no ports; the node walk uses it to cap channel counts.
       */
      private int getPortWidth(String role)
      {
         if (this == null || this.c.getPorts() == null)
         {
            // A report without ports has no width.
            return 0;
         }
         for (PortReport port: this.c.getPorts())
         {
            if (role.equals(port.getRole()))
            {
               return port.getWidth();
            }
         }
         return 0;
      }

      @Override
      public String toString()
      {
         // Prints as "<module>.<point>".
         return getModule().getName() + "." + getName();
      }
   }

   /** Builds the ConnectionPointInfo objects and their connections from
    * the module summaries and connection reports of one SOPCInfo file.
    *
    * LinkPointBuilder exists only to hide and manage some stateful
    * variables for the build.
    */
   static class LinkPointBuilder
   {
      /**
       * The owning loader, whose shared lists and maps the build fills.
       */
      private final SopcInfoLoader sil;
      /**
       * Whether the link points of these points are attached to the created modules.
       */
      private final boolean linkPointsValid;
      private final ISystemNode node;

      LinkPointBuilder(SopcInfoLoader sil, boolean linkPointsValid, ISystemNode node)
      {
         this.sil = sil;
         this.linkPointsValid = linkPointsValid;
         this.node = node;
      }

      /** A map from ConnectionPointSummaries to their corresponding ConnectionPointInfo(). */
      private final Map<ConnectionPointSummary, ConnectionPointInfo> agentInfos =
         new HashMap<ConnectionPointSummary, ConnectionPointInfo>();

      /** A map of agent infos by name.
       * (So open for potential problems if name not qualified.)
       */
      private final Map<String, ConnectionPointInfo> connsByName =
         new HashMap<String, ConnectionPointInfo>();

      /**
       * Infos by the report objects that ConnectionReport ends return, so each reported connection
       * can find the infos at its two ends.
       */
      private final Map<ConnectionPointReport, ConnectionPointInfo> cps =
         new HashMap<ConnectionPointReport, ConnectionPointInfo>();

      /** Build the connection point infos from the specified list of ModuleSummary objects
       * and ConnectionReport objects.
       *
       * @param sys The system console.
       * @param qsysVersion The version of this report.
       * @param modules A list of the summary modules with which to build.
       * @param connections The connections between the modules.
       * @param svd The SVD file with which to add slave registers (may be null).
       * @param jdi The JDI file.
       * @param late True if the modules come from the late report.
       * @return True if deep connections appear to be missing.
       */
      boolean build(ISystemConsole sys, float qsysVersion, List<ModuleSummary> modules,
         List<ConnectionReport> connections, LoadedCmsisSvd svd, IJdiFile jdi,
         boolean late) throws Exception
      {
         // The design node's name without its last extension, e.g. "design.xml" gives "design";
         // used to form SVD peripheral names.
         final String systemName = this.node.getName().replaceFirst("\\.[^\\.]+$", "");

         // The first pass of this operation is to create core connection point infos.
         // This involves creating a single agent info for each interesting connection point,
         // but also recording whether a host connection is supplied and similar additional
         // assignments.
         //
         // We also accumulate a list of modules for which there exists at least one host
         // connection (which determines whether connection detection will work).

         boolean deepConnectionsMissing = qsysVersion < 12F;
         // Host-connection points by conn index. A TreeMap keeps the indexes ascending, so after
         // the index-0 points the kept ones enter the host connections in index order.
         final Map<Integer, List<ConnectionPointInfo>> hostConns
            = new TreeMap<Integer, List<ConnectionPointInfo>>();

         // Keyed by module path rather than name, because the deep-module heuristic below looks up
         // path prefixes.
         final Map<String, ModuleSummary> modulesByName = new HashMap<String, ModuleSummary>();
         // Modules expected to carry a debug link (a host link point or a controlled-by list). Any
         // module that appears at either end of a connection is removed again.
         final Map<ModuleSummary, String> expectDebugModules
            = new HashMap<ModuleSummary, String>();

         // Ultimately-monitored names are resolved after all connections are added, because
         // addDistantMonitorConnections behaves differently for points that already have external
         // connections.
         final Map<ConnectionPointInfo, List<String>> ultimateMap
            = new LinkedHashMap<ConnectionPointInfo, List<String>>();

         for (ModuleSummary ms: modules)
         {
            final String modulePath = ms.modulePath;
            modulesByName.put(modulePath, ms);
            // The infos created for this module, by point name.
            final Map<String, ConnectionPointInfo> moduleInfos
               = new HashMap<String, ConnectionPointInfo>();

            for (ConnectionPointSummary cps : ms.getConnectionPoints())
            {
               final LinkPoint lp = getHostLinkPoint(jdi, ms.hpath, cps);
               final String f2e = getFabricToEndpoint(cps);
               // A fabric-link assignment takes precedence; only when it gives no key is a JTAG
               // host connection read as an SLD fabric link.
               String e2f = getEndpointToFabric(jdi, cps);
               if (e2f == null)
               {
                  // Fall back to the legacy JTAG host connection form.
                  e2f = getLegacyEndpointToFabric(jdi, cps);
               }
               final Set<Class<?>> provideServices = getProvidedServices(cps);
               final List<String> controlledBy = cps.getAssignmentAsList(CONTROLLED_BY);
               final List<String> monitoredIfs = cps.getAssignmentAsList(MONITORED_INTERFACES);
               final List<String> ultimatelyMonitoredIfs = late ? cps.getAssignmentAsList(ULTIMATELY_MONITORED_INTERFACES) : Collections.<String>emptyList();
               final List<String> bridgesToMaster = getBridgesToMaster(cps.c);

               // A point with none of these is boring. If it is also of a clock or reset kind it
               // gets no info at all; otherwise it gets an uninteresting info, so that connections
               // can still pass through it.
               final boolean boring = (lp == null && f2e == null && e2f == null &&
                                       provideServices.isEmpty() &&
                                       controlledBy.isEmpty() &&
                                       monitoredIfs.isEmpty() &&
                                       ultimatelyMonitoredIfs.isEmpty() &&
                                       bridgesToMaster.isEmpty()
                                       );

               if (boring && isBoringPoint(cps.getKind()))
               {
                  continue;
               }
               // The info may already exist if another point of this module named this one earlier
               // as controller, bridge target or monitor.
               final ConnectionPointInfo info = createAgentInfo(cps, !boring, late);
               // Check for merger with the SVD file if provideServices includes slave.

               if (provideServices.contains(SLAVE_MARKER))
               {
                  ISlavePeripheral svdSlave = null;
                  if (svd != null)
                  {
                     // The SVD peripheral name is the system name, module path, point name and
                     // module kind joined by underscores, e.g. "design_uart0_s1_uart".
                     final String svdName = String.format("%s_%s_%s_%s", systemName,
                                                          modulePath, cps.getName(), ms.getKind());

                     svdSlave = svd.getPeripheral(svdName);
                  }
                  // Virtual registers from the point's assignments may supply a peripheral even
                  // when there is no SVD file or no match in it.
                  svdSlave = VirtualRegisters.addVirtualRegisters(sys, cps.getAssignments(), svdSlave);
                  if (svdSlave != null)
                  {
                     info.setSvd(svdSlave);
                  }
               }

               // Only points that get an info are listed here, so groups can name only those
               // points.
               moduleInfos.put(cps.getName(), info);

               if (!provideServices.isEmpty())
               {
                  info.setServices(provideServices);
               }
               /** Connect internal virtual controls to the internal master so that live navigation is possible. */
               addInternalConnections(ms, controlledBy, info, late, Style.LINK, Style.LINK);
               // A module with a controlled-by list expects a debug link, which the
               // deep-connection heuristic checks.
               if (!controlledBy.isEmpty())
               {
                  expectDebugModules.put(ms, modulePath);
               }

               // A bridge slave is linked internally to the master that its bridgesToMaster
               // parameter names.
               addInternalConnections(ms, bridgesToMaster, info, late, Style.LINK, Style.LINK);

               // Monitoring links are MONITOR from the monitoring point and MONITORBACK back to
               // it, so only the monitoring point finds them with getDownstream(MONITOR).
               addInternalConnections(ms, monitoredIfs, info, late, Style.MONITOR, Style.MONITORBACK);

               if (!ultimatelyMonitoredIfs.isEmpty())
               {
                  ultimateMap.put(info, ultimatelyMonitoredIfs);
               }

               // Host link points are sorted by conn index, using 0 when the link point gives no
               // match info.
               if (lp != null)
               {
                  info.setLinkPoint(lp);
                  expectDebugModules.put(ms, modulePath);

                  final Map<InfoKey, String> matchInfo = lp.getMatchInfo(null);
                  final int connIndex = matchInfo != null ?
                                        AltString.stringToInt(matchInfo.get(InfoKey.CONN_INDEX)) : 0;
                  List<ConnectionPointInfo> infos = hostConns.get(connIndex);
                  if (infos == null)
                  {
                     hostConns.put(connIndex, infos = new ArrayList<ConnectionPointInfo>());
                  }
                  infos.add(info);
               }

               // Fabric keys from both link forms are registered in the loader's shared maps; the
               // pairing itself waits for linkThroughFabric.
               if (f2e != null)
               {
                  this.sil.fabricToEndpoint.put(f2e, info);
               }
               if (e2f != null)
               {
                  this.sil.endpointToFabric.put(e2f, info);
               }
            }

            // Groups are set once all of the module's infos exist, because an associated name may
            // refer to a point listed later.
            for (ConnectionPointInfo info : moduleInfos.values())
            {
               info.setGroups(moduleInfos);
            }
         }

         // The following fragments of code are concerned with the insertion
         // of deep links into the navigation graph.

         for (ConnectionReport conn : connections)
         {
            final ConnectionPointReport start = conn.getStartConnectionPointReport();
            final ConnectionPointReport end = conn.getEndConnectionPointReport();
            // Connections with an end that has no report are skipped.
            if (start != null && end != null)
            {
               // A module at either end of any connection is connected, so it no longer counts
               // towards the deep-connection heuristic.
               removeModuleOf(expectDebugModules, start.getModule());
               removeModuleOf(expectDebugModules, end.getModule());

               BigInteger offset = null;

               // For connections of the memory-mapped kind tested here, the base address becomes
               // the offset stored on the external links of both ends.
               if ("avalon".equals(conn.getKind()))
               {
                  final String baseAddressStr = findParameterValue(conn, "baseAddress");
                  if (baseAddressStr != null)
                  {
                     offset = AltString.stringToBig(baseAddressStr);
                  }
               }

               final ConnectionPointInfo sInfo = findAgentInfo(start);
               final ConnectionPointInfo eInfo = findAgentInfo(end);
               // Only ends that have infos are linked; clock and reset points without debug
               // information have none.
               if (sInfo != null && eInfo != null)
               {
                  sInfo.addExternal(eInfo, offset);
                  eInfo.addExternal(sInfo, offset);

                  // One connection touching a deep module is enough to show that the report lists
                  // deep connections.
                  if (sInfo.ms.isDeepModule() || eInfo.ms.isDeepModule())
                  {
                     // We have found a deep connection in the report, so
                     // the deep connections are present.
                     deepConnectionsMissing = false;
                  }
               }
            }
         }

         // Uses connsByName, so the names must have the form "<module>.<point>"; a later point
         // with the same name replaces an earlier one in that map.
         for (Map.Entry<ConnectionPointInfo, List<String>> entry: ultimateMap.entrySet())
         {
            addDistantMonitorConnections(entry.getValue(), entry.getKey());
         }

         // Host connections with conn index -1 take their index from the hub they
         // connect to.  Those with conn index 0 are all kept.  For every other index
         // only one is kept, preferably one with external connections.

         final List<ConnectionPointInfo> fabricHcs = hostConns.remove(-1);
         // A conn index of -1 is replaced by the debug.connIndex of the point the host connection
         // finally links to. For example, a hub whose single internal neighbour connects to a
         // controller with debug.connIndex 2 moves into bucket 2. Failure leaves an alert on the
         // point.
         if (fabricHcs != null)
         {
            for (ConnectionPointInfo info: fabricHcs)
            {
               final int connIndex = info.updateConnIndex();

               if (connIndex < 0)
               {
                  info.addAlert("conn_index not correctly set");
               }
               else
               {
                  List<ConnectionPointInfo> infos = hostConns.get(connIndex);
                  if (infos == null)
                  {
                     hostConns.put(connIndex, infos = new ArrayList<ConnectionPointInfo>());
                  }
                  infos.add(info);
               }
            }
         }

         // All index-0 host connections are kept and added first.
         final List<ConnectionPointInfo> legacyHcs = hostConns.remove(0);
         if (legacyHcs != null)
         {
            for (ConnectionPointInfo info: legacyHcs)
            {
               this.sil.hostConnections.add(info);
            }
         }

         // For each other index only one host connection is kept; the rest stay in allInfos but
         // are not walked as roots.
         for (List<ConnectionPointInfo> infos: hostConns.values())
         {
            // Keep the first host connection with external links, or else the first one.
            ConnectionPointInfo best = null;
            for (ConnectionPointInfo info: infos)
            {
               if (info.hasExternalConnections())
               {
                  best = info;
                  break;
               }
            }
            if (best == null)
            {
               best = infos.get(0);
            }
            this.sil.hostConnections.add(best);
         }

         // For each module expecting a link, every shorter prefix of its path is tried, e.g.
         // "sub|cpu" tries "sub". If a prefix is a module of this build, the missing deep
         // connections matter and true is returned.
         if (deepConnectionsMissing)
         {
            // *A heuristic* we have not found the set of deep connections.
            // They only matter if a module that expects a debug link lies below
            // another module of this report.

            boolean hasDeepModules = false;
            outer: for (Map.Entry<ModuleSummary, String> entry: expectDebugModules.entrySet())
            {
               String path = entry.getValue();
               int index;

               while ((index = path.lastIndexOf('|')) >= 0)
               {
                  path = path.substring(0, index);
                  if (modulesByName.containsKey(path))
                  {
                     hasDeepModules = true;
                     break outer;
                  }
               }
            }
            if (!hasDeepModules)
            {
               // No deep modules expecting links.
               // This heuristics thing isn't needed.
               return deepConnectionsMissing = false;
            }
         }
         return deepConnectionsMissing;
      }

      /**
       * Compares report objects by identity; a null report matches nothing.
       */
      private static void removeModuleOf(Map<ModuleSummary, String> modules, ModuleReport m)
      {
         for (Iterator<ModuleSummary> it = modules.keySet().iterator(); it.hasNext();)
         {
            if (it.next().m == m && m != null)
            {
               it.remove();
            }
         }
      }

      /** Add internal connections in both directions between info and the named
       * points of the module.
       *
       * @param ms The summary module from which these internal connections derive.
       * @param pointNames The set of point names within that module.
       * @param info The start point info (the controller).
       * @param late True if the points come from the late report.
       * @param style The style of the connections from info.
       * @param backStyle The style of the connections back to info.
       */
      void addInternalConnections(ModuleSummary ms, List<String> pointNames,
         ConnectionPointInfo info, boolean late, Style style, Style backStyle)
      {
         // Names not found among the module's points are skipped. Found points get an interesting
         // info, even if they are of a clock or reset kind.
         for (String name : pointNames)
         {
            final ConnectionPointSummary hc = ms.findConnectionPoint(name);
            if (hc == null)
            {
               continue;
            }
            final ConnectionPointInfo uInfo = createAgentInfo(hc, true, late);
            info.addInternal(uInfo, style);
            uInfo.addInternal(info, backStyle);
         }
      }

      void addDistantMonitorConnections(List<String> pointNames,
         ConnectionPointInfo info)
      {
         // If this point has external connections, it is connections originated from
         // this node (e.g. SLD jtag.0).  If there is an internally originated point
         // with no external connections that is in monitor mode, pass this parameter
         // down to that point instead.
         if (!info.external.isEmpty())
         {
            // When the point has external connections, the names are attached instead to an
            // internal MONITOR neighbour that has none. intStyle is a HashMap, so with several
            // such neighbours the one chosen depends on hash order. Without such a neighbour
            // nothing is linked.
            boolean found = false;
            for (Map.Entry<ConnectionPointInfo, Style> entry : info.intStyle.entrySet())
            {
               final ConnectionPointInfo next = entry.getKey();
               if (next.external.isEmpty() && entry.getValue() == Style.MONITOR)
               {
                  info = next;
                  found = true;
                  break;
               }
            }

            if (!found)
            {
               return;
            }
         }

         // Names are looked up as "<module>.<point>" across every point this builder has made,
         // including main-report points during the late pass. Unknown names are skipped, and the
         // links get no offset.
         for (String name : pointNames)
         {
            final ConnectionPointInfo uInfo = this.connsByName.get(name);
            if (uInfo == null)
            {
               continue;
            }
            info.addExternal(uInfo, null);
            uInfo.addExternal(info, null);
         }
      }

      /** Kinds of connection point that are skipped unless they carry
       * debug information.
       */
      static Set<String> boringKinds =
                         new HashSet<String>(Arrays.asList("clock_sink", "clock_source", "reset_sink", "reset_source"));

      /**
       * Only clock and reset kinds are boring; a null kind is not.
       */
      private boolean isBoringPoint(String kind)
      {
         return boringKinds.contains(kind);
      }

      /** Create or retrieve a Connection Point info for a device.
       *
       * @param c The ConnectionPointSummary for which to retrieve the module.
       * @param interesting Whether this point is an "interesting" node.
       */
      private ConnectionPointInfo createAgentInfo(ConnectionPointSummary c,
         boolean interesting, boolean late)
      {
         // Returns the one info for each summary. On first use it creates the info and registers
         // it in the builder's three maps and in the loader's allInfos.
         ConnectionPointInfo info = this.agentInfos.get(c);
         if (info == null)
         {
            // Points of artificial modules have no module report and are rejected, so synthesised
            // points never come through here.
            if (c == null || c.ms == null || c.ms.m == null)
            {
               throw new NullPointerException();
            }
            final HPath hpath = c.getModule().getHpath();
            info = new ConnectionPointInfo(c, hpath, this.node, this.linkPointsValid, late);
            this.agentInfos.put(c, info);
            this.connsByName.put(info.getName(), info);
            this.cps.put(info.c, info);
            this.sil.allInfos.add(info);
         }

         // Interest is only raised here, never cleared.
         if (interesting)
         {
            info.setInteresting();
         }

         // Transparency is read from the module's assignments, so each point created for a
         // transparent module is marked to be skipped; the legacy adapter entries, for example,
         // set debug.isTransparent to true.
         if (AltString.stringToBoolean(c.ms.assigns.get(DEBUG_TRANSPARENT)))
         {
            info.setSkip(true);
         }
         return info;
      }

      /** Find the ConnectionPointInfo associated with the
       * specified ConnectionPoint.
       */
      private ConnectionPointInfo findAgentInfo(ConnectionPointReport c)
      {
         return this.cps.get(c);
      }

      private static LinkPoint getHostLinkPoint(IJdiFile jdi, HPath hpath, ConnectionPointSummary cps)
      {
         final List<String> raw = cps.getAssignmentAsList(HOST_CONNECTION);

         // Some connection points (slaves and masters, for example) don't have the host
         // connection records.
         if (raw != null && !raw.isEmpty())
         {
            LinkPoint lp = null;

            final Map<String, String> map = Utility.listToMap(raw);

            // A JTAG host connection with a non-blank id gives no link point here;
            // getLegacyEndpointToFabric reads it as an SLD fabric link instead. Other types, and
            // JTAG without an id, go to LinkPoint.create with the raw list and the module hpath.
            if (!"JTAG".equalsIgnoreCase(map.get("type")) || AltString.isBlank(map.get("id")))
            {
               lp = LinkPoint.create(jdi, raw, hpath);
            }
            return lp;
         }
         return null;
      }

      private static String getEndpointToFabric(IJdiFile jdi, ConnectionPointSummary cps)
      {
         final List<String> raw = cps.getAssignmentAsList(FABRIC_LINK);

         // Some connection points (slaves and masters, for example) don't have the
         // fabric link records.
         if (raw == null || raw.isEmpty())
         {
            return null;
         }

         final Map<String, String> map = Utility.listToMap(raw);
         final String fabric = map.get("fabric");
         if (fabric == null)
         {
            return null;
         }
         // The JDI file supplies the endpoint index for this fabric and module hpath, so jdi must
         // be non-null for any point whose fabric link has a fabric entry. For example, fabric sld
         // with index 3 gives "fabric sld index 3".
         final Map<String, String> settings = jdi.getEndpointSettings(fabric, cps.getModule().getHpath());
         if (settings == null)
         {
            return null;
         }
         final String index = settings.get("index");
         if (index == null)
         {
            return null;
         }
         return String.format("fabric %s index %s", fabric, index);
      }

      private static String getFabricToEndpoint(ConnectionPointSummary cps)
      {
         final List<String> raw = cps.getAssignmentAsList(ENDPOINT_LINK);

         // Some connection points (slaves and masters, for example) don't have the
         // endpoint link records.
         if (raw == null || raw.isEmpty())
         {
            return null;
         }

         // Takes fabric and index straight from the assignment, e.g. {fabric sld index 3} gives
         // "fabric sld index 3", the same key an endpoint's fabric link resolves to.
         final Map<String, String> map = Utility.listToMap(raw);
         final String fabric = map.get("fabric");
         final String index = map.get("index");
         if (fabric == null || index == null)
         {
            return null;
         }

         return String.format("fabric %s index %s", fabric, index);
      }

      // Compatibility code.

      private static String getLegacyEndpointToFabric(IJdiFile jdi, ConnectionPointSummary cps)
      {
         // We interpret the hostConnection field of the modules that have JTAG connections
         // (and only those) as being the fabric links.

         // Some connection points (slaves and masters, for example) don't have the host
         // connection records.
         final List<String> raw = cps.getAssignmentAsList(HOST_CONNECTION);
         if (raw == null || raw.isEmpty())
         {
            return null;
         }

         final Map<String, String> map = Utility.listToMap(raw);
         // Only JTAG host connections with a non-blank id and a module hpath qualify; the index
         // then comes from the JDI's SLD endpoint settings.
         if (!"JTAG".equalsIgnoreCase(map.get("type")))
         {
            return null;
         }

         final String ids = map.get("id");
         if (AltString.isBlank(ids))
         {
            return null;
         }
         final HPath hpath = cps.getModule().getHpath();
         if (hpath == null)
         {
            return null;
         }
         final Map<String, String> settings = jdi.getEndpointSettings("sld", hpath);
         if (settings == null)
         {
            return null;
         }
         final String index = settings.get("index");
         if (index == null)
         {
            return null;
         }
         return String.format("fabric sld index %s", index);
      }

      /** Get the list of services, as marker classes, associated with this connection
       * point.  These should be used to discover the services provided by this point.
       */
      Set<Class<?>> getProvidedServices(ConnectionPointSummary cs)
      {
         final ConnectionPointReport c = cs.c;
         // Starts from the provides-services list, then corrects it by interface kind.
         final List<String> services = new ArrayList<String>(cs.getAssignmentAsList(PROVIDES_SERVICES));

         // Drop the services that the kind of interface cannot provide, and add
         // the slave service to memory mapped slaves that are not bridges.
         if (services.contains(SERVICE_MASTER) &&
             !ifaceIsKind(c, true, MASTER_IFACES))
         {
            services.remove(SERVICE_MASTER);
         }

         // Packet survives only on a start point of the streaming-source kind that has a valid
         // h2t/t2h pair.
         if (services.contains(SERVICE_PACKET) && !(c.isStart() && c.getKind().equalsIgnoreCase("avalon_streaming_source")
                                                    && isValidPacketInterface(cs)))
         {
            services.remove(SERVICE_PACKET);
         }

         // For example, a slave point listing master loses master here and gains slave. Listing
         // slave twice still gives one marker, because the result is a set.
         if (c != null && isMemoryMappedSlave(c) && !isBridgeSlave(c))
         {
            services.add("slave");
         }

         // Insertion order is kept because the node walk uses the first service as the link
         // point's interface class.
         final Set<Class<?>> result = new LinkedHashSet<Class<?>>();
         for (String name : services)
         {
            result.add(MarkerBuilder.getMarker(name));
         }

         return result;
      }

      /**
       * A slave is a bridge if it names a master in bridgesToMaster or if its debug.bridge_slave
       * assignment is true; bridges get no slave service.
       */
      private boolean isBridgeSlave(ConnectionPointReport c)
      {
         final String bridgesToMasterValue = findParameterValue(c, "bridgesToMaster");
         if (AltString.isNotBlank(bridgesToMasterValue))
         {
            return true;
         }
         else if (AltString.stringToBoolean(c.getAssignment("debug.bridge_slave")))
         {
            // Bridge slaves may instead be marked by an assignment.
            return true;
         }
         return false;
      }

      private List<String> getBridgesToMaster(ConnectionPointReport c)
      {
         if (isMemoryMappedSlave(c))
         {
            final String bridgesToMasterValue = findParameterValue(c, "bridgesToMaster");
            if (AltString.isNotBlank(bridgesToMasterValue))
            {
               // Keeps the text after the last dot, e.g. "bridge.m0" gives "m0", which is then
               // looked up as a point of the same module. A value without a dot is kept whole.
               final String v = bridgesToMasterValue.replaceAll("^.*\\.([^\\.]+)$", "$1");
               return Collections.singletonList(v);
            }
         }
         return Collections.emptyList();
      }

      /** A valid packet interface has an associated t2h point in the same
       * module with the opposite direction.
       *
       * @param h2t The host to target point.
       * @return True if the packet interface is valid.
       */
      private boolean isValidPacketInterface(ConnectionPointSummary h2t)
      {
         // The interface group is read as a Tcl list of key/value pairs. associatedT2h must name a
         // point of the same module whose start flag differs from this one.
         final List<String> rawParameters = h2t.getAssignmentAsList(INTERFACE_GROUP);
         final Map<String, String> params = Utility.listToMap(rawParameters);

         final String associatedT2h = params.get("associatedT2h");

         final ConnectionPointSummary t2h = h2t.ms.findConnectionPoint(associatedT2h);
         if (t2h == null)
         {
            // associatedT2h does not correspond to a connection point in the same module.
            return false;
         }
         if (t2h.c.isStart() == h2t.c.isStart())
         {
            // Both points have the same direction, therefore no packet interface pair.
            return false;
         }
         return true;
      }

      /** Extract from a report an interconnect ID (if any) and update
       * the corresponding connection info (if any).
       *
       * Called for the interconnect modules of the late report only.
       *
       * @param m The interconnect module report.
       */
      public void extractInterconnectIds(ModuleReport m)
      {
         // Matches keys of the form interconnect_id.<module>.<point>, with exactly one dot in the
         // name part. For example, interconnect_id.cpu.data_master with value 5 gives the point
         // cpu.data_master the ID 5. Unknown names and non-integer values are skipped.
         final Pattern pattern = Pattern.compile("interconnect_id\\.([^\\.]+\\.[^\\.]+)");
         for (AssignmentReport ar : m.getAssignments())
         {
            final String key = ar.getName();
            final Matcher matcher = pattern.matcher(key);
            if (!matcher.matches())
            {
               continue;
            }

            final String name = matcher.group(1);
            final ConnectionPointInfo info = this.connsByName.get(name);
            if (info == null)
            {
               continue;
            }

            int value;
            try
            {
               value = Integer.parseInt(ar.getValue());
            }
            catch (NumberFormatException e)
            {
               continue;
            }
            info.setInterconnectId(value);
         }
      }
   }

   /**
    * With exactly one connected point providing the sldHub service, the JTAG host connection with
    * conn index "0" stops being a root. It keeps only the sldHub service, its link point is
    * cleared, and it is linked externally to that controller, or to the controller's sole internal
    * neighbour if that neighbour's name ends in ".jtag". The controller loses its sldHub service.
    */
   void reworkForSldHubController()
   {
      // With a single connected sld hub controller, the JTAG host connection with
      // conn index 0 stops being a host connection and instead becomes an external
      // link to the hub controller (or to its jtag point).

      final Class<?> sldHubMarker = MarkerBuilder.getMarker("sldHub");
      final List<ConnectionPointInfo> hubControllers = new ArrayList<ConnectionPointInfo>();
      // Points with no links at all are ignored, so an unconnected controller does not count.
      for (ConnectionPointInfo info: this.allInfos)
      {
         if (info.external.isEmpty() && info.internal.isEmpty())
         {
            continue; // not interested in unconnected nodes.
         }
         if (!info.services.contains(sldHubMarker))
         {
            continue; // not a hub controller.
         }
         hubControllers.add(info);
      }

      // This operation only applies on a single sld hub controller.
      if (hubControllers.size() != 1)
      {
         return;
      }

      ConnectionPointInfo sldHub = null;
      // Looks for the first JTAG host connection whose CONN_INDEX is the exact string "0".
      for (ConnectionPointInfo info: this.hostConnections)
      {
         final LinkPoint lp = info.linkPoint;
         if (lp == null || lp.getType() != IDeviceConnection.Type.JTAG)
         {
            continue;
         }
         final Map<IDebugMarker.InfoKey, String> match = lp.getMatchInfo(null);
         if (match != null && "0".equals(match.get(IDebugMarker.InfoKey.CONN_INDEX)))
         {
            sldHub = info;
            break;
         }
      }

      if (sldHub == null)
      {
         return;
      }

      // Neutralise the existing sldHub LinkPoint and link it externally
      // to the hub controller.

      ConnectionPointInfo hubCtrl = hubControllers.get(0);
      hubCtrl.services.remove(sldHubMarker);
      // For example, a controller whose only internal neighbour is "ctrl.jtag", as the legacy
      // table creates, is replaced by that neighbour as the link target.
      if (hubCtrl.internal.size() == 1)
      {
         ConnectionPointInfo jtagInfo = hubCtrl.internal.get(0);
         if (jtagInfo.getName().endsWith(".jtag"))
         {
            hubCtrl = jtagInfo;
         }
      }

      this.hostConnections.remove(sldHub);
      // A fresh singleton set replaces the services. With no link point, the node walk creates one
      // from the point's debug assignments if it reaches this point.
      sldHub.services = Collections.singleton(sldHubMarker);
      sldHub.linkPoint = null;
      sldHub.addExternal(hubCtrl, null);
      hubCtrl.addExternal(sldHub, null);
   }

   /* ******************************************************************************
    * Creates the debug fabric nodes and connections below the host connections.
    */
   void createNodes(ISystemNode jdiNode, IJdiFile jdi)
   {
      // Fabric links are made first so the host-side marking below can cross them, and grouped
      // secondary interfaces are dropped before that marking.
      linkThroughFabric(jdiNode, jdi);
      dropGroupedInterfaces();

      // A shared loop-suppression stack; each setHostSide call removes what it adds, so the stack
      // is empty between roots.
      final List<ConnectionPointInfo> stack = new ArrayList<ConnectionPointInfo>();
      for (ConnectionPointInfo info: this.hostConnections)
      {
         // A root with internal links is host side, so its internal neighbours are downstream; a
         // root without any takes its external ones. Because the first value set wins, LINK paths
         // are marked before MONITOR paths, and the third pass reaches whatever is left.
         info.setHostSide(stack, info.hasInternalConnections(), Style.LINK);
      }

      // A second pass to pick up the other type of connections.
      for (ConnectionPointInfo info: this.hostConnections)
      {
         info.setHostSide(stack, info.hasInternalConnections(), Style.MONITOR);
      }

      // A third pass following all internal connections.
      for (ConnectionPointInfo info: this.hostConnections)
      {
         info.setHostSide(stack, info.hasInternalConnections(), null);
      }

      // Transparent adapters are stripped only now, because the test needs each point's host side.
      stripTransparentAdapters();

      // Resolves the conn index of host connections still at -1, such as synthesised SLD hub
      // hosts, now that the fabric links exist.
      for (ConnectionPointInfo info: this.hostConnections)
      {
         info.updateConnIndex();
      }

      // One processor serves every root, so a point reached from two roots gets one module, linked
      // under both parents.
      final PointProcessor pp = new PointProcessor();

      for (ConnectionPointInfo info: this.hostConnections)
      {
         pp.processConnectionPoint(null, null, info, null);
      }
   }

   /**
    * Attempt to link through the fabric. On failure, add alerts to
    * the end points in question.
    */
   private void linkThroughFabric(ISystemNode jdiNode, IJdiFile jdi)
   {
      // Each fabric key without a design endpoint gets one synthesised from the JDI file, if a JDI
      // node is given; a failure leaves the key unpaired.
      for (String key: this.fabricToEndpoint.keySet())
      {
         ConnectionPointInfo endpoint = this.endpointToFabric.get(key);

         if (endpoint == null && jdiNode != null)
         {
            // No endpoint in the design: synthesise one from the JDI file.
            endpoint = synthesiseEndpoint(jdiNode, jdi, key);
            if (endpoint != null)
            {
               this.endpointToFabric.put(key, endpoint);
            }
         }
      }

      for (Map.Entry<String, ConnectionPointInfo> entry
           : this.endpointToFabric.entrySet())
      {
         final String key = entry.getKey();
         final ConnectionPointInfo endpoint = entry.getValue();
         final ConnectionPointInfo fabric = this.fabricToEndpoint.get(key);
         // A key is paired only if the endpoint and the fabric point both exist and neither has
         // external connections yet. Otherwise each offending end gets an alert, e.g. an endpoint
         // whose key has no fabric point.
         if (endpoint.hasExternalConnections() || fabric == null || fabric.hasExternalConnections())
         {
            if (endpoint.hasExternalConnections() || fabric == null)
            {
               endpoint.addAlert("Has external connections and fabric link");
            }
            if (fabric != null && fabric.hasExternalConnections())
            {
               fabric.addAlert("Has external connections and endpoint link");
            }
         }
         else
         {
            // The services set is copied before SLD is removed, because it may be an immutable
            // singleton.
            if (endpoint.services != null && endpoint.services.contains(SLD_MARKER))
            {
               // XXX Kludge, dealing with the method of overlaying SLD combined
               // structures.
               final Set<Class<?>> services = new LinkedHashSet<Class<?>>(endpoint.services);
               services.remove(SLD_MARKER);
               endpoint.setServices(services);
            }
            BigInteger offset = null;

            // Keys of the mapped fabric carry offset zero, so the walk's address calculation
            // starts there; other keys have no offset.
            if (key.startsWith("fabric mapped "))
            {
               // Mapped fabric links have a zero address offset.
               offset = BigInteger.ZERO;
            }

            // Joined both ways, like a reported connection.
            endpoint.addExternal(fabric, offset);
            fabric.addExternal(endpoint, offset);
         }

      }
   }

   private ConnectionPointInfo synthesiseEndpoint(ISystemNode jdiNode, IJdiFile jdi, String key)
   {
      // Parses keys such as "fabric mapped index 4" into fabric "mapped" and index 4. Fabric names
      // with characters outside \w do not match and give null.
      final Pattern pattern = Pattern.compile("fabric (\\w+) index (\\d+)");
      final Matcher matcher = pattern.matcher(key);
      if (!matcher.matches())
      {
         return null;
      }
      final String fabric = matcher.group(1);
      final int index = Integer.parseInt(matcher.group(2));

      // Only the sld and mapped fabrics have synthesisers.
      final Class<? extends INodeSynthesiser> synthClass = synthesisers.get(fabric);
      if (synthClass == null)
      {
         return null;
      }

      final HPath hpath = jdi.getEndpointHpath(fabric, index);
      if (hpath == null)
      {
         return null;
      }
      final Map<String, String> settings = jdi.getEndpointSettings(fabric, hpath);
      if (settings == null)
      {
         return null;
      }

      try
      {
         // The synthesiser class needs a public constructor taking the loader. Any exception while
         // building, including a NumberFormatException from the settings, gives null.
         final Constructor<? extends INodeSynthesiser> ctor
            = synthClass.getConstructor(SopcInfoLoader.class);
         final INodeSynthesiser synth = ctor.newInstance(this);

         return synth.synthesise(jdiNode, hpath, settings);
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /**
    * Names of the synthesised hub module and its own point, the name pattern for agent points, and
    * the hub's hpath.
    */
   private static final String SLD_HUB = "sld_hub";
   private static final String JTAG = "jtag";
   private static final String NODE_N = "node_%d";
   private static final String AUTO_SLD_HUB = "auto_sld_hub";

   /**
    * Synthesiser classes by fabric name, instantiated by reflection in synthesiseEndpoint.
    */
   private static final Map<String, Class<? extends INodeSynthesiser>> synthesisers;
   private static final Map<Style, String> STYLE_COLOURS;
   static
   {
      final Map<String, Class<? extends INodeSynthesiser>> s =
         new HashMap<String, Class<? extends INodeSynthesiser>>();
      s.put("sld", SldSynthesiser.class);
      s.put("mapped", MappedSynthesiser.class);
      synthesisers = Collections.unmodifiableMap(s);

      // Monitor edges are drawn blue; LINK has no entry, so those edges get the default colour or
      // grey.
      final Map<Style, String> sc = new EnumMap<Style, String>(Style.class);
      sc.put(Style.MONITOR, "blue");
      sc.put(Style.MONITORBACK, "blue");
      STYLE_COLOURS = Collections.unmodifiableMap(sc);
   }

   /**
    * Builds the endpoint-side point for one JDI endpoint from its hpath and settings, or returns
    * null.
    */
   interface INodeSynthesiser
   {
      ConnectionPointInfo synthesise(ISystemNode jdiNode, HPath hpath,
         Map<String, String> settings);
   }

   /**
    * Synthesises SLD endpoints: agents when dir is agent, and hub hosts when dir is host.
    */
   public static class SldSynthesiser implements INodeSynthesiser
   {
      private final SopcInfoLoader sil;

      public SldSynthesiser(SopcInfoLoader sil)
      {
         this.sil = sil;
      }

      @Override
      public ConnectionPointInfo synthesise(ISystemNode jdiNode, HPath hpath,
         Map<String, String> settings)
      {
         // The dir setting is compared ignoring case; any other value gives null.
         final String dir = settings.get("dir");
         if ("agent".equalsIgnoreCase(dir))
         {
            return synthesiseAgent(jdiNode, hpath, settings);
         }
         else if ("host".equalsIgnoreCase(dir))
         {
            return synthesiseHost(jdiNode, hpath, settings);
         }
         return null;
      }

      private ConnectionPointInfo synthesiseAgent(ISystemNode jdiNode, HPath hpath,
         Map<String, String> settings)
      {
         // Manufacturer, type and instance must be integers; a missing or bad value throws, and
         // synthesiseEndpoint turns that into null.
         final int mfgCode = Integer.parseInt(settings.get("mfr_code"));
         final int typeCode = Integer.parseInt(settings.get("type_code"));

         final int instId = Integer.parseInt(settings.get("instance"));
         final AgentInfo info = AgentList.getAgentInfo(mfgCode, typeCode);
         // A hidden agent (Void.class) gets no point; an unknown service (null) still gets one,
         // without services.
         final Class<?> serviceType = findStandaloneServiceClass(info);
         if (serviceType == Void.class)
         {
            // Hidden agent.
            return null;
         }
         final String typeName;
         if (info != null)
         {
            // The type name is the registered debug type name up to its first dot, or
            // "<mfr>:<type>" for an unknown agent. The point's module is then named, e.g., "foo_0"
            // for instance 0.
            typeName = info.getDebugTypeName().replaceAll("\\..+", "");
         }
         else
         {
            typeName = String.format("%d:%d", mfgCode, typeCode);
         }

         final String name = String.format("%s_%d",
                                           typeName, instId);

         // Params, read as a Tcl map, become the debug.param.* assignments of the single jtag
         // point.
         final Map<String, String> params = TclUtilities.splitTclMap(settings.get("params"));
         final ModuleSummary agentM = new ModuleSummary(name, typeName, hpath,
                                                        params != null ? params : Collections.<String, String>emptyMap(), JTAG);

         final ConnectionPointInfo agent =
            new ConnectionPointInfo(agentM.findConnectionPoint(JTAG),
                                    hpath, jdiNode, true, false);
         // A type name of "*" is stored on the agent point, and getDebugTypeName returns it.
         agent.cs.assigns.put(TYPE_NAME, "*");
         agent.setInteresting();
         // Without a service the agent has an empty services set, so the node walk passes through
         // it without creating a module.
         if (serviceType != null)
         {
            agent.setServices(Collections.<Class<?>>singleton(serviceType));
         }
         // The agent is listed for the dot graph but is not a host connection; it is reached
         // through its fabric link.
         this.sil.allInfos.add(agent);
         return agent;
      }

      /** Find the service marker class of a standalone agent: null if the
       * service is unknown, Void.class if the agent is hidden.
       */
      static Class<?> findStandaloneServiceClass(AgentInfo agent)
      {
         // Gives null for no agent or no service name, Void.class for "@hidden", and otherwise the
         // marker named by the service.
         if (agent == null)
         {
            return null;
         }
         // null String means "Service unknown"
         final String service = agent.getService();
         if (service == null)
         {
            return null;
         }

         if (service.equals("@hidden"))
         {
            return Void.class;
         }

         return MarkerBuilder.getMarker(service);
      }

      private ConnectionPointInfo synthesiseHost(ISystemNode jdiNode, HPath hpath,
         Map<String, String> settings)
      {
         // Only endpoints whose control setting is "host", ignoring case, become hub hosts. A
         // missing control or name throws, and the exception becomes null upstream.
         final String control = settings.get("control");
         if (!control.equalsIgnoreCase("host"))
         {
            return null;
         }

         final String name = settings.get("name").toLowerCase();

         final int indexId = Integer.parseInt(settings.get("index"));
         // The module name is "sld_hub_<index>", e.g. index 1 gives "sld_hub_1"; its one point is
         // named by the lower-cased name setting.
         final String nodeName = String.format("%s_%d", SLD_HUB, indexId).toLowerCase();

         final ModuleSummary hostM = new ModuleSummary(nodeName, SLD_HUB, hpath,
                                                       Collections.<String,String>emptyMap(), name);

         final ConnectionPointInfo host =
            new ConnectionPointInfo(hostM.findConnectionPoint(name),
                                    hpath, jdiNode, true, false);
         host.cs.assigns.put(TYPE_NAME, "*");
         host.setInteresting();
         // Conn index -1 is resolved later by updateConnIndex, from the debug.connIndex of the
         // point the host links to.
         host.setLinkPoint(LinkPoint.createSldHub(-1));
         host.setServices(Collections.<Class<?>>singleton(DEVICE_CONN_MARKER));
         this.sil.allInfos.add(host);
         // Unlike agents, a synthesised host becomes a root of the node walk.
         this.sil.hostConnections.add(host);

         return host;
      }
   }

   /**
    * Synthesises a memory-mapped master from a JDI slave map. A hidden link point and a master
    * point are joined internally, and one slave point per valid map entry is linked externally at
    * its address.
    */
   public static class MappedSynthesiser implements INodeSynthesiser
   {
      private final SopcInfoLoader sil;

      public MappedSynthesiser(SopcInfoLoader sil)
      {
         this.sil = sil;
      }

      @Override
      public ConnectionPointInfo synthesise(ISystemNode jdiNode, HPath hpath,
         Map<String, String> settings)
      {
         // A blank or missing slave_map gives null.
         final String slaveMap = settings.get("slave_map");
         if (AltString.isBlank(slaveMap))
         {
            // Either we get the slave map, or we give up.
            return null;
         }
         // Each list element is a Tcl map with typeName, address and span, and optionally
         // assignments and hpath.
         final List<String> slaves = TclUtilities.splitTclList(slaveMap);

         // For example, index 3 gives the module "master_3" with points "link" and "master".
         final String masterName = String.format("master_%s", settings.get("index"));

         final ModuleSummary masterM = new ModuleSummary(masterName, "master", hpath,
                                                         Collections.<String, String>emptyMap(), "link", "master");

         // The link point has no hpath and is not valid, so no LinkPoint is attached to its
         // module.
         final ConnectionPointInfo link =
            new ConnectionPointInfo(masterM.findConnectionPoint("link"), null, jdiNode,
                                    false, false);
         link.skip = true; // logically the JTAG module
         final ConnectionPointInfo master =
            new ConnectionPointInfo(masterM.findConnectionPoint("master"), hpath, jdiNode,
                                    true, false);
         master.skip = true; // only external connections visible

         // The link and master are joined internally so that they form a
         // single connected graph.
         link.addInternal(master, Style.LINK);
         master.addInternal(link, Style.LINK);

         for (String slave : slaves)
         {
            final Map<String, String> map = TclUtilities.splitTclMap(slave);
            final String type = map.get("typeName");
            final String addressStr = map.get("address");
            final String spanStr = map.get("span");
            final String assignmentsStr = map.get("assignments");
            final String slaveHpathStr = map.get("hpath");

            // Entries without a type, or with a non-integer address or span, are skipped.
            if (AltString.isBlank(type)
                || !AltString.stringIsBigInt(addressStr)
                || !AltString.stringIsBigInt(spanStr))
            {
               continue;
            }
            final BigInteger address = AltString.stringToBig(addressStr);
            final Map<String, String> assignments = getMappedAssignments(assignmentsStr);

            // Slave assignments become debug.param.* assignments through the artificial
            // ModuleSummary constructor.
            final HPath slaveHpath = getSlaveHpath(hpath, slaveHpathStr);

            // Slave modules are named after the master and the address in upper-case hex, e.g.
            // master_3 at 4096 gives "master_3_1000".
            final String slaveName = String.format("%s_%X", masterName, address);

            final ModuleSummary slaveM = new ModuleSummary(slaveName, type, slaveHpath,
                                                           assignments, "slave");

            final ConnectionPointInfo slaveInfo =
               new ConnectionPointInfo(slaveM.findConnectionPoint("slave"), slaveHpath, jdiNode, true, false);
            slaveInfo.setServices(Collections.<Class<?>>singleton(SLAVE_MARKER));
            // The span is added as an addressSpan parameter so the node walk's getAddressSpan
            // finds it; the artificial report's parameter list is mutable for this.
            final ParameterReport spanReport = new ParameterReport();
            spanReport.name = "addressSpan";
            spanReport.value = spanStr;

            slaveInfo.c.parameters.add(spanReport);
            // The address is the external offset on both sides, so the walk adds it to the base
            // address.
            master.addExternal(slaveInfo, address);
            slaveInfo.addExternal(master, address);
            this.sil.allInfos.add(slaveInfo);
         }

         // With no valid slave, null is returned and neither the master nor the link is added to
         // allInfos.
         if (!master.hasExternalConnections())
         {
            return null;
         }

         this.sil.allInfos.add(master);
         this.sil.allInfos.add(link);
         // The link point is returned as the endpoint, so linkThroughFabric joins it externally to
         // the fabric side.
         return link;
      }

      /** The slave hpath is relative to the grandparent of the master's hpath. */
      private HPath getSlaveHpath(HPath admeHpath, String slaveHpathStr)
      {
         // The grandparent is prefix(levels - 2), so the master hpath needs at least two levels;
         // with fewer, or a null input, the result is null.
         HPath ret = null;
         if (admeHpath != null && slaveHpathStr!= null
             && admeHpath.getLevels() >= 2)
         {
            ret = admeHpath.prefix(admeHpath.getLevels() - 2).append(slaveHpathStr);
         }
         return ret;
      }

      private Map<String, String> getMappedAssignments(String assignments)
      {
         // A missing assignments entry gives an empty map.
         if (assignments == null)
         {
            return Collections.emptyMap();
         }
         return TclUtilities.splitTclMap(assignments);
      }
   }

   /**
    * Validates grouped interfaces. A point with a group must have exactly one external partner,
    * and for each role in the partner's group, this point's group member of that role must have
    * that role's member as its sole external partner. Alerts are recorded whether or not the pass
    * is on; the secondary points are removed from allInfos only when the GROUPS pass is on and the
    * check passed.
    */
   void dropGroupedInterfaces()
   {
      final boolean active = this.passes.contains(DesignPass.GROUPS);

      final List<ConnectionPointInfo> remove = new ArrayList<ConnectionPointInfo>();
      for (ConnectionPointInfo info: this.allInfos)
      {
         if (info.group.isEmpty())
         {
            continue;
         }
         if (info.external.size() != 1)
         {
            info.addAlert("Must have one external connection");
            continue;
         }
         // For example, if h2t has group {t2h: X} and connects only to P, and P has group {t2h:
         // Y}, then X must connect only to Y.
         final ConnectionPointInfo other = info.external.get(0);
         boolean fail = false;
         for (Map.Entry<String, ConnectionPointInfo> entry: other.group.entrySet())
         {
            final String type = entry.getKey();
            final ConnectionPointInfo infoSecond = info.group.get(type);
            final ConnectionPointInfo otherSecond = entry.getValue();

            if (infoSecond == null)
            {
               info.addAlert("Secondary interface %s missing", type);
               fail = true;
            }
            else if (infoSecond.external.size() != 1 ||
                     infoSecond.external.get(0) != otherSecond)
            {
               info.addAlert("Secondary interface %s not connected", type);
               fail = true;
            }
         }

         // A partner with an empty group imposes no checks, so in that case the point's own group
         // is removed.
         if (!active || fail)
         {
            continue;
         }
         remove.addAll(info.group.values());
      }

      // Removal hides these points from later passes over allInfos and from the dot output; their
      // links stay in place.
      this.allInfos.removeAll(remove);
   }

   /**
    * Removes pairs of points belonging to one transparent module and joins the point before each
    * pair directly to the points after it.
    */
   void stripTransparentAdapters()
   {
      final boolean active = this.passes.contains(DesignPass.TRANSPARENT);

      // Candidates are points marked skip, such as those of transparent modules or of a
      // synthesised mapped master.
      final Set<ConnectionPointInfo> transparent = new LinkedHashSet<ConnectionPointInfo>();
      for (ConnectionPointInfo info : this.allInfos)
      {
         if (info.skip)
         {
            transparent.add(info);
         }
      }

      for (ConnectionPointInfo first : transparent)
      {
         // A point no longer in allInfos, removed by grouping or as the second point of an earlier
         // pair, is passed over. The first point must be host side with one internal and one
         // external link.
         if (!this.allInfos.contains(first) ||
             first.internal.size() != 1 || first.external.size() != 1 ||
             !Boolean.TRUE.equals(first.hostSide))
         {
            continue;
         }

         // The second point must be the first's sole internal neighbour, in the same module,
         // linking back only to it, and must have one external link or be on the far side. With
         // the TRANSPARENT pass off nothing is changed.
         final ConnectionPointInfo second = first.internal.get(0);
         if (second.internal.size() != 1 || second.internal.get(0) != first ||
             second.ms != first.ms ||
             ! (second.external.size() == 1 ||
                Boolean.FALSE.equals(second.hostSide)) ||
             !active)
         {
            continue;
         }

         final ConnectionPointInfo before = first.external.get(0);
         before.external.remove(first);
         BigInteger offset = before.extOffsets.remove(first);

         for (ConnectionPointInfo after : second.external)
         {
            // Offsets add up across the adapter, e.g. 0x1000 before it and 0x200 after it give
            // 0x1200. If either is missing, the joined link has no offset.
            final BigInteger totalOffset = nullSafeAdd(second.extOffsets.get(after), offset);

            before.extOffsets.put(after, totalOffset);
            before.external.add(after);

            after.external.remove(second);
            after.extOffsets.remove(second);

            after.external.add(before);
            after.extOffsets.put(before, totalOffset);
         }

         // The pair leaves allInfos, but the two points still refer to each other.
         this.allInfos.remove(first);
         this.allInfos.remove(second);
      }
   }

   /**
    * Returns null if either operand is null, otherwise the sum.
    */
   private BigInteger nullSafeAdd(BigInteger a, BigInteger b)
   {
      if (a == null || b == null)
      {
         return null;
      }
      else
      {
         return a.add(b);
      }
   }

   /**
    * Walks down from each host connection, carrying address, channel, SLD and type information,
    * and creates one SOPCModule per point with services.
    */
   static class PointProcessor
   {
      /**
       * Points already processed; a later visit reuses their module and does not walk their
       * children again.
       */
      private final Set<ConnectionPointInfo> completedCps =
         new HashSet<ConnectionPointInfo>();

      /**
       * The current path, used to stop cycles through two-way links; addMonitoredHpaths pushes and
       * pops on the same list.
       */
      private final List<ConnectionPointInfo> stack =
         new ArrayList<ConnectionPointInfo>();

      /**
       * Modules of points marked not to link.
       */
      private final Set<ISystemNode> mcmNodes =
         new LinkedHashSet<ISystemNode>();

      private void processConnectionPoint(ConnectionPointInfo parent,
         ConnectionPointInfo prev, ConnectionPointInfo info,
         Map<InfoKey, String> parentInfos)
      {
         // A point already on the current path is skipped. It is popped afterwards, so it can
         // still be reached along another path.
         if (this.stack.contains(info))
         {
            return;
         }
         this.stack.add(info);
         processConnectionPoint2(parent, prev, info, parentInfos);
         this.stack.remove(info);
      }

      private void processConnectionPoint2(ConnectionPointInfo parent,
         ConnectionPointInfo prev, ConnectionPointInfo info,
         Map<InfoKey, String> parentInfos)
      {
         // Recorded before any work, so any later visit from another path is a duplicate.
         boolean duplicate = completedCps.contains(info);
         completedCps.add(info);

         // A fresh copy of the parent's information is made for each call, so changes here do not
         // leak to siblings.
         final Map<InfoKey, String> infos =
            new EnumMap<InfoKey, String>(IDebugMarker.InfoKey.class);
         if (parentInfos != null)
         {
            infos.putAll(parentInfos);
         }

         final String encodedSldId = info.cs.getAssignment(ENCODED_SLD_ID);
         if (AltString.stringIsInt(encodedSldId))
         {
            infos.put(InfoKey.SLD_ENCODED_ID, encodedSldId);
         }

         final String channelOffset = info.cs.getAssignment(CHANNEL_OFFSET);
         if (AltString.stringIsInt(channelOffset))
         {
            // Channel offsets compose along the path: e.g. with an inherited shift of 2 and offset
            // 1, a local channelOffset of 3 gives (3 << 2) + 1 = 13.
            int shift = getInfoInt(infos, InfoKey.CHANNEL_SHIFT, 0);
            int co = AltString.stringToInt(channelOffset) << shift;
            co += getInfoInt(infos, InfoKey.CHANNEL_OFFSET, 0);

            infos.put(InfoKey.CHANNEL_OFFSET, Integer.toString(co));

            // Limit the channel count by the width of the channel port.
            final int channelWidth = info.cs.getPortWidth("channel");
            // The count is 2 to the power of the channel port's width, capped by any inherited
            // count. For example, a 4-bit port under a count of 8 gives 8, and with no channel
            // port 1 << 0 gives 1.
            final int channelCount = Math.min(1 << channelWidth,
                                              getInfoInt(infos, InfoKey.CHANNEL_COUNT, Integer.MAX_VALUE));
            infos.put(InfoKey.CHANNEL_COUNT, Integer.toString(channelCount));

            // A local channelShift adds to the inherited one, e.g. 1 on top of 2 gives 3.
            final String channelShift = info.cs.getAssignment(CHANNEL_SHIFT);
            if (AltString.stringIsInt(channelShift))
            {
               infos.put(InfoKey.CHANNEL_SHIFT,
                         Integer.toString(AltString.stringToInt(channelShift) + shift));
            }
         }

         // The base address starts from the inherited value, or zero.
         BigInteger addressOffset = getInfoBig(infos, InfoKey.BASE_ADDRESS,
                                               BigInteger.ZERO);

         // Only external links with an offset change the address, e.g. an inherited 0x10000 and an
         // offset of 0x400 give 0x10400. Without such a link, the inherited entries stay as
         // copied.
         final BigInteger ao = info.extOffsets.get(prev);
         if (ao != null)
         {
            addressOffset = addressOffset.add(ao);
            BigInteger addressSpan = getAddressSpan(info.c);
            infos.put(InfoKey.BASE_ADDRESS, addressOffset.toString());

            // A span larger than the inherited one is clipped, e.g. 0x1000 under a 0x800 window
            // becomes 0x800.
            final BigInteger parentSpan = getInfoBig(infos, InfoKey.ADDRESS_SPAN, null);
            if (addressSpan != null && parentSpan != null &&
                addressSpan.compareTo(parentSpan) > 0)
            {
               addressSpan = parentSpan;
            }

            if (addressSpan != null)
            {
               infos.put(InfoKey.ADDRESS_SPAN, addressSpan.toString());
            }
         }

         // A point without services creates no module. Its downstream points are walked with the
         // same parent and the accumulated information, and the point itself is walked again on
         // every path that reaches it.
         if (info.services.isEmpty())
         {
            for (ConnectionPointInfo nextDown : info.getDownstream(Style.LINK))
            {
               processConnectionPoint(parent, info, nextDown, infos);
            }
            return;
         }

         try
         {
            LinkPoint lp = info.linkPoint;
            final Set<Class<?>> provideServices = info.services;
            // The first service, in insertion order, sets the link point's interface class.
            final Class<?> service = provideServices.iterator().next();

            // Host-side and master points describe themselves; other points are described by their
            // single LINK downstream point, or by none when there are zero or several.
            ConnectionPointInfo markerPoint =
               (Boolean.TRUE == info.hostSide ||
                service == MASTER_MARKER) ? info : info.getNextPoint();

            // A synthesised point (one with no module report) under a JTAG parent falls back to
            // describing itself; the parent's link point must be set for this test.
            if (markerPoint == null && info.m == null && parent != null &&
                parent.linkPoint.getType() == IDeviceConnection.Type.JTAG)
            {
               // An interposed adapter or link: all knowledge of the
               // far end lives with the interface (or the system controller).
               // Fall back to the near end.

               markerPoint = info;
            }

            if (markerPoint != null)
            {
               String typeName = null;

               // A registered agent for the SLD id gives the type name first; otherwise the marker
               // point's debug.typeName, or "<moduleKind>.<point>", is used.
               final int sldId = AltString.stringToInt(infos.get(InfoKey.SLD_ENCODED_ID));
               final AgentInfo ai = AgentList.getAgentInfo(sldId);
               if (ai != null)
               {
                  typeName = ai.getDebugTypeName();
               }

               if (typeName == null)
               {
                  typeName = markerPoint.getDebugTypeName();
               }

               if (typeName != null)
               {
                  infos.put(IDebugMarker.InfoKey.TYPE_NAME, typeName);
               }
            }

            // Without a link point, one is made from the marker point's debug.param.* assignments
            // with the prefix stripped, or from null when there is no marker point.
            if (lp == null)
            {
               Map<String, String> userAssign = markerPoint != null
                                                ? markerPoint.getDebugAssignments() : null;
               info.setLinkPoint(lp = LinkPoint.create(userAssign));
            }

            lp.setInterfaceClass(service);

            // Points with debug.expectLink false are not expected to link, and
            // their downstream points are not processed.
            info.dontLink = "false".equals(info.cs.getAssignment(DEBUG_EXPECT_LINK));
            if (info.dontLink)
            {
               lp.setExpectLink(false);
            }

            // The full hpath comes from the marker point if there is one, otherwise from the point
            // itself.
            final HPath infoHpath = markerPoint != null ? markerPoint.getHpath() : info.getHpath();
            if (infoHpath != null)
            {
               infos.put(IDebugMarker.InfoKey.FULL_HPATH, infoHpath.toString());
            }

            // The parent link is added on every visit, duplicates included, so a point reached
            // from two parents gets two parent entries, each carrying its own information.
            if (parent != null && lp != null)
            {
               lp.addParent(parent.linkPoint, infos);
            }

            final String mname = info.getName();

            final SOPCModule module;

            if (!duplicate)
            {
               // On the first visit the module is created and stored as the point's node, where
               // children find it as their parent node. The link point goes on the module only for
               // valid points.
               module = SOPCModule.create(info.m, mname);
               info.setNode(module);
               if (info.valid)
               {
                  module.putInterface(LinkPoint.class, lp);
               }

               if (info.svd != null)
               {
                  module.putInterface(ISlavePeripheral.class, info.svd);
               }

               // The module sits under the design file node, sorted by name.
               addChildSorted(info.sopcinfoNode, module);

               // An interconnect ID of -1 means there is none.
               if (info.interconnectId >= 0)
               {
                  ControlledNodes.setInterconnectId(module, info.interconnectId);
               }

               if (provideServices.contains(PACKET_MARKER))
               {
                  // This info required to filter live nodes to streaming children.
                  module.putInterface(IFabricChildProvider.class,
                                      new StreamingFabricChildProvider());
               }

               final boolean isMaster =
                  provideServices.contains(MASTER_MARKER) ||
                  provideServices.contains(INTERNAL_MASTER_MARKER);

               if (isMaster && info.c != null)
               {
                  // This info required to filter live nodes to memory mapped children.
                  module.putInterface(IFabricChildProvider.class,
                                      new MemoryMappedFabricChildProvider());
               }

               if (info.dontLink)
               {
                  mcmNodes.add(module);
               }
            }
            else
            {
               // Reuse the module created on the first visit.
               final ISystemNode childLink = info.sopcinfoNode.getChildByName(mname);
               module = childLink.getInterface(SOPCModule.class, IInterfaceContext.Route.THIS);
            }
            // Link the module below its parent node.
            if (parent != null)
            {
               // The parent is a point with services, whose node was set on its first visit.
               final ISystemNode parentNode = parent.node;

               ControlledNodes.addControlledNode(parentNode, module);

               // Slaves are mapped into the parent at the accumulated base address when a span is
               // known.
               if (provideServices.contains(SLAVE_MARKER))
               {
                  final String addressSpan = infos.get(InfoKey.ADDRESS_SPAN);
                  if (addressSpan != null)
                  {
                     SlaveAccess.addSlaveMapping(module, parentNode, addressOffset,
                                                 new BigInteger(addressSpan));
                  }
               }

               // Each parent gets one child link per name, pointing at the shared module.
               if (parentNode.getChildByName(mname) == null)
               {
                  final ISystemNode childLink = new SystemNode(mname);
                  childLink.putInterface(ISystemNode.class, module);
                  parentNode.addChild(childLink);
               }
            }

            // A duplicate visit ends here, after linking under the new parent.
            if (duplicate)
            {
               return;
            }

            // Host-side points with MONITOR links record the hpaths found at the ends of those
            // monitoring chains.
            if (info.isHostSide())
            {
               final List<ConnectionPointInfo> monitoredInfos = info.getDownstream(Style.MONITOR);
               if (!monitoredInfos.isEmpty())
               {
                  final Set<HPath> hpaths = new LinkedHashSet<HPath>();
                  for (ConnectionPointInfo monInfo : monitoredInfos)
                  {
                     addMonitoredHpaths(hpaths, monInfo);
                  }

                  if (!hpaths.isEmpty())
                  {
                     final IMonitoredNodes monitoredNodes =
                        new MonitoredNodes(new ArrayList<HPath>(hpaths));
                     module.putInterface(IMonitoredNodes.class, monitoredNodes);
                  }
               }
            }

            // Points not expected to link have no children walked.
            if (info.dontLink)
            {
               return;
            }

            for (ConnectionPointInfo nextDown : info.getDownstream(Style.LINK))
            {
               // Children are walked with this point as parent and no inherited information, so
               // the address and channel context restarts at each point with services.
               processConnectionPoint(info, info, nextDown, null);
            }
         }
         catch (Exception e)
         {
            // Any exception ends this point's processing with a fine-level log message; sibling
            // points continue.
            SystemConsole.logFine(e.getMessage());
         }
      }

      private BigInteger getAddressSpan(ConnectionPointReport c)
      {
         // An addressSpan parameter wins; for the first slave kind with NATIVE address alignment
         // it is multiplied by four, e.g. 0x100 becomes 0x400.
         final String addressSpanStr = findParameterValue(c, "addressSpan");
         if (addressSpanStr != null)
         {
            BigInteger addressSpan = AltString.stringToBig(addressSpanStr);
            if ("avalon_slave".equals(c.getKind()))
            {
               final boolean isNative =
                  "NATIVE".equalsIgnoreCase(findParameterValue(c, "addressAlignment"));
               if (isNative)
               {
                  addressSpan = addressSpan.shiftLeft(2);
               }
            }
            return addressSpan;
         }
         else if ("altera_axi_slave".equals(c.getKind()))
         {
            // Without the parameter, the other slave kind's span is 2 to the power of the wider of
            // its write and read address ports, e.g. 12 bits gives 4096; otherwise the span is
            // unknown.
            final int awaddrWidth = getPortWidth(c, "awaddr");
            final int araddrWidth = getPortWidth(c, "araddr");
            final int addrWidth = Math.max(awaddrWidth, araddrWidth);
            if (addrWidth > 0)
            {
               return BigInteger.ONE.shiftLeft(addrWidth);
            }
         }

         return null;
      }

      /**
       * Width of the first port with the role, or 0 for a null report or no match; the port list
       * must not be null here.
       */
      private static int getPortWidth(ConnectionPointReport c, String role)
      {
         if (c == null)
         {
            return 0;
         }

         for (PortReport port: c.getPorts())
         {
            if (role.equals(port.getRole()))
            {
               return port.getWidth();
            }
         }

         return 0;
      }

      /** Collect the hpaths of the points at the ends of the monitoring
       * paths that start at info.
       *
       * @param hpaths The set to which the hpaths are added.
       * @param info The point from which to follow the monitoring paths.
       */
      private void addMonitoredHpaths(Set<HPath> hpaths,
         ConnectionPointInfo info)
      {
         // Follows MONITOR links to their ends and adds the hpath of each end, or of a point met
         // again on the current path. For example, a chain A to B to C adds only C's hpath, which
         // may be null.
         final List<ConnectionPointInfo> next = info.getDownstream(Style.MONITOR);
         if (this.stack.contains(info) || next.isEmpty())
         {
            final HPath hpath = info.getHpath();
            hpaths.add(hpath);
         }
         else
         {
            this.stack.add(info);
            for (ConnectionPointInfo monInfo : next)
            {
               addMonitoredHpaths(hpaths, monInfo);
            }
            this.stack.remove(info);
         }
      }
   }

   /** Add a child node to the specified parent, keeping the children
    * sorted by name.
    *
    * @param parent The parent node.
    * @param newChild The child to add.
    */
   private static void addChildSorted(ISystemNode parent, ISystemNode newChild)
   {
      // Inserts before the first child whose name compares greater, e.g. b into [a, c] gives [a,
      // b, c]. The comparison is case-sensitive, and equal names go after the existing ones.
      final String newName = newChild.getName();
      final List<ISystemNode> children = parent.getChildren();
      for (int i = 0; i < children.size(); i++)
      {
         final String name = children.get(i).getName();
         if (name.compareTo(newName) > 0)
         {
            parent.addChildren(i, Collections.singletonList(newChild));
            return;
         }
      }
      parent.addChild(newChild);
   }

   /**
    * Value of the first parameter with the name, or null for a null element or a missing
    * parameter. The parameter list must not be null.
    */
   static String findParameterValue(ElementReport c, String name)
   {
      if (c == null)
      {
         return null;
      }

      final List<ParameterReport> params = c.getParameters();
      for (ParameterReport param : params)
      {
         if (name.equals(param.getName()))
         {
            return param.getValue();
         }
      }
      return null;
   }

   /**
    * Parses the entry if it is an integer, otherwise gives the default.
    */
   private static int getInfoInt(Map<InfoKey, String> infos, InfoKey key, int defaultValue)
   {
      final String value = infos.get(key);
      if (AltString.stringIsInt(value))
      {
         return AltString.stringToInt(value);
      }
      return defaultValue;
   }

   /**
    * Parses the entry if it is a big integer, otherwise gives the default.
    */
   private static BigInteger getInfoBig(Map<InfoKey, String> infos, InfoKey key, BigInteger defaultValue)
   {
      final String value = infos.get(key);
      if (AltString.stringIsBigInt(value))
      {
         return AltString.stringToBig(value);
      }
      return defaultValue;
   }

   /**
    * Styles of internal links. LINK carries the debug path that the node walk follows, MONITOR
    * goes from a monitoring point to what it watches, and MONITORBACK is the way back.
    */
   enum Style
   {
      LINK,
      MONITOR,
      MONITORBACK;
   }

   /** An intermediate data item linking a SOPCInfo ConnectionPoint, its
    * module, its connections and the system node created for it.
    */
   static class ConnectionPointInfo
   {
      /**
       * Set by the node walk from debug.expectLink; it stops the point's children being walked and
       * shows in the dot label.
       */
      public boolean dontLink;

      /** The connection summary associated with this. */
      private final ConnectionPointSummary cs;

      /** The ConnectionPoint object from which this is created.
       * This is never null.
       */
      private final ConnectionPointReport c;

      /** The summary of the module containing this point. */
      private final ModuleSummary ms;

      /** The ModuleReport of the module (null for synthesised modules). */
      private final ModuleReport m;

      /** The hpath if defined. */
      private final HPath hpath;

      /** The target SystemNode for the design. */
      private final ISystemNode sopcinfoNode;

      /** Whether the link point is attached to the created module. */
      private final boolean valid;

      /**
       * Peripheral from the SVD file or from virtual registers, attached to the module of a slave
       * point.
       */
      private ISlavePeripheral svd;

      /** The grouped interfaces associated with this node, by 'role'. */
      private Map<String, ConnectionPointInfo> group;

      /**
       * Uninteresting points are drawn grey; setHostSide marks every point it reaches as
       * interesting.
       */
      private boolean interesting;

      /** A connection point that should not be created, but used to calculate the
       * final address offsets for its children.
       */
      private boolean skip;

      /** Whether this point comes from the late report. */
      private final boolean late;

      /** The set of alerts.  Only used for non-null values. */
      private StringBuilder alert;

      /** The interconnect ID associated with this client point. */
      private int interconnectId = -1;

      /** True if the internal connections lead downstream, false if the
       * external ones do; null until set.
       */
      private Boolean hostSide;

      /** The connection points with which this is associated, and whether
       * the link carries through the JTAG services or just monitors.
       */
      private final List<ConnectionPointInfo> internal = new ArrayList<ConnectionPointInfo>();
      /**
       * Style of each internal link, set by the first addInternal call for that neighbour.
       */
      private final Map<ConnectionPointInfo, Style> intStyle = new HashMap<ConnectionPointInfo, Style>();
      private final List<ConnectionPointInfo> external = new ArrayList<ConnectionPointInfo>();
      /**
       * External links without an entry here have no address offset.
       */
      private final Map<ConnectionPointInfo, BigInteger> extOffsets =
         new HashMap<ConnectionPointInfo, BigInteger>();

      /**
       * The host link point, or one made by the node walk.
       */
      private LinkPoint linkPoint;
      /**
       * An empty immutable set by default; setServices stores the given set as is, which may be
       * immutable.
       */
      private Set<Class<?>> services = Collections.<Class<?>>emptySet();
      private ISystemNode node;

      /**
       * Rejects a missing summary, report or module; the group starts out empty and immutable.
       */
      ConnectionPointInfo(ConnectionPointSummary cs, HPath hpath,
         ISystemNode sin, boolean valid, boolean late)
      {
         if (cs == null || cs.c == null || cs.getModule() == null)
         {
            throw new NullPointerException();
         }

         this.cs = cs;
         this.c = this.cs.c;
         this.ms = cs != null ? cs.getModule() : null;
         this.m = this.ms != null ? this.ms.m : null;

         this.group = Collections.<String, ConnectionPointInfo>emptyMap();

         this.hpath = hpath;
         this.sopcinfoNode = sin;
         this.valid = valid;
         this.late = late;
      }

      void setSvd(ISlavePeripheral svd)
      {
         this.svd = svd;
      }

      /**
       * Reads the interface group as key/value pairs and keeps the keys that start with
       * "associated" whose value names a point of this module; the role is the rest of the key,
       * lower-cased. For example, associatedT2h p2 gives role t2h mapped to p2's info. An empty
       * result leaves the group unchanged.
       */
      void setGroups(Map<String, ConnectionPointInfo> moduleInfos)
      {
         final String interfaceGroup = this.cs.getAssignment(INTERFACE_GROUP);
         final List<String> parts = TclUtilities.splitTclList(interfaceGroup);
         final Map<String, String> groupMap = Utility.listToMap(parts);
         final Map<String, ConnectionPointInfo> g = new HashMap<String, ConnectionPointInfo>();
         for (Map.Entry<String, String> entry: groupMap.entrySet())
         {
            final String key = entry.getKey();
            final ConnectionPointInfo v = moduleInfos.get(entry.getValue());
            if (key.startsWith("associated") && v != null)
            {
               g.put(key.substring(10).toLowerCase(), v);
            }
         }
         if (!g.isEmpty())
         {
            this.group = Collections.unmodifiableMap(g);
         }
      }

      public String getPointName()
      {
         return this.cs != null ? this.cs.getName() : null;
      }

      /**
       * Gives "<module>.<point>", e.g. "cpu.jtag". The result is used as the name key, as the
       * module name in the walk and, with dots made underscores, as the dot id.
       */
      public String getName()
      {
         if (this.cs != null)
         {
            return this.ms.getName() + '.' + this.cs.getName();
         }
         else
         {
            return this.ms.getName();
         }
      }

      void setInteresting()
      {
         this.interesting = true;
      }

      public boolean isInteresting()
      {
         return this.interesting;
      }

      /** Set whether or not to skip the creation of this point.
       *
       * @param skip Set whether to skip.
       */
      public void setSkip(boolean skip)
      {
         this.skip = skip;
      }

      /** Add an alert message to this list. This is stored as a StringBuilder,
       * so format strings are done early.
       *
       * @param format The format string
       * @param args Any arguments to the formatter.
       */
      public void addAlert(String format, Object... args)
      {
         // Messages are appended without separators.
         if (this.alert == null)
         {
            this.alert = new StringBuilder();
         }
         this.alert.append(String.format(format, args));
      }

      public void setInterconnectId(int id)
      {
         this.interconnectId = id;
      }

      /** Get the kind of the module and the name of the connection point. */
      public String getKind()
      {
         if (this.c != null)
         {
            return this.ms.getKind() + '.' + this.c.getName();
         }
         else
         {
            return this.ms.getKind();
         }
      }

      /** Set the ISystemNode. This is the final NODE associated with this client.
       * This *must not* be done until we are well into the processing (NODE creation)
       * stage.
       *
       * @param node
       */
      public void setNode(ISystemNode node)
      {
         this.node = node;
      }

      /** Get the final instantiated node (may be null). */
      public ISystemNode getNode()
      {
         return this.node;
      }

      public boolean hasInternalConnections()
      {
         return !this.internal.isEmpty();
      }

      public boolean hasExternalConnections()
      {
         return !this.external.isEmpty();
      }

      /**
       * Marks this point interesting and, if its host side is unset, sets it; then gives each
       * downstream point of the style the opposite value. A point reached twice keeps its first
       * value.
       */
      public void setHostSide(List<ConnectionPointInfo> stack, boolean hs, Style style)
      {
         if (stack.contains(this))
         {
            return; // Loop suppression.
         }
         stack.add(this);

         this.interesting = true;
         if (this.hostSide == null)
         {
            this.hostSide = hs;
         }

         final List<ConnectionPointInfo> downstream = getDownstream(style);
         for (ConnectionPointInfo i : downstream)
         {
            i.setHostSide(stack, !hs, style);
         }
         stack.remove(this);
      }

      public boolean isHostSide()
      {
         return this.hostSide;
      }

      public void setLinkPoint(LinkPoint lp)
      {
         this.linkPoint = lp;
      }

      public void setServices(Set<Class<?>> servs)
      {
         if (servs == null || servs.isEmpty())
         {
            servs = Collections.emptySet();
         }
         this.services = servs;
      }

      public void addInternal(ConnectionPointInfo info, Style style)
      {
         if (!this.internal.contains(info))
         {
            this.internal.add(info);
            this.intStyle.put(info, style);
         }
      }

      public void addExternal(ConnectionPointInfo info, BigInteger offset)
      {
         if (!this.external.contains(info))
         {
            this.external.add(info);

            if (offset != null)
            {
               this.extOffsets.put(info, offset);
            }
         }
      }

      /** Get a list of the downstream connection points.
       *
       * @param style The style of internal connections to obtain (null for all).
       */
      public List<ConnectionPointInfo> getDownstream(Style style)
      {
         // Host-side points have their internal links downstream, filtered by style unless style
         // is null; other points have their external links. Throws until the host side is set.
         if (this.hostSide == null)
         {
            throw new IllegalStateException();
         }
         if (!this.hostSide)
         {
            return this.external;
         }

         if (style == null)
         {
            return this.internal;
         }

         // The filtered list is a new list that follows the HashMap's order rather than insertion
         // order; the unfiltered results are the live lists.
         final List<ConnectionPointInfo> downstream = new ArrayList<ConnectionPointInfo>(this.internal.size());
         for (Map.Entry<ConnectionPointInfo, Style> entry: this.intStyle.entrySet())
         {
            if (entry.getValue() == style)
            {
               downstream.add(entry.getKey());
            }
         }
         return downstream;
      }

      /** Get a list of the upstream connection points. */
      public List<ConnectionPointInfo> getUpstream()
      {
         if (this.hostSide == null)
         {
            throw new IllegalStateException();
         }
         // The opposite set of links: external for host-side points, internal otherwise.
         return this.hostSide ? this.external : this.internal;
      }

      /**
       * An explicit debug.typeName wins over the kind.
       */
      public String getDebugTypeName()
      {
         String typeName = this.cs.getAssignment(TYPE_NAME);
         if (typeName == null)
         {
            typeName = getKind();
         }
         return typeName;
      }

      public HPath getHpath()
      {
         return this.hpath;
      }

      /** Get a map containing the user assignments, with the
       * debug.param. prefix removed from their keys.
       */
      public Map<String, String> getDebugAssignments()
      {
         // For example, debug.param.width=8 gives width=8.
         final Map<String, String> userAssign = new LinkedHashMap<String, String>();
         for (Map.Entry<String, String> assign : this.cs.getAssignments().entrySet())
         {
            final String key = assign.getKey();
            if (key.startsWith(USER_ASSIGN_PREFIX))
            {
               userAssign.put(key.substring(USER_ASSIGN_PREFIX.length()), assign.getValue());
            }
         }
         return userAssign;
      }

      /** Get the single downstream linked connection point, if there
       * is exactly one.
       *
       * @return The next point, or null.
       */
      private ConnectionPointInfo getNextPoint()
      {
         // Null unless exactly one LINK point is downstream.
         final List<ConnectionPointInfo> downstream = getDownstream(Style.LINK);
         if (downstream.size() != 1)
         {
            return null;
         }
         return downstream.get(0);
      }

      /** Update the link point conn_index if necessary for this hub node.
       *
       * @return The associated conn index (or -1 if none exists).
       */
      int updateConnIndex()
      {
         // Acts only when the link point's CONN_INDEX is exactly "-1": it reads debug.connIndex
         // from the point that getSldHubNode finds and replaces the parent entry with one carrying
         // that index. Every other case, including an index already set, returns -1 and changes
         // nothing.
         if (this.linkPoint == null)
         {
            return -1;
         }
         final Map<InfoKey, String> match = this.linkPoint.getMatchInfo(null);
         if  (match == null)
         {
            return -1;
         }
         final String origConnIndex = match.get(InfoKey.CONN_INDEX);
         if (!"-1".equals(origConnIndex))
         {
            return -1;
         }

         final ConnectionPointInfo user = getSldHubNode();
         if (user == null || user.cs == null)
         {
            return -1;
         }

         final String connIndexStr = user.cs.assigns.get("debug.connIndex");
         if (connIndexStr == null || !AltString.stringIsInt(connIndexStr))
         {
            return -1;
         }

         final int connIndex = AltString.stringToInt(connIndexStr);

         // Fast and loose, but it works for our uses.
         this.linkPoint.removeParent(null);
         // For example, a debug.connIndex of 2 gives a parent entry with CONN_INDEX "2", and the
         // method returns 2.
         this.linkPoint.addParent(null, Collections.singletonMap(InfoKey.CONN_INDEX, connIndexStr));

         return connIndex;
      }

      /**
       * Uses this point if it has no internal links, or its single internal neighbour if it has
       * one, and returns that point's sole external partner; otherwise null.
       */
      private ConnectionPointInfo getSldHubNode()
      {
         final ConnectionPointInfo intInfo;
         if (this.internal.size() == 0)
         {
            intInfo = this;
         }
         else if (this.internal.size() == 1)
         {
            intInfo = this.internal.get(0);
         }
         else
         {
            return null;
         }
         if (intInfo != null && intInfo.external.size() == 1)
         {
            final ConnectionPointInfo user = intInfo.external.get(0);

            return user;
         }
         return null;
      }

      @Override
      public String toString()
      {
         return getName();
      }
   }

   /**
    * Closes the writer even if writing fails. Dropping translucent parents first changes allInfos
    * for any later use as well.
    */
   void writeDotty(Writer writer) throws IOException
   {
      try
      {
         dropTranslucentParents();
         new DottyWriter(writer).write();
      }
      finally
      {
         writer.close();
      }
   }

   /**
    * With the DROPTRANSLUCENTPARENTS pass on, removes from allInfos the points of a module that
    * has no externally linked point and no host connection, when its hpath is a strict prefix of
    * another module's hpath.
    */
   void dropTranslucentParents()
   {
      final boolean active = this.passes.contains(DesignPass.DROPTRANSLUCENTPARENTS);
      if (!active)
      {
         return;
      }

      // A module is used if one of its points has external links or is a host connection.
      final Set<ModuleSummary> used = new HashSet<ModuleSummary>();
      final Map<ModuleSummary, List<ConnectionPointInfo>> modules
         = new LinkedHashMap<ModuleSummary, List<ConnectionPointInfo>>();
      for (ConnectionPointInfo info : this.allInfos)
      {
         if (info.ms == null)
         {
            continue;
         }

         List<ConnectionPointInfo> infos = modules.get(info.ms);
         if (infos == null)
         {
            infos = new ArrayList<ConnectionPointInfo>();
            modules.put(info.ms, infos);
         }
         infos.add(info);

         if (!info.hasExternalConnections() &&
             !this.hostConnections.contains(info))
         {
            continue;
         }
         used.add(info.ms);
      }

      // The paths of all modules, used ones included, are collected before the used ones are
      // removed, so a used child still makes its parent translucent. Each unused module needs a
      // non-null hpath for the prefix test.
      final List<HPath> paths = new ArrayList<HPath>();
      for (ModuleSummary ms : modules.keySet())
      {
         paths.add(ms.getHpath());
      }

      for (ModuleSummary ms : used)
      {
         modules.remove(ms);
      }

      for (Map.Entry<ModuleSummary, List<ConnectionPointInfo>> entry : modules.entrySet())
      {
         final ModuleSummary ms = entry.getKey();
         final HPath msHpath = ms.getHpath();
         boolean childMatch = false;
         // For example, a module at "sub" is dropped when a module at "sub|uart" exists.
         for (HPath otherHpath : paths)
         {
            // Only strictly deeper hpaths count as children.
            if (msHpath.isPrefixOf(otherHpath) && !ms.getHpath().equals(otherHpath))
            {
               childMatch = true;
               break;
            }
         }

         if (childMatch)
         {
            final List<ConnectionPointInfo> infos = entry.getValue();
            this.allInfos.removeAll(infos);
         }
      }
   }

   /**
    * True for the slave kinds on points whose start flag is false.
    */
   private static boolean isMemoryMappedSlave(ConnectionPointReport c)
   {
      return ifaceIsKind(c, false, SLAVE_IFACES);
   }

   /**
    * The kind is lower-cased before the lookup, and the point's start flag must equal start; a
    * null report or kind gives false.
    */
   private static boolean ifaceIsKind(ConnectionPointReport c, boolean start, Set<String> kinds)
   {
      if (c != null && c.getKind() != null &&
          c.isStart() == start)
      {
         return kinds.contains(c.getKind().toLowerCase());
      }
      return false;
   }

   /**
    * Writes allInfos as a dot digraph: one cluster per design file, a nested cluster for each
    * module with two or more points, labelled boxes, host edges, link edges and dotted group
    * edges.
    */
   class DottyWriter
   {
      private final Writer writer;

      /**
       * Dot ids by point, kept unique through usedIds.
       */
      private final Map<ConnectionPointInfo, String> idMap = new HashMap<ConnectionPointInfo, String>();
      private final Set<String> usedIds = new HashSet<String>();
      /**
       * Points written as boxes; group edges are drawn only between these points.
       */
      private final Map<ConnectionPointInfo, Integer> infoNums = new HashMap<ConnectionPointInfo, Integer>();

      private final Map<ISystemNode, Map<ModuleSummary, List<ConnectionPointInfo>>> fileGroups =
         new LinkedHashMap<ISystemNode, Map<ModuleSummary, List<ConnectionPointInfo>>>();

      private final Set<ConnectionPointInfo> visited =
         new HashSet<ConnectionPointInfo>();

      /**
       * The greatest depth of each point from any host connection, used to point edges forward.
       */
      private final Map<ConnectionPointInfo, Integer> rank =
         new HashMap<ConnectionPointInfo, Integer>();

      DottyWriter(Writer writer)
      {
         this.writer = writer;
      }

      void write() throws IOException
      {
         // visited guards only the current path and is cleared for each root, while rank persists,
         // so a point ends with its greatest depth; e.g. depth 2 from one root and 4 from another
         // gives 4.
         for (ConnectionPointInfo info : hostConnections)
         {
            this.visited.clear();
            assignRank(info, 1);
         }

         // Groups points by design file node and then by module, in allInfos order.
         for (ConnectionPointInfo info : allInfos)
         {
            Map<ModuleSummary, List<ConnectionPointInfo>> group =
               this.fileGroups.get(info.sopcinfoNode);
            if (group == null)
            {
               this.fileGroups.put(info.sopcinfoNode, group =
                                      new LinkedHashMap<ModuleSummary, List<ConnectionPointInfo>>());
            }

            List<ConnectionPointInfo> points = group.get(info.ms);
            if (points == null)
            {
               group.put(info.ms, points = new ArrayList<ConnectionPointInfo>());
            }
            points.add(info);
         }

         this.writer.write(String.format("digraph QuartusDesign {\n"));
         this.writer.write("  rankdir=\"LR\";\n");

         // The ids key and host are reserved, so a point named key gets key_2.
         this.usedIds.add("key");

         this.writer.write(String.format("  key [label=<%s>, shape=box, style=dotted];\n", makeKey()));

         this.usedIds.add("host");
         this.writer.write("  host [label=\"Host\", shape=doubleoctagon, style=filled, fillcolor=\"#008080\"];\n");

         int i = 1;
         int j = 1;

         for (Map.Entry<ISystemNode, Map<ModuleSummary, List<ConnectionPointInfo>>> entry : this.fileGroups.entrySet())
         {
            this.writer.write(String.format("  subgraph cluster_%d {\n", i++));

            final StringBuilder clusterLabel = new StringBuilder();

            clusterLabel.append(entry.getKey().getName());

            final HPath clusterHpath = sopcinfoNodes.get(entry.getKey());
            if (clusterHpath != null && !passes.contains(QuartusDesign.DesignPass.HIDEHPATH))
            {
               clusterLabel.append(String.format("<br/><font point-size='9'>@ %s</font>", clusterHpath.toString()));
            }

            this.writer.write(String.format("    label=<%s>;\n", clusterLabel.toString()));
            this.writer.write("    style=dashed;\n");

            for (Map.Entry<ModuleSummary, List<ConnectionPointInfo>> moduleEntry : entry.getValue().entrySet())
            {
               final List<ConnectionPointInfo> points = moduleEntry.getValue();
               // Single-point modules are drawn without a cluster of their own.
               final boolean simple = points.size() < 2;
               if (!simple)
               {
                  this.writer.write(String.format("    subgraph cluster_%d {\n", i++));
                  writer.write("      label=\"\";\n");
                  writer.write("      color=\"#f0f0f0\";\n");
                  writer.write("      style=dashed;\n");
               }

               for (ConnectionPointInfo info : points)
               {
                  this.infoNums.put(info, j++);

                  final StringBuilder stmt = new StringBuilder();
                  final StringBuilder label = new StringBuilder();

                  label.append(info.getName());

                  if (info.linkPoint != null)
                  {
                     final Map<InfoKey, String> match = info.linkPoint.getMatchInfo(null);
                     final String connIndex = match != null ? match.get(InfoKey.CONN_INDEX) : null;
                     if (connIndex != null)
                     {
                        label.append(String.format("<br/><font point-size='9'>Conn index %s</font>", connIndex));
                     }
                  }

                  if (info.interconnectId >= 0)
                  {
                     label.append(String.format("<br/><font point-size='9'>Interconnect ID #%d</font>",
                                                info.interconnectId));
                  }

                  if (!info.group.isEmpty())
                  {
                     label.append("<br/><font point-size='9'>Assoc ");
                     for (ConnectionPointInfo g : info.group.values())
                     {
                        label.append(" ").append(g.getPointName());
                     }
                     label.append("</font>");
                  }

                  if (info.hpath != null && !passes.contains(QuartusDesign.DesignPass.HIDEHPATH))
                  {
                     label.append("<br/><font point-size='7'>@ ").append(info.hpath.toString()).append("</font>");
                  }

                  if (!info.services.isEmpty())
                  {
                     label.append("<br/><font point-size='9'>Provides ");
                     for (Class<?> clazz : info.services)
                     {
                        String svcName = MarkerBuilder.getName(clazz);
                        if (svcName == null)
                        {
                           svcName = clazz.getSimpleName();
                        }
                        label.append(svcName);
                        if (svcName.equals("slave") && info.svd != null)
                        {
                           label.append(" +regs");
                        }
                        label.append(", ");
                     }
                     // Drops the trailing ", ".
                     label.setLength(label.length() - 2);
                     if (info.dontLink)
                     {
                        label.append(" -dontlink");
                     }
                     label.append("</font>");
                  }

                  // Late points are hatched, points with a created node are filled, skipped points
                  // dashed and uninteresting ones grey. An alert overrides the colour with red
                  // text.
                  String colour = "";
                  String style = info.late ? "diagonals" : "rounded";
                  if (info.node != null)
                  {
                     style = info.late ? "filled,diagonals" : "filled";
                     colour = "fillcolor=\"#b0e2ff\",";
                  }
                  else if (info.skip)
                  {
                     style = "dashed";
                  }
                  else if (!info.isInteresting())
                  {
                     colour = "color=\"#c0c0c0\",fontcolor=\"#c0c0c0\",";
                  }

                  if (info.alert != null)
                  {
                     label.append(String.format("<br/><font point-size='9'>%s</font>",
                                                info.alert.toString().replaceAll("\n", "<br/>")));
                     colour = "fontcolor=\"red\",";
                  }

                  stmt.append(String.format("      %s [label=<%s>,shape=box,", getId(info), label.toString()));
                  stmt.append(String.format("%sstyle=\"%s\"];\n", colour, style));

                  this.writer.write(stmt.toString());
               }

               if (!simple)
               {
                  this.writer.write("    }\n");
               }
            }

            this.writer.write("  }\n");
         }

         // Write the host connections
         for (ConnectionPointInfo info : hostConnections)
         {
            // Each host connection gets an edge from the host box.
            this.writer.write(String.format("  host -> %s;\n", getId(info)));
         }
         // Finally, write the connections
         for (ConnectionPointInfo info : allInfos)
         {
            // Every link is stored on both ends, so writeConnection is called twice for each link
            // and writes it once.
            for (ConnectionPointInfo other : info.internal)
            {
               writeConnection(info, other, true,
                               STYLE_COLOURS.get(info.intStyle.get(other)), null);
            }

            for (ConnectionPointInfo other : info.external)
            {
               writeConnection(info, other, false, null, info.extOffsets.get(other));
            }
         }

         // Add the groups
         for (ConnectionPointInfo info : allInfos)
         {
            // Group edges are drawn only when both points were written.
            if (infoNums.containsKey(info))
            {
               for (ConnectionPointInfo other : info.group.values())
               {
                  if (infoNums.containsKey(other))
                  {
                     this.writer.write(String.format("  %s -> %s [style=dotted,dir=none];\n",
                                                     getId(info), getId(other)));
                  }
               }
            }
         }

         this.writer.write("}\n");
      }

      private String makeKey()
      {
         final StringBuilder sb = new StringBuilder();
         sb.append("Passes<br/>");
         for (QuartusDesign.DesignPass p : QuartusDesign.DesignPass.values())
         {
            sb.append(String.format("%s %s<br/>", p.name().toLowerCase(),
                                    passes.contains(p) ? "enabled" : "disabled"));
         }

         final java.util.Date now = new java.util.Date();
         // The key ends with the time of writing, in the default locale's format.
         final String dateStr = DateFormat.getDateTimeInstance().format(now);
         sb.append(String.format("Extracted %s<br/>", dateStr));

         return sb.toString();
      }

      /**
       * Recursion stops at a point on the current path, or at a point already ranked at this depth
       * or deeper.
       */
      private void assignRank(ConnectionPointInfo info, int i)
      {
         if (this.visited.contains(info))
         {
            return; // Break recursion
         }

         // If we've already 'seen' this node at an equal or deeper level, give up.
         final Integer exist = this.rank.get(info);
         if (exist != null && exist >= i)
         {
            return;
         }

         this.visited.add(info);

         this.rank.put(info, i);
         for (ConnectionPointInfo child : info.getDownstream(null))
         {
            assignRank(child, i + 1);
         }

         this.visited.remove(info);
      }

      private void writeConnection(ConnectionPointInfo one, ConnectionPointInfo two, boolean internal,
         String colour, BigInteger offset) throws IOException
      {
         // Of the two calls made for one link, only the one whose first id sorts lower writes it;
         // e.g. a link between cpu_jtag and hub_node_0 is written from cpu_jtag's side.
         String idOne = getId(one);
         String idTwo = getId(two);

         // Don't duplicate the external connections
         if (idOne.compareTo(idTwo) > 0)
         {
            return;
         }

         // Reverse the order if backwards
         final Integer rankOne = this.rank.get(one);
         final Integer rankTwo = this.rank.get(two);
         final boolean swap;

         // Ranked ends point from lower to higher rank; otherwise the interface kind decides.
         if (rankOne != null && rankTwo != null)
         {
            swap = rankOne.compareTo(rankTwo) > 0;
         }
         else
         {
            swap = connectionIsBackwards(one, two);
         }

         if (swap)
         {
            String s = idOne;
            idOne = idTwo;
            idTwo = s;
         }

         // Internal links are bold and external ones solid, and both are dashed when both ends are
         // skipped.
         String style = internal ? "bold" : "solid";

         if (one.skip && two.skip)
         {
            style = "dashed";
         }
         final StringBuilder stmt = new StringBuilder();
         stmt.append(String.format("  %s -> %s [style=%s", idOne, idTwo, style));

         if (rankOne == null || rankTwo == null)
         {
            // Connections without ranked ends have no direction.
            stmt.append(",dir=none");
         }

         // Use grey for uninteresting connections
         if (colour == null && (!one.isInteresting() || !two.isInteresting()))
         {
            colour = "#c0c0c0";
         }
         if (colour != null)
         {
            stmt.append(String.format(",color=\"%s\",fontcolor=\"%s\"", colour, colour));
         }
         // For example, an offset of 4096 is labelled 0x1000.
         if (offset != null)
         {
            // Label the connection with its address offset.
            stmt.append(String.format(",label=\"0x%s\"", offset.toString(16)));
         }
         stmt.append("];\n");

         this.writer.write(stmt.toString());
      }

      private boolean connectionIsBackwards(ConnectionPointInfo one, ConnectionPointInfo two)
      {
         // For directional kinds, a start point's external link points forward and its internal
         // link backward, and the reverse holds for non-start points; other kinds are never
         // reversed.
         final boolean external = one.external.contains(two);
         if (DIRECTIONAL_IFACES.contains(one.cs.getKind()))
         {
            return one.c.isStart() != external;
         }
         else
         {
            return false;
         }
      }

      private String getId(ConnectionPointInfo info)
      {
         String id = this.idMap.get(info);
         if (id == null)
         {
            // Dots become underscores, and clashes get _2, _3 and so on, e.g. a second cpu_jtag
            // becomes cpu_jtag_2.
            final String base = info.getName().replace('.', '_');
            id = base;
            int i = 2;
            while (this.usedIds.contains(id))
            {
               id = base + "_" + i;
               i++;
            }
            this.idMap.put(info, id);
            this.usedIds.add(id);
         }
         return id;
      }
   }

   /**
    * A table, by module kind, of debug assignments for reports that lack them; each entry is a
    * list of (point, or null for the module; key; value) triples. Typical entries add a virtual
    * jtag point with a host connection and services, or make a module transparent with its output
    * controlled by its input.
    */
   private static Map<String, LAL> makeLegacyAssigns()
   {
      final Map<String, LAL> las = new LinkedHashMap<String, LAL>();

      las.put("altera_avalon_jtag_uart", makeAssignList(
                 null, VIRTUAL_INTERFACE + JTAG,
                 HOST_CONNECTION + " {type " + JTAG + " id 110:128} " + PROVIDES_SERVICES + " " + SERVICE_BYTESTREAM
              ));

      las.put("altera_jtag_avalon_master", makeAssignList(
                 null, VIRTUAL_INTERFACE + JTAG,
                 HOST_CONNECTION + " {type "+ JTAG + " id 110:132} " + PROVIDES_SERVICES + " " + SERVICE_SLD + " " + CONTROLLED_BY + " " + SERVICE_MASTER,
                 SERVICE_MASTER, PROVIDES_SERVICES, SERVICE_MASTER
              ));

      // A leading float is the maximum module version, so this entry applies only below 13.
      las.put("altera_jtag_debug_link", makeAssignList(13F,
                 null, VIRTUAL_INTERFACE + JTAG,
                 HOST_CONNECTION + " {type "+ JTAG + " id 110:132} " + PROVIDES_SERVICES + " " + SERVICE_SLD + " " + CONTROLLED_BY + " h2t",
                 "h2t", HOST_CONNECTION, null
              ));

      las.put("altera_jtag_dc_streaming", makeAssignList(
                 null, VIRTUAL_INTERFACE + JTAG,
                 HOST_CONNECTION + " {type " + JTAG + " id 110:132} " + PROVIDES_SERVICES + " " + SERVICE_SLD + " " + CONTROLLED_BY + " src",
                 "src", PROVIDES_SERVICES, SERVICE_BYTESTREAM
              ));

      // Marked alwaysLook, so it applies even when the module has debug assignments of its own.
      las.put("alt_mem_if_jtag_master", makeAssignList(13F, true,
                 "master", "debug.typeName", "altera_jtag_avalon_master.master"
              ));

      las.put("altera_nios2", makeAssignList(
                 null, VIRTUAL_INTERFACE + JTAG,
                 HOST_CONNECTION + " {type " + JTAG + " id 70:34|110:135} " + PROVIDES_SERVICES + " " + SERVICE_SLD + " " + CONTROLLED_BY + " data_master",
                 "data_master", PROVIDES_SERVICES, SERVICE_MASTER
              ));

      las.put("altera_nios2_qsys", makeAssignList(13F,
                 null, VIRTUAL_INTERFACE + JTAG,
                 HOST_CONNECTION + " {type " + JTAG + " id 70:34|110:135} " + PROVIDES_SERVICES + " " + SERVICE_SLD + " " + CONTROLLED_BY + " data_master"
              ));

      // Transparent modules whose output is controlled by their input, so that
      // stripTransparentAdapters can remove their in/out pairs.
      las.put("altera_avalon_dc_fifo", makeAssignList(
                 null, DEBUG_TRANSPARENT, "true",
                 "out", CONTROLLED_BY, "in"
              ));

      las.put("altera_avalon_st_pipeline_stage", makeAssignList(
                 null, DEBUG_TRANSPARENT, "true",
                 "source0", CONTROLLED_BY, "sink0"
              ));

      las.put("clock_domain_identifier", makeAssignList(
                 "avalon_streaming_source", CONTROLLED_BY, "avalon_streaming_sink"
              ));

      // An empty provides-services value on the sink reads as an empty list, which gives that
      // point no services.
      las.put("altera_streaming_sld_hub_controller", makeAssignList(13.1F,
                 null, VIRTUAL_INTERFACE + JTAG,
                 PROVIDES_SERVICES + " sldHub " + CONTROLLED_BY + " sink",
                 "sink", PROVIDES_SERVICES, ""
              ));

      // Both pattern points are controlled by the control slave, for module versions below 14.
      las.put("altera_avalon_data_pattern_generator", makeAssignList(14F,
                 "pattern_out", CONTROLLED_BY, "csr_slave",
                 "conduit_pattern_out", CONTROLLED_BY, "csr_slave"
              ));
      las.put("altera_avalon_data_pattern_checker", makeAssignList(14F,
                 "pattern_in", CONTROLLED_BY, "csr_slave",
                 "conduit_pattern_in", CONTROLLED_BY, "csr_slave"
              ));

      las.put("conduit_adapter", makeAssignList(14F,
                 null, DEBUG_TRANSPARENT, "true",
                 "interface_a", CONTROLLED_BY, "interface_b"
              ));

      // Transceiver and reconfiguration entries are computed from the module's point names.
      las.put("altera_xcvr_native_sv", new TransceiverLAL());
      las.put("altera_xcvr_native_avgz", new TransceiverLAL());
      las.put("altera_xcvr_custom_phy", new TransceiverLAL());
      las.put("altera_xcvr_low_latency_phy", new TransceiverLAL());

      las.put("alt_xcvr_reconfig", new TransReconfigLAL());

      // ----------------------------------------------------------------------
      // Ensure that these adapters get to be transparent.

      las.put("data_format_adapter", makeAssignList(
                 null, DEBUG_TRANSPARENT, "true",
                 "out", CONTROLLED_BY, "in"
              ));
      las.put("timing_adapter", makeAssignList(
                 null, DEBUG_TRANSPARENT, "true",
                 "out", CONTROLLED_BY, "in"
              ));

      return Collections.unmodifiableMap(las);
   }

   /**
    * The default maximum version is Float.MAX_VALUE, so any parsed version is below it.
    */
   private static LAL makeAssignList(String... strings)
   {
      return makeAssignList(Float.MAX_VALUE, strings);
   }

   private static LAL makeAssignList(float maxVersion, String... strings)
   {
      return makeAssignList(maxVersion, false, strings);
   }

   /** Build a list of legacy assignments from triples of point name (null for
    * the module), key and value.
    */
   private static LAL makeAssignList(float maxVersion, boolean alwaysLook, String... strings)
   {
      final List<LA> result = new ArrayList<LA>();
      // The strings are read in threes, so their count must be a multiple of three.
      for (int i = 0; i < strings.length; i += 3)
      {
         final String pointName = strings[i];
         final String key = strings[i + 1];
         final String value = strings[i + 2];
         result.add(new LA(pointName, key, value));
      }
      return new LAL(maxVersion, alwaysLook, result);
   }

   /**
    * Built at class initialisation from the string constants above.
    */
   static final Map<String, LAL> legacyAssignMap = makeLegacyAssigns();

   /**
    * The legacy entries for one module kind, with their maximum version and alwaysLook flag.
    */
   static class LAL
   {
      private final float maxVersion;
      private final boolean alwaysLook;
      private final List<LA> las;

      public LAL(float maxVersion, boolean alwaysLook, List<LA> las)
      {
         this.maxVersion = maxVersion;
         this.alwaysLook = alwaysLook;
         this.las = las;
      }

      /**
       * The base list ignores the point names.
       */
      List<LA> getLas(List<String> pointNames)
      {
         return this.las;
      }
   }

   /**
    * Builds a combined_data virtual point that provides transceiver, does not expect to link, and
    * is controlled by phy_mgmt, reconfig_to_xcvr and every tx or rx parallel data point, in that
    * order; each data point also gets its channel offset.
    */
   static class TransceiverLAL extends LAL
   {
      TransceiverLAL()
      {
         super(Float.MAX_VALUE, false, null);
      }

      @Override
      List<LA> getLas(List<String> pointNames)
      {
         final List<LA> result = new ArrayList<LA>();
         final StringBuilder combDataAssigns = new StringBuilder();
         combDataAssigns.append(PROVIDES_SERVICES + " transceiver " +
                                DEBUG_EXPECT_LINK + " false " + CONTROLLED_BY + " { ");
         // The management point first, then the reconfiguration point, then the data points.
         for (String cpName : pointNames)
         {
            if (cpName.equals("phy_mgmt"))
            {
               combDataAssigns.append(cpName).append(' ');
            }
         }
         for (String cpName : pointNames)
         {
            if (cpName.equals("reconfig_to_xcvr"))
            {
               combDataAssigns.append(cpName).append(' ');
            }
         }
         // For example, rx_parallel_data2 gets channelOffset 2, and tx_parallel_data, which has no
         // digits, gets 0.
         final Pattern parallelPattern = Pattern.compile("(tx|rx)_parallel_data(\\d*)");
         for (String cpName : pointNames)
         {
            final Matcher matcher = parallelPattern.matcher(cpName);
            if (matcher.matches())
            {
               combDataAssigns.append(cpName).append(' ');
               final String channelMatch = matcher.groupCount() >= 2 ? matcher.group(2) : "0";
               final int index = !channelMatch.equals("") ? Integer.parseInt(channelMatch) : 0;
               result.add(new LA(cpName, CHANNEL_OFFSET, Integer.toString(index)));
            }
         }
         combDataAssigns.append('}');
         result.add(new LA(null, VIRTUAL_INTERFACE + "combined_data",
                                     combDataAssigns.toString()));
         return result;
      }
   }

   static class TransReconfigLAL extends LAL
   {
      TransReconfigLAL()
      {
         super(Float.MAX_VALUE, false, null);
      }

      @Override
      List<LA> getLas(List<String> pointNames)
      {
         final List<LA> result = new ArrayList<LA>();

         // For example, ch4_7_to_xcvr gets channelOffset 4, the lower number, and is controlled by
         // reconfig_mgmt; a plain reconfig_to_xcvr gets only the controller.
         final Pattern reconfigPattern = Pattern.compile("ch(\\d+)_(\\d+)_to_xcvr");

         for (String cpName : pointNames)
         {
            final Matcher matcher = reconfigPattern.matcher(cpName);
            if (matcher.matches())
            {
               final int indexLo = Integer.parseInt(matcher.group(1));
               result.add(new LA(cpName, CHANNEL_OFFSET, Integer.toString(indexLo)));
               result.add(new LA(cpName, CONTROLLED_BY, "reconfig_mgmt"));
            }
            else if ("reconfig_to_xcvr".equals(cpName))
            {
               result.add(new LA(cpName, CONTROLLED_BY, "reconfig_mgmt"));
            }
         }
         return result;
      }
   }

   /** A single legacy assignment of a value to a key of a connection point
    * (or of the module, if the point name is null).
    */
   static class LA
   {
      /**
       * The point name, or null for the module; a null value removes the key from the point.
       */
      private final String pointName;
      private final String key;
      private final String value;

      LA(String pointName, String key, String value)
      {
         this.pointName = pointName;
         this.key = key;
         this.value = value;
      }

      String getPointName()
      {
         return this.pointName;
      }

      String getKey()
      {
         return this.key;
      }

      String getValue()
      {
         return this.value;
      }
   }
}
