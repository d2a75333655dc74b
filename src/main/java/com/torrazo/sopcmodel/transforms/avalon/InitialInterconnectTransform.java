package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.reset.Reset;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.interfaces.IConnectionPointRef;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the interconnect of one memory-mapped domain: the steps after this one work on an
 * {@link Interconnect} that holds only the domain's master-slave connections, the modules of its
 * masters and slaves, and the clock and reset connections into those modules (with their sources).
 * The masters and slaves are the terminals the interconnect points are linked to (see
 * {@link MerlinSystem#getBorderByLinkPoint}). What the steps add and remove is given back to the
 * system by {@link HierarchyTransform}.
 * Without a domain the steps work on the whole system.
 */
@BeanElementAnnotation.Name("merlin_initial_interconnect_transform")
public class InitialInterconnectTransform extends SopcTransformStep {

   private AvalonDomain domain;

   public InitialInterconnectTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<InitialInterconnectTransform> myElementClass = null;

   public static InitialInterconnectTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(InitialInterconnectTransform.class);
      return myElementClass.newInstance();
   }

   public void setDomain(AvalonDomain domain) {
      this.domain = domain;
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      if (domain == null)
         return;
      MerlinSystem system = new MerlinSystem(new Interconnect(getSystem(), domain));
      // the masters and slaves are the terminals: each works for itself
      for (IConnectionPoint p : domain.getMasters())
         system.setLinkPointMap(p, p);
      for (IConnectionPoint p : domain.getSlaves())
         system.setLinkPointMap(p, p);
      setSystem(system);
   }

   /**
    * The part of a system one domain's interconnect is built in. Queries of assignments, exports
    * and borders go to the system; the elements added and removed are recorded.
    */
   public static class Interconnect implements IMutableSystem {

      private final IMutableSystem system;
      private final List<IModule> modules = new ArrayList<IModule>();
      private final List<IConnection> connections = new ArrayList<IConnection>();
      private final Set<IElement> added = Collections.newSetFromMap(new IdentityHashMap<IElement, Boolean>());
      private final Set<IElement> removed = Collections.newSetFromMap(new IdentityHashMap<IElement, Boolean>());

      Interconnect(IMutableSystem system, AvalonDomain domain) {
         this.system = system;
         Set<IModule> terminals = Collections.newSetFromMap(new IdentityHashMap<IModule, Boolean>());
         for (IConnectionPoint p : domain.getMasters())
            terminals.add(p.getModule());
         for (IConnectionPoint p : domain.getSlaves())
            terminals.add(p.getModule());
         Set<IModule> wanted = Collections.newSetFromMap(new IdentityHashMap<IModule, Boolean>());
         wanted.addAll(terminals);
         for (IConnection c : system.getConnections()) {
            boolean clockOrReset = Clock.TYPE.equals(c.getType()) || Reset.TYPE.equals(c.getType());
            if (domain.getConnections().contains(c)) {
               connections.add(c);
            } else if (clockOrReset && c.getStart() != null && c.getEnd() != null
                  && terminals.contains(c.getEnd().getModule())) {
               connections.add(c);
               wanted.add(c.getStart().getModule());
            }
         }
         for (IModule m : system.getModules())
            if (wanted.contains(m))
               modules.add(m);
      }

      /** The system the interconnect is part of. */
      public IMutableSystem getSystem() {
         return system;
      }

      /** The elements added here (and not removed again), in the order added. */
      public List<IElement> getAddedElements() {
         List<IElement> result = new ArrayList<IElement>();
         for (IElement e : modules)
            if (added.contains(e))
               result.add(e);
         for (IElement e : connections)
            if (added.contains(e))
               result.add(e);
         return result;
      }

      /** The elements of the system removed here. */
      public Collection<IElement> getRemovedElements() {
         return new ArrayList<IElement>(removed);
      }

      public boolean isAdded(IElement element) {
         return added.contains(element);
      }

      public void addElement(IElement element) {
         if (element instanceof IModule && !modules.contains(element))
            modules.add((IModule) element);
         else if (element instanceof IConnection && !connections.contains(element))
            connections.add((IConnection) element);
         else
            return;
         if (!removed.remove(element))
            added.add(element);
      }

      public void removeElement(IElement element) {
         if (element instanceof IModule) {
            if (!modules.remove(element))
               return;
            for (IConnection c : new ArrayList<IConnection>(connections))
               if (moduleOf(c.getStart()) == element || moduleOf(c.getEnd()) == element)
                  removeElement(c);
         } else if (!(element instanceof IConnection) || !connections.remove(element)) {
            return;
         }
         if (!added.remove(element))
            removed.add(element);
      }

      private static IModule moduleOf(IConnectionPoint p) {
         return (p == null) ? null : p.getModule();
      }

      public void replaceElement(IElement original, IElement replacement) {
         removeElement(original);
         addElement(replacement);
      }

      public Collection<IModule> getModules() {
         return Collections.unmodifiableList(modules);
      }

      public Collection<IConnection> getConnections() {
         return Collections.unmodifiableList(connections);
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

      public boolean hasExtension(Class<?> clazz) {
         return clazz.isInstance(this) || system.hasExtension(clazz);
      }

      public <T> T getExtension(Class<T> clazz) {
         if (clazz.isInstance(this))
            return clazz.cast(this);
         return system.getExtension(clazz);
      }
   }
}
