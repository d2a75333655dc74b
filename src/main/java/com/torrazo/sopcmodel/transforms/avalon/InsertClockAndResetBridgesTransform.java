/*
 * Routes a clock or reset connection through a bridge when the connection runs from a module
 * already in the system into a module the interconnect steps added. Each source point gets one
 * bridge. doExecute walks the connections and creates a bridge through insertBridge the first time
 * a source is seen. It then replaces the connection with one from the bridge's output to the same
 * sink. The bridges map makes later connections from that source share the bridge.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.reset.Reset;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Clocks and resets enter the interconnect of a domain through bridges: for each clock (reset)
 * source that drives components of the interconnect, one clock (reset) bridge is driven by the
 * source and drives those components in its place. Without an interconnect of its own
 * (see {@link InitialInterconnectTransform}) nothing is bridged.
 */
@BeanElementAnnotation.Name("merlin_insert_clock_and_reset_bridges_transform")
public class InsertClockAndResetBridgesTransform extends MerlinTransformStep {

   static final String CLOCK_BRIDGE = "altera_clock_bridge";
   static final String RESET_BRIDGE = "altera_reset_bridge";

   public InsertClockAndResetBridgesTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<InsertClockAndResetBridgesTransform> myElementClass = null;

   public static InsertClockAndResetBridgesTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(InsertClockAndResetBridgesTransform.class);
      return myElementClass.newInstance();
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);
      InitialInterconnectTransform.Interconnect interconnect =
            getMerlinSystem().getExtension(InitialInterconnectTransform.Interconnect.class);
      if (interconnect == null)
         return;
      // Keyed by source point identity rather than by module, so two clock outputs of one module
      // get separate bridges.
      Map<IConnectionPoint, IModule> bridges = new IdentityHashMap<IConnectionPoint, IModule>();
      for (IConnection c : getMerlinSystem().getConnections()) {
         boolean clock = Clock.TYPE.equals(c.getType());
         // Only connections the interconnect added are bridged, and only when the sink module was
         // added and the source module was not. A clock from an existing clock module into a new
         // router is rerouted; one between two added modules is left as is.
         if ((!clock && !Reset.TYPE.equals(c.getType())) || !interconnect.isAdded(c)
               || !interconnect.isAdded(c.getEnd().getModule()) || interconnect.isAdded(c.getStart().getModule()))
            continue;
         IModule bridge = bridges.get(c.getStart());
         if (bridge == null) {
            bridge = insertBridge(c.getStart(), clock ? CLOCK_BRIDGE : RESET_BRIDGE, logger);
            // If a bridge cannot be made, the step stops. Connections already rerouted stay
            // rerouted, and the rest keep their direct source.
            if (bridge == null)
               return;
            bridges.put(c.getStart(), bridge);
         }
         getMerlinSystem().removeElement(c);
         // The bridge's first output point of the connection's type drives the old sink.
         IConnectionPoint out = getPoint(bridge, c.getType(), true);
         getMerlinSystem().addElement(clock ? ElementUtils.connectClock(out, c.getEnd()) : ElementUtils.connectReset(out, c.getEnd()));
      }
   }

   /** A bridge driven by source (named after it). */
   private IModule insertBridge(IConnectionPoint source, String kind, IMessageLogger logger) {
      // The name joins the source module name, the source point name and bridge, and is made
      // unique in the system.
      String name = TransformUtils.getUniqueModuleName(getMerlinSystem(), source.getModule().getName(), source.getName(), "bridge");
      IModule bridge = Utils.addModule(kind, getLibrarian(), name, getMerlinSystem(), logger);
      if (bridge == null)
         return null;
      IConnectionPoint in = getPoint(bridge, source.getType(), false);
      if (Clock.TYPE.equals(source.getType())) {
         getMerlinSystem().addElement(ElementUtils.connectClock(source, in));
      } else {
         getMerlinSystem().addElement(ElementUtils.connectReset(source, in));
         // a reset bridge runs on the clock of the reset it passes on
         if (ElementUtils.getAssociatedClock(in) != null)
            Utils.connectMyClock(in, getMerlinSystem(), logger);
      }
      return bridge;
   }

   /**
    * Returns the first point, in the module's order, with the given type and direction, or null
    * when none matches.
    */
   private static IConnectionPoint getPoint(IModule module, String type, boolean start) {
      for (IConnectionPoint p : module.getConnectionPoints())
         if (type.equals(p.getType()) && p.isStart() == start)
            return p;
      return null;
   }
}
