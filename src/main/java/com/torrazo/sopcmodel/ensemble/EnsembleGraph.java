package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A snapshot of a system as a graph: one node per connection point of its modules and one per
 * connection, each connection node joining its start and end point nodes. Built once; later
 * changes to the system are not seen.
 */
public class EnsembleGraph {

   /** A connection point and the connections that touch it, in the system's order. */
   public static class ConnectionPointNode {
      private final IConnectionPoint point;
      private final List<ConnectionNode> connections = new ArrayList<ConnectionNode>();

      ConnectionPointNode(IConnectionPoint point) {
         this.point = point;
      }

      public IConnectionPoint getConnectionPoint() {
         return point;
      }

      public List<ConnectionNode> getConnectionNodes() {
         return Collections.unmodifiableList(connections);
      }

      public String getName() {
         return point.getName();
      }

      @Override
      public String toString() {
         IModule m = point.getModule();
         return (m == null ? "" : m.getName() + ".") + point.getName();
      }
   }

   /** A connection and the nodes of its two ends (either may be null for a dangling end). */
   public static class ConnectionNode {
      private final IConnection connection;
      private final ConnectionPointNode start;
      private final ConnectionPointNode end;

      ConnectionNode(IConnection connection, ConnectionPointNode start, ConnectionPointNode end) {
         this.connection = connection;
         this.start = start;
         this.end = end;
      }

      public IConnection getConnection() {
         return connection;
      }

      public ConnectionPointNode getStartNode() {
         return start;
      }

      public ConnectionPointNode getEndNode() {
         return end;
      }

      /** The node at the other end from node (the end for the start, else the start). */
      public ConnectionPointNode getOtherNode(ConnectionPointNode node) {
         return (node == start) ? end : start;
      }

      @Override
      public String toString() {
         return start + " -> " + end;
      }
   }

   private final Map<IConnectionPoint, ConnectionPointNode> pointNodes =
         new IdentityHashMap<IConnectionPoint, ConnectionPointNode>();
   private final Map<IConnection, ConnectionNode> connectionNodes = new IdentityHashMap<IConnection, ConnectionNode>();
   private final List<ConnectionPointNode> pointOrder = new ArrayList<ConnectionPointNode>();

   private EnsembleGraph() {
   }

   /**
    * @param modules the modules whose points become nodes
    * @param connections the connections; an end that is not a point of the given modules gets a
    *        node of its own only when includeForeignPoints is set, and is null otherwise
    */
   public static EnsembleGraph create(Collection<IModule> modules, Collection<IConnection> connections,
         boolean includeForeignPoints) {
      EnsembleGraph g = new EnsembleGraph();
      for (IModule m : modules) {
         for (IConnectionPoint cp : m.getConnectionPoints()) {
            g.node(cp, true);
         }
      }
      for (IConnection c : connections) {
         ConnectionPointNode s = g.node(c.getStart(), includeForeignPoints);
         ConnectionPointNode e = g.node(c.getEnd(), includeForeignPoints);
         ConnectionNode cn = new ConnectionNode(c, s, e);
         g.connectionNodes.put(c, cn);
         if (s != null) {
            s.connections.add(cn);
         }
         if (e != null && e != s) {
            e.connections.add(cn);
         }
      }
      return g;
   }

   private ConnectionPointNode node(IConnectionPoint cp, boolean create) {
      if (cp == null) {
         return null;
      }
      ConnectionPointNode n = pointNodes.get(cp);
      if (n == null && create) {
         n = new ConnectionPointNode(cp);
         pointNodes.put(cp, n);
         pointOrder.add(n);
      }
      return n;
   }

   /** The node of a point, or null when the point is not in the graph. */
   public ConnectionPointNode getConnectionPointNode(IConnectionPoint point) {
      return pointNodes.get(point);
   }

   /** The node of a connection, or null. */
   public ConnectionNode getConnectionNode(IConnection connection) {
      return connectionNodes.get(connection);
   }

   /** All point nodes, modules' points first in module order. */
   public List<ConnectionPointNode> getConnectionPointNodes() {
      return Collections.unmodifiableList(pointOrder);
   }

   /** The points connected to point, through any connection, in connection order. */
   public List<IConnectionPoint> getNeighbours(IConnectionPoint point) {
      List<IConnectionPoint> result = new ArrayList<IConnectionPoint>();
      ConnectionPointNode n = pointNodes.get(point);
      if (n != null) {
         for (ConnectionNode c : n.connections) {
            ConnectionPointNode o = c.getOtherNode(n);
            if (o != null) {
               result.add(o.getConnectionPoint());
            }
         }
      }
      return result;
   }
}
