package com.torrazo.sopcmodel.transforms.mm;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.transforms.interfaces.IConnectionPointRef;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The system the memory-mapped interconnect is built in. It changes the wrapped system and
 * remembers, for each point of the interconnect, the user's interface ("border" or terminal point:
 * a master or slave of a user module) that point works for. Interconnect component names are made
 * from the terminal point (see {@link #getUniquePrefix}).
 */
public class MerlinSystem implements IMutableSystem {

   private final IMutableSystem system;
   /** interconnect point to the terminal point it works for */
   private final Map<IConnectionPoint, IConnectionPoint> linkToBorder =
         new IdentityHashMap<IConnectionPoint, IConnectionPoint>();

   public MerlinSystem(IMutableSystem system) {
      this.system = system;
   }

   /** The wrapped system. */
   public IMutableSystem getSystem() {
      return system;
   }

   // ---------------------------------------------------------------- links to the border

   /** Records that point works for the terminal point. */
   public void setLinkPointMap(IConnectionPoint point, IConnectionPoint terminal) {
      if (point != null && terminal != null) {
         linkToBorder.put(point, terminal);
      }
   }

   /** The terminal point the point works for: itself for a point of a user module, else null. */
   public IConnectionPoint getBorderByLinkPoint(IConnectionPoint point) {
      return linkToBorder.get(point);
   }

   /** True when the point is recorded as working for a terminal point. */
   public boolean hasLinkedToBorder(IConnectionPoint point) {
      return linkToBorder.containsKey(point);
   }

   /**
    * Gives newPoint the terminal of fromPoint (or fromPoint itself when it has none and
    * fromIsTerminal is set). With overwrite unset, an existing link of newPoint stays.
    */
   public void inheritLinkToBorder(IConnectionPoint newPoint, IConnectionPoint fromPoint, boolean fromIsTerminal,
         boolean overwrite) {
      if (newPoint == null || fromPoint == null || (!overwrite && linkToBorder.containsKey(newPoint))) {
         return;
      }
      IConnectionPoint terminal = linkToBorder.get(fromPoint);
      if (terminal == null && fromIsTerminal) {
         terminal = fromPoint;
      }
      if (terminal != null) {
         linkToBorder.put(newPoint, terminal);
      }
   }

   /** Gives newPoint the terminal fromPoint works for (nothing when it works for none). */
   public void inheritLinkTBorder(IConnectionPoint newPoint, IConnectionPoint fromPoint) {
      inheritLinkToBorder(newPoint, fromPoint, false, true);
   }

   // ---------------------------------------------------------------- streaming connections

   /** Adds a command (packet) connection from source to sink. */
   public void addCommandConnection(IConnectionPoint source, IConnectionPoint sink) {
      addElement(connectST(source, sink));
   }

   /** Adds a response (packet) connection from source to sink. */
   public void addResponseConnection(IConnectionPoint source, IConnectionPoint sink) {
      addElement(connectST(source, sink));
   }

   /** The (first) connection at the point in the graph, or null when it has none. */
   public IConnection getSTConnectionForPoint(IConnectionPoint point, EnsembleGraph graph) {
      EnsembleGraph.ConnectionPointNode node = graph.getConnectionPointNode(point);
      if (node == null || node.getConnectionNodes().isEmpty()) {
         return null;
      }
      return node.getConnectionNodes().get(0).getConnection();
   }

   /**
    * Splices an adapter into the connection: the connection is removed, its start now drives
    * adapterSink and adapterSource drives its end.
    */
   public void makeSTAdapterConnections(IConnection connection, IConnectionPoint adapterSink,
         IConnectionPoint adapterSource) {
      IConnectionPoint start = connection.getStart();
      IConnectionPoint end = connection.getEnd();
      removeElement(connection);
      addElement(connectST(start, adapterSink));
      addElement(connectST(adapterSource, end));
   }

   private static AtlanticConnection connectST(IConnectionPoint start, IConnectionPoint end) {
      AtlanticConnection c = AtlanticConnection.create();
      c.setStart(start);
      c.setEnd(end);
      return c;
   }

   /**
    * The name prefix of interconnect components made for a terminal point:
    * "&lt;module&gt;_&lt;point&gt;_" of the terminal the point works for (the point itself
    * when it works for none), with characters not legal in names dropped.
    */
   public String getUniquePrefix(IConnectionPoint point) {
      IConnectionPoint terminal = linkToBorder.containsKey(point) ? linkToBorder.get(point) : point;
      if (terminal == null) {
         return "";
      }
      IModule m = terminal.getModule();
      String prefix = ((m == null) ? "" : m.getName() + "_") + terminal.getName() + "_";
      return prefix.replaceAll("[^a-zA-Z0-9_]", "");
   }

   // ---------------------------------------------------------------- IMutableSystem

   public void addElement(IElement element) {
      system.addElement(element);
   }

   public void removeElement(IElement element) {
      system.removeElement(element);
   }

   public void replaceElement(IElement original, IElement replacement) {
      system.replaceElement(original, replacement);
   }

   public Map<String, IConnectionPointRef> getConnectionPointMapping() {
      return system.getConnectionPointMapping();
   }

   public Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap() {
      return system.getBorderConnectionPointMap();
   }

   public List<IAssignment> getInterconnectAssignments() {
      return system.getInterconnectAssignments();
   }

   /** The modules as they are now (steps add and remove modules while they walk this list). */
   public Collection<IModule> getModules() {
      return new ArrayList<IModule>(system.getModules());
   }

   /** The connections as they are now. */
   public Collection<IConnection> getConnections() {
      return new ArrayList<IConnection>(system.getConnections());
   }

   public boolean hasExtension(Class<?> clazz) {
      return clazz.isInstance(this) || system.hasExtension(clazz);
   }

   public <T> T getExtension(Class<T> clazz) {
      if (clazz.isInstance(this)) {
         return clazz.cast(this);
      }
      return system.getExtension(clazz);
   }
}
