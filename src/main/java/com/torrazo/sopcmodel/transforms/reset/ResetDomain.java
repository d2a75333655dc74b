package com.torrazo.sopcmodel.transforms.reset;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.reset.Reset;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of reset sources and reset sinks joined by reset connections (directly or through shared
 * sources or sinks). ResetAdaptation inserts a translator or a reset controller per domain.
 */
public class ResetDomain {

   private static final String RESET_REQ = "reset_req";
   private static final String SYNCHRONOUS_EDGES = "synchronousEdges";

   private final List<IConnectionPoint> sources = new ArrayList<IConnectionPoint>();
   private final List<IConnectionPoint> sinks = new ArrayList<IConnectionPoint>();

   /** The reset domains of the system, in the order their first connection is found. */
   public static List<ResetDomain> constructResetDomains(IImmutableSopcSystem system) {
      Map<IConnectionPoint, ResetDomain> domainOf = new IdentityHashMap<IConnectionPoint, ResetDomain>();
      Map<ResetDomain, ResetDomain> domains = new LinkedHashMap<ResetDomain, ResetDomain>();
      for (IConnection c : system.getConnections()) {
         if (!(c instanceof ResetConnection) || c.getStart() == null || c.getEnd() == null)
            continue;
         ResetDomain a = domainOf.get(c.getStart());
         ResetDomain b = domainOf.get(c.getEnd());
         ResetDomain d;
         if (a == null && b == null) {
            d = new ResetDomain();
            domains.put(d, d);
         } else if (a == null || b == null || a == b) {
            d = a != null ? a : b;
         } else {
            // two domains meet: b joins a
            for (IConnectionPoint p : b.sources) { a.sources.add(p); domainOf.put(p, a); }
            for (IConnectionPoint p : b.sinks) { a.sinks.add(p); domainOf.put(p, a); }
            domains.remove(b);
            d = a;
         }
         if (domainOf.put(c.getStart(), d) == null)
            d.sources.add(c.getStart());
         if (domainOf.put(c.getEnd(), d) == null)
            d.sinks.add(c.getEnd());
      }
      return new ArrayList<ResetDomain>(domains.keySet());
   }

   public List<IConnectionPoint> getSources() {
      return sources;
   }

   public List<IConnectionPoint> getSinks() {
      return sinks;
   }

   /** The strongest synchronisation any sink asks for. */
   public Reset.Edges getSynchronousEdges() {
      Reset.Edges edges = Reset.Edges.NONE;
      for (IConnectionPoint sink : sinks) {
         Reset.Edges e = edgesOf(sink);
         if (e.ordinal() > edges.ordinal())
            edges = e;
      }
      return edges;
   }

   /**
    * A domain needs a change when several sources drive it, when its one source is synchronised
    * less than a sink asks for, or when a sink asks for a reset request its source lacks.
    */
   public boolean needsTransform() {
      return sources.size() > 1 || needsSynchronizer()
            || (anySinkHasResetRequest() && !anySourceHasResetRequest());
   }

   /** One source, already synchronised enough for every sink: a translator suffices. */
   public boolean needsOnlyTranslator() {
      return sources.size() == 1 && !needsSynchronizer();
   }

   public boolean anySinkHasResetRequest() {
      for (IConnectionPoint sink : sinks)
         if (ElementUtils.hasPortRole(sink, RESET_REQ))
            return true;
      return false;
   }

   public boolean allSinkHasResetRequest() {
      for (IConnectionPoint sink : sinks)
         if (!ElementUtils.hasPortRole(sink, RESET_REQ))
            return false;
      return true;
   }

   public boolean anySourceHasResetRequest() {
      for (IConnectionPoint source : sources)
         if (ElementUtils.hasPortRole(source, RESET_REQ))
            return true;
      return false;
   }

   private boolean needsSynchronizer() {
      Reset.Edges wanted = getSynchronousEdges();
      for (IConnectionPoint source : sources)
         if (edgesOf(source).ordinal() < wanted.ordinal())
            return true;
      return false;
   }

   private static Reset.Edges edgesOf(IConnectionPoint point) {
      Reset.Edges e = ElementUtils.getValueOrNull(point, SYNCHRONOUS_EDGES, Reset.Edges.class);
      return e == null ? Reset.Edges.NONE : e;
   }
}
